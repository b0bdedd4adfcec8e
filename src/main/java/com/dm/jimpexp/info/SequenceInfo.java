/*
 * Carries one sequence's definition and turns it into a CREATE SEQUENCE statement. The eight
 * fields round-trip through getString and setString in a fixed order separated by
 * JlbTypes.SEP2_STR. Both getIdentName and getSql qualify the sequence with the schema that
 * jlbRef.getNewSchema returns for userName, so the mapping in jlbRef must be in place before
 * either is called.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;

public class SequenceInfo extends BaseInfo {
	public static final int			level = 25;
	public static final String		desc = "SEQUENCE";
	public String userName;
	public String seqName;
	public long step;
	public long startValue;
	public long maxValue;
	public long minValue;
	public boolean isCycle;
	public boolean isOrder;

	public int getLevel() {
		return SequenceInfo.level;
	}
	
	public String getDesc(){
		return SequenceInfo.desc;
	}
	
	public String newSchema() {
		return jlbRef.getNewSchema(userName);
	}

	public String getIdentName() {
		return new StringBuffer().append(StringUtil.addMark(newSchema()))
		.append(JlbTypes.SEPDM_STR)
		.append(StringUtil.addMark(seqName))
		.toString();
	}
	
	public String getString() {
		StringBuffer rst = new StringBuffer();
		rst.append(userName).append(JlbTypes.SEP2_STR);
		rst.append(seqName).append(JlbTypes.SEP2_STR);
		rst.append(step).append(JlbTypes.SEP2_STR);
		rst.append(startValue).append(JlbTypes.SEP2_STR);
		rst.append(maxValue).append(JlbTypes.SEP2_STR);
		rst.append(minValue).append(JlbTypes.SEP2_STR);
		rst.append(isCycle).append(JlbTypes.SEP2_STR);
		rst.append(isOrder);
		return rst.toString();
	}
	
	public void setString(String line) {
		// Positions must match getString: user, name, step, start, max, min, cycle, order. A
		// non-numeric value at index 2 to 5 throws NumberFormatException, and a missing field
		// throws ArrayIndexOutOfBoundsException.
		String[] values = line.split(JlbTypes.SEP2_STR);
		userName = values[0];
		seqName = values[1];
		step = Long.parseLong(values[2]);
		startValue = Long.parseLong(values[3]);
		maxValue = Long.parseLong(values[4]);
		minValue = Long.parseLong(values[5]);
		isCycle = Boolean.valueOf(values[6]).booleanValue();
		isOrder = Boolean.valueOf(values[7]).booleanValue();
	}
	
	public String getSql() {
		StringBuffer rst = new StringBuffer("CREATE SEQUENCE ");
		rst.append(StringUtil.addMark(newSchema())).append(JlbTypes.SEPDM_STR);
		rst.append(StringUtil.addMark(seqName));
		rst.append(" INCREMENT BY ").append(step);
		rst.append(" START WITH ").append(startValue);
		// The bound is 100 below Long.MAX_VALUE. A maxValue at or above it leaves MAXVALUE out,
		// while for example 1000 adds " MAXVALUE 1000"; MINVALUE is written every time.
		if (maxValue<9223372036854775707L) rst.append(" MAXVALUE ").append(maxValue);
		rst.append(" MINVALUE ").append(minValue);
		if (isCycle) rst.append(" CYCLE");
		if (isOrder) rst.append(" ORDER");
		return rst.toString();
	}
	
	public String importExecute(JlbFileReader jfr) throws java.io.IOException {
		return null;
	}
	
	public String exportExecute(JlbFileWriter jfw) throws java.io.IOException {
		return null;
	}
}
