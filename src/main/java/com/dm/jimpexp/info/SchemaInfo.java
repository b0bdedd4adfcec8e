/*
 * Describes one schema owned by a user, stored as a three-field record of owner, schema name and
 * creatable flag joined by JlbTypes.SEP2_STR. setString parses that record and then sets
 * importable by looking the schema up through jlbRef, so jlbRef must be usable before setString
 * runs. getSql yields a CREATE SCHEMA statement.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;
import com.dm.jimpexp.ref.SchemaRef;

public class SchemaInfo extends BaseInfo {
	public static final int		level = 20;
	public static final String	desc = "SCHEMA";
	public String userName = "NOT_CARE";
	public String schemaName;
	public boolean creatable = false;
	
	public int getLevel() {
		return SchemaInfo.level;
	}
	
	public String getDesc(){
		return SchemaInfo.desc;
	}
	
	public String getIdentName() {
		return StringUtil.addMark(schemaName);
	}
	
	public String getString() {
		StringBuffer rst = new StringBuffer();
		rst.append(userName).append(JlbTypes.SEP2_STR);
		rst.append(schemaName).append(JlbTypes.SEP2_STR);
		rst.append(creatable);
		return rst.toString();
	}
	
	public void setString(String line) {
		// Expects the layout getString writes: owner, schema, flag. Fewer than three fields throws
		// ArrayIndexOutOfBoundsException, and any third field other than "true" (ignoring case)
		// gives false.
		String[] values = line.split(JlbTypes.SEP2_STR);
		userName = values[0];
		schemaName = values[1];
		creatable = Boolean.valueOf(values[2]).booleanValue();
		
		setImportable();
	}

	private void setImportable() {
		SchemaRef ref = jlbRef.getSchema(schemaName);
		if (ref==null) {
			importable = false;
		} else {
			// A schema with no SchemaRef is never imported; one with a ref needs creatable,
			// selected and impResult all true.
			importable = creatable && ref.selected && ref.impResult;
		}
	}
	
	public String getSql() {
		assert(creatable);
		return new StringBuffer("CREATE SCHEMA ").append(StringUtil.addMark(schemaName)).toString();
	}
	
	public String importExecute(JlbFileReader jfr) throws java.io.IOException {
		return null;
	}
	
	public String exportExecute(JlbFileWriter jfw) throws java.io.IOException {
		return null;
	}
}
