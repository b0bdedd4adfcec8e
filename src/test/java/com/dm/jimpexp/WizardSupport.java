/*
 * Shared helpers for the wizard tests. startServer runs one in-process database server per JVM on
 * a free port, seeds schemas and users, and reaches them through the H2 TCP JDBC driver for setup
 * SQL and row counts. connect and chooseFile fill in and submit wizard steps the way a user would.
 * Modal dialogs are answered by a daemon timer that every 100 ms moves onto the Swing event
 * thread, scans the windows, records their texts in shown, and replies with answer or chosenFile,
 * which tests set beforehand.
 */
package com.dm.jimpexp;

import com.dm.ui.DmAboutDialog;

import dm.server.DmServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.h2.tools.Server;

/**
 * 测试用：进程内的 DM 服务器替身，按向导的方式连接、选文件，并应答向导弹出的模态对话框。
 */
class WizardSupport {

  /**
   * server and port are set once by startServer. A non-null server means it has already started.
   */
  static Server server;
  static int port;

  /** 弹出过的提示框文字、关于框标题、执行结果摘要 */
  static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
  /** 确认框的回答 */
  static volatile int answer = JOptionPane.YES_OPTION;
  /** 文件选择框中选定的文件 */
  static volatile File chosenFile;

  static void startServer() throws Exception {
    // The early return keeps a single server and a single timer across all test classes in the
    // JVM.
    if (server != null) {
      return;
    }
    // Binding port 0 lets the system pick a free port. The socket is closed so the server can take
    // that number.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    server = DmServer.start(port, Files.createTempDirectory("dmdata").toString());
    // CLERK is a plain user, OPERATOR is an admin with DBA, and NOTABLE is a schema that never
    // gets tables.
    sql("CREATE SCHEMA SALES", "CREATE SCHEMA HR", "CREATE SCHEMA NOTABLE",
        "CREATE USER CLERK PASSWORD 'clerk'", "CREATE USER OPERATOR PASSWORD 'op' ADMIN", "GRANT DBA TO OPERATOR");
    JlbUtil.jlbInit();
    // The timer is a daemon so it cannot keep the JVM alive. invokeLater makes answerDialogs touch
    // Swing components only on the event thread, first after 100 ms and then every 100 ms.
    new Timer(true).schedule(new TimerTask() {
      public void run() {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            answerDialogs();
          }
        });
      }
    }, 100, 100);
  }

  /** 建两个有表的模式：SALES.CUSTOMER（带索引）、SALES.ORDERS 和 HR.EMP */
  static void createTables() throws Exception {
    // Dropping first lets the tables be rebuilt before each test. This gives 3 CUSTOMER rows, 2
    // ORDERS rows and 2 EMP rows.
    sql("DROP TABLE IF EXISTS SALES.CUSTOMER", "DROP TABLE IF EXISTS SALES.ORDERS", "DROP TABLE IF EXISTS HR.EMP",
        "CREATE TABLE SALES.CUSTOMER(ID INT PRIMARY KEY, NAME VARCHAR(40))",
        "CREATE INDEX IDX_CUSTOMER_NAME ON SALES.CUSTOMER(NAME)",
        "INSERT INTO SALES.CUSTOMER VALUES (1, '张三'), (2, '李四'), (3, '王五')",
        "CREATE TABLE SALES.ORDERS(ID INT PRIMARY KEY, AMOUNT DECIMAL(10, 2))",
        "INSERT INTO SALES.ORDERS VALUES (10, 99.5), (11, 15)",
        "CREATE TABLE HR.EMP(ID INT, ENAME VARCHAR(20))",
        "INSERT INTO HR.EMP VALUES (1, 'Alice'), (2, 'Bob')");
  }

  static Connection login() throws Exception {
    // Always logs in as SYSDBA to catalog SYSTEM, whatever user the wizard is using.
    return DriverManager.getConnection("jdbc:h2:tcp://localhost:" + port + "/SYSTEM", "SYSDBA", "SYSDBA");
  }

  /**
   * All statements run in order on one connection. The first one that fails throws, and the rest
   * are skipped.
   */
  static void sql(String... statements) throws Exception {
    try (Connection conn = login(); Statement stmt = conn.createStatement()) {
      for (String statement : statements) {
        stmt.execute(statement);
      }
    }
  }

  /**
   * table is pasted after FROM, so a WHERE clause can be passed along with it, as the sessions
   * check does.
   */
  static long count(String table) throws Exception {
    try (Connection conn = login(); Statement stmt = conn.createStatement()) {
      java.sql.ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + table);
      rs.next();
      return rs.getLong(1);
    }
  }

  /** 在“选择数据库”一步填写连接信息并点“下一步” */
  static SelectDBDialog connect(int opType, String user, String password) {
    // opType is set before the dialog is built and Next is pressed, because the step that follows
    // depends on it.
    JlbUtil.opType = opType;
    SelectDBDialog dlg = new SelectDBDialog(null, "", false);
    dlg.jtfSitePort.setText(String.valueOf(port));
    dlg.jtfUserName.setText(user);
    dlg.jpfPassword.setText(password);
    dlg.jbNext_actionPerformed(null);
    return dlg;
  }

  /** 在“选择文件”一步填写文件名（及日志文件名）并点“下一步” */
  static SelectFileDialog chooseFile(String name, String logName) {
    SelectFileDialog dlg = new SelectFileDialog(null, "", false);
    dlg.jtfFile.setText(name);
    // The log checkbox is ticked only when a log name is given.
    dlg.jCheckBox1.setSelected(logName != null);
    dlg.jtfFile1.setText(logName == null ? "" : logName);
    dlg.jbNext_actionPerformed(null);
    return dlg;
  }

  /** 显示执行结果一步，等任务完成，返回执行结果摘要 */
  static String runResult() throws Exception {
    // shown is cleared so the result holds only this run's texts. The loop waits up to 300 × 100
    // ms = 30 s for OK to be enabled, and returns what it collected even if that time runs out.
    shown.clear();
    ResultDialog dlg = new ResultDialog(new MainFrame(), "", false);
    dlg.setVisible(true);
    for (int i = 0; i < 300 && !dlg.jbOK.isEnabled(); i++) {
      Thread.sleep(100);
    }
    dlg.dispose();
    return String.join("\n", shown);
  }

  static String lastShown() {
    // Returns null when nothing has been shown yet.
    return shown.isEmpty() ? null : shown.get(shown.size() - 1);
  }

  /** 记下并关闭提示框、关于框、执行结果摘要，文件选择框选 chosenFile */
  static void answerDialogs() {
    // Only visible JDialogs are handled. Option panes are checked first, then file choosers, then
    // the summary review and about boxes.
    for (Window w : Window.getWindows()) {
      if (!w.isShowing() || !(w instanceof JDialog)) {
        continue;
      }
      JOptionPane pane = find(w, JOptionPane.class);
      JFileChooser chooser = find(w, JFileChooser.class);
      if (pane != null) {
        shown.add(String.valueOf(pane.getMessage()));
        // Setting the pane's value closes it with the test's chosen answer.
        pane.setValue(answer);
      } else if (chooser != null) {
        // Approving with chosenFile acts like the user picking that file.
        chooser.setSelectedFile(chosenFile);
        chooser.approveSelection();
      } else if (w instanceof SummaryReviewDialog) {
        shown.add(((SummaryReviewDialog) w).jtSummary.getText());
        w.setVisible(false);
      } else if (w instanceof DmAboutDialog) {
        shown.add(((DmAboutDialog) w).getTitle());
        w.setVisible(false);
      }
    }
  }

  /**
   * Depth-first search that returns the first match, comp itself included, or null when there is
   * none.
   */
  static <T> T find(Component comp, Class<T> type) {
    if (type.isInstance(comp)) {
      return type.cast(comp);
    }
    if (comp instanceof Container) {
      for (Component child : ((Container) comp).getComponents()) {
        T found = find(child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
