/*
 * Represents a privilege granted on an object named by schema and table. Its record is GrantInfo's
 * base string followed by schemaName and tableName, and getSql qualifies the object with the names
 * jlbRef maps from them. setPrivilege turns a privilege keyword into one of GrantInfo's OP_ codes
 * through the static htPrivName table.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;

import java.util.HashMap;

public class TvGrantInfo extends GrantInfo {
	public static final int			level = 40;
	public static final String		desc = "TV_GRANT";
	public String schemaName;
	public String tableName;

	/**
	 * Filled once by the static block below with six keywords, shared by all instances. Lookups
	 * are exact, so a lower-case name such as "select" is not found.
	 */
	protected static HashMap htPrivName = new HashMap();
	static {
		htPrivName.put("SELECT", new Short(OP_SELECT));
		htPrivName.put("INSERT", new Short(OP_INSERT));
		htPrivName.put("DELETE", new Short(OP_DELETE));
		htPrivName.put("UPDATE", new Short(OP_UPDATE));
		htPrivName.put("REFERENCES", new Short(OP_REFERENCES));
		htPrivName.put("EXECUTE", new Short(OP_EXECUTE));
	}
	
	public int getLevel() {
		return TvGrantInfo.level;
	}
	
	public String getDesc(){
		return TvGrantInfo.desc;
	}
	
	public String newSchema() {
		return jlbRef.getNewSchema(schemaName);
	}

	public String newTable() {
		return jlbRef.getNewTable(schemaName, tableName);
	}
	
	public String getIdentName() {
		return new StringBuffer().append(StringUtil.addMark(newSchema()))
		.append(JlbTypes.SEPDM_STR)
		.append(StringUtil.addMark(newTable()))
		.toString();
	}
	
	public String getString() {
		StringBuffer rst = new StringBuffer(getBaseString());
		rst.append(JlbTypes.SEP2_STR).append(schemaName);
		rst.append(JlbTypes.SEP2_STR).append(tableName);
		return rst.toString();
	}
	
	public void setString(String line) {
		// Two base fields come first, then schema at index 2 and table at index 3, matching
		// getString; fewer than four fields throws ArrayIndexOutOfBoundsException.
		String[] values = line.split(JlbTypes.SEP2_STR);
		setBaseString(values[0], values[1]);
		schemaName = values[2];
		tableName = values[3];
	}
	
	public String getSql() {
		StringBuffer rst = new StringBuffer("GRANT ");
		rst.append(getPrivNameByType(privilege)).append(" ON ");
		rst.append(getIdentName());
		rst.append(" TO ").append(StringUtil.addMark(grantee));

		if (grantable) {
			rst.append(" WITH GRANT OPTION");
		}
		return rst.toString();
	}

	public void setPrivilege(String privName) {
		// "UPDATE" yields OP_UPDATE, while null or "update" finds no entry, so get returns null
		// and the branch below runs.
		Short privShort = (Short) htPrivName.get(privName);
		if (privShort!=null) {
			privilege = privShort.shortValue();
		} else {
			// unknown names fall back to SELECT
			privilege = OP_SELECT;
		}
	}

	public String importExecute(JlbFileReader jfr) throws java.io.IOException {
		throw new UnsupportedOperationException("Method importExecute() not yet implemented.");
	}
	
	public String exportExecute(JlbFileWriter jfw) throws java.io.IOException {
		throw new UnsupportedOperationException("Method exportExecute() not yet implemented.");
	}
	
	public static void main(String[] args) {
		TvGrantInfo tgi = new TvGrantInfo();
	}
	

}
