/*
 * Holds one role, whose record is just its name: getString and setString pass roleName through
 * unchanged. getSql turns it into a CREATE ROLE statement with the name passed through
 * StringUtil.addMark, and getLevel and getDesc report the fixed values 10 and ROLE.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.StringUtil;

import java.util.ArrayList;

public class RoleInfo extends BaseInfo {
	public static final int			level = 10;
	public static final String		desc = "ROLE";
	public String roleName;
	public ArrayList grants = new ArrayList();
	
	public int getLevel() {
		return RoleInfo.level;
	}
	
	public String getDesc(){
		return RoleInfo.desc;
	}
	
	public String getIdentName() {
		return roleName;
	}
	
	public String getString() {
		return roleName;
	}
	
	public void setString(String line) {
		roleName =  line;
	}
	
	public String getSql() {
		return new StringBuffer("CREATE ROLE ").append(StringUtil.addMark(roleName)).toString();
	}
	
	public String importExecute(JlbFileReader jfr) throws java.io.IOException {
		return null;
	}
	
	public String exportExecute(JlbFileWriter jfw) throws java.io.IOException {
		return null;
	}
}
