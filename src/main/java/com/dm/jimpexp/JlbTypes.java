/*
 * Holds shared constants for the import and export tool: dialog and mode codes, import outcomes,
 * lists of object kinds, control-character separators used in export files, buffer sizes and
 * default history values. Some fields are read from MainFrame.res and dm.version when the class
 * initializes, so MainFrame.res must be non-null before this class is first used.
 */
package com.dm.jimpexp;

import dm.version;

import java.util.ResourceBundle;

/**
 * JlbTypes.java:
 * 对话框类型、对话框历史记录类型、分隔符、导入结果类型、换行符
 * 导入导出类型（相对于控制导入导出数据类型、而不是某些关键字）、如在 DatabaseMetaData 的 getTables(,,,{""})时的"TABLE"
 *
 */
public class JlbTypes {

    private static ResourceBundle res = MainFrame.res;

    //////////////////////////////////////////////////////////////////////////
    //dialog 显示类型开始
    //////////////////////////////////////////////////////////////////////////
    /** 关闭对话框 */
    public static final int CLOSE_ALL=0;
    /** 欢迎对话框 */
    public static final int WELCOME_DIALOG=1;
    /** 导入、导出选择对话框 */
    public static final int SELECT_EXIM_TYPE=2;
    public static final int SELECT_DB_DIALOG=3;
    public static final int SELECT_FILE_DIALOG=4;

    public static final int EXPORT_MODEL_DIALOG=6;
    public static final int IMPORT_MODEL_DIALOG=7;
    public static final int SELECT_EXPORT_USERS_DIALOG= 8;
    public static final int SELECT_EXPORT_TABLES_DIALOG = 9;

    public static final int SELECT_IMPORT_USERS_DIALOG = 14;
    public static final int SELECT_IMPORT_TABLES_DIALOG = 15;
    public static final int IMPORT_SCHEMA_TRANSFORM = 16;

    public static final int SELECT_OBJECTS_DIALOG = 10;


    public static final int EXPORT_SUMMARY_DIALOG = 11;
    public static final int IMPORT_SUMMARY_DIALOG = 11;//导出和导入共用一个类型值

    public static final int RESULT_DIALOG = 12;
    public static final int PLAN_DIALOG = 13;


    /**
     * Transfer direction codes, in a range apart from the dialog codes.
     */
    public static final int DBtoFile = 50;
    public static final int FiletoDB = 51;

    /**
     * Export scope codes 59 to 62 and import scope codes 70 to 72 form separate ranges.
     */
    public static final int EXPORT_SITE_MODEL=59;
    public static final int EXPORT_DATABASE_MODEL=60;
    public static final int EXPORT_USER_MODEL=61;
    public static final int EXPORT_TABLE_MODEL=62;

    public static final int IMPORT_DATABASE_MODEL=70;
    public static final int IMPORT_USER_MODEL=71;
    public static final int IMPORT_TABLE_MODEL=72;

    public static final int OBJECT_INDEX = 80;
    public static final int OBJECT_RESTRICT = 81;
    public static final int OBJECT_AUTHORITY = 82;
    public static final int OBJECT_DATAROW = 83;

    /**
     * Values 0, 1 and 2 line up with the positions of the three labels in epItems.
     */
    public static final int ALWAYS_PROMPT=0;
    public static final int ALWAYS_REPLACE=1;
    public static final int ALWAYS_CANCEL=2;

    //////////////////////////////////////////////////////////////////////////
    //dialog 显示类型结束
    //////////////////////////////////////////////////////////////////////////

    public static final int IMPORT_SUCCESS = 1;
    public static final int IMPORT_FAILED = 2;
    public static final int IMPORT_EXIST_REPLACE = 3;
    public static final int IMPORT_EXIST_CANCEL =4;

    //////////////////////////////////////////////////////////////////////////
    //导入导出类型开始
    //////////////////////////////////////////////////////////////////////////
    public static final String[] TABLE_EXPIMP = {"TABLE", "FOREIGN_KEY", "INDEX", "TRIGGER", "TV_GRANT", "COL_GRANT"};
    /** 模式级的导入导出类型 */
    public static final String[] SCHEMA_EXPIMP = {"TABLE", "FOREIGN_KEY", "INDEX", "TRIGGER", "TV_GRANT", "COL_GRANT",
                                        "PROC_FUNC", "PF_GRANT", "SCHEMA", "SEQUENCE", "SEQ_GRANT", "VIEW"};
    /**
     * Each list extends the one before it: the table level has six kinds, the schema level adds
     * six more, and the database level adds four role, user and grant kinds.
     */
    public static final String[] DATABASE_EXPIMP = {"TABLE", "FOREIGN_KEY", "INDEX", "TRIGGER", "TV_GRANT", "COL_GRANT",
                                        "PROC_FUNC", "PF_GRANT", "SCHEMA", "SEQUENCE", "SEQ_GRANT", "VIEW",
                                        "ROLE", "USER", "UR_GRANT", "SYS_GRANT"};

    //////////////////////////////////////////////////////////////////////////
    //导入导出类型结束
    //////////////////////////////////////////////////////////////////////////

    public static final String[] TABLE_VIEW_TYPE = {"VIEW", "TABLE"};
    /**
     * Type filters in the form that DatabaseMetaData.getTables takes.
     */
    public static final String[] TABLE_TYPE = {"TABLE"};
    public static final String[] VIEW_TYPE = {"VIEW"};
    public static final String[] INFO_SCHEMA = {"INFORMATION_SCHEMA", "INFO_SCHEM", "SYSSSO", "SYSAUDITOR", "AUDIT_GUEST", "POLICY_GUEST"};
    /**
     * Labels read from the resource bundle at class load, in the order ALWAYS_PROMPT,
     * ALWAYS_REPLACE, ALWAYS_CANCEL.
     */
    public static final String[] epItems = {res.getString("string.tip.always"),
                                            res.getString("string.replace.always"),
                                            res.getString("string.replace.AlwaysNot")};
    public static final String[] sysPFs = {"SF_BAK_DEF", "SF_BAK_DEL", "SF_BAK_FULL", "SF_BAK_INCR", "SF_CKPT",
                                           "SF_DEV_ADD", "SF_DEV_DEL", "SF_GET_ARCH_DEV", "SF_GET_ARCH_FLAG",
                                           "SF_GET_BAK_DEV", "SF_GET_MULTI_DEV", "SF_GET_MULTI_NUM", "SF_LOG_DEL",
                                           "SF_SET_ARCH_DEV", "SF_SET_ARCH_FLAG", "SF_SET_BAK_DEV", "SF_SET_MULTI_DEV",
                                           "SF_SET_MULTI_NUM", "SP_CREATE_DUPLICATE_CONNECT",
                                           "SP_CREATE_DUPLICATE_TABLE", "SP_DB_REORGANIZE",
                                           "SP_DESTROY_DUPLICATE_CONNECT", "SP_DESTROY_DUPLICATE_TABLE",
                                           "SP_GET_DB_TAB_COL_ID", "SP_GET_TABLE_INFO", "SP_MERGE_INDEX",
                                           "SP_MERGE_TABLE", "SP_MODIFY_MIN_EXTENTS", "SP_MODIFY_NEXT_EXTENTS",
                                           "SP_REORGANIZE_INDEX", "SP_SET_TABLE_OPTION", "SP_SNAP_DUPLICATE_TABLE",
                                           "SP_UPDATE_STATISTICS"};

    public static final String intervalYM = "INTERVAL YM";

    //////////////////////////////////////////////////////////////////////////
    //final 常量开始
    //////////////////////////////////////////////////////////////////////////
    /** 系统换行符 */
    public static final String newline = System.getProperty("line.separator");

    /** 读取、写入 buffer 缓存  10M */
    public static final int BUFFER_SIZE = 10*1024*1024;

    public static final int IDENTIFIER_LEN  = 129;
    public static final int PATH_LEN        = 257;

    public static final char NULL_CHAR = '\0'; //0
    /**
     * Separators are the control characters 1 to 6. A line starting with HEAD_CHAR is a header,
     * and SEP1 ends its level field, as JlbFileReader.getLevel reads them.
     */
    public static final char HEAD_CHAR = 1; //1
    public static final char SEP1_CHAR = 2;//2
    public static final char SEP2_CHAR = 3;//3
    public static final char SEP3_CHAR = 4;//4
    public static final char SEP4_CHAR = 5;//5
    public static final char SEP5_CHAR = 6;//6
    /**
     * The dot used to split file names from extensions in the file reader and writer, and to join
     * schema and table names in the list renderer.
     */
    public static final char SEPDM_CHAR = 0x2e; //.
    public static final String NULL_STR = String.valueOf(NULL_CHAR);
    public static final String SECTOR_STR = String.valueOf(HEAD_CHAR);
    public static final String SEP1_STR = String.valueOf(SEP1_CHAR);
    public static final String SEP2_STR = String.valueOf(SEP2_CHAR);
    public static final String SEP3_STR = String.valueOf(SEP3_CHAR);
    public static final String SEP4_STR = String.valueOf(SEP4_CHAR);
    public static final String SEP5_STR = String.valueOf(SEP5_CHAR);
    public static final String SEPDM_STR = String.valueOf(SEPDM_CHAR);
    //////////////////////////////////////////////////////////////////////////
    //final 常量结束
    //////////////////////////////////////////////////////////////////////////

    public static final String FILE_SEP = System.getProperty("file.separator");

    //////////////////////////////////////////////////////////////////////////
    //JList 列表类型
    //////////////////////////////////////////////////////////////////////////
    public static final int LIST_TABLE = 110;
    /**
     * List types passed to JlbListCellRenderer; LIST_TABLE selects the table icon, and any other
     * value selects the schema icon.
     */
    public static final int LIST_SCHEMA = 111;

    //////////////////////////////////////////////////////////////////////////
    //历史纪录开始
    //////////////////////////////////////////////////////////////////////////
    public static final String DATABASE = "localhost";
    /**
     * Empty default file name; the version string is taken from dm.version when this class loads.
     */
    public static final String FILENAME = "";
    public static final String VERSION = version.getVersion();
}
