/*
 * Describes an index by schema, table, name, uniqueness and an ordered list of IndexColumn
 * entries. The text form has five SEP2_STR fields, and the last one joins each column's own
 * SEP4_STR form with SEP3_STR. setString rebuilds the columns from that form, and getSql produces
 * CREATE [UNIQUE] INDEX ... ON schema.table(columns).
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

/** 索引对象形式化描述 */
public class IndexInfo extends BaseInfo {

    public static final int level = 40;

    public static final String desc = "INDEX";

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String schemaName;

    public String tableName;

    public String indexName;

    public boolean unique = false;

    /**
     * Raw list whose elements are IndexColumn; getString and setColumns assume that type.
     */
    public ArrayList columns = new ArrayList();

    public String newSchema() {
        return jlbRef.getNewSchema(schemaName);
    }

    public String newTable() {
        return jlbRef.getNewTable(schemaName, tableName);
    }

    public String getIdentName() {
        return new StringBuffer().append(StringUtil.addMark(newSchema())).append(JlbTypes.SEPDM_STR).append(
                StringUtil.addMark(newTable())).append(JlbTypes.SEPDM_STR).append(StringUtil.addMark(indexName))
                .toString();
    }

    public String getString() {
        StringBuffer str = new StringBuffer();
        str.append(schemaName).append(JlbTypes.SEP2_STR);
        str.append(tableName).append(JlbTypes.SEP2_STR);
        str.append(indexName).append(JlbTypes.SEP2_STR);
        // Written as "true" or "false". Boolean.valueOf reads any other text back as false.
        str.append(String.valueOf(unique)).append(JlbTypes.SEP2_STR);
        for (int i = 0; i < columns.size(); i++) {
            str.append(((IndexColumn) columns.get(i)).getString()).append(JlbTypes.SEP3_STR);
        }
        // Drops the SEP3_STR left after the last column.
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    public void setString(String line) {
        // Expects five fields, indexes 0 to 4.
        String values[] = line.split(JlbTypes.SEP2_STR);
        schemaName = values[0];
        tableName = values[1];
        indexName = values[2];
        unique = Boolean.valueOf(values[3]).booleanValue();
        setColumns(values[4]);
    }

    /**
     * Appends to columns without clearing it, so repeated parsing accumulates entries.
     */
    private void setColumns(String line) {
        String values[] = line.split(JlbTypes.SEP3_STR);
        for (int i = 0; i < values.length; i++) {
            IndexColumn ncol = new IndexColumn(values[i]);
            columns.add(ncol);
        }
    }

    public String getSql() {
        StringBuffer str = new StringBuffer();
        str.append("CREATE ");
        if (unique) {
            str.append("UNIQUE ");
        }
        // The index name is used as stored; only the schema and table go through jlbRef mapping.
        str.append("INDEX ").append(StringUtil.addMark(indexName)).append(" ON ");
        str.append(StringUtil.addMark(newSchema())).append(JlbTypes.SEPDM_STR);
        str.append(StringUtil.addMark(newTable()));
        str.append("(");
        for (int i = 0; i < columns.size(); i++) {
            // For columns C1 with flag A and C2 with flag D, this step yields C1,C2 DESC, (with
            // the names marked), and the trailing comma then becomes ")".
            str.append(columns.get(i).toString());
            str.append(",");
        }
        str.setCharAt(str.length() - 1, ')');
        return str.toString();
    }

    /**
     * The flag "A" means ascending, and any other value becomes DESC in the SQL.
     */
    public void addColumn(String colName, String adValue) {
        IndexColumn ncol = new IndexColumn(colName, adValue);
        columns.add(ncol);
    }

    public String importExecute(JlbFileReader fr) throws IOException {
        return null;
    }

    public String exportExecute(JlbFileWriter fw) throws IOException {
        return null;
    }

}
