/*
 * Runs one step of an import/export wizard, where the user picks a .dlb data file and, optionally,
 * a log file. jbInit builds the layout and wires the listeners. Next checks the names and briefly
 * points the user.dir and system.dir properties at a tools folder under DM_HOME. It then resolves
 * and checks the file and publishes the choices into static fields of JlbUtil. The caller reads
 * the operation field after the dialog hides to pick the next step; Next, Back, Cancel and window
 * closing each set it. JlbUtil.opType is read at build time, on every show and in the button
 * handlers to switch between export (DBtoFile) and import behaviour.
 */
package com.dm.jimpexp;

import com.borland.jbcl.layout.VerticalFlowLayout;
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
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelectFileDialog extends JDialog
{
  /**
   * Shared bundle from MainFrame; every caption, title and message in this dialog is looked up
   * here.
   */
  private  ResourceBundle res =  MainFrame.res;
  
  /**
   * Result code for the caller; starts as CLOSE_ALL and is overwritten by a successful Next, by
   * Back, and by a confirmed Cancel or window close.
   */
  int operation = JlbTypes.CLOSE_ALL;
  /**
   * Captured from getLocation just before Next or Back hides the dialog.
   */
  Point location = null;
  private static ImageIcon lineIcon;
  private static ImageIcon brandIcon;
  /**
   * Filter added to the data-file chooser in jbFile_actionPerformed so .dlb files can be listed.
   */
  MyFileFilter dlbFilter= new MyFileFilter("dlb");
  /**
   * Data file chosen by Browse or resolved by Next; Next copies it into JlbUtil.jlbFile.
   */
  File file = null;
  /**
   * Log file; Next rebuilds it from the log text field, or sets it to null when the checkbox is
   * off.
   */
  File logFile = null;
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
  JLabel jLabel2 = new JLabel();
  JTextField jtfFile = new JTextField();
  JButton jbFile = new JButton();
  BorderLayout borderLayout8 = new BorderLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel16 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  JTextField jtfFile1 = new JTextField();
  JButton jbFile1 = new JButton();
  JCheckBox jCheckBox1 = new JCheckBox();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel3 = new JLabel();

  /**
   * Builds the components and then packs; any exception during building is only printed, so the
   * dialog is still created.
   */
  public SelectFileDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try  {
      jbInit();      pack();    }
    catch(Exception ex)    {      ex.printStackTrace();    }
  }

  /**
   * No owner, empty title and not modal.
   */
  public SelectFileDialog()  {    this(null, "", false);  }

  private void jbInit() throws Exception  {
    this.setResizable(false);
    this.setSize(550, 400);
    // Help topic depends on the current mode; show() applies it again so a reused dialog follows a
    // later change of opType.
    if(JlbUtil.opType == JlbTypes.DBtoFile){
      DmHelp.enableHelpKey(getRootPane(), "SELECT_EXPORT_TYPE");
      DmHelp.enableHelpOnButton(jbHelp, "SELECT_EXPORT_TYPE");        
    }
    else{
      DmHelp.enableHelpKey(getRootPane(), "SELECT_IMPORT_TYPE");
      DmHelp.enableHelpOnButton(jbHelp, "SELECT_IMPORT_TYPE");           
    }
    
    // Every time the dialog becomes visible, this_componentShown refreshes the hint label and puts
    // focus in the file field.
    this.addComponentListener(new java.awt.event.ComponentAdapter()    {
      public void componentShown(ComponentEvent e)      {
        this_componentShown(e);
      }
    });
    // Pressing Enter anywhere in the dialog triggers Next.
    getRootPane().setDefaultButton(jbNext);
    panel1.setLayout(borderLayout1);
    panel1.setPreferredSize(new Dimension(550, 400));
    jPanel1.setLayout(borderLayout2);
    jbBack.setFont(new java.awt.Font("Dialog", 0, 12));
    jbBack.setText(res.getString("string.privious.text"));
    jbBack.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)      {
        jbBack_actionPerformed(e);
      }
    });

    flowLayout1.setAlignment(FlowLayout.RIGHT);
    jbCancel.setFont(new java.awt.Font("Dialog", 0, 12));
    jbCancel.setText(res.getString("Common.Cancel"));
    jbCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)      {
        jbCancel_actionPerformed(e);
      }
    });
    jbNext.setFont(new java.awt.Font("Dialog", 0, 12));
    jbNext.setText(res.getString("string.next.text"));
    jbNext.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)      {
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
    // Two-line red heading; the spaces indent the second line under the first.
    jTextArea1.setText(res.getString("string.file.select")+"\n" +"       "
                    + res.getString("string.file.select1"));
    jPanel8.setLayout(borderLayout5);
    jPanel7.setLayout(borderLayout6);
    jPanel11.setPreferredSize(new Dimension(10, 50));
    jPanel10.setPreferredSize(new Dimension(80, 10));
    jPanel13.setPreferredSize(new Dimension(80, 10));
    jPanel14.setPreferredSize(new Dimension(50, 30));
    jPanel14.setToolTipText("");
    jPanel14.setLayout(new VerticalFlowLayout());
    jPanel12.setLayout(verticalFlowLayout1);
    jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel2.setText(res.getString("label.file.filename"));
    jbFile.setFont(new java.awt.Font("Dialog", 0, 12));
    jbFile.setText(res.getString("string.browse.text"));
    jbFile.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)      {
        jbFile_actionPerformed(e);
      }
    });
    jPanel15.setLayout(borderLayout8);
    jtfFile.setText("");
    jtfFile.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusGained(FocusEvent e)      {
        jtfFile_focusGained(e);
      }
    });
    jPanel16.setLayout(borderLayout7);
    jtfFile1.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        jtfFile1_focusGained(e);
      }
    });
    jbFile1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jbFile1_actionPerformed(e);
      }
    });
    jbFile1.setText(res.getString("string.browse.text"));
    jbFile1.setFont(new java.awt.Font("Dialog", 0, 12));
    jCheckBox1.setMinimumSize(new Dimension(20, 27));
    jCheckBox1.setPreferredSize(new Dimension(20, 27));
    jCheckBox1.setText(res.getString("checkbox.log.build"));
    jPanel15.setAlignmentX((float) 0.5);
    jPanel15.setPreferredSize(new Dimension(380, 85));
    jPanel12.setPreferredSize(new Dimension(390, 150));
    jLabel4.setText(res.getString("label.log.filename"));
    jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
    // Height 40 keeps room for the mode-specific hint that this_componentShown writes into this
    // label.
    jLabel3.setPreferredSize(new Dimension(0, 40));
    jLabel3.setText("");
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jPanel9, BorderLayout.SOUTH);
    jPanel1.add(jPanel3,  BorderLayout.NORTH);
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
    jPanel7.add(jPanel11, BorderLayout.NORTH);
    jPanel7.add(jPanel10, BorderLayout.WEST);
    jPanel7.add(jPanel13, BorderLayout.EAST);
    jPanel7.add(jPanel14, BorderLayout.SOUTH);
    jPanel14.add(jCheckBox1, null);
    jPanel7.add(jPanel12, BorderLayout.CENTER);
    jPanel12.add(jPanel15, null);
    jPanel15.add(jbFile, BorderLayout.EAST);
    jPanel15.add(jLabel2, BorderLayout.NORTH);
    jPanel15.add(jtfFile, BorderLayout.CENTER);
    jPanel15.add(jLabel3, BorderLayout.SOUTH);
    jPanel12.add(jPanel16, null);
    jPanel16.add(jLabel4, BorderLayout.NORTH);
    jPanel16.add(jtfFile1, BorderLayout.CENTER);
    jPanel16.add(jbFile1, BorderLayout.EAST);
    // The checkbox starts unselected, so the log-file row starts hidden; the listener below keeps
    // its visibility matched to the checkbox.
    if(!jCheckBox1.isSelected()){
      jPanel16.setVisible(false);
    }
    // ChangeListener also fires on press and rollover changes of the button model, which is
    // harmless because only the selected state is read.
    jCheckBox1.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)      {
        if(jCheckBox1.isSelected())
            jPanel16.setVisible(true);
        else
            jPanel16.setVisible(false);
      }
    });
  }

  /**
   * Only a Yes answer sets CLOSE_ALL and hides; No leaves the dialog open and operation unchanged.
   */
  void jbCancel_actionPerformed(ActionEvent e)  {
    if (JOptionPane.showConfirmDialog(SelectFileDialog.this,
                                      res.getString("Waring.exit.confirm"),
                                      res.getString("Common.confirm"),
                                      JOptionPane.YES_NO_OPTION) ==
        JOptionPane.YES_OPTION)    {      operation = JlbTypes.CLOSE_ALL;      this.hide();    }
  }

  void jbNext_actionPerformed(ActionEvent e)  {
    // Both properties are saved so every exit path below can restore them; system.dir may be
    // unset, so it is restored only when non-null, because setProperty rejects a null value.
    String userDir = System.getProperty("user.dir");
    String bakSysPath = System.getProperty("system.dir");
    // Rejects an empty data-file name, or an empty log name while the log box is checked, before
    // any property is changed.
    if (jtfFile.getText().trim().length() == 0 ||
	(jCheckBox1.isSelected() && jtfFile1.getText().trim().length() == 0))    {
      JOptionPane.showMessageDialog(this,
                                    res.getString("error.input.filename"),
                                    res.getString("Common.exeption"),
                                    JOptionPane.INFORMATION_MESSAGE);	return;    }
    try
    {
    	// Builds DM_HOME/dm/dmTools/JImpExp; both properties point there until they are restored
    	// below.
    	String tpath = DmUtil.getDM_HOME();
    	tpath = tpath+File.separator;
    	tpath = tpath+"dm";
    	tpath = tpath+File.separator;
    	tpath = tpath+"dmTools";
    	tpath = tpath+File.separator;
    	tpath = tpath+"JImpExp";
    	System.setProperty("user.dir",tpath);
    	System.setProperty("system.dir",tpath);

    String fileName = null;
    
      // Resolution example: "Sales.DLB" is kept as typed; "sales" (relative) becomes tpath +
      // separator + "sales.dlb"; "/tmp/x" (absolute) becomes "/tmp/x.dlb".
      fileName = jtfFile.getText().trim().toLowerCase().endsWith(".dlb")?
            jtfFile.getText().trim():
    	    (new File(jtfFile.getText().trim()).isAbsolute()?"":tpath+File.separator)+jtfFile.getText().trim()+".dlb";
      if (!fileName.toLowerCase().endsWith(".dlb"))	{
        JOptionPane.showMessageDialog(this, " " +
      				      res.getString("error.file.exist"),
      				      res.getString("Common.exeption"),
      				      JOptionPane.INFORMATION_MESSAGE);
         return;
      }
      if (JlbUtil.opType == JlbTypes.DBtoFile)   {	  
        if(fileName.length()<5)
        {
    	fileName += ".dlb";
        }
        else{
          String filesuffix = fileName.substring(fileName.length() - 4, fileName.length());
          if	(!filesuffix.equalsIgnoreCase(".dlb")){fileName += ".dlb";}	  
        }
        	  
        // Writes the resolved name back so the field shows the full path that was used.
        jtfFile.setText(fileName);
				  
	file = new File(fileName);
	// Export into an existing file needs an overwrite confirmation; No restores the properties and
	// returns, leaving the dialog open and operation unchanged.
	if (file.exists()) {		  
	 if (JOptionPane.showConfirmDialog(this,
			res.getString("Warning.file.exist"),
		        res.getString("Common.tip"),
		        JOptionPane.YES_NO_OPTION) !=JOptionPane.YES_OPTION){
    	        System.setProperty("user.dir",userDir);
    	        if(bakSysPath!=null)	System.setProperty("system.dir",bakSysPath);
    		return;
    	 }
	}
        // Export continues to the model dialog.
        operation = JlbTypes.EXPORT_MODEL_DIALOG;
      }
      else {
    	// Import needs the file to exist already; otherwise it shows an error, restores the
    	// properties and stays on this step.
    	file = new File(fileName);	  
        if (!file.exists()) {
          JOptionPane.showMessageDialog(this, " " +
        				res.getString("error.file.exist"),
        				res.getString("Common.exeption"),
        				JOptionPane.INFORMATION_MESSAGE);
          System.setProperty("user.dir",userDir);
          if(bakSysPath!=null)	System.setProperty("system.dir",bakSysPath);
          return;
        }
        // Import continues to database selection.
        operation = JlbTypes.SELECT_DB_DIALOG;
      }
    // The log name is taken as typed; unlike the data file, it is not resolved against tpath and
    // gets no suffix.
    String logFileName = jtfFile1.getText().trim();
    if (jCheckBox1.isSelected())
    {
      logFile = new File(logFileName);
      // An existing log file needs the same overwrite confirmation as an existing export file.
      if (logFile.exists()){
        if (JOptionPane.showConfirmDialog(this,
                                        res.getString("Warning.file.exist"),
                                        res.getString("Common.tip"),
                                        JOptionPane.YES_NO_OPTION) !=
          JOptionPane.YES_OPTION)
        {
          System.setProperty("user.dir",userDir);
          if(bakSysPath!=null)	System.setProperty("system.dir",bakSysPath);
          return;
        }
      }
    }    else {
      // With the box unchecked, any log file picked earlier through Browse is dropped and an empty
      // name is published.
      logFile = null;
      logFileName = "";
    }
    // Publishes the choices to JlbUtil statics, where the rest of the wizard picks them up.
    JlbUtil.logFile = logFile;
    JlbUtil.jlbFile = file;
    if(JlbUtil.logFile != null)
    {
      // The absolute path is stored when a log file exists; otherwise the empty name from above.
      JlbUtil.logFileName = JlbUtil.logFile.getAbsolutePath();
    }
    else
    {
      JlbUtil.logFileName = logFileName;
    }
    JlbUtil.jlbFileName = JlbUtil.jlbFile.getAbsolutePath();
	
    // Restores the saved properties on the success path as well.
    System.setProperty("user.dir",userDir);
    if(bakSysPath!=null)	System.setProperty("system.dir",bakSysPath);
    

    // Clears the three JlbUtil flags before the next step begins.
    JlbUtil.flSameOfDatabase =false;
    JlbUtil.flSameOfTable = false;
    JlbUtil.flSameOfUser = false;
    
    
    }
    catch (Exception ex)
    {
      // Any exception is shown as a message; the properties are restored and the dialog stays
      // open.
      JOptionPane.showMessageDialog(this,
                                    ex.getMessage(),
                                    res.getString("Common.exeption"),
                                    JOptionPane.INFORMATION_MESSAGE);
      System.setProperty("user.dir",userDir);
      if(bakSysPath!=null)	System.setProperty("system.dir",bakSysPath);	      
      return ;
    }
    // Reached only on success, after operation has been set by the export or import branch.
    location = getLocation();
    this.hide();
  }

  /**
   * Back goes to database selection when exporting and to the import/export type choice when
   * importing.
   */
  void jbBack_actionPerformed(ActionEvent e)  {
    location = getLocation();
    if (JlbUtil.opType == JlbTypes.DBtoFile)   {      operation = JlbTypes.SELECT_DB_DIALOG;    }
    else  {      operation = JlbTypes.SELECT_EXIM_TYPE;    }
    this.hide();

  }

  /**
   * On closing, answering No returns before super, so the close is ignored; Yes sets CLOSE_ALL,
   * hides, and then passes the event on.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING)    {
      if (JOptionPane.showConfirmDialog(SelectFileDialog.this,
                                        res.getString("Waring.exit.confirm"),
                                        res.getString("Common.confirm"),
                                        JOptionPane.YES_NO_OPTION) !=
          JOptionPane.YES_OPTION)      {        return;      }
      operation = JlbTypes.CLOSE_ALL;
      this.hide();
    }
    super.processWindowEvent(e);
  }

  /**
   * Browse for the data file, with the same temporary property switch as Next.
   */
  void jbFile_actionPerformed(ActionEvent e)  {
    String userDir = System.getProperty("user.dir");
    String bakSysPath = System.getProperty("system.dir");    
    
    String tpath = DmUtil.getDM_HOME();
    tpath = tpath+File.separator;
    tpath = tpath+"dm";
    tpath = tpath+File.separator;
    tpath = tpath+"dmTools";
    tpath = tpath+File.separator;
    tpath = tpath+"JImpExp";
    System.setProperty("user.dir",tpath);
    System.setProperty("system.dir",tpath);

    // The chooser opens in tpath, because user.dir was just set to it.
    JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
    fc.addChoosableFileFilter(dlbFilter);
    int returnVal = 0;
    // Export uses a Save dialog and import uses an Open dialog; both return APPROVE_OPTION only
    // when the user confirms a choice.
    if (JlbUtil.opType == JlbTypes.DBtoFile)    {
      returnVal = fc.showSaveDialog(SelectFileDialog.this);
    }    else    {
      returnVal = fc.showOpenDialog(SelectFileDialog.this);
    }
    if (returnVal == JFileChooser.APPROVE_OPTION)    {
      try    {
        file = fc.getSelectedFile();				
        if (JlbUtil.opType == JlbTypes.DBtoFile){	
          // Export only: appends .dlb unless the last four characters already match ignoring case,
          // so "/data/out" becomes "/data/out.dlb" while "/data/out.DLB" is kept; paths shorter
          // than 5 characters always get the suffix.
          String filename = file.getAbsolutePath();
          if(filename.length()<5)
          {
    	filename += ".dlb";
          }
          else{
            String filesuffix = filename.substring(filename.length() - 4, filename.length());
            if	(!filesuffix.equalsIgnoreCase(".dlb"))filename += ".dlb";
          }
          file = new File(filename);
	}
        // An import path is shown exactly as chosen, with no suffix added.
        jtfFile.setText(file.getAbsolutePath());
      }      catch (Exception ex)      {
        JOptionPane.showMessageDialog(this, res.getString("error.file.save") +
      			      ex.getMessage(), res.getString("Common.exeption"),
                      JOptionPane.INFORMATION_MESSAGE);
        System.setProperty("user.dir",userDir);
        if(bakSysPath!=null)	System.setProperty("system.dir",bakSysPath);
        }
     }
     // Restores the properties whether the user approved, cancelled, or an exception occurred.
     System.setProperty("user.dir",userDir);
     if(bakSysPath!=null)	System.setProperty("system.dir",bakSysPath);
      jtfFile.requestFocus();
    
  }

  /**
   * Sets the hint text for the current mode, then focuses and selects the file field so typing
   * replaces its contents.
   */
  void this_componentShown(ComponentEvent e)  {
    if (JlbUtil.opType == JlbTypes.DBtoFile)
    {
      jLabel3.setText(res.getString("label.text1") + res.getString("label.text2"));
    }
    else    {
      jLabel3.setText(res.getString("label.text3"));
    }    jtfFile.requestFocus();
    jtfFile.selectAll();
  }

  /**
   * Selecting all on focus lets a new name overwrite the old one.
   */
  void jtfFile_focusGained(FocusEvent e)  {
    jtfFile.selectAll();
  }

  /**
   * Same select-all behaviour for the log-name field.
   */
  void jtfFile1_focusGained(FocusEvent e)  {
    jtfFile1.selectAll();
    }

  void jtfFile1_focusLost(FocusEvent e)  {

    }

  /**
   * Log browse starts in the current user.dir (not switched here), always uses a Save dialog, and
   * applies no filter or suffix.
   */
  void jbFile1_actionPerformed(ActionEvent e)  {
    JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
    int returnVal = 0;
    returnVal = fc.showSaveDialog(SelectFileDialog.this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      try
      {
        // Only the text field matters afterwards, because Next rebuilds logFile from it.
        logFile = fc.getSelectedFile();
        jtfFile1.setText(logFile.getAbsolutePath());
      }      catch (Exception ex)      {
        JOptionPane.showMessageDialog(this, res.getString("error.file.save") +
                                      ex.getMessage(), res.getString("Common.exeption"),
                                      JOptionPane.INFORMATION_MESSAGE);
      }    }
    jtfFile1.requestFocus();
  }
	/**
	 * Reapplies the mode-specific help topic on every show before delegating to the standard
	 * display.
	 */
	@Override
	public void show(){
		if(JlbUtil.opType == JlbTypes.DBtoFile){
			DmHelp.enableHelpKey(getRootPane(), "SELECT_EXPORT_TYPE");
			DmHelp.enableHelpOnButton(jbHelp, "SELECT_EXPORT_TYPE");		
	    }
		else{
			DmHelp.enableHelpKey(getRootPane(), "SELECT_IMPORT_TYPE");
			DmHelp.enableHelpOnButton(jbHelp, "SELECT_IMPORT_TYPE");		
	    }
		super.show();
	}
}
