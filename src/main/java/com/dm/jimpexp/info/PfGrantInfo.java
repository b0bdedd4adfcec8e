/*
 * Describes a grant on a procedure or function: the base grant fields, the routine name, and a
 * flag that picks the object kind. The text form has four SEP2_STR fields, and getSql builds the
 * GRANT ... ON PROCEDURE|FUNCTION statement from them.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;

import java.io.IOException;

public class PfGrantInfo extends GrantInfo {

    public static final int level = 26;

    public static final String desc = "PF_GRANT";

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String pfName;

    /** "Y"则对象为PROCEDURE，否则为FUNCTION */
    public String pfFlag = "Y";

    public PfGrantInfo() {
    }

    public String getIdentName() {
        return StringUtil.addMark(pfName);
    }

    /**
     * For example, grantee U, privilege 29 and routine P give U<sep2>29<sep2>P<sep2>Y.
     */
    public String getString() {
        StringBuffer str = new StringBuffer(getBaseString());
        str.append(JlbTypes.SEP2_STR).append(pfName);
        str.append(JlbTypes.SEP2_STR).append(pfFlag);
        return str.toString();
    }

    public void setString(String line) {
        String values[] = line.split(JlbTypes.SEP2_STR);
        setBaseString(values[0], values[1]);
        pfName = values[2];
        // The flag field is optional; a three-field line leaves pfFlag at its default "Y", so the
        // routine is treated as a procedure.
        if (values.length > 3) {
            pfFlag = values[3];
        }
    }

    public String getSql() {
        // GRANT <system_privilege>, ...
        // ON Procedure | Function <procedure_name|function_name>
        // TO <user>, ... [ WITH GRANT OPTION ]
        StringBuffer str = new StringBuffer();
        str.append("GRANT ").append(getPrivNameByType(privilege));
        // Only an exact "Y" selects PROCEDURE; "y" or any other value selects FUNCTION.
        if (pfFlag.equals("Y")) {
            str.append(" ON PROCEDURE ");
        } else {
            str.append(" ON FUNCTION ");
        }
        // The routine name carries no schema prefix and is not mapped through jlbRef.
        str.append(StringUtil.addMark(pfName));
        str.append(" TO ").append(StringUtil.addMark(grantee));
        if (grantable) {
            str.append(" WITH GRANT OPTION");
        }
        return str.toString();
    }

    public String importExecute(JlbFileReader fr) throws IOException {
        throw new UnsupportedOperationException("Method importExecute() not yet implemented.");
    }

    public String exportExecute(JlbFileWriter fw) throws IOException {
        throw new UnsupportedOperationException("Method exportExecute() not yet implemented.");
    }

    public static void main(String[] args) {
        new PfGrantInfo();
    }
}
