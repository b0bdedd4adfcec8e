/*
 * Shows one step of an export wizard where the user picks an export mode with radio buttons for
 * database, user or table. Each button handler records a JlbTypes step code in `operation` and
 * hides the dialog, so code that shows it can read `operation` once the dialog is hidden. Next and
 * Back also save the dialog's position in `location`. Next writes the chosen mode into the static
 * `JlbUtil.exportModel`, and for database mode may reload references from `JlbUtil.jlbDB` before
 * marking them selected. Selecting a radio button also switches the help topic used by F1 and the
 * Help button.
 */
package com.dm.jimpexp;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dm.help.DmHelp;
import com.dm.util.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class SelectExportModelDialog
    extends JDialog {

  /**
   * All visible text is looked up by key in the bundle shared through `MainFrame.res`, so a
   * missing key fails while the dialog is being built.
   */
  private ResourceBundle res = MainFrame.res;

  /**
   * 当前选择的操作, 0 取消
   */
  int operation = JlbTypes.CLOSE_ALL;

  // 可以记忆对话框的位置
  Point location = null;

  // 图标
  private static ImageIcon lineIcon, brandIcon;

  /**
   * Groups the database, user and table buttons so that selecting one clears the others; table
   * starts selected.
   */
  ButtonGroup modelGroup = new ButtonGroup();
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
  JLabel jLabel22 = new JLabel();
  JLabel jLabel33 = new JLabel();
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
  JPanel jPanel10 = new JPanel();
  JPanel jPanel11 = new JPanel();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel13 = new JPanel();
  JPanel jPanel14 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanelNew = new JPanel();
  JPanel jPanel15 = new JPanel();
  JPanel jPanel16 = new JPanel();
  JPanel jPanel17 = new JPanel();
  JPanel jPanelSite = new JPanel();
  JPanel jPanelModel = new JPanel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  JRadioButton jrbDatabase = new JRadioButton();
  JLabel jLabel2 = new JLabel();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayoutOld = new VerticalFlowLayout();
  JRadioButton jrbUser = new JRadioButton();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabelSite = new JLabel();
  JRadioButton jrbSite = new JRadioButton();
  JRadioButton jrbTable = new JRadioButton();

  /**
   * Builds the components and then packs to their preferred sizes. Any exception from `jbInit` is
   * only printed, so the dialog can still be returned only partly laid out.
   */
  public SelectExportModelDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Creates a dialog with no owner frame, an empty title and no modality.
   */
  public SelectExportModelDialog() {
    this(null, "", false);
  }

  /**
   * Builds and wires every component. The help topic starts as EXPORT_TABLE because the table
   * button is the one initially selected.
   */
  private void jbInit() throws Exception {
    this.setResizable(false);
    // The size set here is replaced by `pack()` in the constructor, but `panel1` later asks for
    // the same 550x400, so the window keeps that size.
    this.setSize(550, 400);
    // 添加帮助 map key
    DmHelp.enableHelpKey(getRootPane(), "EXPORT_TABLE");
    // 在按钮上
    DmHelp.enableHelpOnButton(jbHelp, "EXPORT_TABLE");

    // Pressing Enter anywhere in the dialog acts as Next.
    getRootPane().setDefaultButton(jbNext);

    panel1.setLayout(borderLayout1);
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

    // The icons are held in static fields, so every new dialog loads them again and overwrites the
    // shared references.
    lineIcon = ImageFactory.getIcon("line.gif");
    jLabel1.setIcon(lineIcon);
    brandIcon = ImageFactory.getIcon("logo.png");
    jLabel22.setIcon(brandIcon);
    jLabel33.setIcon(lineIcon);
    jPanel2.setLayout(flowLayout1);
    jbHelp.setFont(new java.awt.Font("Dialog", 0, 12));
    jbHelp.setText(res.getString("Common.help"));
    jPanel3.setLayout(borderLayout3);
    jPanel6.setLayout(borderLayout4);
    jTextArea1.setFont(new java.awt.Font("Dialog", 0, 14));
    jTextArea1.setForeground(Color.red);
    jTextArea1.setEditable(false);
    jTextArea1.setMargin(new Insets(14, 12, 0, 0));
    // The heading puts two bundle strings on separate lines and indents the second with spaces.
    jTextArea1.setText(res.getString("string.select.exportSchema") + "\n" +
                       "       " +
                       res.getString("string.select.exportSchema1"));
    jPanel7.setLayout(borderLayout5);
    jPanel8.setLayout(borderLayout6);
    jPanel10.setPreferredSize(new Dimension(5, 35));
    jPanel10.setToolTipText("");
    jPanel11.setPreferredSize(new Dimension(100, 10));
    jPanel13.setPreferredSize(new Dimension(100, 10));
    jPanel14.setPreferredSize(new Dimension(10, 20));
    jPanelNew.setLayout(verticalFlowLayoutOld);
    jPanel12.setLayout(verticalFlowLayout1);
    jPanel17.setLayout(verticalFlowLayout2);
    jPanelSite.setLayout(verticalFlowLayout5);
    jrbDatabase.setFont(new java.awt.Font("Dialog", 0, 12));
    jrbDatabase.setSelected(false);
    jrbDatabase.setText(res.getString("string.database.text"));
    jLabelSite.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabelSite.setText("        " + res.getString("label.site.export"));
    jrbSite.setSelected(false);
    jrbSite.setFont(new java.awt.Font("Dialog", 0, 12));
    jrbSite.setText(res.getString("string.site.text"));
    jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel2.setText("        " + res.getString("string.database.export"));
    jPanel16.setLayout(verticalFlowLayout3);
    jPanel15.setLayout(verticalFlowLayout4);
    jrbUser.setFont(new java.awt.Font("Dialog", 0, 12));
    jrbUser.setText(res.getString("string.user.text"));
    jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
    // This label is HTML so it can wrap onto two lines. HTML collapses ordinary spaces, so it
    // indents with `&nbsp;` where the other labels indent with plain spaces.
    jLabel3.setText("<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + res.getString("label.select.export") +
                    "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + res.getString("label.user.object") +
                    "</html>");
    jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel4.setText("        " + res.getString("label.table.export"));
    jrbTable.setFont(new java.awt.Font("Dialog", 0, 12));
    jrbTable.setMaximumSize(new Dimension(49, 27));
    jrbTable.setMinimumSize(new Dimension(37, 27));
    jrbTable.setOpaque(true);
    jrbTable.setPreferredSize(new Dimension(49, 27));
    // With table preselected, clicking Next without changing anything gives table export mode.
    jrbTable.setSelected(true);
    jrbTable.setText(res.getString("string.table.text"));
    panel1.setPreferredSize(new Dimension(550, 400));
    jPanel12.setPreferredSize(new Dimension(350, 60));
    jPanelNew.setPreferredSize(new Dimension(350, 210));
    jPanelModel.setPreferredSize(new Dimension(705, 310));
    jPanelSite.setPreferredSize(new Dimension(340, 58));
    jPanel17.setPreferredSize(new Dimension(340, 58));
    jPanel16.setPreferredSize(new Dimension(340, 75));
    jPanel15.setAlignmentX( (float) 0.5);
    jPanel15.setAlignmentY( (float) 0.5);
    jPanel15.setPreferredSize(new Dimension(340, 60));

    // The button row and a separator line go at the bottom. The red heading and logo go at the top
    // of the centre. The option rows sit in `jPanelModel`, surrounded by spacer panels.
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
    jPanel6.add(jPanel7, BorderLayout.NORTH);
    jPanel7.add(jLabel22, BorderLayout.EAST);
    jPanel7.add(jTextArea1, BorderLayout.CENTER);
    jPanel7.add(jLabel33, BorderLayout.SOUTH);
    jPanel6.add(jPanel8, BorderLayout.CENTER);
    jPanel8.add(jPanel10, BorderLayout.NORTH);
    jPanel8.add(jPanel11, BorderLayout.WEST);
    jPanel17.add(jrbDatabase, null);
    jPanel17.add(jLabel2, null);
    jPanelNew.add(jPanel17, null);
    jPanelNew.add(jPanel16, null);
    jPanelNew.add(jPanel15, null);
    jPanelModel.add(jPanelNew, BorderLayout.NORTH);
    jPanel8.add(jPanel13, BorderLayout.EAST);
    jPanel8.add(jPanel14, BorderLayout.SOUTH);
    jPanel8.add(jPanelModel, BorderLayout.CENTER);
    jPanel16.add(jrbUser, null);
    jPanel16.add(jLabel3, null);
    jPanel15.add(jrbTable, null);
    jPanel15.add(jLabel4, null);
    jPanelSite.add(jrbSite, null);
    jPanelSite.add(jLabelSite, null);

    // `jrbSite` is not added here or placed in any visible panel, so only these three buttons take
    // part in the selection.
    modelGroup.add(jrbDatabase);
    modelGroup.add(jrbUser);
    modelGroup.add(jrbTable);

    // Each option listener re-registers the help key on the root pane and the Help button, so help
    // always follows the current choice.
    jrbDatabase.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DmHelp.enableHelpKey(getRootPane(), "EXPORT_DATABASE");
        // 在按钮上
        DmHelp.enableHelpOnButton(jbHelp, "EXPORT_DATABASE");
      }
    });

    jrbUser.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DmHelp.enableHelpKey(getRootPane(), "EXPORT_USER");
        // 在按钮上
        DmHelp.enableHelpOnButton(jbHelp, "EXPORT_USER");
      }
    });

    jrbTable.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DmHelp.enableHelpKey(getRootPane(), "EXPORT_TABLE");
        // 在按钮上
        DmHelp.enableHelpOnButton(jbHelp, "EXPORT_TABLE");
      }
    });

  }


  /**
   * Asks for confirmation first; any answer other than Yes leaves the dialog open with `operation`
   * unchanged. On Yes, `CLOSE_ALL` tells the caller to end the wizard.
   */
  void jbCancel_actionPerformed(ActionEvent e) {
    if (JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"),
                                      res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION)
        != JOptionPane.YES_OPTION) {
      return;
    }
    operation = JlbTypes.CLOSE_ALL;
    this.hide();
  }


  /**
   * Remembers the position so the next step can open in the same place. The branches are checked
   * in order (site, table, user), and any other case is treated as database export.
   */
  void jbNext_actionPerformed(ActionEvent e) {
    location = this.getLocation();

    if (jrbSite.isSelected()) {
      operation = JlbTypes.SELECT_OBJECTS_DIALOG;
      JlbUtil.exportModel = JlbTypes.EXPORT_SITE_MODEL;
    }
    else if (jrbTable.isSelected()) {
      operation = JlbTypes.SELECT_EXPORT_TABLES_DIALOG;
      JlbUtil.exportModel = JlbTypes.EXPORT_TABLE_MODEL;
    }
    else if (jrbUser.isSelected()) {
      operation = JlbTypes.SELECT_EXPORT_USERS_DIALOG;
      JlbUtil.exportModel = JlbTypes.EXPORT_USER_MODEL;
    }
    // default is jrbDatabase select
    else {
      operation = JlbTypes.SELECT_OBJECTS_DIALOG;
      JlbUtil.exportModel = JlbTypes.EXPORT_DATABASE_MODEL;

      // References are reloaded from the database only while `dbSameOfDatabase` is false. A
      // successful reload sets it to true, so later database choices skip the query.
      if (!JlbUtil.dbSameOfDatabase) {
        try {
          JlbUtil.setupRefFromDB(JlbUtil.jlbDB);
        }
        catch (SQLException ex) {
          // On failure the message is shown and the method returns before `hide()`, so the dialog
          // stays open. `operation` and `exportModel` have already been set to database mode at
          // this point.
          JOptionPane.showMessageDialog(
              this, ex.toString(), res.getString("Common.exeption"), JOptionPane.INFORMATION_MESSAGE);
          return;
        }

        // 重新取得了数据库对象,则选中全部的数据库对象,用于导出数据库
        JlbUtil.dbSameOfDatabase = true;
      }
      // Runs on every database-mode Next, whether or not a reload happened, so earlier partial
      // selections are replaced.
      JlbUtil.jlbRef.resetSelected(true);

    }

    this.hide();
  }

  /**
   * Back saves the position and requests `SELECT_FILE_DIALOG`, the file-selection step, without
   * touching `exportModel`.
   */
  void jbBack_actionPerformed(ActionEvent e) {
    location = this.getLocation();

    operation = JlbTypes.SELECT_FILE_DIALOG;
    this.hide();
  }

  /**
   * Closing the window with its title-bar button asks the same confirmation as Cancel. If the
   * answer is not Yes, the method returns before `super`, so the default close handling never runs
   * and the dialog stays up.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"),
                                        res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION)
          != JOptionPane.YES_OPTION) {
        return;
      }
      operation = JlbTypes.CLOSE_ALL;
      this.hide();
    }
    // All other window events, and confirmed closes after `hide()`, go through normal `JDialog`
    // processing.
    super.processWindowEvent(e);
  }
}
