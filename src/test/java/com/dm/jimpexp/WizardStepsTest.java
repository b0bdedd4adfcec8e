/*
 * Drives each wizard dialog without showing it, by calling its handlers and reading its public
 * fields. operation holds the number of the step to go to next, and 0 means the dialog stays where
 * it is. The numbers traced here give the export chain as welcome 1, type 2, database 3, file 4,
 * export mode 6, users 8, objects 10 and summary 11. Import goes from type to file (4), then to
 * database (3), then to summary (11). JlbUtil.opType 50 or 51 decides which chain back and next
 * follow. The server and tables are set up once for the whole class, so tests share JlbUtil state
 * and set back the flags they change.
 */
package com.dm.jimpexp;

import static com.dm.jimpexp.WizardSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dm.jimpexp.ref.SchemaRef;
import com.dm.jimpexp.ref.TableRef;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 向导各步：欢迎、操作类型、连接数据库、选择文件与导出对象。
 */
class WizardStepsTest {

  /**
   * Expected texts come from MainFrame's bundle and are looked up by key.
   */
  static ResourceBundle res = MainFrame.res;

  @BeforeAll
  static void setUp() throws Exception {
    startServer();
    createTables();
  }

  @Test
  void welcomeShowsTextsArtAboutHelpAndCancelAsksFirst() {
    WelcomeDialog dlg = new WelcomeDialog(null, "", false);
    assertTrue(dlg.jTextArea2.getText().contains(res.getString("string.backup.import&export")));
    assertNotNull(dlg.jLabel1.getIcon());
    // For the about box, shown records the dialog title, which must name the program.
    dlg.jbAbout_actionPerformed(null);
    assertTrue(lastShown().contains("JImpExp"));
    // doClick runs the button's real listener. The help text comes back through an option pane.
    dlg.jbHelp.doClick();
    assertTrue(lastShown().contains(res.getString("string.start.text")));
    // Cancel asks first. NO keeps the current step (2). YES sets operation to 0, and answer is
    // then back at its YES default.
    dlg.operation = 2;
    answer = JOptionPane.NO_OPTION;
    dlg.jbCancel_actionPerformed(null);
    assertEquals(2, dlg.operation);
    answer = JOptionPane.YES_OPTION;
    dlg.jbCancel_actionPerformed(null);
    assertEquals(0, dlg.operation);
  }

  @Test
  void nextAndBackFollowTheExportAndImportChains() {
    WelcomeDialog welcome = new WelcomeDialog(null, "", false);
    // Next on the welcome step goes to step 2, the type step.
    welcome.jbNext_actionPerformed(null);
    assertEquals(2, welcome.operation);
    SelectTypeDialog type = new SelectTypeDialog(null, "", false);
    // With nothing changed, the type step chooses export: opType becomes 50 and the wizard goes to
    // step 3, the database step.
    type.jbNext_actionPerformed(null);
    assertEquals(3, type.operation);
    assertEquals(50, JlbUtil.opType);
    SelectDBDialog db = new SelectDBDialog(null, "", false);
    // In the export chain, back goes from database to type (2), from file to database (3), and
    // from export mode to file (4).
    db.jbBack_actionPerformed(null);
    assertEquals(2, db.operation);
    SelectFileDialog file = new SelectFileDialog(null, "", false);
    file.jbBack_actionPerformed(null);
    assertEquals(3, file.operation);
    SelectExportModelDialog model = new SelectExportModelDialog(null, "", false);
    model.jbBack_actionPerformed(null);
    assertEquals(4, model.operation);

    // For import, the file step comes before the database step. Type goes to 4, back from file
    // goes to type (2), back from database goes to file (4), back from the summary goes to
    // database (3), and back from type goes to welcome (1).
    type.jrbImport.setSelected(true);
    type.jbNext_actionPerformed(null);
    assertEquals(4, type.operation);
    assertEquals(51, JlbUtil.opType);
    file.jbBack_actionPerformed(null);
    assertEquals(2, file.operation);
    db.jbBack_actionPerformed(null);
    assertEquals(4, db.operation);
    ShowSummaryDialog summary = new ShowSummaryDialog(null, "", false);
    summary.jbBack_actionPerformed(null);
    assertEquals(3, summary.operation);
    type.jbBack_actionPerformed(null);
    assertEquals(1, type.operation);
  }

  @Test
  void connectRefusesMissingFieldsWrongPasswordAndLoginsWithoutDba() throws Exception {
    SelectDBDialog dlg = new SelectDBDialog(null, "", false);
    // An empty site name brings the connection-info prompt and keeps the dialog on its step.
    dlg.jtfSiteName.setText("");
    dlg.jbNext_actionPerformed(null);
    assertEquals(res.getString("string.input.ConnectionInfo"), lastShown());
    assertEquals(0, dlg.operation);

    // A wrong password shows the server's own error text.
    dlg = connect(50, "SYSDBA", "wrong");
    assertTrue(lastShown().contains("Wrong user name or password"));
    assertEquals(0, dlg.operation);

    // A user without DBA is refused. The session count of 0 shows that the refused login left no
    // connection open.
    dlg = connect(50, "CLERK", "clerk");
    assertEquals(res.getString("error.dba.execute"), lastShown());
    assertEquals(0, dlg.operation);
    assertEquals(0, count("INFORMATION_SCHEMA.SESSIONS WHERE USER_NAME = 'CLERK'"));

    // Hiding the SYSURGRANTS view makes the connect step fail with a message that names it. The
    // view is renamed back in finally so later tests can connect.
    sql("ALTER VIEW SYSDBA.SYSURGRANTS RENAME TO SYSURGRANTS_OFF");
    try {
      dlg = connect(50, "SYSDBA", "SYSDBA");
    } finally {
      sql("ALTER VIEW SYSDBA.SYSURGRANTS_OFF RENAME TO SYSURGRANTS");
    }
    assertTrue(lastShown().contains("SYSURGRANTS"), lastShown());
    assertEquals(0, dlg.operation);

    // A good login goes to the file step (4) for export, or to the summary (11) for import. It
    // also sets the catalog to SYSTEM and shares this dialog's jlbDB through JlbUtil.
    dlg = connect(50, "SYSDBA", "SYSDBA");
    assertEquals(4, dlg.operation);
    assertEquals("SYSTEM", JlbUtil.catalogName);
    assertSame(dlg.jlbDB, JlbUtil.jlbDB);
    assertEquals(11, connect(51, "SYSDBA", "SYSDBA").operation);
  }

  @Test
  void databaseCheckBoxListsTheServersDatabases() {
    // Ticking the database box and releasing the mouse fills the combo with the server's catalogs.
    // Here there is one, SYSTEM.
    JlbUtil.opType = 50;
    SelectDBDialog dlg = new SelectDBDialog(null, "", false);
    dlg.jtfSitePort.setText(String.valueOf(port));
    dlg.jpfPassword.setText("SYSDBA");
    dlg.jcbDatabase.setSelected(true);
    dlg.jcbDatabase_mouseReleased(null);
    assertEquals(1, dlg.jcomDatabase.getItemCount());
    assertEquals("SYSTEM", dlg.jcomDatabase.getItemAt(0));
  }

  @Test
  void fileStepPlacesBareNamesAsksBeforeOverwritingAndRefusesBadNames() throws Exception {
    // A bare name goes under DM_HOME/dm/dmTools/JImpExp with ".dlb" appended. The file is deleted
    // first so that no overwrite question comes up.
    JlbUtil.opType = 50;
    String expected = System.getenv("DM_HOME") + File.separator + "dm" + File.separator + "dmTools" + File.separator
        + "JImpExp" + File.separator + "steps.dlb";
    new File(expected).delete();
    SelectFileDialog dlg = chooseFile("steps", null);
    assertEquals(6, dlg.operation);
    assertEquals(new File(expected).getAbsolutePath(), JlbUtil.jlbFileName);

    // The file now exists. Answering NO shows the warning and stays on the step. A closed question
    // also stays.
    new File(expected).createNewFile();
    dlg = new SelectFileDialog(null, "", false);
    dlg.jtfFile.setText("steps");
    answer = JOptionPane.NO_OPTION;
    dlg.jbNext_actionPerformed(null);
    answer = JOptionPane.YES_OPTION;
    assertEquals(res.getString("Warning.file.exist"), lastShown());
    assertEquals(0, dlg.operation);
    answer = JOptionPane.CLOSED_OPTION;
    dlg.jbNext_actionPerformed(null);
    answer = JOptionPane.YES_OPTION;
    assertEquals(0, dlg.operation);

    // A full path is kept as typed. ".dlb" is added only when no extension of that kind is given,
    // and an upper-case ".DLB" counts, so UPPER.DLB is left as it is.
    File dir = Files.createTempDirectory("steps").toFile();
    assertEquals(6, chooseFile(dir + File.separator + "full", null).operation);
    assertEquals(new File(dir, "full.dlb").getPath(), JlbUtil.jlbFileName);
    assertEquals(6, chooseFile(dir + File.separator + "UPPER.DLB", null).operation);
    assertEquals(new File(dir, "UPPER.DLB").getPath(), JlbUtil.jlbFileName);

    // The dialog is never shown, so focus is faked by calling the log field's listeners directly.
    // Only that field must end up with all its text selected.
    dlg.jtfFile1.setText("steps.log");
    for (FocusListener listener : dlg.jtfFile1.getFocusListeners()) {
      listener.focusGained(new FocusEvent(dlg.jtfFile1, FocusEvent.FOCUS_GAINED));
    }
    assertNull(dlg.jtfFile.getSelectedText());
    assertEquals("steps.log", dlg.jtfFile1.getSelectedText());

    // An empty file name is refused with the error.input.filename text.
    dlg = chooseFile("", null);
    assertEquals(res.getString("error.input.filename"), lastShown());
    assertEquals(0, dlg.operation);

    // In import mode a file that does not exist is refused, while the existing steps.dlb goes on
    // to the database step (3).
    JlbUtil.opType = 51;
    dlg = chooseFile("no_such_file", null);
    assertTrue(lastShown().contains(res.getString("error.file.exist")));
    assertEquals(0, dlg.operation);
    assertEquals(3, chooseFile("steps", null).operation);
  }

  @Test
  void exportScreensChooseDatabaseUsersOrTablesFromTheServer() {
    // Whole-database mode (60) selects every table, so the selected count equals the table count,
    // and it jumps to the objects step (10). User mode goes to the users step (8).
    connect(50, "SYSDBA", "SYSDBA");
    SelectExportModelDialog model = new SelectExportModelDialog(null, "", false);
    model.jrbDatabase.setSelected(true);
    model.jbNext_actionPerformed(null);
    assertEquals(10, model.operation);
    assertEquals(60, JlbUtil.exportModel);
    assertEquals(JlbUtil.jlbRef.getTableCount(), JlbUtil.jlbRef.getSelectedTableCount());
    model.jrbUser.setSelected(true);
    model.jbNext_actionPerformed(null);
    assertEquals(8, model.operation);

    // Next stays disabled until at least one user is chosen, and INFORMATION_SCHEMA is never
    // offered. HR is added and removed to show Next being turned off again. SALES is then added by
    // double click, so after Next only SALES is selected.
    SelectExportUsersDialog users = new SelectExportUsersDialog(null, "", false);
    users.this_componentShown(null);
    assertFalse(users.jbNext.isEnabled());
    assertFalse(users.allListModel.toString().contains("INFORMATION_SCHEMA"));
    users.jList2.setSelectedIndex(users.allListModel.indexOf(JlbUtil.jlbRef.getSchema("HR")));
    users.jbAdd_actionPerformed(null);
    assertTrue(users.jbNext.isEnabled());
    users.jList1.setSelectedIndex(0);
    users.jbDel_actionPerformed(null);
    assertFalse(users.jbNext.isEnabled());
    users.jList2.setSelectedIndex(users.allListModel.indexOf(JlbUtil.jlbRef.getSchema("SALES")));
    users.jList2_AddOnMouseDoubleClicked(null);
    users.jbNext_actionPerformed(null);
    assertEquals(10, users.operation);
    assertTrue(JlbUtil.jlbRef.getSchema("SALES").selected);
    assertFalse(JlbUtil.jlbRef.getSchema("HR").selected);

    // The tree root holds two schema nodes, with SALES second. Adding the SALES node puts its two
    // tables in the list. Deleting the second one leaves a single table, which Next marks as
    // selected.
    SelectExportTablesDialog tables = new SelectExportTablesDialog(null, "", false);
    tables.this_componentShown(null);
    assertEquals(2, tables.root.getChildCount());
    assertFalse(tables.jbNext.isEnabled());
    DefaultMutableTreeNode sales = (DefaultMutableTreeNode) tables.root.getChildAt(1);
    assertEquals("SALES", sales.toString());
    tables.jTree1.setSelectionPath(new TreePath(sales.getPath()));
    tables.jbAdd_actionPerformed(null);
    assertEquals(2, tables.listModel.size());
    tables.jList1.setSelectedIndex(1);
    tables.jbDel_actionPerformed(null);
    tables.jbNext_actionPerformed(null);
    TableRef chosen = (TableRef) tables.listModel.get(0);
    assertTrue(chosen.selected);
    assertEquals(1, JlbUtil.jlbRef.getSelectedTableCount());

    // Clearing the index box turns isIncludeIndex off and leaves data rows on. It is set back at
    // once because the flag is static.
    SelectObjectsDialog objects = new SelectObjectsDialog(null, "", false);
    objects.jcbIndex.setSelected(false);
    objects.jbNext_actionPerformed(null);
    assertEquals(11, objects.operation);
    assertFalse(JlbUtil.isIncludeIndex);
    assertTrue(JlbUtil.isIncludeDatarow);
    JlbUtil.isIncludeIndex = true;

    // Under exportModel 62 the summary names the chosen SALES table and leaves out HR.EMP.
    JlbUtil.exportModel = 62;
    ShowSummaryDialog summary = new ShowSummaryDialog(null, "", false);
    summary.this_componentShown(null);
    assertTrue(summary.jtSummary.getText().contains("SALES." + chosen.tableName));
    assertFalse(summary.jtSummary.getText().contains("HR.EMP"));
  }

  @Test
  void exportListsLoadAgainAfterAFailedRefreshAndForgetTheOldTree() throws Exception {
    // The scratch table gives SYSDBA a table, so the first show leaves currentNode at SYSDBA. The
    // table is then dropped.
    sql("CREATE TABLE SYSDBA.SCRATCH(ID INT)");
    connect(50, "SYSDBA", "SYSDBA");
    SelectExportTablesDialog tables = new SelectExportTablesDialog(null, "", false);
    tables.this_componentShown(null);
    assertEquals("SYSDBA", tables.currentNode.toString());
    sql("DROP TABLE SYSDBA.SCRATCH");

    connect(50, "SYSDBA", "SYSDBA");
    // With the connection closed, refreshing must leave both lists empty. After reconnecting, both
    // reload, and currentNode no longer points into the old tree.
    JlbUtil.jlbDB.close();
    SelectExportUsersDialog users = new SelectExportUsersDialog(null, "", false);
    users.this_componentShown(null);
    tables.this_componentShown(null);
    assertEquals(0, users.allListModel.size());
    assertEquals(0, tables.root.getChildCount());
    JlbUtil.jlbDB.connect();
    users.this_componentShown(null);
    tables.this_componentShown(null);
    assertTrue(users.allListModel.toString().contains("HR"));
    assertEquals(2, tables.root.getChildCount());
    assertNull(tables.currentNode);
  }

  @Test
  void importSummaryListsTheChosenUsers() {
    // Selections are cleared and only HR is marked. With importModel 71 the summary ends with the
    // user-schema heading and HR indented by four spaces. importModel and opType are reset
    // afterwards for the tests that follow.
    connect(51, "SYSDBA", "SYSDBA");
    JlbUtil.jlbRef.resetSelected(false);
    JlbUtil.jlbRef.addSchema("HR").selected = true;
    JlbUtil.exportModel = 62;
    JlbUtil.importModel = 71;
    ShowSummaryDialog summary = new ShowSummaryDialog(null, "", false);
    summary.this_componentShown(null);
    JlbUtil.importModel = 72;
    JlbUtil.opType = 50;
    assertTrue(summary.jtSummary.getText().endsWith(res.getString("string.importObject.userSchema") + "\n    HR\n"),
        summary.jtSummary.getText());
  }
}
