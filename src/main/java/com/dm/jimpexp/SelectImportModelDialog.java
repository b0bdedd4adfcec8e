/*
 * Shows one step of an import wizard, where the user picks whether to import a whole database,
 * selected users or selected tables. Each button handler records the next step in operation, saves
 * the dialog position in location for Next and Back, and then hides the dialog. The shared JlbUtil
 * state is used in two ways. When the dialog is shown, JlbUtil.exportModel decides which of the
 * three choices are enabled. On Next, the choice is written to JlbUtil.importModel.
 */
package com.dm.jimpexp;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dm.help.DmHelp;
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
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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
import javax.swing.SwingConstants;

/** <br>说明: 选择导入方式: 数据库, 用户或表 */
public class SelectImportModelDialog extends JDialog {
    /**
     * Uses MainFrame's bundle for every visible string and for the help topic key.
     */
    private ResourceBundle res=MainFrame.res;
    /**
     * Starts as CLOSE_ALL, so the value means "quit" until a handler changes it. It is not reset
     * when the dialog is shown again, so a second showing keeps the previous value until a button
     * or close sets it.
     */
    int operation=JlbTypes.CLOSE_ALL;
    /**
     * Stays null until Next or Back is pressed. Cancel and window close leave it unchanged.
     */
    Point location=null;
    //图片
    private static ImageIcon lineIcon;
    /**
     * Both icons are static, so they are shared by all instances and reloaded each time jbInit
     * runs.
     */
    private static ImageIcon brandIcon;
    /**
     * Holds the three radio buttons so that selecting one clears the others.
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
    JPanel jPanel15 = new JPanel();
    JPanel jPanel16 = new JPanel();
    JPanel jPanel17 = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JRadioButton jrbDatabase = new JRadioButton();
    JLabel jLabel2 = new JLabel();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
    JRadioButton jrbUser = new JRadioButton();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JRadioButton jrbTable = new JRadioButton();

    /**
     * pack() runs after jbInit and resizes the dialog to its preferred layout. The explicit
     * setSize(550,400) is therefore replaced, and the 550x400 preferred size of panel1 sets the
     * content area instead. Exceptions from building the dialog are only printed.
     */
    public SelectImportModelDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a dialog with no owner, an empty title, and modeless behaviour.
     */
    public SelectImportModelDialog() {
        this(null, "", false);
    }

    private void jbInit() throws Exception {
        this.setResizable(false);
        this.setSize(550,400);
        // F1 on the root pane and the Help button both open the same topic key,
        // string.schema.import.
        DmHelp.enableHelpKey(this.getRootPane(), res.getString("string.schema.import"));
        DmHelp.enableHelpOnButton(jbHelp, res.getString("string.schema.import"));
        // Enabling is refreshed on every showing rather than once at build time, because the
        // export mode can change between showings.
        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                this_componentShown(e);
            }
        });
        // Makes Enter act as Next.
        this.getRootPane().setDefaultButton(jbNext);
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
        lineIcon =ImageFactory.getIcon("line.gif");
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
        // Builds a two-line red banner. The second line is indented with spaces because a
        // JTextArea keeps whitespace exactly as given.
        jTextArea1.setText(res.getString("string.schema.import1") + "\n" +
            "       " + res.getString("string.schema.import2"));
        jPanel7.setLayout(borderLayout5);
        jPanel8.setLayout(borderLayout6);
        // The four empty panels in jPanel8's borders act only as spacing around the option column:
        // 40 px on top, 100 px on each side, and 20 px below.
        jPanel10.setPreferredSize(new Dimension(10, 40));
        jPanel11.setPreferredSize(new Dimension(100, 10));
        jPanel13.setPreferredSize(new Dimension(100, 10));
        jPanel14.setPreferredSize(new Dimension(10, 20));
        jPanel12.setLayout(verticalFlowLayout1);
        jPanel17.setLayout(verticalFlowLayout2);
        jrbDatabase.setFont(new java.awt.Font("Dialog", 0, 12));
        jrbDatabase.setSelected(false);
        jrbDatabase.setText(res.getString("string.database.text"));
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
		// The leading spaces indent the description under the radio button's text.
		jLabel2.setText("        " + res.getString("string.database.import"));

		jPanel16.setLayout(verticalFlowLayout3);

		jPanel15.setLayout(verticalFlowLayout4);

		jrbUser.setFont(new java.awt.Font("Dialog", 0, 12));
		jrbUser.setText(res.getString("string.user.text"));
		jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
		// HTML is used to get two lines. Plain spaces would collapse in HTML, so each line is
		// indented with eight &nbsp; entities to match the eight-space indent of the other labels.
		jLabel3.setText("<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
			res.getString("label.select.import") + "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
			res.getString("label.user.object") + "</html>");
		jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel4.setText("        " + res.getString("label.table.import"));
		jrbTable.setFont(new java.awt.Font("Dialog", 0, 12));
		jrbTable.setHorizontalTextPosition(SwingConstants.TRAILING);
		// Table is selected by default. It is the only option that every branch of
		// this_componentShown leaves enabled.
		jrbTable.setSelected(true);
		jrbTable.setText(res.getString("string.table.text"));
		panel1.setPreferredSize(new Dimension(550, 400));
		this.getContentPane().add(panel1);
		panel1.add(jPanel1,    java.awt.BorderLayout.SOUTH);
		jPanel1.add(jPanel9,    java.awt.BorderLayout.SOUTH);
		jPanel1.add(jPanel3,   java.awt.BorderLayout.NORTH);
		jPanel3.add(jLabel1,   java.awt.BorderLayout.CENTER);
		jPanel1.add(jPanel2,    java.awt.BorderLayout.CENTER);
		jPanel2.add(jbBack, null);
		jPanel2.add(jbNext, null);
		jPanel2.add(jbCancel, null);
		jPanel2.add(jPanel4, null);
		jPanel2.add(jbHelp, null);
		jPanel2.add(jPanel5, null);
		panel1.add(jPanel6,    java.awt.BorderLayout.CENTER);
		jPanel6.add(jPanel7,    java.awt.BorderLayout.NORTH);
		jPanel7.add(jLabel22,    java.awt.BorderLayout.EAST);
		jPanel7.add(jTextArea1,   java.awt.BorderLayout.CENTER);
		jPanel7.add(jLabel33,   java.awt.BorderLayout.SOUTH);
		jPanel6.add(jPanel8,   java.awt.BorderLayout.CENTER);
		jPanel8.add(jPanel10,   java.awt.BorderLayout.NORTH);
		jPanel8.add(jPanel11,    java.awt.BorderLayout.WEST);
		jPanel17.add(jrbDatabase, null);
		jPanel17.add(jLabel2, null);
		jPanel12.add(jPanel17, null);
		jPanel12.add(jPanel16, null);
		jPanel8.add(jPanel13,    java.awt.BorderLayout.EAST);
		jPanel8.add(jPanel14,   java.awt.BorderLayout.SOUTH);
		jPanel8.add(jPanel12,  java.awt.BorderLayout.CENTER);
		jPanel16.add(jrbUser, null);
		jPanel16.add(jLabel3, null);
		jPanel12.add(jPanel15, null);
		jPanel15.add(jrbTable, null);
		jPanel15.add(jLabel4, null);
		// Adding all three buttons to modelGroup makes the choice exclusive. The order they are
		// added does not affect which one is selected.
		modelGroup.add(jrbDatabase);
		modelGroup.add(jrbUser);
		modelGroup.add(jrbTable);
    }

    /**
     * If the user answers No or closes the confirmation box, nothing changes and the dialog stays
     * open.
     */
    void jbCancel_actionPerformed(ActionEvent e) {
        if(JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"), res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.
           YES_OPTION) {
             operation=JlbTypes.CLOSE_ALL;
             this.hide();
           }
    }

    /**
     * Checks table first, then user. Any other state falls through to the database branch, so the
     * database option is the default case and is not tested directly. Example: with jrbUser
     * selected, operation becomes SELECT_IMPORT_USERS_DIALOG and importModel becomes
     * IMPORT_USER_MODEL.
     */
    void jbNext_actionPerformed(ActionEvent e) {
        location=this.getLocation();
        if(jrbTable.isSelected()) {
            operation=JlbTypes.SELECT_IMPORT_TABLES_DIALOG;
            JlbUtil.importModel=JlbTypes.IMPORT_TABLE_MODEL;
        }
        else if(jrbUser.isSelected()) {
            operation=JlbTypes.SELECT_IMPORT_USERS_DIALOG;
            JlbUtil.importModel=JlbTypes.IMPORT_USER_MODEL;
        }
        else {
		    operation=JlbTypes.SELECT_OBJECTS_DIALOG;
		    JlbUtil.importModel=JlbTypes.IMPORT_DATABASE_MODEL;
            // Only the database branch calls resetSelected(true) on JlbUtil.jlbRef. Table and user
            // imports leave that object untouched.
            JlbUtil.jlbRef.resetSelected(true);
        }
        this.hide();
    }

    /**
     * Goes back to the database selection step without asking for confirmation, and keeps the
     * position so the next step can reuse it.
     */
    void jbBack_actionPerformed(ActionEvent e) {
        location=this.getLocation();
        operation=JlbTypes.SELECT_DB_DIALOG;
        this.hide();
    }

    /**
     * Intercepts only WINDOW_CLOSING. If the user declines, the method returns before super is
     * called, so the default close handling is skipped and the dialog stays up. If the user
     * confirms, operation is set to CLOSE_ALL, the dialog is hidden, and the event is passed on.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID()==WindowEvent.WINDOW_CLOSING)  {
            if(JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"), res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) !=
               JOptionPane.YES_OPTION)
                return;
             operation=JlbTypes.CLOSE_ALL;
             this.hide();
        }
        super.processWindowEvent(e);
    }

    /**
     * A database-level export enables all three choices, and a user-level export disables database
     * import. Any other exportModel value leaves only table import enabled. Disabling a radio
     * button does not clear its selection.
     */
    void this_componentShown(ComponentEvent e) {
        if(JlbUtil.exportModel==JlbTypes.EXPORT_DATABASE_MODEL) {
            jrbDatabase.setEnabled(true);
            jrbUser.setEnabled(true);
            jrbTable.setEnabled(true);
        }
        else if(JlbUtil.exportModel==JlbTypes.EXPORT_USER_MODEL) {
            jrbDatabase.setEnabled(false);
            jrbUser.setEnabled(true);
            jrbTable.setEnabled(true);
        }
        else {
            jrbDatabase.setEnabled(false);
            jrbUser.setEnabled(false);
            jrbTable.setEnabled(true);
        }
    }
}
