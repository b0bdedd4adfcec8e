/*
 * Provides the wizard step where the user chooses between export (database to file) and import
 * (file to database). It runs no operation itself: each button stores the next step in
 * `operation`, Back and Next also save the window position in `location`, and then the dialog
 * hides so the caller can read both fields. Next also writes the chosen direction into the static
 * `JlbUtil.opType`, which later steps read. Closing the window or pressing Cancel asks for
 * confirmation first. Changing the radio selection switches the help topic between export and
 * import.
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
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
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

public class SelectTypeDialog
    extends JDialog
{
  /**
   * The bundle is read from `MainFrame.res` when the dialog is created, so it must be loaded
   * first. A null bundle makes `jbInit` throw on its first `getString`, and the constructor only
   * prints that exception.
   */
  private ResourceBundle res = MainFrame.res;
  /**
   * Starts as CLOSE_ALL, which is what the caller sees if no button ever sets it. Nothing resets
   * it before the dialog is shown again, so a reused dialog keeps its last value.
   */
  int operation = JlbTypes.CLOSE_ALL;
  /**
   * Stays null until Back or Next is pressed. Cancel and closing the window never set it.
   */
  Point location = null ;

  /**
   * These fields are static, so every instance shares them, and each `jbInit` call loads them
   * again.
   */
  private static ImageIcon lineIcon,brandIcon;
  /**
   * The group makes the two radio buttons exclusive. Because export starts selected, Next always
   * sees exactly one choice.
   */
  ButtonGroup typeGroup = new ButtonGroup();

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
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel8 = new JPanel();
  JTextArea jTextArea1 = new JTextArea();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel jPanel10 = new JPanel();
  JPanel jPanel11 = new JPanel();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel13 = new JPanel();
  JPanel jPanel14 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel15 = new JPanel();
  JPanel jPanel16 = new JPanel();
  JRadioButton jrbExport = new JRadioButton();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  JRadioButton jrbImport = new JRadioButton();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JTextArea jTextArea2 = new JTextArea();
  JTextArea jTextArea3 = new JTextArea();

  /**
   * Builds the components and then packs the dialog. Any exception is printed and swallowed, so a
   * failed `jbInit` leaves a partly built dialog instead of failing the caller.
   */
  public SelectTypeDialog(Frame frame, String title, boolean modal) {
    super(frame,title,modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public SelectTypeDialog() {
    this(null,"",false);
  }

  private void jbInit() throws Exception {
    this.setResizable(false);
    this.setSize(550,400);
    // Pressing Enter anywhere in the dialog triggers Next.
    this.getRootPane().setDefaultButton(jbNext);
    panel1.setLayout(borderLayout1);
    // `pack()` sizes the dialog from this preferred size, which replaces the `setSize` call above.
    panel1.setPreferredSize(new Dimension(550,400));

    // The starting help topic is export because `jrbExport` is selected at start.
    DmHelp.enableHelpKey(this.getRootPane(), "SELECT_EXPORT_TYPE");
    DmHelp.enableHelpOnButton(jbHelp, "SELECT_EXPORT_TYPE");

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
    // The header shows two bundle strings on two lines, with the second line indented by spaces.
    jTextArea1.setText(res.getString("string.select.operateType1")+ "\n" +
                       "       "+res.getString("string.select.operateType2"));
    jPanel8.setLayout(borderLayout5);
    jPanel7.setLayout(borderLayout6);
    jPanel14.setPreferredSize(new Dimension(10, 50));
    jPanel10.setPreferredSize(new Dimension(10, 50));
    jPanel13.setPreferredSize(new Dimension(100, 10));
    jPanel13.setRequestFocusEnabled(true);
    jPanel11.setPreferredSize(new Dimension(100, 10));
    jPanel12.setLayout(verticalFlowLayout1);
    jrbExport.setFont(new java.awt.Font("Dialog", 0, 12));
    jrbExport.setSelected(true);
    jrbExport.setText(res.getString("string.export.text"));
    // The help key and the help button follow the radio selection, so F1 always opens the topic
    // for the current choice.
    jrbExport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DmHelp.enableHelpKey(getRootPane(), "SELECT_EXPORT_TYPE");
        DmHelp.enableHelpOnButton(jbHelp, "SELECT_EXPORT_TYPE");
      }
    });
    jrbImport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DmHelp.enableHelpKey(getRootPane(), "SELECT_IMPORT_TYPE");
        DmHelp.enableHelpOnButton(jbHelp, "SELECT_IMPORT_TYPE");
      }
    });
    jPanel16.setLayout(verticalFlowLayout2);
    jrbImport.setFont(new java.awt.Font("Dialog", 0, 12));
    jrbImport.setVerifyInputWhenFocusTarget(true);
    jrbImport.setText(res.getString("string.import.text"));
    jPanel15.setLayout(verticalFlowLayout3);
    jTextArea2.setOpaque(false);
    jTextArea2.setEditable(false);
    jTextArea2.setText("        "+res.getString("string.export.toFile")+"\n"+
        "        "+res.getString("string.export.objectBound"));
    jTextArea3.setOpaque(false);
    jTextArea3.setEditable(false);
    jTextArea3.setText("        "+res.getString("string.export.toDatabase")+"\n"+
        "        "+res.getString("string.import.objectBound"));

    // Component tree: the south part holds the button row between two line images, and the centre
    // holds the header with the logo above the radio section. The fixed-size empty panels around
    // the radio section only add padding.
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
    jPanel6.add(jPanel7, java.awt.BorderLayout.CENTER);
    jPanel7.add(jPanel14, java.awt.BorderLayout.NORTH);
    jPanel7.add(jPanel13, java.awt.BorderLayout.WEST);
    jPanel7.add(jPanel12, java.awt.BorderLayout.CENTER);
    jPanel7.add(jPanel11, java.awt.BorderLayout.EAST);
    jPanel7.add(jPanel10, java.awt.BorderLayout.SOUTH);
    jPanel6.add(jPanel8, java.awt.BorderLayout.NORTH);
    jPanel8.add(jLabel22, java.awt.BorderLayout.EAST);
    jPanel8.add(jTextArea1, java.awt.BorderLayout.CENTER);
    jPanel8.add(jLabel33, java.awt.BorderLayout.SOUTH);
    jPanel12.add(jPanel16, null);
    jPanel16.add(jrbExport, null);
    jPanel12.add(jPanel15, null);
    jPanel15.add(jrbImport, null);
    jPanel16.add(jTextArea2, null);
    jPanel15.add(jTextArea3, null);

    // Icons are assigned after the layout is built. A missing image only leaves the labels blank.
    lineIcon = ImageFactory.getIcon("line.gif");
    jLabel1.setIcon(lineIcon);
    brandIcon = ImageFactory.getIcon("logo.png");
    jLabel22.setIcon(brandIcon);
    jLabel33.setIcon(lineIcon);

    typeGroup.add(jrbExport);
    typeGroup.add(jrbImport);
  }

  /**
   * If the user answers No, the method returns with the dialog still visible and `operation`
   * unchanged. If the user answers Yes, it sets CLOSE_ALL and hides the dialog without recording
   * `location`.
   */
  void jbCancel_actionPerformed(ActionEvent e) {
    if (JOptionPane.showConfirmDialog(this,
        res.getString("Waring.exit.confirm"),
        res.getString("Common.confirm"),
        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      // 未确认。
      return;
    } else {
      operation = JlbTypes.CLOSE_ALL; // 取消。
      this.hide();
    }
  }

  /**
   * Saves the window position for the caller. Export selected gives opType DBtoFile and step
   * SELECT_DB_DIALOG; any other state gives FiletoDB and SELECT_FILE_DIALOG.
   */
  void jbNext_actionPerformed(ActionEvent e) {
    location = this.getLocation();

    if(jrbExport.isSelected()){
      JlbUtil.opType =JlbTypes.DBtoFile;
      operation = JlbTypes.SELECT_DB_DIALOG;
    }else{
      JlbUtil.opType =JlbTypes.FiletoDB;
      operation = JlbTypes.SELECT_FILE_DIALOG;
    }
    this.hide();
  }

  /**
   * Goes back to the welcome step and leaves `JlbUtil.opType` as it was.
   */
  void jbBack_actionPerformed(ActionEvent e) {
    location = this.getLocation();
    operation = JlbTypes.WELCOME_DIALOG;
    this.hide();
  }

  /**
   * Declining the confirmation returns before `super.processWindowEvent`, so the default close
   * handling never runs and the dialog stays open. Confirming sets CLOSE_ALL, hides the dialog,
   * and then still passes the event to the superclass.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (JOptionPane.showConfirmDialog(this,
          res.getString("Waring.exit.confirm"),
          res.getString("Common.confirm"),
          JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
        // 未确认退出。
        return;
      } else {
        operation = JlbTypes.CLOSE_ALL; // 取消。
        this.hide();
      }
    }
    super.processWindowEvent(e);
  }
}
