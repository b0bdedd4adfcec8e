/*
 * Holds the tool's fixed version text, which getVersion returns unchanged.
 */
package com.dm.jimpexp.version;

/**
 * 导出导入工具版本号
 */
public class Version {

	private static String version = "V5.0.6.03.081";
	
	public static String getVersion() {
		return version;
	}
	
}
