/*
 * Displays the wizard's review step: a read-only text of the chosen operation, its source, its
 * target and the objects involved. All of this comes from the static fields of `JlbUtil`
 * (`opType`, `jlbDB`, `jlbFileName`, `exportModel`/`importModel`, `jlbRef`), so earlier steps must
 * fill them before this dialog appears. The summary is rebuilt each time the dialog is shown, and
 * `show()` chooses the help topic from the same state. Each button stores the next step in
 * `operation` (Back and Next also store the window position in `location`) and hides the dialog
 * for the caller to act on.
 */
package com.dm.jimpexp;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dm.help.DmHelp;
import com.dm.jimpexp.ref.JlbRef;
import com.dm.jimpexp.ref.SchemaRef;
import com.dm.jimpexp.ref.TableRef;
import com.dm.util.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ShowSummaryDialog
    extends JDialog
{
  /**
   * Taken from `MainFrame.res` at construction. A null bundle makes `jbInit` throw, and the
   * constructor only prints that exception.
   */
  private ResourceBundle res = MainFrame.res;
  /**
   * Defaults to CLOSE_ALL and is never reset between showings.
   */
  int operation = JlbTypes.CLOSE_ALL;
  /**
   * Set only by Back and Next.
   */
  Point location = null ;

  /**
   * Shared by all instances; each `jbInit` call reloads them.
   */
  private static ImageIcon lineIcon,brandIcon;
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
  JPanel jPanel15 = new JPanel();
  JPanel jPanel16 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  BorderLayout borderLayout8 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Starts empty and is filled by `this_componentShown` each time the dialog becomes visible.
   */
  JTextArea jtSummary = new JTextArea();

  /**
   * Exceptions thrown during setup are printed and swallowed, which can leave a partly built
   * dialog.
   */
  public ShowSummaryDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ShowSummaryDialog() {
    this(null, "", false);
  }

  private void jbInit() throws Exception {
    this.setResizable(false);
    this.setSize(550, 400);
    // Rebuilding the summary on every show lets it reflect choices changed after a Back and Next
    // round trip. Building it only once in the constructor would show stale data.
    this.addComponentListener(new ComponentAdapter() {
       public void componentShown(ComponentEvent e) {
         this_componentShown(e);
       }
     });
    //默认按钮
    this.getRootPane().setDefaultButton(jbNext);

    // This must be loaded before `jLabel1` and `jLabel33` get it below.
    lineIcon = ImageFactory.getIcon("line.gif");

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
    // The header is two bundle strings, and the second line is indented.
    jTextArea1.setText(res.getString("string.check.info")+ "\n" +
                       "       "+res.getString("string.check.operateInfo"));
    jPanel8.setLayout(borderLayout5);
    jPanel7.setLayout(borderLayout6);
    jPanel10.setPreferredSize(new Dimension(10, 10));
    jPanel12.setPreferredSize(new Dimension(20, 10));
    jPanel13.setPreferredSize(new Dimension(20, 10));
    jPanel11.setLayout(borderLayout7);
    jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
    jLabel2.setText(res.getString("label.result.text"));
    jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel3.setText(res.getString("label.next.text"));
    jPanel15.setLayout(verticalFlowLayout1);
    jPanel16.setLayout(borderLayout8);
    jtSummary.setFont(new java.awt.Font("Dialog", 0, 12));
    jtSummary.setEditable(false);
    jtSummary.setText("");
    // Component tree: the button row sits between two line images at the bottom, and the header
    // with the logo is at the top. The centre holds two labels above the scrolling summary area,
    // padded by empty panels.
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
    jPanel6.add(jPanel8, java.awt.BorderLayout.NORTH);
    jPanel8.add(jLabel22, java.awt.BorderLayout.EAST);
    jPanel8.add(jTextArea1, java.awt.BorderLayout.CENTER);
    jPanel8.add(jLabel33, java.awt.BorderLayout.SOUTH);
    jPanel6.add(jPanel7, java.awt.BorderLayout.CENTER);
    jPanel7.add(jPanel10, java.awt.BorderLayout.NORTH);
    jPanel7.add(jPanel12, java.awt.BorderLayout.WEST);
    jPanel7.add(jPanel13, java.awt.BorderLayout.EAST);
    jPanel7.add(jPanel14, java.awt.BorderLayout.SOUTH);
    jPanel7.add(jPanel11, java.awt.BorderLayout.CENTER);
    jPanel11.add(jPanel15, java.awt.BorderLayout.NORTH);
    jPanel15.add(jLabel3, null);
    jPanel15.add(jLabel2, null);
    jPanel11.add(jPanel16, java.awt.BorderLayout.CENTER);
    jPanel16.add(jScrollPane1, java.awt.BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jtSummary, null);
  }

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
   * Moves on to the result step.
   */
  void jbNext_actionPerformed(ActionEvent e) {
    location = this.getLocation();
    operation = JlbTypes.RESULT_DIALOG;
    this.hide();
  }

  /**
   * Back depends on the direction: export returns to SELECT_OBJECTS_DIALOG, and any other `opType`
   * returns to SELECT_DB_DIALOG.
   */
  void jbBack_actionPerformed(ActionEvent e) {
    location = this.getLocation();
    if(JlbUtil.opType==JlbTypes.DBtoFile)
      operation = JlbTypes.SELECT_OBJECTS_DIALOG;
    else operation = JlbTypes.SELECT_DB_DIALOG;
    this.hide();
  }

  /**
   * If the user declines, the method returns before the superclass sees the event, so the dialog
   * stays open. If the user confirms, it sets CLOSE_ALL and hides the dialog, and then the event
   * is still passed on.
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
  /**
   * Builds the text as the operation label, then lines for source and target, then the object list
   * for the current model. For export the source is the server URL and the target is the file
   * name; import swaps the two.
   */
  void this_componentShown(ComponentEvent e) {
    JlbRef jlbRef=JlbUtil.jlbRef;
    StringBuffer summary=new StringBuffer(res.getString("string.operate.type"));
    if(JlbUtil.opType==JlbTypes.DBtoFile){
      summary.append(res.getString("string.export.text")+"\n");
      summary.append(res.getString("string.datasource.text")).append(
          JlbUtil.jlbDB.getServerUrl()+"\n");
      summary.append(res.getString("string.target.text")).append(
          JlbUtil.jlbFileName+"\n");
      // Example: schema S is selected and has tables A (selected) and B (not selected); this
      // produces the line "    S" + SEPDM_STR + "A". The tables of an unselected schema are
      // skipped even when the tables themselves are marked selected.
      if(JlbUtil.exportModel==JlbTypes.EXPORT_TABLE_MODEL){
        summary.append(res.getString("string.export.dataObject")+"\n");
        for (int i = 0; i < jlbRef.getSchemaCount(); i++) {
          SchemaRef shr = jlbRef.getSchema(i);
          if(shr.selected){
            for(int j=0;j<shr.getTableCount();j++){
              TableRef tbr=shr.getTable(j);
              if(tbr.selected) {
                summary.append("    ").append(shr.schemaName + JlbTypes.SEPDM_STR +
                    tbr.tableName);
                summary.append("\n");
              }
            }
          }
        }
      }else if(JlbUtil.exportModel==JlbTypes.EXPORT_USER_MODEL){
        summary.append(res.getString("string.exportObject.userSchema")+"\n");
        for (int i = 0; i < jlbRef.getSchemaCount(); i++) {
          SchemaRef shr = jlbRef.getSchema(i);
          if(shr.selected)
            summary.append("    ").append(shr.schemaName+"\n");
        }
      }else{
        summary.append(res.getString("string.exportObject.database"));
      }
      jtSummary.setText(summary.toString());

    }else{//IMPORT
      summary.append(res.getString("string.import.text")+"\n");
      summary.append(res.getString("string.datasource.text")).append(
          JlbUtil.jlbFileName+"\n");
      summary.append(res.getString("string.target.text")).append(
          JlbUtil.jlbDB.getServerUrl()+"\n");
      // In this branch the selected tables are listed straight after the target line.
      if(JlbUtil.importModel==JlbTypes.IMPORT_TABLE_MODEL){
        for (int i = 0; i < jlbRef.getSchemaCount(); i++) {
          SchemaRef shr = jlbRef.getSchema(i);
          if(shr.selected){
            for(int j=0;j<shr.getTableCount();j++){
              TableRef tbr=shr.getTable(j);
              if(tbr.selected) {
                summary.append("    ").append(shr.schemaName + JlbTypes.SEPDM_STR +
                    tbr.tableName);
                summary.append("\n");
              }
            }
          }
        }
      }else if(JlbUtil.importModel==JlbTypes.IMPORT_USER_MODEL){
        summary.append(res.getString("string.importObject.userSchema")+"\n");
        for (int i = 0; i < jlbRef.getSchemaCount(); i++) {
          SchemaRef shr = jlbRef.getSchema(i);
          if(shr.selected)
            summary.append("    ").append(shr.schemaName+"\n");
        }
      }else{
        summary.append(res.getString("string.importObject.database"));
      }
      jtSummary.setText(summary.toString());
    }
  }

  /**
   * Sets the help topic before the dialog becomes visible. For export, only the database, user and
   * table models are mapped, so another value keeps the earlier topic; every import uses "IMPORT".
   * The summary itself is built later by the componentShown listener.
   */
  public void show(){
    if(JlbUtil.opType==JlbTypes.DBtoFile){
      if(JlbUtil.exportModel==JlbTypes.EXPORT_DATABASE_MODEL){
        DmHelp.enableHelpKey(this.getRootPane(), "EXPORT_DATABASE");
        DmHelp.enableHelpOnButton(jbHelp, "EXPORT_DATABASE");
      }else if(JlbUtil.exportModel==JlbTypes.EXPORT_USER_MODEL){
        DmHelp.enableHelpKey(this.getRootPane(), "EXPORT_USER");
        DmHelp.enableHelpOnButton(jbHelp, "EXPORT_USER");
      }else if(JlbUtil.exportModel==JlbTypes.EXPORT_TABLE_MODEL){
        DmHelp.enableHelpKey(this.getRootPane(), "EXPORT_TABLE");
        DmHelp.enableHelpOnButton(jbHelp, "EXPORT_TABLE");
      }
    }else{
      DmHelp.enableHelpKey(this.getRootPane(), "IMPORT");
      DmHelp.enableHelpOnButton(jbHelp, "IMPORT");
    }
    super.show();
  }
}
