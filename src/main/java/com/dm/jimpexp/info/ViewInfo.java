/*
 * Holds one view definition for export and import: getString joins schema, view name, check flag
 * and SQL text with SEP2_STR into one line, and setString splits such a line back into the fields.
 * setSqlString builds the stored SQL from the view's definition head and body, putting the
 * SEP3_STR placeholder where the view name was. getSql later swaps that placeholder for the
 * quoted, schema-mapped name from getIdentName and adds WITH CHECK OPTION when isCheck is set.
 * setString also recomputes importable from the global import model.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbTypes;
import com.dm.jimpexp.JlbUtil;
import com.dm.jimpexp.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

/**
 * 视图定义
 */
public class ViewInfo extends BaseInfo {
    
    public static final int level = 25;

    public static final String desc = "VIEW";

    public String schemaName;

    public String viewName;

    /**
     * When true, getSql appends WITH CHECK OPTION; getString writes it as the text true or false.
     */
    public boolean isCheck = false;

    public ArrayList grants = new ArrayList();
    
    /**
     * Definition head with the SEP3_STR placeholder, followed by the body; only the first
     * placeholder is replaced in getSql.
     */
    private String sqlString;
     
    private String sqlHead;
    
    public int getLevel() {
        return level;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public String newSchema() {
        return jlbRef.getNewSchema(schemaName);
    }
    
    /**
     * Joins the quoted mapped schema (via jlbRef) and the quoted view name with SEPDM_STR, so the
     * target schema comes from the rename map.
     */
    public String getIdentName() {
        return new StringBuffer().append(StringUtil.addMark(newSchema()))
                                 .append(JlbTypes.SEPDM_STR)
                                 .append(StringUtil.addMark(viewName)).toString();
    }
    
    
    
    /**
     * 将对象转化成字符串
     * @return 与对象相对应的字符串
    */
    public String getString() {
        StringBuffer str = new StringBuffer();
        // Field order here fixes the indices 0 to 3 that setString reads, and sqlString goes last.
        str.append(schemaName).append(JlbTypes.SEP2_STR);
        str.append(viewName).append(JlbTypes.SEP2_STR);
        str.append(isCheck).append(JlbTypes.SEP2_STR);
        str.append(sqlString);
        return str.toString();
    }
    
    /**
     * 转化字符串至相应对象
     * @param line  传入的与对象相对应的字符串
    */
    public void setString(String line) {
        // String.split treats SEP2_STR as a regular expression; a line with fewer than four pieces
        // throws ArrayIndexOutOfBoundsException below.
        String[] values = line.split(JlbTypes.SEP2_STR);
        schemaName = values[0];
        viewName = values[1];
        // Boolean.valueOf gives true only for the text true, ignoring case; anything else,
        // including null, gives false.
        isCheck = Boolean.valueOf(values[2]).booleanValue();
        sqlString = values[3];
        setImportable();
    }

    /*
     * importModel 为 IMPORT_TABLE_MODEL（按表导入）时不可导入
     */
    private void setImportable() {
        // The view is importable under every import model except IMPORT_TABLE_MODEL.
        importable = JlbUtil.importModel != JlbTypes.IMPORT_TABLE_MODEL;
    }

    public String getSql() {
        StringBuffer str = new StringBuffer();
        // Matcher.quoteReplacement keeps any $ or backslash in the name literal instead of
        // treating it as a group reference.
        str.append(sqlString.replaceFirst(JlbTypes.SEP3_STR, Matcher.quoteReplacement(getIdentName())));
        if (isCheck) {
            str.append(" WITH CHECK OPTION");
        }
        return str.toString();
    }
    
    /*
     * 视图文本中去掉 "数据库名". 前缀，并在前面加上 getDefHead 处理后的定义头部：
     * 第三个词（视图名）替换为占位符 SEP3_STR，其后保留列名列表，直到 AS 为止
     */
    public void setSqlString(String txt, String definition) {
        // Builds the "catalog". prefix from JlbUtil.catalogName so it can be removed from the
        // body.
        String temp = new StringBuffer().append("\"").append(JlbUtil.catalogName)
                                .append("\".").toString();
        sqlString = new StringBuffer().append(getDefHead(definition))
                                      .append(txt.replaceAll(temp, "")).toString();
    }
    private String getDefHead(String value) {
        //remove line break first
        StringTokenizer st = new StringTokenizer(StringUtil.formatSql(value.replaceAll("\n", " ")));
        StringBuffer head = new StringBuffer();
        int i = 0;
        while (st.hasMoreTokens()) {
            String node = st.nextToken();
            // The third token holds the view name: for CREATE VIEW S.V(A,B) AS, the token S.V(A,B)
            // becomes SEP3_STR(A,B), and for CREATE VIEW S.V AS it becomes SEP3_STR alone.
            if (i == 2) {
                if (node.indexOf("(") != -1) {
                    node = node.substring(node.indexOf("("));
                } else {
                    node = "";
                }
                node = new StringBuffer().append(JlbTypes.SEP3_STR)
                                         .append(node).toString();
            }
            head.append(node).append(" ");
            // AS is kept in the head and ends the scan; with no AS, every token is copied.
            if (node.equalsIgnoreCase("AS")) {
                break;
            }
            i++;
        }
        return head.toString();
    }
    
    /**
     * 导入执行，缺省返回null
     * @param fr 导入文件读取器
    */
    public String importExecute(JlbFileReader fr) throws IOException {
    	// Does nothing with the reader and returns null.
    	return null;
    }
    
    
    /**
     * 导出执行，缺省返回null
     * @param fw 导出文件写入器
    */
    public String exportExecute(JlbFileWriter fw) throws IOException {
    	// Does nothing with the writer and returns null.
    	return null;
    }
}
