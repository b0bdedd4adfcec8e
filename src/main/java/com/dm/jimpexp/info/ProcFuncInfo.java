/*
 * Holds a procedure or function name and the SQL text that creates it. getSql returns that text
 * unchanged. setSqlString normalizes the raw source before storing it, and the text form stores
 * the name and the SQL as two SEP2_STR fields.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.JlbUtil;
import com.dm.jimpexp.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

public class ProcFuncInfo extends BaseInfo {

    public static final int level = 25;

    public static final String desc = "PROC_FUNC";

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String pfName;

    public String sqlString;

    /**
     * Not written by getString or read by setString, so it does not survive a round trip through
     * the text form.
     */
    public ArrayList grants = new ArrayList();

    public String getIdentName() {
        return StringUtil.addMark(pfName);
    }

    public String getString() {
        StringBuffer str = new StringBuffer();
        str.append(pfName).append(JlbTypes.SEP2_STR);
        str.append(sqlString);
        return str.toString();
    }

    /**
     * Takes the SQL from field 1 only; any text after a further separator is dropped.
     */
    public void setString(String line) {
        String values[] = line.split(JlbTypes.SEP2_STR);
        pfName = values[0];
        sqlString = values[1];
    }

    public String getSql() {
        return sqlString;
    }

    public void setSqlString(String txt) {
        // Newlines become spaces, so the stored SQL has no line breaks before formatting.
        sqlString = txt.replaceAll("\n", " ");

        sqlString = StringUtil.formatSql(sqlString);

        // strip the catalog prefix, matched literally
        String temp = new StringBuffer().append("\"").append(JlbUtil.catalogName).append("\".").toString();
        // The quoted form is removed first. With catalog DB, "DB"."S"."P" becomes "S"."P", and the
        // next step turns DB.S.P into S.P.
        sqlString = sqlString.replace(temp, "");

        temp = new StringBuffer().append(JlbUtil.catalogName).append(".").toString();
        sqlString = sqlString.replace(temp, "");
    }

    public String importExecute(JlbFileReader fr) throws IOException {
        return null;
    }

    public String exportExecute(JlbFileWriter fw) throws IOException {
        return null;
    }
}
