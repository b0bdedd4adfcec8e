/*
 * Modal dialog that shows a read-only summary text passed in by its caller. The user can write
 * that text to a file ending in .log, or close the dialog with Next or with a confirmed window
 * close. The constructor builds the component tree in jbInit, packs, and only then fills the
 * summary area. Before it becomes visible, show picks help topics from the shared JlbUtil state
 * (operation type and export model). Saving changes the user.dir and system.dir system properties
 * for the chooser and then restores them.
 */
package com.dm.jimpexp;

import com.dm.help.DmHelp;
import com.dm.util.DmUtil;
import com.dm.util.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SummaryReviewDialog extends JDialog {
  private ResourceBundle res = MainFrame.res;
  /**
   * Result code for the caller to read after the dialog hides. It starts as CLOSE_ALL, and the
   * window-close path sets the same value.
   */
  int operation = JlbTypes.CLOSE_ALL;
  Point location = null;
  /**
   * Static, so each new instance reloads and overwrites the icons that all instances share.
   */
  private static ImageIcon lineIcon;
  private static ImageIcon brandIcon;
  /**
   * Holds the last file the save handler chose, after any .log suffix is added, or null before any
   * save.
   */
  File file = null;

  public SummaryReviewDialog(Frame frame, String title, String summaryMsg) {
    super(frame, title, true);
    try {
      jbInit();
      this.pack();
      // Set after jbInit, which clears jtSummary, and after pack, so the text plays no part in the
      // packed size; long text scrolls inside jScrollPane1.
      jtSummary.setText(summaryMsg);
    }
    catch(Exception ex) {
      // A failure here is only printed, so the caller still gets a dialog whose layout may be
      // partly built.
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setResizable(false);
    this.setSize(550, 400);
    this.addComponentListener(new java.awt.event.ComponentAdapter()
    {
      public void componentShown(ComponentEvent e)
      {
        this_componentShown(e);
      }
    });
    // Pressing Enter anywhere in the dialog triggers Next, which hides it.
    this.getRootPane().setDefaultButton(jbNext);

    lineIcon = ImageFactory.getIcon("line.gif");

    panel1.setLayout(borderLayout1);
    panel1.setPreferredSize(new Dimension(550,400));
    jPanel1.setLayout(borderLayout2);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    jbSaveMsg.setFont(new java.awt.Font("Dialog", 0, 12));
    jbSaveMsg.setText(res.getString("label.file.savemsg"));
    jbSaveMsg.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbSaveMsg_actionPerformed(e);
      }
    });
    jbNext.setFont(new java.awt.Font("Dialog", 0, 12));
    jbNext.setText(res.getString("string.next.text"));
    jbNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbNext_actionPerformed(e);
      }
    });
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
    // The top and left margins keep the red heading off the edges of the banner row.
    jTextArea1.setMargin(new Insets(24, 12, 0, 0));
    jTextArea1.setText(res.getString("string.summaryreview"));
    jPanel8.setLayout(borderLayout5);
    jPanel7.setLayout(borderLayout6);
    jPanel10.setPreferredSize(new Dimension(10, 10));
    jPanel12.setPreferredSize(new Dimension(20, 10));
    jPanel13.setPreferredSize(new Dimension(20, 10));
    jPanel11.setLayout(borderLayout7);
    jPanel16.setLayout(borderLayout8);
    jtSummary.setFont(new java.awt.Font("Dialog", 0, 12));
    jtSummary.setEditable(false);
    jtSummary.setText("");
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jPanel9, BorderLayout.SOUTH);
    jPanel1.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(jLabel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jbNext, null);
    jPanel2.add(jbSaveMsg, null);
    jPanel2.add(jPanel4, null);
    jPanel2.add(jbHelp, null);
    jPanel2.add(jPanel5, null);
    panel1.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(jPanel8, BorderLayout.NORTH);
    jPanel8.add(jLabel22, BorderLayout.EAST);
    jPanel8.add(jTextArea1, BorderLayout.CENTER);
    jPanel8.add(jLabel33, BorderLayout.SOUTH);
    jPanel6.add(jPanel7, BorderLayout.CENTER);
    jPanel7.add(jPanel10, BorderLayout.NORTH);
    jPanel7.add(jPanel12, BorderLayout.WEST);
    jPanel7.add(jPanel13, BorderLayout.EAST);
    jPanel7.add(jPanel14, BorderLayout.SOUTH);
    jPanel7.add(jPanel11, BorderLayout.CENTER);
    jPanel11.add(jPanel16, BorderLayout.CENTER);
    jPanel16.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jtSummary, null);
  }

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jbSaveMsg = new JButton();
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
  JPanel jPanel16 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  BorderLayout borderLayout8 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jtSummary = new JTextArea();

  /**
   * Shows a save chooser, and on approval makes the name end in .log and asks before overwriting.
   * It then writes the whole summary text and reports any failure in a message box.
   */
  void jbSaveMsg_actionPerformed(ActionEvent e)
  {
    int returnVal = JFileChooser.OPEN_DIALOG;
    String userDir = System.getProperty("user.dir");
    String bakSysPath = System.getProperty("system.dir");
    // The chooser starts in the JImpExp folder; the properties are restored afterwards
    String tpath = DmUtil.getDM_HOME();
    tpath += File.separator;
    tpath += "dm";
    tpath += File.separator;
    tpath += "dmTools";
    tpath += File.separator;
    tpath += "JImpExp";
    System.setProperty("user.dir", tpath);
    System.setProperty("system.dir", tpath);
    // The start folder is read back from the property just set, so it equals tpath.
    JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
    // Adds a .log choice next to the chooser's default filter; the saved name is fixed by the
    // suffix code below, not by the filter.
    MyFileFilter logFilter = new MyFileFilter("log");
    fc.addChoosableFileFilter(logFilter);
    returnVal = fc.showSaveDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      try
      {
        file = fc.getSelectedFile();
        String filename = file.getAbsolutePath();
        // A name shorter than five characters gets .log appended directly; for example "a.lo"
        // becomes "a.lo.log".
        if(filename.length() < 5) {
          filename += ".log";
        }
        else {
          // Compares the last four characters ignoring case: "report.LOG" is kept as is, while
          // "report.txt" becomes "report.txt.log".
          String filesuffix = filename.substring(filename.length() - 4, filename.length());
          if(!filesuffix.equalsIgnoreCase(".log"))
            filename += ".log";
        }
        file = new File(filename);
        if(file.exists()) {
          // Declining the overwrite restores both properties before returning early, because the
          // return skips the shared restore at the end of the method.
          if(JOptionPane.showConfirmDialog(this, res.getString("Warning.file.exist"), res.getString("Common.tip"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            System.setProperty("user.dir", userDir);
            if(bakSysPath != null)
              System.setProperty("system.dir", bakSysPath);
            return;
          }
        }
        BufferedWriter bfw = new BufferedWriter(new FileWriter(file));
        try {
          // The finally closes the writer even if write throws, and that exception then reaches
          // the catch below.
          bfw.write(jtSummary.getText());
        }
        finally {
          bfw.close();
        }
        fc.hide();
      }
      catch(Exception ex) {
        // The exception message is appended directly to the localized error text.
        JOptionPane.showMessageDialog(this, res.getString("error.file.save") + ex.getMessage(), res.getString("Common.exeption"), JOptionPane.INFORMATION_MESSAGE);
        fc.hide();
      }
    }
    // Reached after success, failure or cancel. system.dir is restored only when it had a value
    // before the chooser opened.
    System.setProperty("user.dir", userDir);
    if(bakSysPath != null)
      System.setProperty("system.dir", bakSysPath);
  }

  /**
   * Only hides the dialog; operation is left unchanged.
   */
  void jbNext_actionPerformed(ActionEvent e)
  {
    hide();
  }

  //Asks for confirmation before the window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Only a NO answer cancels the close, so dismissing the confirm box without answering lets the
    // close go on. super.processWindowEvent still runs afterwards.
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      if(JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"), res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
        return;
      operation = JlbTypes.CLOSE_ALL;
      hide();
    }
    super.processWindowEvent(e);
  }

  void this_componentShown(ComponentEvent e)
  {

  }

  /**
   * Binds help to the topic that matches the current wizard mode before the dialog is displayed;
   * since the dialog is modal, super.show blocks until it is hidden.
   */
  public void show()
  {
    if(JlbUtil.opType == JlbTypes.DBtoFile)
    {
      // For an export model other than these three, no help topic is bound in this call.
      if(JlbUtil.exportModel == JlbTypes.EXPORT_DATABASE_MODEL)
      {
        DmHelp.enableHelpKey(getRootPane(), "EXPORT_DATABASE");
        DmHelp.enableHelpOnButton(jbHelp, "EXPORT_DATABASE");
      }
      else if(JlbUtil.exportModel == JlbTypes.EXPORT_USER_MODEL)
      {
        DmHelp.enableHelpKey(getRootPane(), "EXPORT_USER");
        DmHelp.enableHelpOnButton(jbHelp, "EXPORT_USER");
      }
      else if(JlbUtil.exportModel == JlbTypes.EXPORT_TABLE_MODEL)
      {
        DmHelp.enableHelpKey(getRootPane(), "EXPORT_TABLE");
        DmHelp.enableHelpOnButton(jbHelp, "EXPORT_TABLE");
      }
    }
    else
    {
      DmHelp.enableHelpKey(getRootPane(), "IMPORT");
      DmHelp.enableHelpOnButton(jbHelp, "IMPORT");
    }
    super.show();
  }
}
