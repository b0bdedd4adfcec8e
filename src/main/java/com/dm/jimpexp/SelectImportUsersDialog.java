/*
 * Shows a wizard step where the user moves schema entries from an available list into a chosen
 * list before an import continues. When the dialog becomes visible it fills the available list
 * from jlbRef, but only while JlbUtil.flSameOfUser is false, so earlier choices survive trips
 * through Back and Next. Selection listeners gate the arrow buttons, and every change to the
 * chosen list re-checks whether Next may be pressed. Next marks each chosen SchemaRef as selected.
 * Every exit path stores the requested wizard step in operation and hides the dialog rather than
 * disposing it.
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
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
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

public class SelectImportUsersDialog extends JDialog
{
    /**
     * Taken from MainFrame.res when the instance is created; if that is null, the first getString
     * in jbInit throws, and the constructor catches and prints it.
     */
    private ResourceBundle   res              = MainFrame.res;
    int operation = JlbTypes.CLOSE_ALL;  // wizard step chosen when the dialog is hidden, 0 when closed
    /**
     * Holds the dialog position captured just before hiding on Next or Back; it stays null until
     * one of them runs, and Cancel or a confirmed close leave it untouched.
     */
    Point location = null;

    /**
     * Static, so every new instance reloads these in jbInit and overwrites the values shared by
     * all instances.
     */
    private static ImageIcon lineIcon;
    private static ImageIcon brandIcon;
    JlbDatabase sourceDB;
    /**
     * Copies the reference once at construction, so a later reassignment of JlbUtil.jlbRef is not
     * seen by this dialog.
     */
    JlbRef jlbRef = JlbUtil.jlbRef;
    // all users available for import
    DefaultListModel allListModel = new DefaultListModel();
    // users chosen for import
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
    JPanel jPanel77 = new JPanel();
    JTextArea jTextArea1 = new JTextArea();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout77 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * The left list, which shows allListModel; jList1 below is the right list and shows the chosen
     * entries.
     */
    JList jList2 = new JList(allListModel);
    JScrollPane jScrollPane2 = new JScrollPane();
    BorderLayout borderLayout7 = new BorderLayout();
    JList jList1 = new JList(selListModel);
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JButton jbDel = new JButton();
    JPanel jPanel12 = new JPanel();
    JButton jbAdd = new JButton();

    /**
     * Builds the component tree in jbInit and then sizes it with pack; if jbInit throws, the trace
     * is printed, pack is skipped and a partly built dialog is returned.
     */
    public SelectImportUsersDialog(Frame frame, String title, boolean modal)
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
    /**
     * Creates a dialog with no owner, an empty title and no modality.
     */
    public SelectImportUsersDialog()
    {
        this(null, "", false);
    }

    private void jbInit() throws Exception
    {
        this.setResizable(false);
        // pack in the constructor later replaces this size with one computed from preferred sizes,
        // where panel1's 550 x 400 sets the content size.
        this.setSize(550, 400);
        DmHelp.enableHelpKey(getRootPane(), res.getString("string.select.importUser"));
	DmHelp.enableHelpOnButton(jbHelp, res.getString("string.select.importUser"));
        // Runs on every showing, not just the first, so the lists can be rebuilt when the user set
        // has changed.
        this.addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                this_componentShown(e);
            }
        });
        // Enter triggers Next, but Next starts disabled, so Enter does nothing until at least one
        // user has been chosen.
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
        jbNext.setEnabled(false);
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
        panel1.setPreferredSize(new Dimension(550, 400));
        jTextArea1.setFont(new java.awt.Font("Dialog", 0, 14));
        jTextArea1.setForeground(Color.red);
        jTextArea1.setEditable(false);
        jTextArea1.setMargin(new Insets(14, 12, 0, 0));
        // The prompt is two bundle strings, with the second placed on a new line and indented by
        // seven spaces.
        jTextArea1.setText(res.getString("string.select.importUser1") + "\n" + "       " + res.getString("string.select.importUser2"));
        jPanel6.setLayout(borderLayout4);
        jPanel77.setLayout(borderLayout77);
        jPanel7.setLayout(borderLayout5);
        jPanel11.setLayout(borderLayout6);
        // Both side columns get the same preferred width of 247; their small heights do not
        // matter, because BorderLayout stretches EAST and WEST parts to the full height.
        jPanel11.setPreferredSize(new Dimension(247, 3));
        jPanel10.setPreferredSize(new Dimension(247, 10));
        jPanel10.setLayout(borderLayout7);
        jPanel8.setLayout(verticalFlowLayout1);
        verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
        jbDel.setEnabled(false);
        jbDel.setFont(new java.awt.Font("Dialog", 0, 12));
        jbAdd.setEnabled(false);
        jbAdd.setFont(new java.awt.Font("Dialog", 0, 12));
        // The right arrow moves entries from the available list into the chosen list; the left
        // arrow on jbDel moves them back out.
        jbAdd.setText("\u2192"); //-->
        jbAdd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbAdd_actionPerformed(e);
            }
        });
        jbDel.setText("\u2190");  //<--
        jbDel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jbDel_actionPerformed(e);
            }
        });
        jList2.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                jList2_valueChanged(e);
            }
        });
        jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                jList1_valueChanged(e);
            }
        });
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
        // Middle row: the chosen list sits EAST, the arrow buttons CENTER and the available list
        // WEST, so entries move from left to right.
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
        // Both lists wrap their default renderer, so the look of each cell comes from
        // JlbListCellRenderer.
        jList1.setCellRenderer(new JlbListCellRenderer(jList1.getCellRenderer(), 111));
        jList2.setCellRenderer(new JlbListCellRenderer(jList2.getCellRenderer(), 111));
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
        // Set again even though it is the initial value, because an earlier Next or Back on this
        // same instance may have changed it.
        operation = JlbTypes.CLOSE_ALL;
        hide();
    }
    }

    /**
     * Marks the chosen users as selected and moves to the next step.
     *
     * @param e ActionEvent
     */
    void jbNext_actionPerformed(ActionEvent e)
    {
        // clear all previous selections
        jlbRef.resetSelected(false);
       // Runs after the global reset, so entries removed from the chosen list stay unselected and
       // only the entries still listed are marked.
       for (int i = 0; i < selListModel.size(); i++)
       {
           SchemaRef shr = (SchemaRef) selListModel.get(i);
           shr.selected = true;
           shr.resetSelected(true);
       }
        // Records where the dialog was before it is hidden; operation then requests the schema
        // transform step.
        location = this.getLocation();
        operation = JlbTypes.IMPORT_SCHEMA_TRANSFORM;
        hide();
    }
    /**
     * Returns to the previous step.
     * @param e ActionEvent
     */
    void jbBack_actionPerformed(ActionEvent e)
    {
        location = this.getLocation();
        operation = JlbTypes.IMPORT_MODEL_DIALOG;
        hide();
    }
    protected void processWindowEvent(WindowEvent e)
    {
        // If the user declines, the method returns before super, so default close handling never
        // sees the event and the dialog stays open; on Yes it hides and the event still reaches
        // super.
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

   /**
    * Enables the remove button while a chosen user is selected.
    * @param e ListSelectionEvent
    */
    void jList1_valueChanged(ListSelectionEvent e)
    {
        jbDel.setEnabled(jList1.getSelectedIndex() != -1);
    }
   /**
    * Removes the selected users from the chosen list.
    * @param e ActionEvent
    */
   void jbDel_actionPerformed(ActionEvent e)
   {
        // Nothing is selected, so there is nothing to remove and the Next state stays as it was.
        if (jList1.getSelectedIndex() == -1) return;
   int[] selectTables = jList1.getSelectedIndices();
   // remove from the end so the remaining indices stay valid
       for (int i = selectTables.length; i > 0; i--)
   {
       // Example: with selected indices [1, 3] in five entries, index 3 is removed first and then
       // index 1; removing 1 first would shift the old entry 3 to position 2.
       selListModel.remove(selectTables[i - 1]);
   }
   // Next is disabled as soon as the chosen list becomes empty.
   jbNext.setEnabled(selListModel.size() != 0);
   }

      /**
       * Adds the selected users to the chosen list, skipping duplicates.
       * @param e ActionEvent
       */
      void jbAdd_actionPerformed(ActionEvent e)
      {
         if (jList2.getSelectedIndex() == -1)
         return;
         // Example: picking three entries when one of them is already chosen appends only the
         // other two, in the order getSelectedValues returns them.
         Object[] selectShrs = jList2.getSelectedValues();
         for (int i = 0; i < selectShrs.length; i++)
         {

            // contains compares using equals, so the same SchemaRef object is never listed twice.
            if (!selListModel.contains(selectShrs[i]))
            {
               selListModel.addElement(selectShrs[i]);
            }
         }
         jbNext.setEnabled(selListModel.size() != 0);
      }

   void this_componentShown(ComponentEvent e)
   {

     // rebuild the lists only when the user set has changed
   if (JlbUtil.flSameOfUser == false)
   {
       // Both models are cleared before the refill because createLists only appends, and without
       // this step every rebuild would duplicate the entries.
       selListModel.clear();
       allListModel.clear();
       createLists();
       // Later showings keep both lists as they are until the flag is set back to false.
       JlbUtil.flSameOfUser = true;

   }
   // Both buttons are re-evaluated on each showing because the lists may have just been rebuilt;
   // jbDel is left to its selection listener.
   jbNext.setEnabled(selListModel.size() != 0);
   jbAdd.setEnabled(jList2.getSelectedIndex() != -1);
}

   private void createLists()
   {
   // Adds the schemas in index order, asking for the count on each pass; a count of zero leaves
   // the list empty, so Next stays disabled.
   for (int i = 0; i < jlbRef.getSchemaCount(); i++)
   {
            allListModel.addElement(jlbRef.getSchema(i));
   }
   }

   void jList2_valueChanged(ListSelectionEvent e)
   {
   // Works like the jList1 handler, but for the add button.
   jbAdd.setEnabled(jList2.getSelectedIndex() != -1);
   }
}
