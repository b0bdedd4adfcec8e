/*
 * Runs a database-to-file export or a file-to-database import on a background thread and shows its
 * progress in a dialog. jbInit builds the layout, reads the shared database and file from JlbUtil,
 * and picks a DBToFileTask or a FileToDBTask by JlbUtil.opType. When the dialog is shown, the
 * native libraries are loaded first, and then the task thread and a Swing timer start. The timer
 * polls the native library for a progress count and the task for its copied-row count. The pause
 * button and the window-close handler act on the same task and timer.
 */
package com.dm.jimpexp;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dm.help.DmHelp;
import com.dm.impexpJNI.Impexp;
import com.dm.util.DmUtil;
import com.dm.util.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.Timer;

public class ResultDialog extends JDialog
{
   /**
    * Uses the same resource bundle as MainFrame, so every label key here must exist in that
    * bundle.
    */
   private ResourceBundle res = MainFrame.res;
   Frame frame = null;
   /**
    * Records how the dialog was closed; the OK button and a confirmed window close both set
    * CLOSE_ALL.
    */
   int operation = JlbTypes.CLOSE_ALL;
   Point location = null;
   private static ImageIcon lineIcon;
   private static ImageIcon brandIcon;
   /**
    * The runnable that does the copy; this dialog reads its desc, rowHaveCopied and status fields
    * and writes its taskPause flag.
    */
   private LongTask task = null;
   Timer timer;
   /**
    * Timer period in milliseconds, so the progress display refreshes about ten times a second.
    */
   private static final int TIMESTAMP = 100;
   JlbDatabase jlbDB = null;
   File file = null;
   int errPos = 0;
   /**
    * Wraps task; it is created in jbInit but started only in this_componentShown.
    */
   Thread thread = null;
   DefaultListModel listModel = new DefaultListModel();
   JPanel panel1 = new JPanel();
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel jPanel1 = new JPanel();
   FlowLayout flowLayout1 = new FlowLayout();
   BorderLayout borderLayout2 = new BorderLayout();
   JLabel jLabel1 = new JLabel();
   JLabel jLabel22 = new JLabel();
   JLabel jLabel33 = new JLabel();
   JPanel jPanel2 = new JPanel();
   BorderLayout borderLayout3 = new BorderLayout();
   JPanel jPanel9 = new JPanel();
   JPanel jPanel3 = new JPanel();
   JButton jbOK = new JButton();
   JPanel jPanel4 = new JPanel();
   JButton jbPause = new JButton();
   JPanel jPanel5 = new JPanel();
   JPanel jPanel6 = new JPanel();
   JPanel jPanel7 = new JPanel();
   BorderLayout borderLayout4 = new BorderLayout();
   JTextArea jTextArea1 = new JTextArea();
   BorderLayout borderLayout5 = new BorderLayout();
   BorderLayout borderLayout6 = new BorderLayout();
   JPanel jPanel8 = new JPanel();
   JPanel jPanel11 = new JPanel();
   JPanel jPanel12 = new JPanel();
   JPanel jPanel10 = new JPanel();
   BorderLayout borderLayout7 = new BorderLayout();
   JLabel jLabel2 = new JLabel();
   JPanel jPanel14 = new JPanel();
   JProgressBar jProgressBar1 = new JProgressBar();
   VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
   JPanel jPanel15 = new JPanel();
   JPanel jPanel16 = new JPanel();
   GridLayout gridLayout1 = new GridLayout();
   JLabel jLabel4 = new JLabel();
   JLabel jLabel5 = new JLabel();

  /**
   * frame is stored before jbInit runs because jbInit casts it to MainFrame for the task. Any
   * exception from jbInit is printed, and the dialog is still returned half built.
   */
  public ResultDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try
    {
      this.frame=frame;
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Passes a null frame, which the MainFrame cast in jbInit lets through as null.
   */
  public ResultDialog() {
    this(null, "", false);
  }

  private void jbInit() throws Exception {
    this.setResizable(false);
    this.setSize(550,400);
    //辅助
    if(JlbUtil.opType == JlbTypes.DBtoFile)
      DmHelp.enableHelpKey(this.getRootPane(),res.getString("string.export.execute"));
    else
      DmHelp.enableHelpKey(this.getRootPane(),res.getString("string.import.execute"));


    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        this_componentShown(e);
      }
    });
    panel1.setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);

    lineIcon = ImageFactory.getIcon("line.gif");
    jLabel1.setIcon(lineIcon);

    brandIcon = ImageFactory.getIcon("logo.png");
    jLabel22.setIcon(brandIcon);

    jLabel33.setIcon(lineIcon);
    jPanel2.setLayout(flowLayout1);
    jPanel3.setLayout(borderLayout3);
    panel1.setPreferredSize(new Dimension(550,400));
    flowLayout1.setAlignment(FlowLayout.CENTER);
    jbOK.setEnabled(false);
    jbOK.setFont(new java.awt.Font("Dialog", 0, 12));
    jbOK.setText(res.getString("string.completion.text"));
    jbOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbOK_actionPerformed(e);
      }
    });
    jbPause.setFont(new java.awt.Font("Dialog", 0, 12));
    jbPause.setText(res.getString("string.wait.text"));
    jbPause.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbPause_actionPerformed(e);
      }
    });
    jPanel5.setLayout(borderLayout4);
    jTextArea1.setFont(new java.awt.Font("Dialog", 0, 14));
    jTextArea1.setForeground(Color.red);
    jTextArea1.setEditable(false);
    jTextArea1.setMargin(new Insets(14, 12, 0, 0));
    jTextArea1.setText(res.getString("string.execute.appoint")
                        + "\n" + "       "
                        + res.getString("string.execute.waiting"));
    jPanel7.setLayout(borderLayout5);
    jPanel6.setLayout(borderLayout6);
    jPanel11.setPreferredSize(new Dimension(20, 10));
    jPanel12.setPreferredSize(new Dimension(20, 10));
    jPanel8.setLayout(borderLayout7);
    jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel2.setToolTipText("");
    jLabel2.setText(res.getString("label.copy.zero"));
    jPanel10.setLayout(verticalFlowLayout1);
    jPanel14.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
    // Placeholder texts, replaced below by the source and destination lines.
    jLabel4.setText("jLabel4");
    jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel5.setText("jLabel5");
    jProgressBar1.setFont(new java.awt.Font("Dialog", 0, 12));
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jPanel9,  BorderLayout.SOUTH);
    jPanel1.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(jLabel1,  BorderLayout.CENTER);
    jPanel1.add(jPanel2,  BorderLayout.CENTER);
    jPanel2.add(jbPause, null);
    jPanel2.add(jPanel4, null);
    jPanel2.add(jbOK, null);
    panel1.add(jPanel5, BorderLayout.CENTER);
    jPanel5.add(jPanel7, BorderLayout.NORTH);
    jPanel7.add(jLabel22,  BorderLayout.EAST);
    jPanel7.add(jTextArea1,  BorderLayout.CENTER);
    jPanel7.add(jLabel33,  BorderLayout.SOUTH);
    jPanel5.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(jPanel11,  BorderLayout.WEST);
    jPanel6.add(jPanel12,  BorderLayout.EAST);
    jPanel6.add(jPanel8,  BorderLayout.CENTER);
    jPanel8.add(jPanel10,  BorderLayout.NORTH);
    jPanel10.add(jLabel2, null);
    jPanel10.add(jProgressBar1, null);
    jPanel6.add(jPanel14,  BorderLayout.NORTH);
    jPanel14.add(jPanel16, null);
    jPanel16.add(jLabel4, null);
    jPanel14.add(jPanel15, null);
    jPanel15.add(jLabel5, null);
    // JlbUtil.jlbDB and JlbUtil.jlbFile must be set before this dialog is built; otherwise
    // getServerUrl or getAbsolutePath below fails on null.
    jlbDB = JlbUtil.jlbDB;
    file = JlbUtil.jlbFile;
    // For an export the server URL is the source and the file is the destination; any other opType
    // reverses the two.
    if(JlbUtil.opType == JlbTypes.DBtoFile){
      jLabel4.setText(res.getString("lable.from.text") + jlbDB.getServerUrl());
      jLabel5.setText(res.getString("lable.to.text") + file.getAbsolutePath());
      task = new DBToFileTask((MainFrame)frame, this, jlbDB, file);
    }
    else{
      jLabel4.setText(res.getString("lable.from.text") + file.getAbsolutePath());
      jLabel5.setText(res.getString("lable.to.text") + jlbDB.getServerUrl());
      task = new FileToDBTask((MainFrame)frame, this, jlbDB, file);
    }

    // The thread is only created here; starting it waits until the dialog is shown.
    thread = new Thread( task );

    jProgressBar1.setStringPainted(true);
    // Built but not started; this_componentShown starts it after the thread.
    timer = new Timer( TIMESTAMP, new ActionListener(){
		public void actionPerformed(ActionEvent evt){
		int tcount = Impexp.dm4DmpInfo();
		// The native count is reduced modulo 100 to fit the progress bar's default 0 to 100 range,
		// so a count of 237 shows as 37 and the bar wraps.
		tcount %= 100;
		jProgressBar1.setValue(tcount);

		// The copy-progress pattern is filled with the task description and the rows copied so
		// far, which are read from the task on every tick.
		Object[] args = { task.desc, String.valueOf(task.rowHaveCopied)};
		MessageFormat form = new MessageFormat( res.getString("label.copy.n")
);
		jLabel2.setText(form.format(args));
		}
	} );

  }

  /**
   * Hides the dialog without stopping the thread or the timer.
   */
  void jbOK_actionPerformed(ActionEvent e) {
    operation = JlbTypes.CLOSE_ALL;
    this.hide();
  }

  void this_componentShown(ComponentEvent e) {
	try
	{
	  // The libraries must be loaded before the thread and the timer start, because the timer's
	  // first tick already calls into Impexp. On failure load_dll has already shown its message,
	  // and the JVM exits with status 0.
	  load_dll();
	}
	catch(Exception ex)
	{
	  System.exit(0);
	}

    thread.start();
    timer.start();
  }

  protected void processWindowEvent(WindowEvent e)
  {
    // Answering anything but Yes returns without calling super, so the closing event is dropped
    // and the dialog stays open.
    if(e.getID() == WindowEvent.WINDOW_CLOSING){
       if(JOptionPane.showConfirmDialog(this, res.getString("Waring.exit.confirm"),
            res.getString("Common.confirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
	    {
		  return;
	    }
      operation = JlbTypes.CLOSE_ALL;
      this.hide();
    }
    super.processWindowEvent(e);
  }

  void jbPause_actionPerformed(ActionEvent e) {
    // The branch is chosen by the button's current text. Pausing stops the timer, sets the task's
    // flag and disables the button, but leaves its text unchanged.
    if(jbPause.getText().equals(res.getString("string.wait.text") )){
      timer.stop();
      task.taskPause = true;
      jbPause.setEnabled(false);
      jProgressBar1.setString(res.getString("string.waiting.end"));
    }
    else{
      // Resuming clears the flag before calling task.resume, so the task does not see itself still
      // paused, then restarts the timer and restores the bar string from the task's status.
      task.taskPause = false;
      task.resume();
      timer.start();
      jbPause.setText(res.getString("string.wait.text"));
      jProgressBar1.setString(task.status);
    }
  }

  void load_dll() throws Exception
  {
	// When the package location is known, user.dir is set to its parent directory; otherwise
	// jimpexp_home stays "." and user.dir is left unchanged.
	File packagePath=DmUtil.getPackageFile(MainApp.class);
	String jimpexp_home=".";
	if(packagePath!=null)
	{
		jimpexp_home=packagePath.getParentFile().getAbsolutePath();
		System.setProperty("user.dir",jimpexp_home);
	}

	String lib_name = "", api_lib_name = "";
	String os_name = System.getProperty("os.name");

	// Any OS name starting with "WIN", in any case, takes the Windows library names; every other
	// OS takes the shared-object names.
	if(os_name.toUpperCase().startsWith("WIN")) //windows操作系统
	{
		lib_name = "dmImpExp.dll";
		api_lib_name = "dmApi.dll";
	}
	else
	{
		lib_name = "libdmImpExp.so";
		api_lib_name = "libdmApi.so";
	}

	// The library directory is DM_HOME/dm/dmTools/dmDll/ with the platform separator, ending in a
	// separator so the file name can be appended.
	String lib_path = DmUtil.getDM_HOME();
	lib_path += File.separator;
	lib_path += "dm";
	lib_path += File.separator;
	lib_path += "dmTools";
	lib_path += File.separator;
	lib_path += "dmDll";
	lib_path += File.separator;

	// Each library file is checked for existence before loading, so a missing file shows its full
	// path in a message instead of failing inside the load.
	if(false == Impexp.checkFilepath(lib_path + lib_name))
	{
		JOptionPane.showMessageDialog(this, res.getString("Error.loadLibrary") + " '" + lib_path + lib_name + "'",
		"JImpExp error",JOptionPane.INFORMATION_MESSAGE);

		throw new Exception();
	}

	// The import/export library is loaded before the API library; a missing API library is
	// reported only after the first one has loaded.
	Impexp.load(lib_path + lib_name);

	if(false == Impexp.checkFilepath(lib_path + api_lib_name))
	{
		JOptionPane.showMessageDialog(this, res.getString("Error.loadLibrary") + " '" + lib_path + api_lib_name + "'",
		"JImpExp error",JOptionPane.INFORMATION_MESSAGE);

		throw new Exception();
	}

	Impexp.load(lib_path + api_lib_name);
  }

}
