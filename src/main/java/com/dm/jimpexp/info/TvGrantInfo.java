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

	protected static HashMap htPrivName = new HashMap();
	static {
		htPrivName.put("SELECT", new Short((short) 24));
		htPrivName.put("INSERT", new Short((short) 25));
		htPrivName.put("DELETE", new Short((short) 26));
		htPrivName.put("UPDATE", new Short((short) 27));
		htPrivName.put("REFERENCES", new Short((short) 28));
		htPrivName.put("EXECUTE", new Short((short) 29));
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
	
	public void setString(String ats) {
		String[] its = ats.split(JlbTypes.SEP2_STR);
		setBaseString(its[0], its[1]);
		schemaName = its[2];
		tableName = its[3];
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
		Short privShort = (Short) htPrivName.get(privName);
		if (privShort!=null) {
			privilege = ((Short) htPrivName.get(privName)).shortValue();
		} else {
			// unknown names fall back to SELECT
			privilege = 24;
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
