/*
 * Builds and runs the schema-mapping step of an import wizard: the user picks whether to map
 * source schemas to target schemas, and a two-column table pairs each selected source schema with
 * a target chosen from a combo box. On first show, target schema names are read from the target
 * database metadata, and rows are built from the schemas flagged as selected in the shared JlbRef.
 * On Next the pairs are copied into jlbRef.htSchema, but only if the mapping option is chosen.
 * Each button or close path hides the dialog and leaves the chosen wizard step in operation. The
 * caller then reads operation, and location on Next and Back, to open the next dialog.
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
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Callers show the dialog and, once it hides, read operation to decide which wizard dialog comes
 * next.
 */
public class SchemaTransDialog extends JDialog {

    private ResourceBundle res = MainFrame.res;
    /**
     * Result handed back to the caller; CLOSE_ALL is kept unless Next or Back replaces it, and
     * Cancel or the close box set it again.
     */
    int operation = JlbTypes.CLOSE_ALL;
    /**
     * Screen position saved by Next and Back so the following dialog can open in the same place;
     * it stays null until one of them runs.
     */
    Point location =null;
    /**
     * Static, so every instance shares the icons, and each construction loads them again in
     * jbInit.
     */
    private static ImageIcon lineIcon;
    private static ImageIcon brandIcon;

    ButtonGroup transGroup = new ButtonGroup();

    /**
     * Target schema names filled by setupSchemas; the same Vector is handed to the column 1 combo
     * editor, so its contents are the choices offered.
     */
    Vector schemas = new Vector();

    /**
     * Taken from JlbUtil when the dialog is constructed; componentShown reads its schemas and Next
     * writes the mapping into its htSchema.
     */
    JlbRef jlbRef = JlbUtil.jlbRef;


    /**
     * Column 0 (source) is read-only and column 1 (goal) editable, so in a row {"S1","S1"} only
     * the second cell can change.
     */
    DefaultTableModel myTableModel = new DefaultTableModel() {
        public boolean isCellEditable(int rowIndex, int mColIndex) {
            if (mColIndex == 0) {
              return false;
            }
            return true;
        }
    };

    /**
     * Any exception from jbInit or pack is only printed, so the dialog can still be returned
     * partly built.
     */
    public SchemaTransDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SchemaTransDialog() {
        this(null, "", false);
    }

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
    BorderLayout borderLayout6 = new BorderLayout();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout8 = new BorderLayout();
    JTable jTable1 = new JTable(myTableModel);

    private void jbInit() throws Exception {
        this.setResizable(false);
        this.setSize(550,400);
        DmHelp.enableHelpKey(getRootPane(),res.getString("string.mapping.importSchema"));
        DmHelp.enableHelpOnButton(jbHelp,res.getString("string.mapping.importSchema"));

        this.addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(ComponentEvent e) {
                this_componentShown(e);
            }});

        // Enter in the dialog triggers Next.
        getRootPane().setDefaultButton(jbNext);
        panel1.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jbBack.setFont(new java.awt.Font("Dialog", 0, 12));
        jbBack.setText(res.getString("string.privious.text"));
        jbBack.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                jbBack_actionPerformed(e);
            }});
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jbCancel.setFont(new java.awt.Font("Dialog", 0, 12));
        jbCancel.setText(res.getString("Common.Cancel"));
        jbCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                jbCancel_actionPerformed(e);
            }});
        jbNext.setFont(new java.awt.Font("Dialog", 0, 12));
        jbNext.setText(res.getString("string.next.text"));
        jbNext.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                jbNext_actionPerformed(e);
            }});

        lineIcon = ImageFactory.getIcon("line.gif");
        jLabel1.setIcon(lineIcon);
        brandIcon = ImageFactory.getIcon("logo.png");
        jLabel22.setIcon(brandIcon);
        jLabel33.setIcon(lineIcon);
        jPanel2.setLayout(flowLayout1);
        jbHelp.setFont(new java.awt.Font("Dialog", 0, 12));
        jbHelp.setText(res.getString("Common.help"));
        jPanel3.setLayout(borderLayout3);
        panel1.setPreferredSize(new Dimension(550, 400));
        jPanel6.setLayout(borderLayout4);
        jTextArea1.setFont(new java.awt.Font("Dialog", 0, 14));
        jTextArea1.setForeground(Color.red);
        jTextArea1.setEditable(false);
        jTextArea1.setMargin(new Insets(14, 12, 0, 0));
        jTextArea1.setText(res.getString("string.mapping.schema")+"\n       "+res.getString("Waring.importData.sure"));
        jPanel7.setLayout(borderLayout5);
        jPanel8.setLayout(borderLayout6);
        jRadioButton1.setFont(new java.awt.Font("Dialog", 0, 12));
        jRadioButton1.setText(res.getString("string.import.yes"));
        jRadioButton1.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(ChangeEvent e) {
                jRadioButton1_stateChanged(e);
            }
        });
        jRadioButton2.setFont(new java.awt.Font("Dialog", 0, 12));
        // The no-mapping choice starts selected, matching the disabled table set below.
        jRadioButton2.setSelected(true);
        jRadioButton2.setText(res.getString("string.import.no"));
        jRadioButton2.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(ChangeEvent e) {
                jRadioButton2_stateChanged(e);
            }
        });
        jPanel10.setLayout(verticalFlowLayout1);
        verticalFlowLayout1.setHgap(10);
        verticalFlowLayout1.setVgap(0);
        jPanel11.setLayout(borderLayout7);
        jPanel14.setLayout(borderLayout8);
        jTable1.setEnabled(false);
        jScrollPane1.setEnabled(true);
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, java.awt.BorderLayout.SOUTH);
        jPanel1.add(jPanel9, java.awt.BorderLayout.SOUTH);
        jPanel1.add(jPanel3, java.awt.BorderLayout.NORTH);
        jPanel3.add(jLabel1, java.awt.BorderLayout.CENTER);
        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);
        jPanel2.add(jbBack, null);
        jPanel2.add(jbNext, null);
        jPanel2.add(jbCancel, null);
        jPanel2.add(jPanel4, null);
        jPanel2.add(jbHelp, null);
        jPanel2.add(jPanel5, null);
        panel1.add(jPanel6, java.awt.BorderLayout.CENTER);
        jPanel6.add(jPanel7, java.awt.BorderLayout.NORTH);
        jPanel7.add(jLabel22, java.awt.BorderLayout.EAST);
        jPanel7.add(jTextArea1, java.awt.BorderLayout.CENTER);
        jPanel7.add(jLabel33, java.awt.BorderLayout.SOUTH);
        jPanel6.add(jPanel8, java.awt.BorderLayout.CENTER);
        jPanel8.add(jPanel10, java.awt.BorderLayout.NORTH);

        jPanel10.add(jRadioButton2, null);
        jPanel10.add(jRadioButton1, null);
        jPanel8.add(jPanel11, java.awt.BorderLayout.CENTER);
        jPanel11.add(jPanel12, java.awt.BorderLayout.WEST);
        jPanel11.add(jPanel13, java.awt.BorderLayout.EAST);
        jPanel11.add(jPanel14, java.awt.BorderLayout.CENTER);
        jPanel14.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTable1, null);
        // The group makes the two buttons exclusive, so choosing one deselects the other and both
        // fire change events.
        transGroup.add(jRadioButton2);
        transGroup.add(jRadioButton1);
        // Mode 0 is ListSelectionModel.SINGLE_SELECTION: one row at a time.
        jTable1.setSelectionMode(0);
        // These two columns must exist before componentShown asks the column model for column 1.
        myTableModel.addColumn(res.getString("string.schema.source"));
        myTableModel.addColumn(res.getString("string.schema.goal"));
        // Rows are made 20% taller and truncated to an int, for example 16 becomes 19.
        jTable1.setRowHeight(new Float(jTable1.getRowHeight() * 1.2).intValue());
    }

    /**
     * The dialog hides only after the user confirms; location is not saved on this path.
     */
    void jbCancel_actionPerformed(ActionEvent e) {
        if (JOptionPane.showConfirmDialog(this,
                                          res.getString("Waring.exit.confirm"),
                                          res.getString("Common.confirm"),
                                          JOptionPane.YES_NO_OPTION) ==
            JOptionPane.YES_OPTION) {
            operation = JlbTypes.CLOSE_ALL;
            this.hide();
        }
    }

    void jbNext_actionPerformed(ActionEvent e) {
       // Removes any open combo editor before the model is read; JTable.removeEditor does not
       // commit a pending edit.
       jTable1.removeEditor();
       // Cleared on every Next so that choosing no leaves an empty mapping; with yes every row is
       // copied source to goal, for example rows {"S1","S1"} and {"S2","T"} give S1→S1 and S2→T.
       jlbRef.htSchema.clear();
       if(jRadioButton1.isSelected()){
          for(int i=0;i<myTableModel.getRowCount();i++)
              jlbRef.htSchema.put(myTableModel.getValueAt(i,0),myTableModel.getValueAt(i,1));
       }
       location =this.getLocation();
       operation = JlbTypes.SELECT_OBJECTS_DIALOG;
       hide();

    }

    void jbBack_actionPerformed(ActionEvent e) {
       location =this.getLocation();
       // The previous step depends on the import mode: database mode goes back to
       // EXPORT_MODEL_DIALOG, user mode to SELECT_IMPORT_USERS_DIALOG, and any other mode to
       // SELECT_IMPORT_TABLES_DIALOG.
       if(JlbUtil.importModel == JlbTypes.IMPORT_DATABASE_MODEL)
          operation = JlbTypes.EXPORT_MODEL_DIALOG;
       else if(JlbUtil.importModel == JlbTypes.IMPORT_USER_MODEL)
          operation = JlbTypes.SELECT_IMPORT_USERS_DIALOG;
       else 
          operation = JlbTypes.SELECT_IMPORT_TABLES_DIALOG;
       jTable1.removeEditor();
       this.hide();

    }


    protected void processWindowEvent(WindowEvent e) {
        // Answering anything but Yes returns before super, so the closing event is not passed on
        // and the dialog stays open; Yes acts like Cancel.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (JOptionPane.showConfirmDialog(this,
                                              res.getString(
                    "Waring.exit.confirm"),res.getString(
                "Common.confirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
            operation = JlbTypes.CLOSE_ALL;
            this.hide();
        }
        super.processWindowEvent(e);
    }

    /**
     * Runs on every show, but the schema list and rows are built only while
     * JlbUtil.dbSameOfDatabase is false, so later shows keep the user's earlier choices.
     */
    void this_componentShown(ComponentEvent e) {

        if(!JlbUtil.dbSameOfDatabase)
    {
      try {
        setupSchemas();
    }
    catch (SQLException ex){
          JOptionPane.showMessageDialog(this,ex.toString(),res.getString("Common.exeption"),JOptionPane.ERROR_MESSAGE);
      // The early return leaves the flag false, so the next show tries the load again, and it also
      // skips the enable step at the end.
      return;
    }

    TableColumn col = jTable1.getColumnModel().getColumn(1);
    // The combo editor is built on the schemas Vector, so the names just loaded become the goal
    // choices.
    col.setCellEditor(new MyComboBoxEditor(schemas));

    // the schema list and table rows are only built once
    JlbUtil.dbSameOfDatabase =true;
    int rowCount =myTableModel.getRowCount();
    // Rows are removed from the last index down so the remaining indices do not shift while
    // deleting.
    for(int i=rowCount;i>0;i--)
      myTableModel.removeRow(i-1);
    for (int i=0;i<jlbRef.getSchemaCount();i++){
        SchemaRef shr = jlbRef.getSchema(i);
        // Only schemas marked selected get a row, and the goal starts as the same name as the
        // source.
        if (shr.selected)
        {
           Object[] row = {shr.schemaName,shr.schemaName};
           myTableModel.addRow(row);
        }
    }

   }
   // Done on every show so the table's enabled state follows whichever radio button is selected.
   jTable1.setEnabled(jRadioButton1.isSelected());
   jTable1.clearSelection();


  } // this_componentShown

 /**
  * Appends target schema names from JDBC DatabaseMetaData.getSchemas, where column 1 is the schema
  * name and column 2 its catalog.
  */
 void setupSchemas() throws SQLException
 {

      JlbDatabase jlbDb = JlbUtil.jlbDB;

      java.sql.ResultSet rs = null;
      try {
          jlbDb.getConn();

          java.sql.DatabaseMetaData meta = jlbDb.getMeta();

          // The ResultSet is closed in the finally block even when reading throws, and the
          // SQLException still reaches componentShown.
          rs = meta.getSchemas();

          while (rs.next()) {
              String schemaName = rs.getString(1);
              String catalogName =rs.getString(2);
              // A name is kept only if it is not listed in JlbTypes.INFO_SCHEMA and its catalog
              // equals JlbUtil.catalogName.
              if(!JlbUtil.isNameInArray(schemaName,JlbTypes.INFO_SCHEMA))
              if (catalogName.equals(JlbUtil.catalogName))
                schemas.add(schemaName);
          }
      }
      finally {
          if (rs != null) {
              rs.close();
          }
      }
 }

    /**
     * A ChangeListener fires on arm, press and rollover as well as selection, so this handler
     * works out the enabled state from isSelected each time instead of counting events; it also
     * closes any open editor and clears the selection.
     */
    void jRadioButton1_stateChanged(ChangeEvent e) {
      jTable1.setEnabled(jRadioButton1.isSelected());
      jTable1.removeEditor();
      jTable1.clearSelection();
    }

    void jRadioButton2_stateChanged(ChangeEvent e) {

    }
 }
