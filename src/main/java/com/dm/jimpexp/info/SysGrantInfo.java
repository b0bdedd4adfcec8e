/*
 * Represents a system privilege granted to a grantee with no target object. Its record is only
 * GrantInfo's base string, and getSql emits GRANT, the privilege name, TO and the grantee, adding
 * WITH GRANT OPTION when grantable is set.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;

public class SysGrantInfo extends GrantInfo {
	public static final int			level = 15;
	public static final String		desc = "SYS_GRANT";

	public int getLevel() {
		return SysGrantInfo.level;
	}
	
	public String getDesc(){
		return SysGrantInfo.desc;
	}
	
	/**
	 * Returns grantee as stored, without the StringUtil.addMark step that getSql applies.
	 */
	public String getIdentName() {
		return grantee;
	}
	
	public String getString() {
		return getBaseString();
	}
	
	public void setString(String line) {
		// Only the first two fields are read; any further fields in the line are ignored.
		String[] values = line.split(JlbTypes.SEP2_STR);
		setBaseString(values[0], values[1]);
	}
	
	public String getSql() {
		StringBuffer rst = new StringBuffer("GRANT ");
		rst.append(getPrivNameByType(privilege));
		rst.append(" TO ").append(StringUtil.addMark(grantee));
		if (grantable) {
			rst.append(" WITH GRANT OPTION");
		}
		return rst.toString();
	}
	
	
	public String importExecute(JlbFileReader jfr) throws java.io.IOException {
		throw new UnsupportedOperationException("Method importExecute() not yet implemented.");
	}
	
	public String exportExecute(JlbFileWriter jfw) throws java.io.IOException {
		throw new UnsupportedOperationException("Method exportExecute() not yet implemented.");
	}
	
	public static void main(String[] args) {
		SysGrantInfo sgi = new SysGrantInfo();
	}
}
