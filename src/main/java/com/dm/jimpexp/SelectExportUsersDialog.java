/*
 * A step of an export wizard in which the user moves schema entries from the left list (jList2,
 * allListModel) into the right list (jList1, selListModel). The move buttons, double-clicks and
 * selection listeners keep the two models apart and turn the Add, Del and Next buttons on and off.
 * Each time the dialog is shown it reloads the left list from the database only when
 * JlbUtil.dbSameOfUser is false. Next, Back and Cancel each hide the dialog after setting
 * operation (and, for Next and Back, location) to record which wizard step follows and where the
 * window stood.
 */
package com.dm.jimpexp;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dm.help.DmHelp;
import com.dm.jimpexp.ref.JlbRef;
import com.dm.jimpexp.ref.SchemaRef;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 允许用户选择要导出数据的用户。
 *
 */

public class SelectExportUsersDialog extends JDialog {
    /**
     * Shared bundle from MainFrame; every label, message and help key below is looked up by key in
     * it.
     */
    private ResourceBundle res = MainFrame.res;

    /**
     * Outcome code written just before each hide(): CLOSE_ALL for Cancel or window close,
     * SELECT_OBJECTS_DIALOG for Next, EXPORT_MODEL_DIALOG for Back. It starts as CLOSE_ALL.
     */
    int operation = JlbTypes.CLOSE_ALL;
    /**
     * 用来记录导出数据对话框当前的位置。
     */
    Point location = null;

    /**
     * Static, so all instances share these icons; each jbInit call loads them again.
     */
    private static ImageIcon lineIcon, brandIcon;

    /**
     * Read once when the dialog is built; both createLists and jbNext_actionPerformed go through
     * this field.
     */
    JlbRef jlbRef = JlbUtil.jlbRef;
    /**
     * Backs jList2, the left list of entries not chosen yet; moves add an entry to one model and
     * remove it from the other, so an entry sits in only one of them.
     */
    DefaultListModel allListModel = new DefaultListModel();
    /**
     * Backs jList1, the right list of chosen entries; jbNext_actionPerformed casts each entry to
     * SchemaRef.
     */
    DefaultListModel selListModel = new DefaultListModel();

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
    JTextArea jTextArea1 = new JTextArea();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel77 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList jList2 = new JList(allListModel);
    JScrollPane jScrollPane2 = new JScrollPane();
    BorderLayout borderLayout7 = new BorderLayout();
    BorderLayout borderLayout77 = new BorderLayout();
    JList jList1 = new JList(selListModel);
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JButton jbDel = new JButton();
    JPanel jPanel12 = new JPanel();
    JButton jbAdd = new JButton();

    /**
     * Construct the dialog
     */
    public SelectExportUsersDialog(Frame frame, String title, boolean modal) {
        // If jbInit throws, the trace is printed and pack() is skipped, so the dialog is still
        // built but may be laid out only partly.
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Construct the dialog
     */
    public SelectExportUsersDialog() {
        // No owner, empty title, not modal.
        this(null, "", false);
    }

    /**
     * Component initialization
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        setResizable(false);
        setSize(550, 400);
        DmHelp.enableHelpKey(getRootPane(), res.getString("string.export.selectUser"));
        DmHelp.enableHelpOnButton(jbHelp, res.getString("string.export.selectUser"));
        // List loading happens here rather than in the constructor, so it runs each time the
        // dialog becomes visible.
        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                this_componentShown(e);
            }
        });
        // Enter presses Next, which does nothing while Next is disabled, that is while the right
        // list is empty.
        this.getRootPane().setDefaultButton(jbNext);

        lineIcon = ImageFactory.getIcon("line.gif");

        panel1.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jbBack.setFont(new Font("Dialog", Font.PLAIN, 12));
        jbBack.setText(res.getString("string.privious.text"));
        jbBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbBack_actionPerformed(e);
            }
        });
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jbCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
        jbCancel.setText(res.getString("Common.Cancel"));
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbCancel_actionPerformed(e);
            }
        });
        jbNext.setEnabled(false);
        jbNext.setFont(new Font("Dialog", Font.PLAIN, 12));
        jbNext.setText(res.getString("string.next.text"));
        jbNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbNext_actionPerformed(e);
            }
        });
        jLabel1.setIcon(lineIcon);
        brandIcon = ImageFactory.getIcon("logo.png");
        jLabel22.setIcon(brandIcon);
        jLabel33.setIcon(lineIcon);
        jPanel2.setLayout(flowLayout1);
        jbHelp.setFont(new Font("Dialog", Font.PLAIN, 12));
        jbHelp.setText(res.getString("Common.help"));
        jPanel3.setLayout(borderLayout3);
        panel1.setPreferredSize(new Dimension(550, 400));
        jTextArea1.setFont(new Font("Dialog", Font.PLAIN, 14));
        jTextArea1.setForeground(Color.red);
        jTextArea1.setEditable(false);
        jTextArea1.setMargin(new Insets(14, 12, 0, 0));
        // Two message lines; the second is indented by the spaces after the newline.
        jTextArea1.setText(res.getString("string.export.selectUser1") + "\n       " +
                res.getString("string.export.selectUser2"));
        jPanel6.setLayout(borderLayout4);
        jPanel77.setLayout(borderLayout77);
        jPanel7.setLayout(borderLayout5);
        jPanel11.setLayout(borderLayout6);
        // Both list columns get a preferred width of 247, so of the 550-pixel width about 550 -
        // 2*247 = 56 pixels remain for the centre column holding the arrow buttons.
        jPanel11.setPreferredSize(new Dimension(247, 3));
        jPanel10.setPreferredSize(new Dimension(247, 10));
        jPanel10.setLayout(borderLayout7);
        jPanel8.setLayout(verticalFlowLayout1);
        verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
        // Del and Add stay disabled until a row is selected in the list each one moves from.
        jbDel.setEnabled(false);
        jbDel.setFont(new Font("Dialog", Font.PLAIN, 12));
        jbAdd.setEnabled(false);
        jbAdd.setFont(new Font("Dialog", Font.PLAIN, 12));
        jbAdd.setText("→");
        jbAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbAdd_actionPerformed(e);
            }
        });
        jbDel.setText("←");
        jbDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbDel_actionPerformed(e);
            }
        });
        jList2.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                jList2_valueChanged(e);
            }
        });
        jList2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click on the left list does the same move as the Add button.
                if (e.getClickCount() >= 2)
                    jList2_AddOnMouseDoubleClicked(e);
            }
        });
        jList1.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                jList1_valueChanged(e);
            }
        });
        jList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click on the right list does the same move as the Del button.
                if (e.getClickCount() >= 2)
                    jList1_AddOnMouseDoubleClicked(e);
            }
        });
        // Layout: a bottom bar (a line image above the Back, Next, Cancel and Help buttons) and a
        // centre area with a header (red message, logo, line) above three columns: the left list,
        // the arrow buttons and the right list.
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
        jPanel6.add(jPanel77, BorderLayout.NORTH);
        jPanel77.add(jLabel22, BorderLayout.EAST);
        jPanel77.add(jTextArea1, BorderLayout.CENTER);
        jPanel77.add(jLabel33, BorderLayout.SOUTH);
        jPanel6.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jPanel10, BorderLayout.EAST);
        jPanel10.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(jList1, null);
        jPanel7.add(jPanel8, BorderLayout.CENTER);
        jPanel8.add(jbAdd, null);
        jPanel8.add(jPanel12, null);
        jPanel8.add(jbDel, null);
        jPanel7.add(jPanel11, BorderLayout.WEST);
        jPanel11.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jList2, null);
        jList1.setCellRenderer(new JlbListCellRenderer(jList1.getCellRenderer(), 111));
        jList2.setCellRenderer(new JlbListCellRenderer(jList2.getCellRenderer(), 111));
    }

    /**
     * 取消，退出。
     */

    void jbCancel_actionPerformed(ActionEvent e) {
        // If the user answers No, the dialog stays open and operation keeps its earlier value.
        if ( JOptionPane.showConfirmDialog(this,
                res.getString("Waring.exit.confirm"),
                res.getString("Common.confirm"),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )
            return;
        operation = JlbTypes.CLOSE_ALL;
        this.hide();
    }

    /**
     * 按照选择的用户继续导出操作。
     */

    void jbNext_actionPerformed(ActionEvent e) {
        // Calls resetSelected(false) on the whole reference first, then marks each entry still in
        // the right list with selected = true and resetSelected(true). An entry moved back to the
        // left list therefore gets no marking in this pass.
        jlbRef.resetSelected(false);
        for (int i = 0; i < selListModel.size(); i++) {
            SchemaRef shr = (SchemaRef) selListModel.get(i);
            shr.selected = true;
            shr.resetSelected(true);
        }
        // Records where the window stood before it is hidden.
        location = getLocation();
        operation = JlbTypes.SELECT_OBJECTS_DIALOG;
        this.hide();
    }

    /**
     * 返回上一步。
     */

    void jbBack_actionPerformed(ActionEvent e) {
        location = getLocation();
        operation = JlbTypes.EXPORT_MODEL_DIALOG;
        this.hide();
    }

    /**
     * [Overridden method] processs the window event
     *
     * @param e
     */
    protected void processWindowEvent(WindowEvent e) {
        // Answering No returns before super.processWindowEvent, so the closing event is not passed
        // on and the window stays open. Answering Yes hides the dialog and then lets the default
        // handling run.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (JOptionPane.showConfirmDialog(this,
                    res.getString("Waring.exit.confirm"),
                    res.getString("Common.confirm"),
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            operation = JlbTypes.CLOSE_ALL;
            this.hide();
        }
        super.processWindowEvent(e);
    }

    void jList1_valueChanged(ListSelectionEvent e) {
        jbDel.setEnabled(jList1.getSelectedIndex() != -1);
    }

    void jbDel_actionPerformed(ActionEvent e) {
        // Walks the selected rows from last to first and appends each one to the left list, so
        // selecting B then D leaves the left list ending with D, B. Rows already in the left list
        // are skipped.
        if (jList1.getSelectedIndex() == -1) return;
        Object[] selectShrs = jList1.getSelectedValues();
        for (int i = selectShrs.length; i > 0 ; i--) {
            if (!allListModel.contains(selectShrs[i - 1])) {
                allListModel.addElement(selectShrs[i - 1]);
                selListModel.removeElement(selectShrs[i - 1]);
            }
        }
        // Next is enabled only while at least one entry is chosen.
        jbNext.setEnabled(selListModel.size() != 0);
    }

    void jList2_AddOnMouseDoubleClicked(MouseEvent e) {
        if (jList2.getSelectedIndex() == -1) return;
        Object[] selectShrs = jList2.getSelectedValues();
        for (int i = 0; i < selectShrs.length; i++) {
            if (!selListModel.contains(selectShrs[i])) {
                selListModel.addElement(selectShrs[i]);
                allListModel.removeElement(selectShrs[i]);
            }
        }
        jbNext.setEnabled(selListModel.size() != 0);
    }

    void jList1_AddOnMouseDoubleClicked(MouseEvent e) {
        if (jList1.getSelectedIndex() == -1) return;
        Object[] selectShrs = jList1.getSelectedValues();
        for (int i = selectShrs.length; i > 0 ; i--) {
            if (!allListModel.contains(selectShrs[i - 1])) {
                allListModel.addElement(selectShrs[i - 1]);
                selListModel.removeElement(selectShrs[i - 1]);
            }
        }
        jbNext.setEnabled(selListModel.size() != 0);
    }

    void jbAdd_actionPerformed(ActionEvent e) {
        // Walks the selected rows in order and appends each one to the right list, so selecting A
        // and C gives A then C. Rows already in the right list are skipped.
        if(jList2.getSelectedIndex() == -1) return;
        Object[] selectShrs = jList2.getSelectedValues();
        for (int i = 0; i < selectShrs.length; i++) {
            if (!selListModel.contains(selectShrs[i])) {
                selListModel.addElement(selectShrs[i]);
                allListModel.removeElement(selectShrs[i]);
            }
        }
        jbNext.setEnabled(selListModel.size() != 0);
    }


    void this_componentShown(ComponentEvent e) {
        // A false flag means the lists must be rebuilt. The flag is set to true before loading,
        // and createLists sets it back to false on an SQLException so the next showing tries
        // again. While it is true, both lists keep their contents, including choices made before
        // Back was pressed.
        if (!JlbUtil.dbSameOfUser) {
            allListModel.removeAllElements();
            selListModel.removeAllElements();
            JlbUtil.dbSameOfUser = true;
            createLists();
        }
        // Button states are recomputed because the lists may have been kept from an earlier
        // showing.
        jbNext.setEnabled(selListModel.size() != 0);
        jbAdd.setEnabled(jList2.getSelectedIndex() != -1);
    }

    private void createLists() {
        try {
            // Fills the reference from JlbUtil.jlbDB, then adds each schema to the left list in
            // the reference's order. On failure the exception text is shown in an information box
            // and the lists are left as loaded so far.
            JlbUtil.setupRefFromDB(JlbUtil.jlbDB);
            for (int i = 0; i < jlbRef.getSchemaCount(); i++) {
                allListModel.addElement(jlbRef.getSchema(i));
            }
        } catch (SQLException ex) {
            JlbUtil.dbSameOfUser = false;
            JOptionPane.showMessageDialog(this, ex.toString(), res.getString("Common.exeption"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    }

    void jList2_valueChanged(ListSelectionEvent e) {
        // Add follows the left list's selection, so it is disabled when nothing is selected there.
        jbAdd.setEnabled(jList2.getSelectedIndex() != -1);

    }
}
