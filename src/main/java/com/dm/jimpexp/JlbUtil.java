/*
 * Holds the import/export tool's process-wide settings and reference data as static fields, and
 * fills that data from a database or from an export file. jlbInit must run first: it builds the
 * model keyword map that setupRefFromFile looks up, and it builds the DATA and END header lines.
 * setupRefFromDB and setupRefFromFile each clear the shared jlbRef and refill it with schemas and
 * tables, which getCatalogName and getCatalogID then read. The rest of the helpers turn a class's
 * resource URL into a file-system directory, percent-decoding it as UTF-8, and derive candidate
 * driver jar paths from that directory.
 */
package com.dm.jimpexp;

import com.dm.jimpexp.info.BaseInfo;
import com.dm.jimpexp.ref.JlbRef;
import com.dm.jimpexp.ref.SchemaRef;
import com.dm.jimpexp.ref.TableRef;

import java.io.File;
import java.net.URL;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相关工具类。
 */
public class JlbUtil {
    /**
     * 运行状态
     */
    public static int opType = JlbTypes.DBtoFile;
    /**
     * Export scope constant; setupRefFromFile overwrites it with the model named on a file's
     * second line.
     */
    public static int exportModel = JlbTypes.EXPORT_TABLE_MODEL;
    public static int importModel = JlbTypes.IMPORT_TABLE_MODEL;

    /**
     * 是否导出索引，表示在导出是否包括索引。默认导出时包括索引。
     */
    public static boolean isIncludeIndex = true;
    /**
     * 是否导出约束
     */
    public static boolean isIncludeRestrict = true;

    /**
     * 是否导出Grant
     */
    public static boolean isIncludeGrant = true;
    /**
     * 是否导出Datarow
     */
    public static boolean isIncludeDatarow = true;

    /**
     * 数据库信息
     */
    public static JlbDatabase jlbDB = null;

    /**
     * 文件信息
     */
    public static File jlbFile = null;

    /**
     * 文件名
     */
    public static String jlbFileName = null;

    /**
     * 日志文件
     */
    public static File logFile = null;

    /**
     * 日志文件名
     */
    public static String logFileName = "";

    /**
     * 导出目标和导入源为同一数据库。
     */
    public static boolean dbSameOfDatabase = true;
    /**
     * 导出目标和导入源为同一用户(Schema)。
     */
    public static boolean dbSameOfUser = true;
    /**
     * 导出目标和导入源为同一表。
     */
    public static boolean dbSameOfTable = true;

    /**
     * 导出文件格式与导入目标数据库为同一数据库。
     */
    public static boolean flSameOfDatabase = true;

    /**
     * 导出文件格式与导入目标数据库为同一用户。
     */
    public static boolean flSameOfUser = true;

    /**
     * 导出文件格式与导入目标数据库为同一表。
     */
    public static boolean flSameOfTable = true;
    /**
     * 参照信息（模式，表）。
     */
    public static JlbRef jlbRef = new JlbRef();

    /**
     * Maps the keywords DATABASE, USER and TABLE to the matching export model constants as boxed
     * Integers; it stays null until jlbInit fills it, and setupRefFromFile depends on it.
     */
    public static HashMap htModel = null;

    /**
     * 数据库名
     */
    public static String catalogName = null;

    /**
     * 数据库号
     */
    public static short catalogID = -1;

    /**
     * 数据导出头，数据行开始
     */
    public static String lineDataBegin = null;

    /**
     * 数据导出尾，数据行结束
     */
    public static String lineDataEnd = null;

    /**
     * 导入时的存在策略。
     */
    public static int existPolicy = JlbTypes.ALWAYS_PROMPT;

    /**
     * Linear scan using String.equals, so matching is case-sensitive; an empty array returns
     * false, and a null name matches no non-null element.
     */
    public static boolean isNameInArray(String name, String[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(name))
                return true;
        }

        return false;
    }

    /**
     * Uses the info's description as the name, its string as the optional value and its level as
     * the number.
     */
    public static String getHeadFromInfo(BaseInfo info) {
        return getHeadFromString(info.getDesc(), info.getString(), info.getLevel());
    }

    /**
     * Appends HEAD_CHAR, the number, SEP1_STR and the name, then another SEP1_STR and the value
     * only when value is non-null; jlbInit passes number 0 and no value for the DATA and END
     * lines.
     */
    public static String getHeadFromString(String name, String value, int no) {
        StringBuffer strb = new StringBuffer();
        strb.append(JlbTypes.HEAD_CHAR).append(no);
        strb.append(JlbTypes.SEP1_STR).append(name);
        if (value != null)
            strb.append(JlbTypes.SEP1_STR).append(value);
        return strb.toString();
    }

    /**
     * existPolicy is used directly as an index, so it must stay within the bounds of
     * JlbTypes.epItems.
     */
    public static String getExistPolicy() {
        return JlbTypes.epItems[existPolicy];
    }

    /**
     * Rebuilds jlbRef from live metadata, schemas first and then each kept schema's tables, so the
     * table pass sees only schemas that passed the INFO_SCHEMA filter; getTables uses the static
     * catalogName copied here, so that field must be set before the call.
     */
    public static void setupRefFromDB(JlbDatabase jlbDB) throws SQLException {
        ResultSet rs = null;
        jlbRef.clear();
        jlbRef.catalogID = catalogID;
        jlbRef.catalogName = catalogName;

        try {
            // Called for its effect before getMeta; its return value is not used.
            jlbDB.getConn();
            DatabaseMetaData meta = jlbDB.getMeta();

            // Column 1 of the DatabaseMetaData.getSchemas result is TABLE_SCHEM.
            rs = meta.getSchemas();
            while (rs.next()) {
                String schemaName = rs.getString(1);
                if (!isNameInArray(schemaName, JlbTypes.INFO_SCHEMA))
                    jlbRef.addSchema(schemaName);

            }

            // Closed here so the same variable can hold each per-schema table result; the finally
            // block closes whatever rs still refers to, and closing an already closed ResultSet is
            // a no-op under JDBC.
            rs.close();

            // Table

            for (int i = 0; i < jlbRef.getSchemaCount(); i++) {
                SchemaRef shr = jlbRef.getSchema(i);

                // A null table-name pattern matches every table name, while JlbTypes.TABLE_TYPE
                // limits which table kinds come back.
                rs = meta.getTables(jlbRef.catalogName, shr.schemaName, null, JlbTypes.TABLE_TYPE);
                while (rs.next()) {
                    // Column 3 of the getTables result is TABLE_NAME.
                    String tableName = rs.getString(3);
                    // exclude system table DUAL.
                    if (shr.schemaName.equals("SYSDBA") && tableName.equals("DUAL"))
                        continue;

                    shr.addTable(tableName);
                }

                rs.close();
            }
        } finally {

            // Runs on both normal exit and an exception; a close failure is only logged, so it
            // cannot replace an exception already thrown from the try block.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    Debugger.println("close rs error: " + ex.toString());
                }
                rs = null;
            }
        }
    }

    /**
     * 根据文件设置参照信息。
     * 
     * @param file 文件。
     * @throws Exception IO异常。
     */
    public static void setupRefFromFile(File file) throws Exception {
        // Expected layout: the catalog name, a model keyword, a count line whose first SEP1_STR
        // field is the schema count, then one line per schema made of the schema name and
        // SEP1_STR-separated table entries of the form name SEP2_STR rowCount. For example, a
        // count of 1 followed by the line S SEP1_STR T1 SEP2_STR 10 SEP1_STR T2 SEP2_STR 0 adds
        // schema S with table T1 of 10 rows and table T2 of 0 rows.
        JlbFileReader fr = new JlbFileReader(file);
        String line;
        String[] countStr;
        String[] schemaStr;
        String[] tableStr;
        String schemaName;
        String tableName;
        int rowCount;
        int schemaCount;
        TableRef tbr;
        try {
            jlbRef.clear();
            // Only the catalog name is restored from the file; catalogID is not read here.
            jlbRef.catalogName = fr.readln();
            line = fr.readln();
            // Needs htModel filled by jlbInit, and the line must be one of its keywords DATABASE,
            // USER or TABLE.
            exportModel = ((Integer) htModel.get(line)).intValue();
            // 读取Schema和Table数据行数。
            line = fr.readln();

            // String.split treats SEP1_STR as a regular expression; only the first field, the
            // schema count, is used.
            countStr = line.split(JlbTypes.SEP1_STR);

            schemaCount = Integer.parseInt(countStr[0]);

            for (int i = 0; i < schemaCount; i++) {
                line = fr.readln();

                schemaStr = line.split(JlbTypes.SEP1_STR);

                schemaName = schemaStr[0];
                jlbRef.addSchema(schemaName);
                // Field 0 is the schema name, so table entries start at index 1; a schema line
                // with no entries adds an empty schema.
                for (int j = 1; j < schemaStr.length; j++) {
                    tableStr = schemaStr[j].split(JlbTypes.SEP2_STR);
                    tableName = tableStr[0];
                    rowCount = Integer.parseInt(tableStr[1]);

                    tbr = jlbRef.addTable(schemaName, tableName);
                    tbr.rowCount = rowCount;
                }
            }
        } finally {
            // Closes the reader even when parsing throws, for example on a non-numeric count.
            fr.close();
        }
    }

    /**
     * 静态初始化。
     */
    public static void jlbInit() {
        htModel = new HashMap();
        htModel.put("DATABASE", new Integer(JlbTypes.EXPORT_DATABASE_MODEL));
        htModel.put("USER", new Integer(JlbTypes.EXPORT_USER_MODEL));
        htModel.put("TABLE", new Integer(JlbTypes.EXPORT_TABLE_MODEL));
        // Both lines use level 0 and no value, so each is HEAD_CHAR, 0, SEP1_STR and the keyword.
        lineDataBegin = getHeadFromString("DATA", null, 0);
        lineDataEnd = getHeadFromString("END", null, 0);
    }

    /**
     * Reads from jlbRef, not from the static catalogName, so the result reflects the last
     * setupRefFromDB or setupRefFromFile call.
     */
    public static String getCatalogName() {
        return jlbRef.catalogName;
    }

    public static short getCatalogID() {
        return jlbRef.catalogID;
    }

    /**
     * Percent-decodes the path byte by byte, then reads the resulting bytes as UTF-8; for example
     * %20 becomes 2*16+0 = 32 and %E4 becomes 14*16+4 = 228. The input is first turned into bytes
     * with the platform default charset, and on an encoding exception the undecoded input is
     * returned.
     */
    private static String getPath(String path) {
        int i;
        int index;
        byte bs[] = path.getBytes();
        byte newbs[] = new byte[bs.length];
        for (i = 0, index = 0; i < bs.length; i++, index++) {
            // decode %XX escapes
            if (bs[i] == 0x25) {
                newbs[index] = (byte) (getIdx(bs[i + 1]) * 16 + getIdx(bs[i + 2]));
                i += 2;
            } else
                newbs[index] = bs[i];
        }
        // index counts output bytes, two fewer than the input for each escape, so the buffer is
        // trimmed to that length before decoding.
        byte[] utf8Bytes = new byte[index];
        System.arraycopy(newbs, 0, utf8Bytes, 0, index);
        try {
            path = new String(utf8Bytes, "UTF-8");
        } catch (Exception es) {
        }
        return path;
    }

    /**
     * Returns a hex digit's value: the first 16 entries map to their positions 0 to 15, and the
     * lowercase letters at positions 16 to 21 map to position minus 6, so 'c' at 18 gives 12; any
     * other byte gives -1.
     */
    private static byte getIdx(byte b) {
        byte[] hexDigits = new byte[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'a', 'b',
                'c', 'd', 'e', 'f' };
        int i = 0;
        for (i = 0; i < 16; i++) {
            if (b == hexDigits[i])
                return (byte) i;
        }
        for (; i < 22; i++) {
            if (b == hexDigits[i])
                return (byte) (i - 6);
        }
        return -1;
    }

    /**
     * 取得当前jar程序的路径
     * 
     * @param aClass 启动jar程序的Java类
     * @return 程序路径
     */
    public static String getCurrentDirectory(Class aClass) {
        String fullName = aClass.getName();
        int idx = fullName.lastIndexOf(".");
        if (idx < 0)
            return null;
        String className = fullName.substring(idx + 1);
        // Looks up the class file by its simple name, so the URL points either into a classes
        // directory or into a jar.
        URL url = aClass.getResource(className + ".class");
        Debugger.println("the directory of MainApp.class : " + url);
        if (url == null) {
            return null;
        }
        try {
            String pkg = url.toString();

            // For a directory layout, drops the five-character file: prefix and everything from
            // the separator before the last classes segment;
            // file:/opt/app/classes/com/dm/jimpexp/MainApp.class gives /opt/app.
            if (pkg.startsWith("file:")) {
                int index = pkg.lastIndexOf("classes");
                pkg = pkg.substring(5, index - 1);
                String filePath = getPath(pkg);
                Debugger.println("file path : " + filePath);
                return filePath;
            } else {
                // Otherwise drops the first nine characters, the length of jar:file:, and keeps
                // the text up to the last !, so jar:file:/opt/app/lib/x.jar!/com/... yields
                // /opt/app/lib/x.jar, whose parent /opt/app/lib is returned.
                pkg = pkg.substring(9);
                idx = pkg.lastIndexOf("!");
                if (idx < 0) {
                    return null;
                }
                pkg = pkg.substring(0, idx);
                File file = new File(pkg);
                // getCanonicalPath can throw IOException, which the catch turns into a null
                // result.
                pkg = file.getParentFile().getCanonicalPath();
                String filePath = getPath(pkg);
                Debugger.println("jar path : " + filePath);
                return filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取得当前jar程序所在目录的路径
     * 
     * @param aClass 启动jar程序的Java类
     * @return 程序目录路径
     */
    public static String getParentDirectory(Class aClass) {
        String fullName = aClass.getName();
        int idx = fullName.lastIndexOf(".");
        if (idx < 0)
            return null;
        String className = fullName.substring(idx + 1);
        // Same URL handling as getCurrentDirectory, but each branch returns one directory level
        // higher.
        URL url = aClass.getResource(className + ".class");
        Debugger.println("the directory of MainApp.class : " + url);
        if (url == null) {
            return null;
        }
        try {
            String pkg = url.toString();

            if (pkg.startsWith("file:")) {
                int index = pkg.lastIndexOf("classes");
                pkg = pkg.substring(5, index - 1);
                // Continuing the earlier example, /opt/app becomes /opt; a path with no slash is
                // kept unchanged.
                index = pkg.lastIndexOf("/");
                if (index != -1) {
                    pkg = pkg.substring(0, index);
                }
                String filePath = getPath(pkg);
                Debugger.println("file parent path : " + filePath);

                return filePath;
            } else {
                pkg = pkg.substring(9);
                idx = pkg.lastIndexOf("!");
                if (idx < 0) {
                    return null;
                }
                pkg = pkg.substring(0, idx);
                File file = new File(pkg);
                file = file.getParentFile();
                // Takes the jar's parent's parent, so /opt/app/lib/x.jar gives /opt/app.
                pkg = file.getParentFile().getCanonicalPath();
                String filePath = getPath(pkg);
                Debugger.println("jar parent path : " + filePath);
                return filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取JDBC Driver所在目录，如果在DmTools下，使用lib目录。
     * 
     * @return 目录字符串。
     */
    public static String getJDBCDirectory() {
        // Uses the lib folder under the parent directory when that directory's name, compared in
        // upper case, ends with the checked suffix; otherwise uses the directory that holds the
        // classes or the jar.
        String curDir = getCurrentDirectory(MainApp.class);
        String parentDir = getParentDirectory(MainApp.class);
        if (parentDir.toUpperCase().endsWith("DMTOOLS"))
            return parentDir + JlbTypes.FILE_SEP + "lib";
        return curDir;
    }

    /**
     * Returns one or two candidate driver jar paths in search order: first the lib-folder path
     * when the parent directory passes the same suffix check as getJDBCDirectory, then the path in
     * the current directory.
     */
    public static String[] getJDBCDriverFile() {
        ArrayList jdbcFiles = new ArrayList();
        String curDir = getCurrentDirectory(MainApp.class);
        String parentDir = getParentDirectory(MainApp.class);
        if (parentDir.toUpperCase().endsWith("DMTOOLS"))
            jdbcFiles.add(parentDir + JlbTypes.FILE_SEP + "lib" + JlbTypes.FILE_SEP + "DmdbJdbc30Driver.jar");
        jdbcFiles.add(curDir + JlbTypes.FILE_SEP + "DmdbJdbc30Driver.jar");
        // Copies the raw list into a typed String array element by element.
        String[] files = new String[jdbcFiles.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = (String) jdbcFiles.get(i);
        }
        return files;
    }

    /**
     * Throwable.toString gives the class name, a colon and the message, so this keeps the text
     * after the first colon, leading space included; with no colon, indexOf returns -1 and the
     * whole string comes back.
     */
    public static String getErrorMessage(Exception ex) {
        String message = ex.toString();
        return message.substring(message.indexOf(":") + 1);
    }

}
