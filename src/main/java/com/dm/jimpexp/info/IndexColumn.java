/*
 * Holds one index column and its ordering flag. Its text form is the name and the flag joined by
 * SEP4_STR. toString gives the SQL fragment: the marked name, followed by DESC unless the flag is
 * exactly "A".
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.StringUtil;

class IndexColumn {

    String colName; // 字段名

    String adValue; // 排序方式

    // ASC DESC

    public IndexColumn(String line) {
        setString(line);
    }

    public IndexColumn(String colName, String adValue) {
        this.colName = colName;
        this.adValue = adValue;
    }

    public void setString(String line) {
        // Expects exactly a name and a flag; a missing flag raises ArrayIndexOutOfBoundsException.
        String values[] = line.split(JlbTypes.SEP4_STR);
        colName = values[0];
        adValue = values[1];
    }

    public String getString() {
        return new StringBuffer().append(colName).append(JlbTypes.SEP4_STR).append(adValue).toString();
    }

    public String toString() {
        String colName = StringUtil.addMark(this.colName);
        // Any flag other than "A", including lowercase "a", produces DESC.
        if (adValue.equals("A")) {
            return colName;
        } else {
            return new StringBuffer().append(colName).append(" DESC").toString();
        }
    }
}
