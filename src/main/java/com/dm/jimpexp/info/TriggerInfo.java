/*
 * Keeps a trigger's CREATE TRIGGER text with the table name after its first " ON " replaced by
 * JlbTypes.SEP3_STR. getSql substitutes the schema and table that jlbRef maps from schemaName and
 * tableName. The text travels as the fourth SEP2_STR-separated field of the record written by
 * getString and read by setString.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;

public class TriggerInfo extends BaseInfo {
	public static final int			level = 40;
	public static final String		desc = "TRIGGER";
	public String schemaName;
	public String tableName;
	public String trigName;
	private String sqlString;
	
	public int getLevel() {
		return TriggerInfo.level;
	}
	
	public String getDesc() {
		return TriggerInfo.desc;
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
		.append(JlbTypes.SEPDM_STR)
		.append(StringUtil.addMark(trigName))
		.toString();
	}

	public String getString() {
		StringBuffer rst = new StringBuffer();
		rst.append(schemaName).append(JlbTypes.SEP2_STR);
		rst.append(tableName).append(JlbTypes.SEP2_STR);
		rst.append(trigName).append(JlbTypes.SEP2_STR);
		rst.append(sqlString);
		return rst.toString();
	}

	public void setString(String line) {
		String[] values = line.split(JlbTypes.SEP2_STR);
		schemaName = values[0];
		tableName = values[1];
		trigName = values[2];
		sqlString = values[3];
	}

	private String getSchemaTable(){
		return new StringBuffer().append(StringUtil.addMark(newSchema()))
		.append(JlbTypes.SEPDM_STR)
		.append(StringUtil.addMark(newTable()))
		.toString();
	}

	public String getSql() {
		// quoteReplacement keeps $ and backslash in the mapped names literal, and only the first
		// marker is replaced.
		return sqlString.replaceFirst(JlbTypes.SEP3_STR, java.util.regex.Matcher.quoteReplacement(getSchemaTable()));
	}

	public void setSqlString(String txt) { //CREATE TRIGGER sql; the table after " ON " becomes a placeholder
		// Newlines become spaces first, so "CREATE TRIGGER T1 AFTER INSERT\nON S1.T1 FOR EACH ROW"
		// turns into "... ON " + SEP3_STR + " FOR EACH ROW" after the word up to the next space is
		// cut.
		StringBuffer sql = new StringBuffer(txt.replaceAll("\n", " "));
		int pos = sql.indexOf(" ON ") + 4;
		sql.delete(pos, sql.indexOf(" ", pos));
		sql.insert(pos, JlbTypes.SEP3_STR);
		sqlString = sql.toString();
	}

	public String importExecute(JlbFileReader jfr) throws java.io.IOException {
		return null;
	}
	
	public String exportExecute(JlbFileWriter jfw) throws java.io.IOException {
		return null;
	}
}
