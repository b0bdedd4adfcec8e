/*
 * First page of a wizard: a dialog with a side picture, a red heading and an introductory text,
 * plus Back, Next, Cancel, Help and About buttons. The caller reads operation and location after
 * the dialog hides. Next records the window position and sets SELECT_EXIM_TYPE, while Cancel or a
 * window close sets CLOSE_ALL. Both of those exit paths ask for confirmation first.
 */
package com.dm.jimpexp;

import com.dm.help.DmHelp;
import com.dm.ui.DmAboutDialog;
import com.dm.util.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class WelcomeDialog extends JDialog {

  private ResourceBundle res = MainFrame.res;

  /**
   * Result code for the caller; it stays CLOSE_ALL unless Next is pressed.
   */
  int operation = JlbTypes.CLOSE_ALL;
  /**
   * Set only by Next, so it is still null after Cancel or a close.
   */
  Point location = null;
  /**
   * Static, so every construction reloads these icons that all instances share.
   */
  private static ImageIcon lineIcon;
  private static ImageIcon leftPageIcon;

  public WelcomeDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      // Construction errors are only printed, leaving a dialog that may be incomplete.
      ex.printStackTrace();
    }
  }

  public WelcomeDialog()
  {
    // Creates a modeless dialog with no owner and an empty title.
    this(null, "", false);
  }

  private void jbInit()
      throws Exception
  {
    this.setSize(550, 400);
    // Pressing Enter triggers Next.
    this.getRootPane().setDefaultButton(jbNext);
    panel1.setLayout(borderLayout1);
    this.setResizable(false);
    panel1.setPreferredSize(new Dimension(550,400));
    // The help topic key is itself read from the resource bundle rather than written as a literal.
    DmHelp.enableHelpKey(this.getRootPane(), res.getString("string.start.text"));
    DmHelp.enableHelpOnButton(jbHelp, res.getString("string.start.text"));
    jPanel1.setLayout(borderLayout2);
    jPanel2.setLayout(flowLayout1);
    jbBack.setFont(new java.awt.Font("Dialog", 0, 12));
    jbBack.setText(res.getString("string.privious.text"));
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
    jbAbout.setFont(new java.awt.Font("Dialog", 0, 12));
    jbAbout.setText(res.getString("string.about.text"));
    jbAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbAbout_actionPerformed(e);
      }
    });
    jbHelp.setFont(new java.awt.Font("Dialog", 0, 12));
    jbHelp.setText(res.getString("Common.help"));
    jPanel3.setLayout(borderLayout3);
    jPanel6.setLayout(borderLayout4);

    jLabel2.setAlignmentY((float) 0);
    jPanel13.setLayout(borderLayout5);
    jTextArea1.setFont(new java.awt.Font("Dialog", 0, 24));
    jTextArea1.setForeground(Color.red);
    // Transparent, so the panel background shows behind the heading.
    jTextArea1.setOpaque(false);
    jTextArea1.setEditable(false);
    jTextArea1.setText("      DM逻辑备份导入/导出向导");
    jPanel11.setLayout(borderLayout6);
    jPanel8.setLayout(borderLayout8);
    jPanel10.setPreferredSize(new Dimension(10, 70));
    jPanel12.setLayout(borderLayout7);
    jPanel12.setMinimumSize(new Dimension(348, 216));
    jTextArea2.setBackground(Color.white);
    jTextArea2.setEnabled(true);
    jTextArea2.setFont(new java.awt.Font("Dialog", 0, 12));
    jTextArea2.setOpaque(false);
    // The fixed preferred size, together with the spaces and blank lines in the text below, sets
    // where the introduction sits on the page.
    jTextArea2.setPreferredSize(new Dimension(348, 216));
    jTextArea2.setEditable(false);
    // Each line is indented by fifteen spaces, and the trailing newlines pad the area downward.
    jTextArea2.setText("\n\n               " +
        res.getString("string.backup.import&export") +
        "\n               " +
        res.getString("string.guide.text") + "\n               " +
        res.getString("string.import.dmdatabase")+"\n\n\n\n\n\n          ");
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    panel1.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(jLabel2, BorderLayout.WEST);
    jPanel6.add(jPanel8, BorderLayout.CENTER);
    jPanel13.add(jPanel11, BorderLayout.NORTH);
    jPanel11.add(jTextArea1, BorderLayout.CENTER);
    jPanel13.add(jPanel12, BorderLayout.CENTER);
    jPanel12.add(jTextArea2, BorderLayout.CENTER);
    jPanel8.add(jPanel13, BorderLayout.CENTER);
    jPanel8.add(jPanel10, BorderLayout.NORTH);
    jPanel2.add(jbBack, null);
    jPanel2.add(jbNext, null);
    jPanel2.add(jbCancel, null);
    jPanel2.add(jPanel4, null);
    jPanel2.add(jbHelp, null);
    jPanel2.add(jbAbout, null);
    jPanel2.add(jPanel5, null);
    jPanel1.add(jPanel9, BorderLayout.SOUTH);
    jPanel1.add(jPanel3, BorderLayout.NORTH);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    jPanel3.add(jLabel1, BorderLayout.CENTER);
    // Back stays disabled on this page.
    jbBack.setEnabled(false);
    lineIcon = ImageFactory.getIcon("line.gif");
    leftPageIcon = ImageFactory.getIcon("leftpage.png");
    jLabel1.setIcon(lineIcon);
    jLabel2.setIcon(leftPageIcon);
  }

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton jbBack = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jbCancel = new JButton();
  JPanel jPanel4 = new JPanel();
  JButton jbNext = new JButton();
  JButton jbHelp = new JButton();
  JButton jbAbout = new JButton();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel9 = new JPanel();
  JPanel jPanel8 = new JPanel();
  JPanel jPanel10 = new JPanel();
  JPanel jPanel13 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JTextArea jTextArea1 = new JTextArea();
  JPanel jPanel11 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  BorderLayout borderLayout8 = new BorderLayout();
  JPanel jPanel12 = new JPanel();
  JTextArea jTextArea2 = new JTextArea();
  BorderLayout borderLayout7 = new BorderLayout();

  // 窗口事件处理
  protected void processWindowEvent(WindowEvent e) {
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Any answer other than YES, including closing the confirm box, cancels the close. Returning
      // before super.processWindowEvent stops the default close handling from hiding the dialog.
      if(JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"), res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        return;
      operation = JlbTypes.CLOSE_ALL;
      hide();
    }
    super.processWindowEvent(e);
  }

  /**
   * Asks the same question as closing the window; a NO answer leaves the dialog open and operation
   * unchanged.
   */
  void jbCancel_actionPerformed(ActionEvent e) {
    if(JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"), res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      operation = JlbTypes.CLOSE_ALL;
      hide();
    }
  }

  void jbNext_actionPerformed(ActionEvent e) {
    // The position is captured before hiding so that the caller can read it together with
    // operation.
    location = this.getLocation();
    operation = JlbTypes.SELECT_EXIM_TYPE;
    hide();
  }

  void jbAbout_actionPerformed(ActionEvent e) {
    // Opens the about box with this dialog as its owner.
    DmAboutDialog dlg = new DmAboutDialog(this, "JImpExp");
    dlg.show();
  }
}
