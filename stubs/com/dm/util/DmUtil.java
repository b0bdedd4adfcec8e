/*
 * 替身：DM 工具库 com.dm.util.DmUtil（DM 的原库不在本仓库中），只含 JImpExp 调用的方法。
 */
package com.dm.util;

import java.io.File;

public class DmUtil {

  /**
   * 取 DM 安装目录：环境变量 DM_HOME，未设置时为空串。
   */
  public static String getDM_HOME() {
    String home = System.getenv("DM_HOME");
    return home == null ? "" : home;
  }

  /**
   * 取加载该类的 jar 文件或 classes 目录，取不到时为 null。
   */
  public static File getPackageFile(Class aClass) {
    try {
      return new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI());
    }
    catch (Exception ex) {
      return null;
    }
  }
}
