/*
 * Placeholder descriptor that is never importable and has no text form and no SQL. Its level and
 * desc are static and non-final, so one instance of the two-argument constructor changes them for
 * every NullInfo.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;

import java.io.IOException;

public class NullInfo extends BaseInfo {

    public static int level = 0;

    public static String desc = "NULL";

    public NullInfo() {
        importable = false;
    }

    /**
     * Overwrites the shared statics, so all NullInfo objects report the newest level and desc.
     */
    public NullInfo(int level, String desc) {
        NullInfo.level = level;
        NullInfo.desc = desc;
        importable = false;
    }

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String getIdentName() {
        return desc;
    }

    public String getString() {
        return null;
    }

    public void setString(String line) {
    }

    public String getSql() {
        return null;
    }

    public String importExecute(JlbFileReader fr) throws IOException {
        return null;
    }

    public String exportExecute(JlbFileWriter fw) throws IOException {
        return null;
    }
}
