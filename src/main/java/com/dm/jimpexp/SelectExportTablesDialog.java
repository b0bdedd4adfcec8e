/*
 * Lets the user choose the tables to export, as one step in a chain of dialogs. The left tree
 * shows each schema that has at least one table, with its tables as leaves. The right list holds
 * the chosen TableRef objects. The Add button or a double-click copies the selected tree entries
 * into the list without duplicates, and picking a schema brings in all of its tables. Next, Back,
 * Cancel and window closing each hide the dialog and set `operation`, which a caller can read
 * afterwards. The tree and list are rebuilt on show only when JlbUtil.dbSameOfTable is false, so
 * choices survive moving back and forth otherwise.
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
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SelectExportTablesDialog extends JDialog
                                      {
   private ResourceBundle res = MainFrame.res; 
  /**
   * Result code left for the caller once the dialog hides: CLOSE_ALL for Cancel or a confirmed
   * close, SELECT_OBJECTS_DIALOG for Next, EXPORT_MODEL_DIALOG for Back. It starts as CLOSE_ALL.
   */
  int operation = JlbTypes.CLOSE_ALL;
  /**
   * Screen position recorded by Next or Back; it stays null until one of them runs.
   */
  Point location = null;  
  private static ImageIcon lineIcon;
  private static ImageIcon brandIcon;
  /**
   * Both references are read from JlbUtil's static fields once, when the dialog is constructed.
   */
  JlbDatabase jlbDB = JlbUtil.jlbDB;
  JlbRef jlbRef = JlbUtil.jlbRef;
  /**
   * Holds the TableRef objects chosen for export. Both add handlers check contains() before
   * adding, so a table appears at most once.
   */
  DefaultListModel listModel = new DefaultListModel ();
  /**
   * The root is hidden. Its children carry SchemaRef user objects and their leaves carry TableRef,
   * so a selected path of length 2 is a schema and a longer one is a table.
   */
  DefaultMutableTreeNode root = new DefaultMutableTreeNode ("root");
  DefaultTreeModel treeModel = new DefaultTreeModel (root);
  DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer ();
  /**
   * Schema node whose name matches the server user, set by createNodes and expanded on show. It is
   * null when no schema matches.
   */
  DefaultMutableTreeNode currentNode;
  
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
  JPanel jPanel8 = new JPanel();
  JTextArea jTextArea1 = new JTextArea();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel10 = new JPanel();
  JPanel jPanel11 = new JPanel();
  JPanel jPanel12 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTree jTree1 = new JTree (treeModel);
  JList jList1 = new JList (listModel);
  BorderLayout borderLayout8 = new BorderLayout();
  BorderLayout borderLayout9 = new BorderLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JButton jbAdd = new JButton();
  JButton jbDel = new JButton();
  JPanel jPanel13 = new JPanel();

  public SelectExportTablesDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      // The components are built before pack() so pack sizes the finished layout. Any failure is
      // only printed, which leaves a partly built dialog.
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public SelectExportTablesDialog()
  {
    this(null, "", false);
  }
  
  private void jbInit() throws Exception
  {
    this.setResizable(false);
    setSize(550,400);
    DmHelp.enableHelpKey (this.getRootPane(), res.getString("string.select.exportTable"));
    DmHelp.enableHelpOnButton(jbHelp, res.getString("string.select.exportTable"));
    this.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        this_componentShown(e);
      }
    });
    // Enter presses Next, but Next starts disabled, so Enter does nothing until the list has a
    // table.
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
    // Next stays disabled while the list is empty. It is re-evaluated on show and after every add
    // or remove.
    jbNext.setEnabled(false);
    jbNext.setFont(new java.awt.Font("Dialog", 0, 12));
    jbNext.setText(res.getString("string.next.text"));
    jbNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbNext_actionPerformed(e);
      }
    });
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
    // The hint is shown on two lines, with the second line indented by spaces.
    jTextArea1.setText(res.getString("string.select.exportTable1")
            + "\n" + "       "+res.getString("string.select.exportTable2"));
    jPanel8.setLayout(borderLayout5);
    jPanel7.setLayout(borderLayout6);
    jPanel10.setLayout(borderLayout8);
    jPanel11.setLayout(borderLayout9);
    // The fixed preferred widths give the tree (WEST) and the list (EAST) equal columns, and the
    // arrow buttons fill the CENTER between them.
    jPanel11.setPreferredSize(new Dimension(247, 363));
    jPanel10.setPreferredSize(new Dimension(247, 131));
    jPanel12.setLayout(verticalFlowLayout1);
    verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
    jbDel.setEnabled(false);
    // The left arrow removes the selected rows from the list. The right arrow below adds the tree
    // selection to it.
    jbDel.setText("←");
    jbDel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbDel_actionPerformed(e);
      }
    });
    jbAdd.setEnabled(false);
    jbAdd.setText("→");
    jbAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbAdd_actionPerformed(e);
      }
    });
    panel1.setPreferredSize(new Dimension(550, 400));
    jTree1.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        jTree1_valueChanged(e);
      }
    });
    jTree1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Any click count of two or more triggers adding; a repeat is harmless because the add
        // skips tables already listed.
        if(e.getClickCount()>=2) jTree1_AddOnMouseDoubleClicked(e);
      }
    });
    jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        jList1_valueChanged(e);
      }
    });
    jTree1.setFont(new Font("Dialog", 0, 12));
    jList1.setFont(new Font("Dialog", 0, 12));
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
    jPanel7.add(jPanel10, BorderLayout.EAST);
    jPanel10.add(jScrollPane2,  BorderLayout.CENTER);
    jScrollPane2.getViewport().add(jList1, null);
    jPanel7.add(jPanel11, BorderLayout.WEST);
    jPanel11.add(jScrollPane1, BorderLayout.CENTER);
    jPanel7.add(jPanel12, BorderLayout.CENTER);
    jPanel12.add(jbAdd, null);
    jPanel12.add(jPanel13, null);
    jPanel12.add(jbDel, null);
    jScrollPane1.getViewport().add(jTree1, null);
    
    jList1.setCellRenderer(new JlbListCellRenderer(jList1.getCellRenderer(), 110));
    //Tree cell renderer with schema and table icons
    treeRenderer.setLeafIcon(ImageFactory.getIcon("servertable.png"));
    treeRenderer.setOpenIcon(ImageFactory.getIcon("schema.png"));
    treeRenderer.setClosedIcon(ImageFactory.getIcon("schema.png"));
    jTree1.setCellRenderer(treeRenderer);
    // Discontiguous selection lets schemas and individual tables be picked together in one add.
    jTree1.getSelectionModel().setSelectionMode (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    // With the root hidden, root handles keep the top-level schema nodes expandable.
    jTree1.setRootVisible (false);
    jTree1.setShowsRootHandles (true);
   }

  /**
   * Refreshes the shared reference from the database, then adds one node per schema that has
   * tables, with one leaf per table. On SQLException it reports the error and returns with the
   * tree left empty.
   */
  private void createNodes (DefaultMutableTreeNode top)
 {
   DefaultMutableTreeNode schemaNode = null;
   DefaultMutableTreeNode tableNode = null;
   // Cleared so a schema node from an earlier build is never expanded in the new tree.
   currentNode = null;
   
   //First refresh the information of the JLBREF
   try
   {
     JlbUtil.setupRefFromDB(JlbUtil.jlbDB);
   } 
   catch (SQLException ex) 
   {
     // Resetting the flag makes the next showing of the dialog try the rebuild again instead of
     // keeping an empty tree.
     JlbUtil.dbSameOfTable = false;
     JOptionPane.showMessageDialog(this, ex.toString(),
           res.getString("Common.exeption"),
           JOptionPane.INFORMATION_MESSAGE);
     return;
   }
   for(int i = 0; i < jlbRef.getSchemaCount(); i++)
   {
     SchemaRef shr = jlbRef.getSchema(i);
     //Ignore the Schema that include no tables.
     if(shr.getTableCount() == 0) continue;
       
     schemaNode = new DefaultMutableTreeNode (shr);
     top.add(schemaNode);
     //Get current schema node.
     if (shr.schemaName.equals(jlbDB.getServerUser())) currentNode = schemaNode;
     
     //get the tables for each schema.
     for(int j = 0; j < shr.getTableCount(); j++)
     {
       tableNode = new DefaultMutableTreeNode(shr.getTable(j));
       schemaNode.add(tableNode);
     }
   }
  }

  /**
   * Asks for confirmation; answering No leaves the dialog open and `operation` unchanged.
   */
  void jbCancel_actionPerformed(ActionEvent e)
  {
    if((JOptionPane.showConfirmDialog(this, 
                                            res.getString("Waring.exit.confirm"),
                                            res.getString("Common.confirm"), 
                                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION))
    {
      operation = JlbTypes.CLOSE_ALL; 
      hide();    
    }
  }

  void jbNext_actionPerformed(ActionEvent e)
  {
    //Reset the selected information for the Schema and table.
    jlbRef.resetSelected(false);
    //Set the selected information
    for(int i=0; i<listModel.size(); i++)
    {
      TableRef tbr = (TableRef)listModel.get(i);
      tbr.selected = true;
      // Each listed table also marks its parent schema, so a schema ends up selected exactly when
      // at least one of its tables is listed.
      tbr.parent.selected = true;
    }
    // The position is kept so the caller can read where this step was shown.
    location = getLocation();
    operation = JlbTypes.SELECT_OBJECTS_DIALOG;
    hide();
  }

  void jbBack_actionPerformed(ActionEvent e)
  {
    // Back leaves the selection flags in the reference untouched, and the list keeps its contents
    // for when the dialog is shown again.
    location = getLocation();
    operation = JlbTypes.EXPORT_MODEL_DIALOG;
    hide();
  }

  /**
   * Handles the title-bar close with the same confirmation that Cancel uses.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    if(e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      if((JOptionPane.showConfirmDialog(this, 
                                        res.getString("Waring.exit.confirm"),
                                        res.getString("Common.confirm"), 
                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION))
      {
        operation = JlbTypes.CLOSE_ALL; 
        hide();
      }
      else return;
    }
    // Declining returns before this call, so the closing event is never processed and the dialog
    // stays visible.
    super.processWindowEvent(e);
  }

  void this_componentShown(ComponentEvent e)
  {
    // The rebuild happens only when the flag reports the table data is out of date; otherwise the
    // tree and the chosen list are kept as they are.
    if(!JlbUtil.dbSameOfTable)
    {
      // The old list is dropped because its TableRef objects belong to the reference being
      // rebuilt.
      listModel.removeAllElements();
      root.removeAllChildren();
      treeModel.reload();
      // The flag is set to true before building, so a database failure inside createNodes can set
      // it back to false.
      JlbUtil.dbSameOfTable = true;
      createNodes(root);
      // The root path is expanded first so the schema nodes appear. Then only the current user's
      // schema is opened.
      jTree1.expandPath(new TreePath(root));
      if(currentNode != null) jTree1.expandPath(new TreePath(currentNode.getPath()));
      
    }
    jbNext.setEnabled(listModel.size() != 0);
  }

  void jTree1_valueChanged(TreeSelectionEvent e)
  {
    // Add is available whenever the tree has any selection, whether schemas or tables.
    if(jTree1.getSelectionCount() != 0) jbAdd.setEnabled(true);
    else jbAdd.setEnabled(false);
  }

  void jList1_valueChanged(ListSelectionEvent e)
  {
    if(jList1.getSelectedIndex() != -1) jbDel.setEnabled(true);
    else jbDel.setEnabled(false);
  }

  /**
   * Behaves the same as the Add button, for a double-click anywhere in the tree.
   */
  void jTree1_AddOnMouseDoubleClicked(MouseEvent e)
  {
    if(jTree1.getSelectionCount() == 0) return;

    TreePath[] selectPaths = jTree1.getSelectionPaths();
    TableRef tbr;
    for(int i = 0; i < selectPaths.length; i++)
    {
      // A path count of 2 means root plus schema, so every table of that schema is added. Longer
      // paths end at a table leaf.
      if(selectPaths[i].getPathCount() == 2)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectPaths[i].getLastPathComponent();
        SchemaRef shr = (SchemaRef)node.getUserObject();
        for(int j = 0; j < shr.getTableCount(); j++)
        {
          tbr = shr.getTable(j);
          // contains() compares by equals(), so a table already added, either alone or through its
          // schema, is skipped.
          if(!listModel.contains(tbr)) listModel.addElement(tbr);
        }
      }
      else
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectPaths[i].getLastPathComponent();
        tbr = (TableRef)node.getUserObject();
        if(!listModel.contains(tbr)) listModel.addElement(tbr);
      }
    }

    jbNext.setEnabled(listModel.size() != 0);
  }

  /**
   * Each selected schema contributes all its tables and each selected table contributes itself,
   * with duplicates skipped.
   */
  void jbAdd_actionPerformed(ActionEvent e)
  {
    if(jTree1.getSelectionCount() == 0) return;

    TreePath[] selectPaths = jTree1.getSelectionPaths();
    TableRef tbr;
    for(int i = 0; i < selectPaths.length; i++)
    {
      if(selectPaths[i].getPathCount() == 2)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectPaths[i].getLastPathComponent();
        SchemaRef shr = (SchemaRef)node.getUserObject();
        for(int j = 0; j < shr.getTableCount(); j++)
        {
          tbr = shr.getTable(j);
          if(!listModel.contains(tbr)) listModel.addElement(tbr);
        }
      }
      else
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectPaths[i].getLastPathComponent();
        tbr = (TableRef)node.getUserObject();
        if(!listModel.contains(tbr)) listModel.addElement(tbr);
      }
    }

    jbNext.setEnabled(listModel.size() != 0);
  }

  void jbDel_actionPerformed(ActionEvent e)
  {
    if(jList1.getSelectedIndex() == -1) return;

    int[] selectTables = jList1.getSelectedIndices();
    // Removal runs from the highest selected index down, because getSelectedIndices() is
    // ascending. For example, with rows 1 and 3 selected, removing row 1 first would shift the old
    // row 3 to index 2, and the wrong row would then be removed.
    for(int i= selectTables.length ; i > 0; i--)
    {
      listModel.remove(selectTables[i-1]);
    }

    // Removing the last table disables Next again.
    jbNext.setEnabled(listModel.size() != 0);
  }

}
