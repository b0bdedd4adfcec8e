/*
 * 替身：DM 导入导出动态库 libdmImpExp.so 的工作部分（DM 的原库不在本仓库中）。
 * stubs/native/dmImpExp.c 中的 JNI 函数把调用交给本类；本类经 DM JDBC 驱动替身登录服务器，
 * 导出用 H2 的 SCRIPT 语句写 .dlb 文件，导入逐条执行文件中的语句。
 */
package dm.impexp;

import com.dm.impexpJNI.ErrorMessage;
import com.dm.impexpJNI.InputParameter;
import com.dm.impexpJNI.Schema;
import com.dm.impexpJNI.Table;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.util.ScriptReader;

public class ImpExpEngine {

  private static final Pattern CREATE_TABLE = Pattern.compile("^CREATE (?:CACHED |MEMORY )?TABLE (\"[^\"]+\"\\.\"[^\"]+\")");
  private static final Pattern CREATE_INDEX = Pattern.compile("^CREATE (?:UNIQUE )?INDEX ");

  /** 已处理的语句数 */
  private static volatile int handled = 0;

  public static int dm4DmpInfo() {
    return handled;
  }

  /**
   * 导出：整库（DM_EXP_TYPE_DB）、所选模式（DM_EXP_TYPE_USER）或所选表（DM_EXP_TYPE_TABLE）。
   */
  public static int dm4Export(InputParameter input, ErrorMessage err) {
    handled = 0;
    StringBuffer summary = new StringBuffer();
    String database = "";
    StringBuffer filter = new StringBuffer();
    long type = input.getExpType();
    if (type == InputParameter.DM_EXP_TYPE_DB) {
      database = str(input.getDbName());
    } else if (type == InputParameter.DM_EXP_TYPE_USER) {
      List schemas = input.getSchemaList();
      for (int i = 0; i < schemas.size(); i++) {
        Schema schema = (Schema) schemas.get(i);
        database = str(schema.getSchemaCatalogName());
        filter.append(i == 0 ? " SCHEMA " : ", ").append(quote(str(schema.getSchemaName())));
      }
    } else if (type == InputParameter.DM_EXP_TYPE_TABLE) {
      List tables = input.getTableList();
      for (int i = 0; i < tables.size(); i++) {
        Table table = (Table) tables.get(i);
        database = str(table.getTableCatalogName());
        filter.append(i == 0 ? " TABLE " : ", ").append(quote(str(table.getTableSchemaName())))
            .append('.').append(quote(str(table.getTableName())));
      }
    } else {
      return finish(input, err, "不支持的导出类型：" + type + "\n", 0);
    }
    try (Connection conn = login(input, database);
         Statement stmt = conn.createStatement();
         Writer out = new OutputStreamWriter(new FileOutputStream(str(input.getExpPath())), "UTF-8")) {
      List exported = new ArrayList();
      ResultSet rs = stmt.executeQuery("SCRIPT" + (input.getRow_flag() ? "" : " NODATA") + filter);
      while (rs.next()) {
        String sql = rs.getString(1);
        if (!isSelected(sql, input)) {
          continue;
        }
        out.write(sql);
        out.write("\n");
        handled++;
        Matcher m = CREATE_TABLE.matcher(sql);
        if (m.find()) {
          exported.add(m.group(1));
        }
      }
      rs.close();
      for (int i = 0; i < exported.size(); i++) {
        long rows = 0;
        if (input.getRow_flag()) {
          rs = stmt.executeQuery("SELECT COUNT(*) FROM " + exported.get(i));
          rs.next();
          rows = rs.getLong(1);
          rs.close();
        }
        summary.append("导出表 ").append(exported.get(i)).append("：").append(rows).append(" 行\n");
      }
      summary.append("共导出 ").append(exported.size()).append(" 个表，").append(handled).append(" 条语句。\n");
    }
    catch (Exception ex) {
      return finish(input, err, summary.append("导出失败：").append(ex.getMessage()).append('\n').toString(), 0);
    }
    return finish(input, err, summary.toString(), 1);
  }

  /**
   * 导入：逐条执行导出文件中的语句，失败的语句记入明细后继续。
   */
  public static int dm4Import(InputParameter input, ErrorMessage err) {
    handled = 0;
    int failed = 0;
    StringBuffer details = new StringBuffer();
    try (Connection conn = login(input, "");
         Statement stmt = conn.createStatement();
         ScriptReader reader = new ScriptReader(
             new InputStreamReader(new FileInputStream(str(input.getExpPath())), "UTF-8"))) {
      String sql;
      while ((sql = reader.readStatement()) != null) {
        if (!isSelected(sql, input)) {
          continue;
        }
        try {
          stmt.execute(sql);
        }
        catch (SQLException ex) {
          failed++;
          details.append(sql.trim()).append("\n    ").append(ex.getMessage()).append('\n');
        }
        handled++;
      }
    }
    catch (Exception ex) {
      return finish(input, err, "导入失败：" + ex.getMessage() + "\n", 0);
    }
    String summary = "共执行 " + handled + " 条语句，成功 " + (handled - failed) + " 条，失败 " + failed + " 条。\n";
    if (failed > 0) {
      summary += "<<失败的语句：\n" + details;
    }
    return finish(input, err, summary, failed == 0 ? 1 : 0);
  }

  /** 按索引、权限、数据行选项筛选语句，注释行不算语句 */
  private static boolean isSelected(String sql, InputParameter input) {
    String s = sql.trim().toUpperCase();
    return !(s.length() == 0 || s.startsWith("--")
        || (!input.getIndexFlag() && CREATE_INDEX.matcher(s).find())
        || (!input.getGrantFlag() && s.startsWith("GRANT "))
        || (!input.getRow_flag() && s.startsWith("INSERT ")));
  }

  private static Connection login(InputParameter input, String database) throws SQLException, ClassNotFoundException {
    Class.forName("dm.jdbc.driver.DmDriver");
    return DriverManager.getConnection("jdbc:dm://" + str(input.getServerName()) + ":" + str(input.getPortStr())
        + "/" + database, str(input.getLoginName()), str(input.getPasswordStr()));
  }

  /** 写出执行信息，有日志文件时同时写入日志 */
  private static int finish(InputParameter input, ErrorMessage err, String summary, int result) {
    String logPath = str(input.getLogPath());
    if (logPath.length() > 0) {
      try (Writer log = new OutputStreamWriter(new FileOutputStream(logPath), "UTF-8")) {
        log.write(summary);
      }
      catch (IOException ex) {
        summary += "写日志文件失败：" + ex.getMessage() + "\n";
      }
    }
    err.setError(summary);
    return result;
  }

  private static String quote(String name) {
    return "\"" + name.replace("\"", "\"\"") + "\"";
  }

  /** 以 0 结尾的字节数组（C 字符串）转为字符串 */
  private static String str(byte[] bytes) {
    int len = 0;
    while (len < bytes.length && bytes[len] != 0) {
      len++;
    }
    return new String(bytes, 0, len);
  }
}
