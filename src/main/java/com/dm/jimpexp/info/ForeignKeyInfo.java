/*
 * Describes a foreign key: the referencing schema, table and columns, and the referenced catalog,
 * schema, table and columns. Its text form has seven SEP2_STR fields, and each column list inside
 * is joined by SEP3_STR. setString parses that form and also decides importable from the reference
 * entry of the referencing table. getSql builds an ALTER TABLE ... ADD CONSTRAINT FOREIGN KEY
 * statement. It maps the referencing names through jlbRef, but maps the referenced schema only
 * when its catalog is the current one.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;
import com.dm.jimpexp.ref.TableRef;

import java.io.IOException;
import java.util.ArrayList;

public class ForeignKeyInfo extends BaseInfo {

    public static final int level = 35;

    public static final String desc = "FOREIGN_KEY";

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String fkSchemaName = null;

    public String fkTableName = null;

    /**
     * Raw list of column-name Strings; getSql casts each element to String and keeps the list
     * order.
     */
    public ArrayList fkColumns = new ArrayList();

    public String pkCatalogName = null;

    public String pkSchemaName = null;

    public String pkTableName = null;

    /**
     * Referenced columns, listed in the same order as fkColumns so that positions pair up in the
     * SQL.
     */
    public ArrayList pkColumns = new ArrayList();

    public String newFkSchema() {
        return jlbRef.getNewSchema(fkSchemaName);
    }

    public String newFKTable() {
        return jlbRef.getNewTable(fkSchemaName, fkTableName);
    }

    /**
     * Names only the referencing table, so two foreign keys on the same table share one
     * identifying name.
     */
    public String getIdentName() {
        return new StringBuffer().append(StringUtil.addMark(newFkSchema())).append(JlbTypes.SEPDM_STR).append(
                StringUtil.addMark(newFKTable())).toString();
    }

    public String getString() {
        StringBuffer str = new StringBuffer();
        str.append(fkSchemaName).append(JlbTypes.SEP2_STR);
        str.append(fkTableName).append(JlbTypes.SEP2_STR);
        // Each column is followed by SEP3_STR. The next step overwrites the final character with
        // SEP2_CHAR, which assumes SEP3_STR is one character; for columns A and B the text becomes
        // A<sep3>B<sep2>.
        for (int i = 0; i < fkColumns.size(); i++) {
            str.append(fkColumns.get(i)).append(JlbTypes.SEP3_STR);
        }
        str.setCharAt(str.length() - 1, JlbTypes.SEP2_CHAR);
        str.append(pkCatalogName).append(JlbTypes.SEP2_STR);
        str.append(pkSchemaName).append(JlbTypes.SEP2_STR);
        str.append(pkTableName).append(JlbTypes.SEP2_STR);
        for (int i = 0; i < pkColumns.size(); i++) {
            str.append(pkColumns.get(i)).append(JlbTypes.SEP3_STR);
        }
        // Removes the trailing SEP3_STR, so the line ends with the last referenced column.
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    public void setString(String line) {
        // Expects seven fields, indexes 0 to 6. The column fields are split again on SEP3_STR.
        String values[] = line.split(JlbTypes.SEP2_STR);

        fkSchemaName = values[0];
        fkTableName = values[1];
        // Appends to the existing lists, so calling setString twice on one object duplicates the
        // columns.
        setColumnsName(fkColumns, values[2]);
        pkCatalogName = values[3];
        pkSchemaName = values[4];
        pkTableName = values[5];
        setColumnsName(pkColumns, values[6]);
        // Must run after the referencing schema and table have been read, because it looks them up
        // in jlbRef.
        setImportable();
    }

    private void setColumnsName(ArrayList colList, String line) {
        String values[] = line.split(JlbTypes.SEP3_STR);
        for (int i = 0; i < values.length; i++) {
            colList.add(values[i]);
        }
    }

    /**
     * With no TableRef for the referencing table, the key is not importable. Otherwise it is
     * importable only when that table was selected and its impResult is true; for example,
     * selected with impResult false gives false.
     */
    private void setImportable() {
        TableRef tbr = jlbRef.getTable(fkSchemaName, fkTableName);
        if (tbr == null) {
            importable = false;
        } else {
            importable = tbr.selected && tbr.impResult;
        }
    }

    public String getSql() {
        // ALTER TABLE <schema>.<tablename> ADD
        // CONSTRAINT FOREIGN KEY(<column_name>,...)
        // REFERENCES <pkschema>.<pktablename>(<column_name>,...)

        String pkNewSchema = new StringBuffer().append(pkCatalogName).append(JlbTypes.SEPDM_STR).append(pkSchemaName)
                .toString();
        // By default the referenced schema is written as catalog.schema and passed to addMark as
        // one string. When the catalog equals jlbRef.catalogName, the mapped schema is used
        // instead. The referenced table name is always written as stored.
        if (jlbRef.catalogName.equals(pkCatalogName)) {
            pkNewSchema = jlbRef.getNewSchema(pkSchemaName);
        }

        StringBuffer str = new StringBuffer();
        str.append("ALTER TABLE ");
        str.append(StringUtil.addMark(newFkSchema())).append(JlbTypes.SEPDM_STR);
        str.append(StringUtil.addMark(newFKTable()));
        str.append(" ADD CONSTRAINT FOREIGN KEY(");
        for (int i = 0; i < fkColumns.size(); i++) {
            str.append(StringUtil.addMark((String) fkColumns.get(i))).append(",");
        }
        // Turns the trailing comma after the last referencing column into the closing parenthesis;
        // the same is done for the referenced list.
        str.setCharAt(str.length() - 1, ')');
        str.append(" REFERENCES ");
        str.append(StringUtil.addMark(pkNewSchema)).append(JlbTypes.SEPDM_STR);
        str.append(StringUtil.addMark(pkTableName));
        str.append("(");
        for (int i = 0; i < pkColumns.size(); i++) {
            str.append(StringUtil.addMark((String) pkColumns.get(i))).append(",");
        }
        str.setCharAt(str.length() - 1, ')');
        return str.toString();
    }

    /**
     * Both methods return null, which under BaseInfo's contract reports success.
     */
    public String importExecute(JlbFileReader fr) throws IOException {
        return null;
    }

    public String exportExecute(JlbFileWriter fw) throws IOException {
        return null;
    }
}
