/*
 * A connection step of a wizard: it collects host, port, user name, password and an optional
 * catalog name, opens a connection through JlbDatabase, and records the result in the shared
 * static fields of JlbUtil. Both the Next button and a mouse toggle of the catalog checkbox read
 * the fields, clear JlbUtil.catalogID and catalogName, close the previous connection, and then
 * call connectDB. connectDB requires a DBA user and looks up the catalog's numeric ID. Back, a
 * successful Next, or a confirmed Cancel or window close set operation and hide the dialog, so
 * operation holds the chosen next step. JlbUtil.opType decides whether the catalog chooser is
 * visible and which help topic is bound.
 */
package com.dm.jimpexp;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dm.help.DmHelp;
import com.dm.jimpexp.ref.JlbRef;
import com.dm.util.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class SelectDBDialog extends JDialog {
  /**
   * Shares MainFrame's bundle; every label, title and message key in this dialog is looked up
   * here.
   */
  private ResourceBundle res = MainFrame.res;
  /**
   * Next step chosen when the dialog hides; it stays CLOSE_ALL unless a successful Next or Back
   * replaces it.
   */
  int operation = JlbTypes.CLOSE_ALL;
  /**
   * Screen position captured by Back and by a successful connection; null until one of those
   * happens.
   */
  Point location = null;
  JlbRef jlbRef = JlbUtil.jlbRef;
  /**
   * Static icons are reassigned in jbInit, so each newly built dialog reloads them for all
   * instances.
   */
  private static ImageIcon lineIcon;
  private static ImageIcon brandIcon;
  /**
   * Connection inputs, refilled from the text fields on every connect attempt and reset to null
   * when an attempt fails.
   */
  String site = null;
  String port = null;
  String database = null;
  String userName = null;
  String userPassword = null;
  /**
   * Most recent connection; closeDB closes it before each new attempt, and after success it is
   * copied to JlbUtil.jlbDB.
   */
  JlbDatabase jlbDB = null;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton jbBack = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jbCancel = new JButton();
  JPanel jPanel4 = new JPanel();
  JButton jbNext = new JButton();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel9 = new JPanel();
  JButton jbHelp = new JButton();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel8 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  JTextArea jTextArea1 = new JTextArea();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanel10 = new JPanel();
  JPanel jPanel11 = new JPanel();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel13 = new JPanel();
  JPanel jPanel14 = new JPanel();
  JPanel jPanel18 = new JPanel();
  BorderLayout borderLayout12 = new BorderLayout();
  JTextField jtfSitePort = new JTextField();
  BorderLayout borderLayout10 = new BorderLayout();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel22 = new JLabel();
  JLabel jLabel33 = new JLabel();
  JPanel jPanel19 = new JPanel();
  JPanel jPanel20 = new JPanel();
  JTextField jtfSiteName = new JTextField();
  BorderLayout borderLayout11 = new BorderLayout();
  JCheckBox jcbDatabase = new JCheckBox();
  JPanel jPanel110 = new JPanel();
  JLabel jLabel5 = new JLabel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JLabel jLabel4 = new JLabel();
  BorderLayout borderLayout8 = new BorderLayout();
  BorderLayout borderLayout9 = new BorderLayout();
  JTextField jtfUserName = new JTextField();
  JPanel jPanel15 = new JPanel();
  JLabel jLabel3 = new JLabel();
  JPasswordField jpfPassword = new JPasswordField();
  JPanel jPanel17 = new JPanel();
  Border border1;
  TitledBorder titledBorder1;
  Border border2;
  TitledBorder titledBorder2;
  BorderLayout borderLayout7 = new BorderLayout();
  /**
   * Holds catalog names read from the server; its enabled state follows jcbDatabase.
   */
  JComboBox jcomDatabase = new JComboBox<>();

  /**
   * An exception from jbInit is only printed, so the dialog can still be returned partly built.
   */
  public SelectDBDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Ownerless, untitled, non-modal variant.
   */
  public SelectDBDialog() {
    this(null, "", false);
  }

  /**
   * The catalog checkbox and its combo are always shown or hidden as a pair.
   */
  private void visibleDatabaseChoser() {
    jcbDatabase.setVisible(true);
    jcomDatabase.setVisible(true);
  }

  private void invisibleDatabaseChoser() {
    jcbDatabase.setVisible(false);
    jcomDatabase.setVisible(false);
  }

  /**
   * Builds the UI. Host, port, user, password and catalog rows are stacked vertically in the
   * titled panel jPanel18. That panel sits at the top of jPanel10, which is centred between four
   * spacer panels. The buttons form a right-aligned strip between two line icons.
   */
  private void jbInit() throws Exception {
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    titledBorder1 = new TitledBorder(border1, res.getString("title.connection.info"));
    titledBorder1.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
    border2 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    titledBorder2 = new TitledBorder(border2, res.getString("title.login.info"));
    titledBorder2.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
    this.setResizable(false);
    this.setSize(550, 400);
    // show() repeats this help-topic choice, so a dialog that is shown again picks up the opType
    // current at that time.
    if (JlbUtil.opType == JlbTypes.DBtoFile) {
      DmHelp.enableHelpKey(getRootPane(), res.getString("string.database.selectExport"));
      DmHelp.enableHelpOnButton(jbHelp, res.getString("string.database.selectExport"));
    } else {
      DmHelp.enableHelpKey(getRootPane(), res.getString("string.database.selectImport"));
      DmHelp.enableHelpOnButton(jbHelp, res.getString("string.database.selectImport"));
    }
    // Adjusts the catalog chooser and focus each time the dialog becomes visible.
    addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        this_componentShown(e);
      }
    });
    // Pressing Enter anywhere in the dialog triggers Next.
    this.getRootPane().setDefaultButton(jbNext);
    // 布局
    panel1.setLayout(borderLayout1);
    panel1.setPreferredSize(new Dimension(550, 400));
    jPanel1.setLayout(borderLayout2);
    jbBack.setFont(new java.awt.Font("Dialog", 0, 12));
    jbBack.setText(res.getString("string.privious.text"));
    jbBack.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbBack_actionPerformed(e);
      }
    });
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    jbCancel.setFont(new java.awt.Font("Dialog", 0, 12));
    jbCancel.setText(res.getString("Common.Cancel"));
    jbCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbCancel_actionPerformed(e);
      }
    });
    jbNext.setFont(new java.awt.Font("Dialog", 0, 12));
    jbNext.setText(res.getString("string.next.text"));
    jbNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbNext_actionPerformed(e);
      }
    });
    jPanel2.setLayout(flowLayout1);
    jbHelp.setFont(new java.awt.Font("Dialog", 0, 12));
    jbHelp.setText(res.getString("Common.help"));
    jPanel3.setLayout(borderLayout3);
    jPanel6.setLayout(borderLayout4);
    jTextArea1.setFont(new java.awt.Font("Dialog", 0, 14));
    jTextArea1.setForeground(Color.red);
    jTextArea1.setEditable(false);
    jTextArea1.setMargin(new Insets(14, 12, 0, 0));
    // Two-line heading: the first message, a newline, seven spaces of indent, then the second
    // message.
    jTextArea1.setText(new StringBuffer().append(res.getString("string.database.select")).append("\n").append("       ")
        .append(res.getString("string.database.selectExecute")).toString());
    jPanel8.setLayout(borderLayout5);
    jPanel7.setLayout(borderLayout6);
    // Spacers pad jPanel10: the north and south ones are 50 pixels tall, the west and east ones
    // are 80 pixels wide.
    jPanel11.setPreferredSize(new Dimension(10, 50));
    jPanel12.setPreferredSize(new Dimension(80, 10));
    jPanel13.setPreferredSize(new Dimension(80, 10));
    jPanel14.setPreferredSize(new Dimension(10, 50));
    jPanel10.setLayout(borderLayout7);
    // Host, port and user start prefilled; each field selects all its text on focus, so typing
    // replaces the default.
    jtfSitePort.setText("12345");
    jtfSitePort.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        jtfSitePort_focusGained(e);
      }
    });
    jLabel6.setText(res.getString("label.port.num"));
    jLabel6.setPreferredSize(new Dimension(80, 18));
    jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
    jPanel19.setLayout(borderLayout10);
    jPanel20.setLayout(borderLayout11);
    jtfSiteName.setText("localhost");
    jtfSiteName.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        jtfSiteName_focusGained(e);
      }
    });
    jcbDatabase.setFont(new java.awt.Font("Dialog", 0, 12));
    jcbDatabase.setPreferredSize(new Dimension(80, 26));
    jcbDatabase.setText(res.getString("lable.database.text"));
    // A mouse release also connects and refills the catalog list, while the change listener below
    // only keeps the combo's enabled state in step with the box.
    jcbDatabase.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        jcbDatabase_mouseReleased(e);
      }
    });
    jcbDatabase.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jcbDatabase_stateChanged(e);
      }
    });
    jPanel110.setLayout(borderLayout12);
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel5.setDebugGraphicsOptions(0);
    jLabel5.setPreferredSize(new Dimension(80, 18));
    jLabel5.setText(res.getString("label.host.name"));
    jPanel18.setLayout(verticalFlowLayout2);
    jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel4.setPreferredSize(new Dimension(80, 16));
    jLabel4.setText(res.getString("label.pwd.text"));
    jtfUserName.setText("SYSDBA");
    jtfUserName.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        jtfUserName_focusGained(e);
      }
    });
    jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel3.setPreferredSize(new Dimension(80, 18));
    jLabel3.setText(res.getString("label.user.name"));
    jpfPassword.setText("");
    jpfPassword.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        jpfPassword_focusGained(e);
      }
    });
    // jPanel18 uses a vertical flow layout, so the rows appear in the order added: host, port,
    // user, password, catalog.
    jPanel18.setBorder(titledBorder1);
    jPanel18.setDebugGraphicsOptions(0);
    jPanel10.add(jPanel18, BorderLayout.NORTH);
    jPanel19.add(jLabel5, BorderLayout.WEST);
    jPanel19.add(jtfSiteName, BorderLayout.CENTER);
    jPanel18.add(jPanel19, null);
    jPanel18.add(jPanel20, null);
    jPanel20.add(jLabel6, BorderLayout.WEST);
    jPanel20.add(jtfSitePort, BorderLayout.CENTER);
    jPanel17.setLayout(borderLayout8);
    jPanel18.add(jPanel17, null);
    jPanel17.add(jLabel3, BorderLayout.WEST);
    jPanel17.add(jtfUserName, BorderLayout.CENTER);
    jPanel15.setLayout(borderLayout9);
    jPanel18.add(jPanel15, null);
    jPanel15.add(jLabel4, BorderLayout.WEST);
    jPanel15.add(jpfPassword, BorderLayout.CENTER);
    jPanel18.add(jPanel110, null);
    jPanel110.add(jcbDatabase, BorderLayout.WEST);
    jPanel110.add(jcomDatabase, BorderLayout.CENTER);
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jPanel9, BorderLayout.SOUTH);
    jPanel1.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(jLabel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jbBack, null);
    jPanel2.add(jbNext, null);
    jPanel2.add(jbCancel, null);
    jPanel2.add(jPanel4, null);
    jPanel2.add(jbHelp, null);
    jPanel2.add(jPanel5, null);
    panel1.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(jPanel8, BorderLayout.NORTH);
    jPanel8.add(jLabel22, BorderLayout.EAST);
    jPanel8.add(jTextArea1, BorderLayout.CENTER);
    jPanel8.add(jLabel33, BorderLayout.SOUTH);
    jPanel6.add(jPanel7, BorderLayout.CENTER);
    jPanel7.add(jPanel11, BorderLayout.SOUTH);
    jPanel7.add(jPanel12, BorderLayout.WEST);
    jPanel7.add(jPanel13, BorderLayout.EAST);
    jPanel7.add(jPanel14, BorderLayout.NORTH);
    jPanel7.add(jPanel10, BorderLayout.CENTER);
    lineIcon = ImageFactory.getIcon("line.gif");
    jLabel1.setIcon(lineIcon);
    brandIcon = ImageFactory.getIcon("logo.png");
    jLabel22.setIcon(brandIcon);
    jLabel33.setIcon(lineIcon);
  }

  /**
   * Only a Yes answer sets CLOSE_ALL and hides the dialog; No leaves it open and operation
   * unchanged.
   */
  void jbCancel_actionPerformed(ActionEvent e) {
    if (JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"),
        res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      operation = JlbTypes.CLOSE_ALL;
      this.hide();
    } else {
      return;
    }
  }

  /**
   * 实现jcomDatabase连接的功能
   */
  void jcomDatabaseConnect() {
    // Runs the same validation and connection steps as Next, but keeps the dialog open and fills
    // the combo with the server's catalog names. It is called only while the box is checked, so
    // database is the currently selected item, if there is one.
    site = jtfSiteName.getText().trim();
    port = jtfSitePort.getText().trim();
    database = "";
    if (jcbDatabase.isSelected()) {
      if (jcomDatabase.getSelectedItem() != null) {
        database = jcomDatabase.getSelectedItem().toString();
      }
    }
    userName = jtfUserName.getText().trim();
    userPassword = new String(jpfPassword.getPassword());
    // 每次连接清空原有的数据
    JlbUtil.catalogID = 0;
    JlbUtil.catalogName = null;
    // 检查校验
    if (site.trim().equals("") || userName.trim().equals("") || port.trim().equals("")) {
      JOptionPane.showMessageDialog(this, res.getString("string.input.ConnectionInfo"),
          res.getString("Common.error"), JOptionPane.ERROR_MESSAGE);
      if (site.trim().equals("")) {
        jtfSiteName.requestFocus();
      } else if (userName.trim().equals("")) {
        jtfUserName.requestFocus();
      } else {
        jtfSitePort.requestFocus();
      }
      return;
    }
    // An empty choice leaves catalogName null here; connectDB then fills it from the connection's
    // own catalog.
    if (!database.equals("")) {
      JlbUtil.catalogName = database;
    }
    // 根据服务器地址，监听端口，数据库名称（可不指定）与用户名、用户口令连接数据库
    try {
      // 连接前先执行关闭之前连接的操作
      closeDB();
      connectDB();
      // These three flags are reset to false after every successful connection.
      JlbUtil.dbSameOfDatabase = false;
      JlbUtil.dbSameOfTable = false;
      JlbUtil.dbSameOfUser = false;
    } catch (Exception ex) {
      // On failure the message is shown, the partly opened connection is closed, and all inputs
      // are nulled, so the next attempt rereads them from the fields.
      JOptionPane.showMessageDialog(this, ex.getMessage(), res.getString("error.connection.text"),
          JOptionPane.INFORMATION_MESSAGE);
      closeDB();
      jlbDB = null;
      site = null;
      port = null;
      database = null;
      userName = null;
      userPassword = null;
      return;
    }
    JlbUtil.jlbDB = jlbDB;
    this.location = this.getLocation();
    // The list is rebuilt from scratch; if reading the catalogs throws SQLException, it is left
    // empty.
    jcomDatabase.removeAllItems();
    Connection conn = this.jlbDB.getConn();
    try {
      DatabaseMetaData metaData = conn.getMetaData();
      ResultSet rs = metaData.getCatalogs();
      while (rs.next()) {
        jcomDatabase.addItem(rs.getString(1));
      }
      rs.close();
    } catch (SQLException ex) {
      jcomDatabase.removeAllItems();
    }
    // Adding items to an empty combo selects the first one; this re-selects that same name, so
    // with catalogs A and B, A stays selected.
    Object selected = jcomDatabase.getSelectedItem();
    if (selected != null) {
      String name = selected.toString();
      jcomDatabase.setSelectedItem(name);
    }
  }

  /**
   * Validates and connects like jcomDatabaseConnect. Only a successful connection picks the next
   * step and hides the dialog; after a validation or connection error the dialog stays open with
   * operation unchanged.
   */
  void jbNext_actionPerformed(ActionEvent e) {
    site = jtfSiteName.getText().trim();
    port = jtfSitePort.getText().trim();
    database = "";
    if (jcbDatabase.isSelected()) {
      if (jcomDatabase.getSelectedItem() != null) {
        database = jcomDatabase.getSelectedItem().toString();
      }
    }
    userName = jtfUserName.getText().trim();
    userPassword = new String(jpfPassword.getPassword());
    // 每次连接清空原有的数据
    JlbUtil.catalogID = 0;
    JlbUtil.catalogName = null;
    // 检查校验
    if (site.trim().equals("") || userName.trim().equals("") || port.trim().equals("")) {
      JOptionPane.showMessageDialog(this, res.getString("string.input.ConnectionInfo"),
          res.getString("Common.error"), JOptionPane.ERROR_MESSAGE);
      if (site.trim().equals("")) {
        jtfSiteName.requestFocus();
      } else if (userName.trim().equals("")) {
        jtfUserName.requestFocus();
      } else {
        jtfSitePort.requestFocus();
      }
      return;
    }
    if (!database.equals("")) {
      JlbUtil.catalogName = database;
    }
    // 根据服务器地址，监听端口，数据库名称（可不指定）与用户名、用户口令连接数据库
    try {
      // 连接前先执行关闭之前连接的操作
      closeDB();
      connectDB();
      JlbUtil.dbSameOfDatabase = false;
      JlbUtil.dbSameOfTable = false;
      JlbUtil.dbSameOfUser = false;
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage(), res.getString("error.connection.text"),
          JOptionPane.INFORMATION_MESSAGE);
      closeDB();
      jlbDB = null;
      site = null;
      port = null;
      database = null;
      userName = null;
      userPassword = null;
      return;
    }
    // Publishes the new connection for the later wizard steps.
    JlbUtil.jlbDB = jlbDB;
    this.location = this.getLocation();
    // Export continues to SELECT_FILE_DIALOG; any other opType goes to IMPORT_SUMMARY_DIALOG.
    if (JlbUtil.opType == JlbTypes.DBtoFile) {
      operation = JlbTypes.SELECT_FILE_DIALOG;
    } else {
      operation = JlbTypes.IMPORT_SUMMARY_DIALOG;
    }
    this.hide();
  }

  /**
   * Back leaves any connection as it is. Export returns to SELECT_EXIM_TYPE and any other opType
   * returns to SELECT_FILE_DIALOG.
   */
  void jbBack_actionPerformed(ActionEvent e) {
    this.location = this.getLocation();
    if (JlbUtil.opType == JlbTypes.DBtoFile) {
      operation = JlbTypes.SELECT_EXIM_TYPE;
    } else {
      operation = JlbTypes.SELECT_FILE_DIALOG;
    }
    this.hide();
  }

  protected void processWindowEvent(WindowEvent e) {
    // Uses the same confirmation as Cancel. Returning on No skips super.processWindowEvent, so the
    // default close handling never runs and the dialog stays up.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"),
          res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
        operation = JlbTypes.CLOSE_ALL;
        this.hide();
      } else {
        return;
      }
    }
    super.processWindowEvent(e);
  }

  /**
   * 连接数据库；查询对象标识及数据库信息
   *
   * @throws Exception
   */
  public void connectDB() throws Exception {
    // Expects site, port, database, userName and userPassword to be set already, because
    // getServerUrl and the JlbDatabase constructor read them.
    ResultSet rs = null;
    try {
      jlbDB = new JlbDatabase(getServerUrl(), userName, userPassword, site, port);
      jlbDB.connect();
      Connection conn = jlbDB.getConn();
      Statement stmt = jlbDB.getStmt();
      // A non-DBA login throws with the connection still held in jlbDB; both callers close it in
      // their catch blocks through closeDB.
      if (!jlbDB.isUserAsDBA()) {
        throw new Exception(res.getString("error.dba.execute"));
      }
      // Overwrites any catalog name set from the chooser with the catalog the server actually
      // connected to.
      JlbUtil.catalogName = conn.getCatalog();
      // 取到数据库对象标识号 (catalogName)
      StringBuffer catSql = new StringBuffer(); // DM数据库SYSDATABASES表
      catSql.append("SELECT ID FROM SYSTEM.SYSDBA.SYSDATABASES ");
      catSql.append("WHERE NAME='").append(JlbUtil.catalogName).append("'");
      rs = stmt.executeQuery(catSql.toString());
      // No matching row means the catalog is unknown to the server, and the error message ends
      // with its name and "!".
      if (!rs.next()) {
        throw new Exception(res.getString("error.database.name") + JlbUtil.catalogName + "!");
      }
      // The ID is read as a short and stored in JlbUtil.catalogID for the later steps.
      JlbUtil.catalogID = rs.getShort(1);
      rs.close();
      rs = null;
      Debugger.println("ID : " + JlbUtil.catalogID + "\n" + "NAME : " + JlbUtil.catalogName);
    } finally {
      // rs is non-null here only if an exception skipped the normal close above; a close error is
      // logged, not rethrown.
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          Debugger.println("connectDB rs close error : " + e.toString());
        }
        rs = null;
      }
    }
  }

  /**
   * 关闭数据库连接
   */
  public void closeDB() {
    // Errors are logged rather than thrown, so this can be called from the catch blocks above.
    // jlbDB itself is not cleared.
    try {
      if (jlbDB != null) {
        jlbDB.close();
      }
    } catch (Exception e) {
      Debugger.println("exception occurs when close db -- " + e.toString());
    }
  }

  void this_componentShown(ComponentEvent e) {
    // Export shows the catalog chooser and import hides it; any other opType leaves visibility as
    // it was.
    if (JlbUtil.opType == JlbTypes.DBtoFile) {
      visibleDatabaseChoser();
    } else if (JlbUtil.opType == JlbTypes.FiletoDB) {
      invisibleDatabaseChoser();
    }
    jtfSiteName.requestFocus();
    // Syncs the combo's enabled state with the checkbox, since the box keeps its state between
    // showings.
    jcomDatabase.setEnabled(jcbDatabase.isSelected());
  }

  void jtfUserName_focusGained(FocusEvent e) {
    jtfUserName.selectAll();
  }

  void jpfPassword_focusGained(FocusEvent e) {
    jpfPassword.selectAll();
  }

  /**
   * 返回服务器连接的url
   *
   * @return String of "jdbc:dm://site:port/database"
   */
  private String getServerUrl() {
    String str = "jdbc:dm://" + site;
    if (!port.equals("")) {
      str += ":" + port + "/";
    }
    if (!database.equals("")) {
      str += database;
    }
    return str;
  }

  void jtfSiteName_focusGained(FocusEvent e) {
    jtfSiteName.selectAll();
  }

  void jtfSitePort_focusGained(FocusEvent e) {
    jtfSitePort.selectAll();
  }

  void jcbDatabase_stateChanged(ChangeEvent e) {
    // Enables the combo only while the checkbox is ticked; this does not change the list's
    // contents.
    jcomDatabase.setEnabled(jcbDatabase.isSelected());
  }

  void jcbDatabase_mouseReleased(MouseEvent e) {
    // Checking the box connects and lists the catalogs; unchecking it empties the list without
    // closing the connection.
    if (jcbDatabase.isSelected()) {
      jcomDatabaseConnect();
    } else {
      jcomDatabase.removeAllItems();
    }
  }

  /**
   * 显示前按当前操作类型设置帮助主题
   */
  public void show() {
    // Rebinds the help key and button to the export or import topic before each showing.
    if (JlbUtil.opType == JlbTypes.DBtoFile) {
      DmHelp.enableHelpKey(getRootPane(), res.getString("string.database.selectExport"));
      DmHelp.enableHelpOnButton(jbHelp, res.getString("string.database.selectExport"));
    } else {
      DmHelp.enableHelpKey(getRootPane(), res.getString("string.database.selectImport"));
      DmHelp.enableHelpOnButton(jbHelp, res.getString("string.database.selectImport"));
    }
    super.show();
  }

}
