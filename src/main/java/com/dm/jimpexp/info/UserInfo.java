/*
 * Describes one database user and gathers the role grants, schemas and grants attached to it. The
 * record holds name, password and the isDefault flag, and setString sets importable from that
 * flag, so users flagged default are not imported. addUrGrant and addSchema build child infos that
 * copy the current userName, so the name must be set before they are called.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.JlbUtil;
import com.dm.jimpexp.StringUtil;

import java.util.ArrayList;

public class UserInfo extends BaseInfo {
	public static final int			level = 10;
	public static final String		desc = "USER";
	public String userName;
	public String password;
	public boolean isDefault = false;
	
	public ArrayList urGrants = new ArrayList();
	public ArrayList schemas = new ArrayList();
	public ArrayList grants = new ArrayList(); 

	private static final String[] defUsers = {"SYSDBA", "SYSAUDITOR"};

	public int getLevel() {
		return level;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getIdentName() {
		return userName;
	}
	
	/**
	 * isDefault is only ever switched on here; renaming to a name outside defUsers keeps an
	 * earlier true.
	 */
	public void setUserName(String un) {
		userName = un;
		if (JlbUtil.isNameInArray(un, defUsers))
			isDefault = true;
	}

	public String getString() {
		StringBuffer rst = new StringBuffer();
		rst.append(userName).append(JlbTypes.SEP2_STR);
		rst.append(password).append(JlbTypes.SEP2_STR);
		rst.append(isDefault);
		return rst.toString();
	}
	
	public void setString(String line) {
		String[] values = line.split(JlbTypes.SEP2_STR);
		userName = values[0];
		password = values[1];
		isDefault = Boolean.valueOf(values[2]).booleanValue();
		
		setImportable();
	}
	
	private void setImportable() {
		importable = !isDefault;
	}
	
	public String getSql() {
		// The assert is checked only when assertions are enabled; without them a default user
		// still gets a CREATE USER statement.
		assert(!isDefault);
		StringBuffer rst = new StringBuffer("CREATE USER ");
		rst.append(StringUtil.addMark(userName)).append(" IDENTIFIED BY ");
		rst.append("dmuser");
		return rst.toString();
	}
	
	public void addUrGrant(String role) {
		UrGrantInfo eg = new UrGrantInfo();
		eg.userName = userName;
		eg.roleName = role;
		
		urGrants.add(eg);
	}
	
	public void addSchema(String schema) {
		SchemaInfo ei = new SchemaInfo();
		ei.userName = userName;
		ei.schemaName = schema;
		
		schemas.add(ei);
	}
	
	public String importExecute(JlbFileReader jfr) throws java.io.IOException {
		return null;
	}
	
	public String exportExecute(JlbFileWriter jfw) throws java.io.IOException {
		return null;
	}
}
