/*
 * Represents a privilege granted on one sequence, built on GrantInfo's privilege, grantee and
 * grantable fields. Its record is GrantInfo's base string followed by the sequence name. setString
 * hands the first two fields to setBaseString before taking the third, and getSql renders a GRANT
 * ... ON SEQUENCE ... TO ... statement.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;

public class SeqGrantInfo extends GrantInfo {
	public static final int			level = 26;
	public static final String		desc = "SEQ_GRANT";
	public String seqName;
	
	public int getLevel() {
		return SeqGrantInfo.level;
	}
	
	public String getDesc(){
		return SeqGrantInfo.desc;
	}
	
	public String getIdentName() {
		return StringUtil.addMark(seqName);
	}
	
	public String getString() {
		StringBuffer rst = new StringBuffer(getBaseString());
		rst.append(JlbTypes.SEP2_STR).append(seqName);
		return rst.toString();
	}
	
	public void setString(String line) {
		// Index 2 must hold the sequence name; a line with only the two base fields throws
		// ArrayIndexOutOfBoundsException.
		String[] values = line.split(JlbTypes.SEP2_STR);
		setBaseString(values[0], values[1]);
		seqName = values[2];
	}
	
	public String getSql() {
		StringBuffer rst = new StringBuffer("GRANT ");
		rst.append(getPrivNameByType(privilege)).append(" ON SEQUENCE ");
		rst.append(StringUtil.addMark(seqName));
		rst.append(" TO ").append(StringUtil.addMark(grantee));

		// A grantable privilege gets the suffix; otherwise the statement ends at the grantee name.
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
		SeqGrantInfo sgi = new SeqGrantInfo();
	}
}
