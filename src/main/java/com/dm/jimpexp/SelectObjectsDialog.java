/*
 * Shows a wizard step where the user sets the authority, index and data-row check boxes and, on
 * import, how tables that already exist are treated. Static mode values in JlbUtil steer it:
 * opType picks the prompt at construction and the help topic on every show, and together with
 * exportModel or importModel it decides which step Back returns to. Next copies the four choices
 * into static JlbUtil fields, records the dialog position and requests the summary step. Cancel
 * and a confirmed window close request CLOSE_ALL, and every path ends by hiding the dialog rather
 * than disposing it.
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
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SelectObjectsDialog extends JDialog
{
    /**
     * Taken from MainFrame.res when the instance is created; all labels, prompts and the import
     * help key come from it.
     */
    private ResourceBundle   res              = MainFrame.res;
    int operation = JlbTypes.CLOSE_ALL;  // wizard step chosen when the dialog is hidden, 0 when closed
    /**
     * Captured only by Next and Back; it stays null until one of them runs.
     */
    Point location = null;

    /**
     * Static, so every new instance reloads these in jbInit and overwrites the values shared by
     * all instances.
     */
    private static ImageIcon lineIcon;
    private static ImageIcon brandIcon;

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
    JCheckBox jcbAuthority = new JCheckBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JCheckBox jcbIndex = new JCheckBox();
    JCheckBox jcbDatarow = new JCheckBox();
    JPanel jPanel19 = new JPanel();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel16 = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    /**
     * The selected position in this combo is what Next stores as existPolicy, so the order of
     * JlbTypes.epItems defines those stored values.
     */
    JComboBox jComboBox1 = new JComboBox(JlbTypes.epItems);
    JLabel jLabel3 = new JLabel();
    JPanel jPanel15 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    JPanel jPanel17 = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();

    /**
     * Builds the components in jbInit and then sizes them with pack; if jbInit throws, the trace
     * is printed and pack is skipped.
     */
    public SelectObjectsDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    public SelectObjectsDialog()
    {
        this(null, "", false);
    }

    private void jbInit() throws Exception
    {
        this.setResizable(false);
        // pack in the constructor later replaces this size with one computed from the preferred
        // sizes, where panel1's 550 x 400 sets the content size.
        this.setSize(550, 400);
        this.addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                this_componentShown(e);
            }
        });
        // Unlike the user selection step, Next is enabled from the start, so Enter moves on with
        // the default check box states.
        this.getRootPane().setDefaultButton(jbNext);
        lineIcon = ImageFactory.getIcon("line.gif");
        panel1.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jbBack.setFont(new java.awt.Font("Dialog", 0, 12));
        jbBack.setText(res.getString("string.privious.text"));
        jbBack.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbBack_actionPerformed(e);
            }
        });
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jbCancel.setFont(new java.awt.Font("Dialog", 0, 12));
        jbCancel.setText(res.getString("Common.Cancel"));
        jbCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbCancel_actionPerformed(e);
            }
        });
        jbNext.setFont(new java.awt.Font("Dialog", 0, 12));
        jbNext.setText(res.getString("string.next.text"));
        jbNext.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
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
        // The prompt is chosen once here, so a later change of opType does not update it, unlike
        // the help topic, which show sets each time.
        if (JlbUtil.opType == JlbTypes.DBtoFile)
        {
        jTextArea1.setText(res.getString("string.select.Object") + "\n" + "       " + res.getString("string.select.exportObject1"));
        }
	else
        {
            jTextArea1.setText(res.getString("string.select.Object") + "\n" + "       " + res.getString("string.select.importObject1"));
        }
        jPanel8.setLayout(borderLayout5);
        jPanel7.setLayout(borderLayout6);
        jPanel10.setPreferredSize(new Dimension(10, 50));
        jPanel11.setPreferredSize(new Dimension(100, 10));
        jPanel13.setPreferredSize(new Dimension(100, 10));
        panel1.setPreferredSize(new Dimension(550, 400));
        jcbAuthority.setFont(new java.awt.Font("Dialog", 0, 12));
        // All three boxes start checked, and nothing here resets them, so the choices carry over
        // if the same instance is shown again.
        jcbAuthority.setSelected(true);
        jcbAuthority.setText(res.getString("string.license.databaseObject"));
        jPanel12.setLayout(verticalFlowLayout1);
        jcbIndex.setFont(new java.awt.Font("Dialog", 0, 12));
        jcbIndex.setSelected(true);
        jcbIndex.setText(res.getString("string.table.index"));
        jcbDatarow.setFont(new java.awt.Font("Dialog", 0, 12));
        jcbDatarow.setSelected(true);
        jcbDatarow.setText(res.getString("string.table.dataRow"));
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText(res.getString("string.replace.schedule"));
        jPanel16.setLayout(borderLayout7);
        jComboBox1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setText(res.getString("label.table.exist"));
        jPanel15.setLayout(borderLayout8);
        jPanel17.setPreferredSize(new Dimension(120, 10));
        jPanel19.setLayout(verticalFlowLayout2);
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
        // Spacer panels on the north, west, east and south sides pad the check box column that
        // sits in the CENTER of jPanel7.
        jPanel7.add(jPanel10, BorderLayout.NORTH);
        jPanel7.add(jPanel11, BorderLayout.WEST);
        jPanel7.add(jPanel13, BorderLayout.EAST);
        jPanel7.add(jPanel14, BorderLayout.SOUTH);
        jPanel7.add(jPanel12, BorderLayout.CENTER);
        jPanel12.add(jcbAuthority, null);
        jPanel12.add(jcbIndex, null);
        jPanel12.add(jcbDatarow, null);
        // jPanel19, holding the existing-table label and combo, is the last item in the column;
        // its visibility is switched on every showing.
        jPanel12.add(jPanel19, null);
        jPanel16.add(jComboBox1, BorderLayout.CENTER);
        jPanel16.add(jLabel2, BorderLayout.WEST);
        jPanel16.add(jPanel17, BorderLayout.EAST);
        jPanel19.add(jPanel15, null);
        jPanel15.add(jLabel3, BorderLayout.CENTER);
        jPanel19.add(jPanel16, null);
        if (JlbUtil.opType != JlbTypes.EXPORT_DATABASE_MODEL)
             jcbAuthority.setEnabled(false);
    }

    /**
     * Sets the help bindings before super.show, because for a modal dialog super.show does not
     * return until the dialog is hidden. Example: DBtoFile with EXPORT_USER_MODEL binds
     * "EXPORT_USER". If exportModel matches none of the three models, nothing is bound here, and
     * jbInit binds nothing either.
     */
    public void show()
    {
        // help topic depends on the operation and export mode
        if (JlbUtil.opType == JlbTypes.DBtoFile)
        {
            if (JlbUtil.exportModel == JlbTypes.EXPORT_DATABASE_MODEL)
            {
                DmHelp.enableHelpKey(getRootPane(), "EXPORT_DATABASE");
                DmHelp.enableHelpOnButton(jbHelp, "EXPORT_DATABASE");
            }
            else if (JlbUtil.exportModel == JlbTypes.EXPORT_USER_MODEL)
            {
                DmHelp.enableHelpKey(getRootPane(), "EXPORT_USER");
                DmHelp.enableHelpOnButton(jbHelp, "EXPORT_USER");
	    }
            else if (JlbUtil.exportModel == JlbTypes.EXPORT_TABLE_MODEL)
            {
                DmHelp.enableHelpKey(getRootPane(),  "EXPORT_TABLE");
                DmHelp.enableHelpOnButton(jbHelp, "EXPORT_TABLE");
            }
	}
	else
        {
            DmHelp.enableHelpKey(getRootPane(), res.getString("string.select.importObject"));
            DmHelp.enableHelpOnButton(jbHelp, res.getString("string.select.importObject"));
        }

    super.show();
    }

    /**
     * Closes the wizard after the user confirms.
     * @param e ActionEvent
     */
    void jbCancel_actionPerformed(ActionEvent e)
    {
	// Confirm exit
	if (JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"), res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
	{
	    // Reset here because an earlier Next or Back on this instance may have changed operation.
	    operation =JlbTypes.CLOSE_ALL;
	    hide();
	}
    }

    /**
     * Stores the chosen object options and moves to the next step.
     * @param e ActionEvent
     */
    void jbNext_actionPerformed(ActionEvent e)
    {
	// A disabled check box still reports its state, so isIncludeGrant keeps the initial checked
	// value whenever the box cannot be changed.
	JlbUtil.isIncludeGrant = jcbAuthority.isSelected();
	JlbUtil.isIncludeIndex = jcbIndex.isSelected();
	JlbUtil.isIncludeDatarow = jcbDatarow.isSelected();
	// Stored even when the combo's panel is hidden on export, in which case it is the combo's
	// current index.
	JlbUtil.existPolicy = jComboBox1.getSelectedIndex();
	location = this.getLocation();
	// Import and export both go on to the same summary step.
	operation = JlbTypes.EXPORT_SUMMARY_DIALOG;
	hide();
    }
    /**
     * Returns to the step that led here, depending on the operation and mode.
     * @param e ActionEvent
     */
    void jbBack_actionPerformed(ActionEvent e)
    {
	location = this.getLocation();
	// Example: an export in EXPORT_USER_MODEL returns to the user selection step, while an export
	// in any model other than table or user returns to the export model step.
	if (JlbUtil.opType == JlbTypes.DBtoFile)
	{
            if(JlbUtil.exportModel==JlbTypes.EXPORT_TABLE_MODEL)
            operation = JlbTypes.SELECT_EXPORT_TABLES_DIALOG;
	    else if (JlbUtil.exportModel == JlbTypes.EXPORT_USER_MODEL)
		operation = JlbTypes.SELECT_EXPORT_USERS_DIALOG;
	    else
		operation = JlbTypes.EXPORT_MODEL_DIALOG;
	}
	else
	{
	    // An import in any model other than IMPORT_DATABASE_MODEL returns to the schema transform
	    // step, the step that the user selection dialog's Next leads to.
	    if(JlbUtil.importModel == JlbTypes.IMPORT_DATABASE_MODEL)
                operation = JlbTypes.IMPORT_MODEL_DIALOG;
	    else
                operation = JlbTypes.IMPORT_SCHEMA_TRANSFORM;
	}
	hide();
    }
    protected void processWindowEvent(WindowEvent e)
    {
        // Declining returns before super, so the dialog stays open; on Yes it hides with CLOSE_ALL
        // and the event still reaches super.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
        //Warn : Confirm Exit? 
         if(JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"), res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) !=JOptionPane.YES_OPTION)
         return;
	    operation = JlbTypes.CLOSE_ALL;
	    hide();
	}
	super.processWindowEvent(e);
    }
   // the existing-table policy is shown only for import
    void this_componentShown(ComponentEvent e)
    {
      // Checked on each showing, so visibility follows the current opType even if it changed after
      // construction.
      jPanel19.setVisible(JlbUtil.opType == JlbTypes.FiletoDB);
    }
}
