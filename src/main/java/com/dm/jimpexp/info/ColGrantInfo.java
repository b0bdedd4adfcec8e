/*
 * Describes a column-level grant made up of grantee, privilege, schema, table and column.
 * getString and setString read and write the same five SEP2_STR fields in a fixed order. getSql
 * turns them into a GRANT statement. The schema and table names come from fields and the newSchema
 * and newTable methods inherited from TvGrantInfo.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.Debugger;
import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.JlbUtil;
import com.dm.jimpexp.StringUtil;

import java.io.IOException;

public class ColGrantInfo extends TvGrantInfo {

    public static final int level = 40;

    public static final String desc = "COL_GRANT";

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String colName;

    /**
     * Uses the mapped schema and table from newSchema and newTable, while getString stores the raw
     * schemaName and tableName.
     */
    public String getIdentName() {
        return new StringBuffer().append(StringUtil.addMark(newSchema())).append(JlbTypes.SEPDM_STR).append(
                StringUtil.addMark(newTable())).append(JlbTypes.SEPDM_STR).append(StringUtil.addMark(colName))
                .toString();
    }

    /**
     * Field order is grantee, privilege, schema, table, column. setString relies on this order, so
     * the two methods must change together. Neither grantable nor grantor is written.
     */
    public String getString() {
        StringBuffer str = new StringBuffer(getBaseString());
        str.append(JlbTypes.SEP2_STR).append(schemaName);
        str.append(JlbTypes.SEP2_STR).append(tableName);
        str.append(JlbTypes.SEP2_STR).append(colName);
        return str.toString();
    }

    public void setString(String line) {
        // The separator is used as a regular expression in split. A line with fewer than five
        // fields raises ArrayIndexOutOfBoundsException.
        String values[] = line.split(JlbTypes.SEP2_STR);
        setBaseString(values[0], values[1]);
        schemaName = values[2];
        tableName = values[3];
        colName = values[4];
    }

    /**
     * For grantee USER1, privilege OP_SELECT and column COL1, this gives GRANT SELECT ON
     * <schema>.<table>(<COL1>) TO <USER1>, with each name passed through StringUtil.addMark. WITH
     * GRANT OPTION is added only when grantable is set.
     */
    public String getSql() {
        StringBuffer str = new StringBuffer("GRANT ");
        str.append(getPrivNameByType(privilege)).append(" ON ");
        str.append(StringUtil.addMark(newSchema())).append(JlbTypes.SEPDM_STR);
        str.append(StringUtil.addMark(newTable()));
        str.append("(").append(StringUtil.addMark(colName)).append(")");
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

    /**
     * Builds a sample grant and prints its head line and its SQL, for manual checking.
     */
    public static void main(String[] args) {
        ColGrantInfo colGrantInfo1 = new ColGrantInfo();
        {
            colGrantInfo1.grantee = "USER1";
            colGrantInfo1.privilege = GrantInfo.OP_SELECT;
            colGrantInfo1.schemaName = "SYSDBA";
            colGrantInfo1.tableName = "TABLE1";
            colGrantInfo1.colName = "COL1";
        }
        Debugger.println("String: " + JlbUtil.getHeadFromInfo(colGrantInfo1));
        Debugger.println("Sql: " + colGrantInfo1.getSql());
    }
}
