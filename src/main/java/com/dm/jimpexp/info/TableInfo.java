/*
 * Holds one table's definition and produces the SQL to create, query, fill and drop it under the
 * schema and table names that jlbRef maps from the stored ones. setSqlString condenses a CREATE
 * TABLE text into a one-line body, recording constraint names in exIndices and the identity column
 * position in colIden. getString and setString carry that body with the names. getSql rebuilds the
 * statement through dealRestrict, whose output follows JlbUtil.isIncludeRestrict at the time of
 * the call.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.Debugger;
import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.JlbUtil;
import com.dm.jimpexp.StringUtil;
import com.dm.jimpexp.ref.TableRef;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class TableInfo extends BaseInfo {
	public static final int			level = 30;
	public static final String		desc = "TABLE";
	public String catalogName = null;
	public String creator = null;
	public String schemaName = null;
	public String tableName = null;
	public long rowCount = 0;
	private String sqlString = null;
	public int colIden = -1;

	public ArrayList exIndices = new ArrayList();
	public ArrayList indices = new ArrayList();
	public ArrayList triggers = new ArrayList();
	public ArrayList grants = new ArrayList();
	
	public int getLevel() {
		return TableInfo.level;
	}
	
	public String getDesc(){
		return TableInfo.desc;
	}
	
	public TableInfo() {
	}

	public TableInfo(String catalogName, String schemaName, String tableName) {
		this.catalogName = catalogName;
		this.schemaName = schemaName;
		this.tableName = tableName;
	}

	public String newSchema() {
		return jlbRef.getNewSchema(schemaName);
	}

	public String newTable() {
		return jlbRef.getNewTable(schemaName, tableName);
	}

	public String getFullName() {
		return new StringBuffer().append(catalogName).append(JlbTypes.SEPDM_STR)
		.append(schemaName).append(JlbTypes.SEPDM_STR)
		.append(tableName)
		.toString();
	}

	public String getIdentName() {
		return new StringBuffer().append(StringUtil.addMark(newSchema()))
		.append(JlbTypes.SEPDM_STR)
		.append(StringUtil.addMark(newTable()))
		.toString();
	}

	public String getString() {
		StringBuffer rst = new StringBuffer();
		rst.append(schemaName).append(JlbTypes.SEP2_STR);
		rst.append(tableName).append(JlbTypes.SEP2_STR);
		rst.append(sqlString);
		return rst.toString();
	}

	public void setString(String line) {
		String[] values = line.split(JlbTypes.SEP2_STR);
		schemaName = values[0];
		tableName = values[1];
		sqlString = values[2];
		// Both this lookup and setImportable need schemaName and tableName assigned first;
		// rowCount keeps its old value when no TableRef exists.
		TableRef tableRef = jlbRef.getTable(schemaName, tableName);
		if (tableRef != null) {
			rowCount = tableRef.rowCount;
		}

		setImportable();
	}
	
	private void setImportable(){
		TableRef ref = jlbRef.getTable(schemaName, tableName);
		if (ref==null) {
			importable = false;
		} else {
			importable = ref.selected && ref.impResult;
		}
	}

	public String getSql() {
		String ts = dealRestrict(sqlString);
		StringBuffer rst = new StringBuffer();
		rst.append("CREATE TABLE ").append(getIdentName());
		rst.append(ts);
		return rst.toString();
	}

	public void setSqlString(String tableDef) {
		BufferedReader br = new BufferedReader(new StringReader(tableDef));
		StringBuffer rst = new StringBuffer();
		String line;
		int pos = 0, pose = 0;
		int seq = -1;
		try {
			// The first line is dropped and the second starts the body. The loop then reads until
			// a line equal to ");", so text without that line ends in a NullPointerException.
			line = br.readLine();
			rst.append(br.readLine());
			// column and constraint lines up to the closing ");"
			while (!(line = br.readLine()).equals(");")) {
				seq++;
				
				if (colIden==-1)
				if (line.indexOf(" IDENTITY(")!=-1){
					colIden = seq;
				}
	
				// For CONSTRAINT "PK1" PRIMARY KEY(C1), PK1 goes to exIndices and PRIMARY KEY(C1)
				// is the constraint. FOREIGN constraints are never kept; the others are kept only
				// when JlbUtil.isIncludeRestrict holds, each behind SEP3_STR.
				if (line.length()>"CONSTRAINT ".length()
				&&line.substring(0, "CONSTRAINT ".length()).equals("CONSTRAINT ")) {
					pos = line.indexOf(" \"")+2;
					pose = line.indexOf("\" ");
					exIndices.add(line.substring(pos, pose));
					
					String constraint = line.substring(pose + 2);

					if (!(constraint.substring(0, "FOREIGN ".length()).equals("FOREIGN "))
					&& JlbUtil.isIncludeRestrict) {
						rst.append(JlbTypes.SEP3_STR).append(constraint);
					}
				} else {
					rst.append(line);
				}
			}
			// Lines are joined with no separator, so a comma left by the last kept column is
			// removed. With restrictions off, the lines "(", "C1 INT," and a constraint give "(C1
			// INT", then SEP3_STR and ");".
			if (rst.charAt(rst.length() - 1) == ',') {
				rst.deleteCharAt(rst.length() - 1);
			}

			rst.append(JlbTypes.SEP3_STR).append(line);
			sqlString = rst.toString();
		} catch (IOException ex) {
			Debugger.println("create table sql error: " + ex.toString());
			sqlString = null;
		}
	}
	
	public String importExecute(JlbFileReader jfr) throws java.io.IOException {
		return null;
	}
	
	public String exportExecute(JlbFileWriter jfw) throws java.io.IOException {
		return null;
	}

	/**
	 * When restrictions are on, every SEP3_STR marker is removed. Otherwise the text is cut at the
	 * first marker and a closing parenthesis replaces a trailing comma or is appended, so "(C1
	 * INT" with its marker becomes "(C1 INT)". setSqlString always leaves at least one marker,
	 * which indexOf here depends on.
	 */
	private String dealRestrict(String org) {
		if (JlbUtil.isIncludeRestrict) {
			return org.replaceAll(JlbTypes.SEP3_STR, "");
		} else {
			StringBuffer rst = null;
			int pos = org.indexOf(JlbTypes.SEP3_STR);
			rst = new StringBuffer(org.substring(0, pos));
			if (rst.charAt(rst.length() - 1) == ',') {
				rst.setCharAt(rst.length() - 1, ')');
			} else {
				rst.append(')');
			}
			return rst.toString();
		}
	}

	public String getInsertSql(String ds) {
		return ds.replaceFirst(JlbTypes.SEP1_STR, getIdentName());
	}

	public String getQuerySql() {
		return new StringBuffer("SELECT ABSOLUTE * FROM ").append(getIdentName()).toString();
	}
	
	public String getDeleteSql() {
		return new StringBuffer("DROP TABLE ").append(getIdentName()).toString();
	}
}
