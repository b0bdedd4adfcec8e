/*
 * Runs the export and import wizard from start to end against the test server. Each test connects
 * with WizardSupport.connect, picks a file with chooseFile, then runs ResultDialog through
 * runResult, and checks both the summary texts gathered in shown and the file that was written.
 * Tables are rebuilt before every test. The index and data-row flags in JlbUtil are set back to
 * true each time, because they are static and some tests turn them off. The server starts only
 * once per JVM, since startServer returns early when it is already running.
 */
package com.dm.jimpexp;

import static com.dm.jimpexp.WizardSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 执行结果一步：经本地库替身导出、导入。
 */
class ExportImportTest {

  /**
   * Expected messages are looked up by key in MainFrame's bundle, so the assertions follow
   * whatever language the bundle holds.
   */
  static ResourceBundle res = MainFrame.res;

  @BeforeAll
  static void setUp() throws Exception {
    startServer();
  }

  @BeforeEach
  void freshTables() throws Exception {
    // JlbUtil's include flags are static, so a test that clears one would leak into the next test
    // without this reset.
    createTables();
    JlbUtil.isIncludeIndex = true;
    JlbUtil.isIncludeDatarow = true;
  }

  /** 按向导的步骤导出：连接、选文件、选导出方式（及用户或表），返回导出文件的内容 */
  String export(String name, String log, String model, String choice) throws Exception {
    // opType 50 takes the export chain of the wizard, and 51 takes the import chain, as
    // WizardStepsTest traces.
    connect(50, "SYSDBA", "SYSDBA");
    chooseFile(name, log);
    // model picks the radio button: "database", "user", or any other string for a single table.
    SelectExportModelDialog modelDlg = new SelectExportModelDialog(null, "", false);
    (model.equals("database") ? modelDlg.jrbDatabase : model.equals("user") ? modelDlg.jrbUser : modelDlg.jrbTable)
        .setSelected(true);
    modelDlg.jbNext_actionPerformed(null);
    if (model.equals("user")) {
      SelectExportUsersDialog users = new SelectExportUsersDialog(null, "", false);
      users.this_componentShown(null);
      // Selects the schema object that jlbRef holds for choice in the all-users list, so choice
      // must name an existing schema.
      users.jList2.setSelectedIndex(users.allListModel.indexOf(JlbUtil.jlbRef.getSchema(choice)));
      users.jbAdd_actionPerformed(null);
      users.jbNext_actionPerformed(null);
    } else if (model.equals("table")) {
      SelectExportTablesDialog tables = new SelectExportTablesDialog(null, "", false);
      tables.this_componentShown(null);
      // The tree is skipped and the table is put straight into the chosen list, so choice must be
      // a table in schema SALES.
      tables.listModel.addElement(JlbUtil.jlbRef.getTable("SALES", choice));
      tables.jbNext_actionPerformed(null);
    }
    // runResult returns every text shown during the run, so the export counts as passed only if
    // the success message is among them.
    String summary = runResult();
    assertTrue(summary.contains(res.getString("error.export.success")), summary);
    return new String(Files.readAllBytes(JlbUtil.jlbFile.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  void exportsTheWholeDatabaseChosenUsersOrChosenTables() throws Exception {
    // shown.get(0) is the first text shown, which is the summary with row counts per table: 3 rows
    // for CUSTOMER and 2 for EMP, taken from createTables.
    String dlb = export("all", null, "database", null);
    assertTrue(dlb.contains("CREATE CACHED TABLE \"HR\".\"EMP\""));
    assertTrue(dlb.contains("(2, 'Bob')"));
    assertTrue(lastShown().contains(res.getString("error.export.success")));
    assertTrue(shown.get(0).contains("\"SALES\".\"CUSTOMER\"：3 行"), shown.get(0));
    assertTrue(shown.get(0).contains("\"HR\".\"EMP\"：2 行"));

    // A user export of HR must hold HR's rows and nothing from SALES.
    dlb = export("hr", null, "user", "HR");
    assertTrue(dlb.contains("INSERT INTO \"HR\".\"EMP\""));
    assertFalse(dlb.contains("\"SALES\".\"CUSTOMER\""));

    // A table export of ORDERS must leave out the other SALES table and all of HR.
    dlb = export("orders", null, "table", "ORDERS");
    assertTrue(dlb.contains("INSERT INTO \"SALES\".\"ORDERS\""));
    assertFalse(dlb.contains("\"SALES\".\"CUSTOMER\""));
    assertFalse(dlb.contains("\"HR\".\"EMP\""));
  }

  @Test
  void exportLeavesOutDataRowsOrIndexesWhenNotChosen() throws Exception {
    // With data rows off, the table and index DDL remain but every INSERT goes; the second export
    // below turns indexes off instead.
    JlbUtil.isIncludeDatarow = false;
    String dlb = export("norows", null, "user", "SALES");
    assertTrue(dlb.contains("CREATE CACHED TABLE \"SALES\".\"CUSTOMER\""));
    assertFalse(dlb.contains("INSERT INTO"));
    assertTrue(dlb.contains("CREATE INDEX"));

    JlbUtil.isIncludeDatarow = true;
    JlbUtil.isIncludeIndex = false;
    dlb = export("noindex", null, "user", "SALES");
    assertTrue(dlb.contains("INSERT INTO \"SALES\".\"CUSTOMER\""));
    assertFalse(dlb.contains("CREATE INDEX"));
  }

  @Test
  void logFileHoldsTheSummary() throws Exception {
    // The temp file is deleted right away, so only a free path is left and whatever the log holds
    // afterwards was written by the export.
    File log = Files.createTempFile("export", ".log").toFile();
    log.delete();
    export("logged", log.getPath(), "table", "CUSTOMER");
    String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    // The log must match the summary text exactly, the first text shown.
    assertEquals(shown.get(0), text);
    assertTrue(text.contains("\"SALES\".\"CUSTOMER\"：3 行"));
  }

  @Test
  void summaryReviewSavesItsTextToALogFileAndAsksBeforeOverwriting() throws Exception {
    // answerDialogs selects chosenFile in the file chooser, and the dialog saves to that path with
    // ".log" appended.
    chosenFile = new File(Files.createTempDirectory("review").toFile(), "summary");
    File saved = new File(chosenFile.getPath() + ".log");
    SummaryReviewDialog dlg = new SummaryReviewDialog(null, "", "导出表 HR.EMP：2 行");
    dlg.jbSaveMsg_actionPerformed(null);
    assertEquals("导出表 HR.EMP：2 行", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

    // The text is changed so that an overwrite would show. Answering NO and then closing the
    // question must both show the warning and leave the first text in place. answer is reset to
    // YES after each step because it is shared static state.
    dlg.jtSummary.setText("other");
    answer = JOptionPane.NO_OPTION;
    dlg.jbSaveMsg_actionPerformed(null);
    answer = JOptionPane.YES_OPTION;
    assertEquals(res.getString("Warning.file.exist"), lastShown());
    assertEquals("导出表 HR.EMP：2 行", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    answer = JOptionPane.CLOSED_OPTION;
    dlg.jbSaveMsg_actionPerformed(null);
    answer = JOptionPane.YES_OPTION;
    assertEquals("导出表 HR.EMP：2 行", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
  }

  @Test
  void importBringsDroppedTablesBackAndCountsFailedStatements() throws Exception {
    // A user export of SALES is made first. Dropping ORDERS and then importing in mode 51 must
    // bring ORDERS back with its 2 rows. CUSTOMER still exists, so some of its statements fail,
    // its count stays at 3, and the summary must report a failure count other than 0.
    export("backup", null, "user", "SALES");
    sql("DROP TABLE SALES.ORDERS");
    connect(51, "SYSDBA", "SYSDBA");
    chooseFile("backup", null);
    String summary = runResult();
    assertEquals(2, count("SALES.ORDERS"));
    assertEquals(3, count("SALES.CUSTOMER"));
    assertTrue(summary.contains("失败 "), summary);
    assertFalse(summary.contains("失败 0 条"));
    assertFalse(summary.contains("<<"));
    assertTrue(summary.endsWith(res.getString("string.detail")));
    assertFalse(summary.contains(res.getString("error.export.success")));
  }

  @Test
  void failedLoginInsideTheLibraryIsReported() throws Exception {
    // OPERATOR has DBA, so the connect step passes. The whole-database mode (60) and the catalog
    // are then set directly instead of going through the model step. The password is changed after
    // connecting, so the login that the library makes during the run fails and its error text
    // reaches the summary.
    sql("ALTER USER OPERATOR SET PASSWORD 'op'");
    connect(50, "OPERATOR", "op");
    chooseFile("denied", null);
    JlbUtil.exportModel = 60;
    JlbUtil.jlbRef.catalogName = JlbUtil.catalogName;
    sql("ALTER USER OPERATOR SET PASSWORD 'changed'");
    String summary = runResult();
    assertTrue(summary.contains("Wrong user name or password"), summary);
    assertFalse(summary.contains(res.getString("error.export.success")));
  }

  @Test
  void missingLibraryNamesThePathLookedFor() throws Exception {
    // The library file under DM_HOME is renamed away only around load_dll and restored in finally,
    // so that later tests can still load it. The message shown must start with the
    // Error.loadLibrary text and name the missing path.
    File lib = new File(System.getenv("DM_HOME"), "dm/dmTools/dmDll/libdmImpExp.so");
    File moved = new File(lib.getPath() + ".moved");
    connect(50, "SYSDBA", "SYSDBA");
    chooseFile("nolib", null);
    ResultDialog dlg = new ResultDialog(new MainFrame(), "", false);
    assertTrue(lib.renameTo(moved));
    try {
      assertThrows(Exception.class, dlg::load_dll);
    } finally {
      moved.renameTo(lib);
    }
    assertTrue(lastShown().startsWith(res.getString("Error.loadLibrary")));
    assertTrue(lastShown().contains(lib.getPath()));
  }
}
