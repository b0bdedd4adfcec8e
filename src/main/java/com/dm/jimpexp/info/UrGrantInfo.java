/*
 * Represents granting one role to one user. Its record is userName and roleName joined by
 * JlbTypes.SEP2_STR, and getSql emits GRANT role TO user with both names passed through
 * StringUtil.addMark. UserInfo.addUrGrant creates these with both fields filled.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;

public class UrGrantInfo extends BaseInfo {
	public static final int			level = 15;
	public static final String		desc = "UR_GRANT";
	public String userName;
	public String roleName;
	
	public int getLevel() {
		return level;
	}
	
	public String getDesc() {
		return desc;
	}
	
	/**
	 * Returns the user name as stored, without the addMark step getSql applies.
	 */
	public String getIdentName() {
		return userName;
	}
	
	public String getString() {
		return new StringBuffer().append(userName).append(JlbTypes.SEP2_STR).append(roleName).toString();
	}
	
	public void setString(String line) {
		// Fields after the second are ignored; a line with one field throws
		// ArrayIndexOutOfBoundsException.
		String[] values = line.split(JlbTypes.SEP2_STR);
		userName = values[0];
		roleName = values[1];
	}
	
	public String getSql() {
		StringBuffer rst = new StringBuffer();
		rst.append("GRANT ").append(StringUtil.addMark(roleName));
		rst.append(" TO ").append(StringUtil.addMark(userName));
		return rst.toString();
	}
	
	public String importExecute(JlbFileReader jfr) throws java.io.IOException {
		throw new UnsupportedOperationException("Method importExecute() not yet implemented.");
	}
	
	public String exportExecute(JlbFileWriter jfw) throws java.io.IOException {
		throw new UnsupportedOperationException("Method exportExecute() not yet implemented.");
	}
}
