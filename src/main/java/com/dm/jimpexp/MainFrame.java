package com.dm.jimpexp;

import com.dm.ui.DmUI;
import com.dm.util.ImageFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Top-level frame behind the wizard. Each step is a dialog, and the operation chosen in one dialog
 * names the next dialog to show.
 */
public class MainFrame extends JFrame
{
	/**
	 * Loaded once when the class is initialised. A missing bundle throws MissingResourceException
	 * at that point, before any frame exists.
	 */
	public static ResourceBundle res = ResourceBundle.getBundle("Resource/ResJImpExp");  

	/**
	 * Screen position shared by all step dialogs. It stays null until the welcome dialog closes,
	 * then is copied from whichever dialog closed last, so the next step opens in the same place.
	 */
	Point location = null;
	/**
	 * Each dialog is created on first use and kept. Returning to a step shows the same instance
	 * with whatever state it held; exitSystem disposes them all.
	 */
	WelcomeDialog welDlg = null;
	SelectTypeDialog typeDlg = null;
	SelectDBDialog dbDlg = null;
	SelectFileDialog fileDlg = null;
	SelectExportModelDialog exportModelDlg = null;
	SelectImportModelDialog importModelDlg = null;
	SelectExportTablesDialog exportTablesDlg = null;
	SelectImportTablesDialog importTablesDlg = null;
	SelectExportUsersDialog exportUsersDlg = null;
	SelectImportUsersDialog importUsersDlg = null;
	SchemaTransDialog importTransDlg = null;
	SelectObjectsDialog objectsDlg = null;
	ShowSummaryDialog summaryDlg = null;
	ResultDialog resultDlg = null;
	
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();

	//Construct the frame
	public MainFrame()
	{
		//Image
		ImageIcon frameIcon = ImageFactory.getIcon("JImpExp.png");
		DmUI.setFrameIcon(this, frameIcon);
		//Start iconified
		setExtendedState(Frame.ICONIFIED);
		//Receive window events
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		//Initialize components
		try 
		{
			// A failure here is only printed. The frame is still built, but without its layout,
			// size and title.
			jbInit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception
	{
		//Content panel
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		//Dimension
		this.setSize(new Dimension(400, 300));
		//Title
		this.setTitle(res.getString("dialog.title.JLB"));
	}

	//Handle window events (supplement to 'enableEvents')
	protected void processWindowEvent(WindowEvent e)
	{
		// This method receives window events only because the constructor enables
		// WINDOW_EVENT_MASK. Calling the superclass first keeps registered window listeners
		// notified before the exit below.
		super.processWindowEvent(e);
		//Press 'X' to exit system
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			// Exits directly, without the connection close and dialog disposal that exitSystem
			// performs.
			System.exit(0);
		}
	}
	
	/**
	 * Entry point of the wizard. Every handled step ends in System.exit, so this returns only if
	 * some dialog yields an operation that scheduleDialog has no branch for.
	 */
	void startLogicBackup()
	{
		//Show the welcome dialog
		scheduleDialog(JlbTypes.WELCOME_DIALOG);
	}
	
	void newAndShowWelcomeDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		// scheduleDialog reads operation right after show(), so this dialog has to block until the
		// user closes it.
		welDlg = new WelcomeDialog(this, title, true);
		//Center the dialog on the screen
		Dimension dlgSize = welDlg.getSize();
		// This is the screen size, not the frame's size, so the welcome dialog is centred on the
		// screen.
		Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920x1080 screen and a 400x300 dialog this gives (760, 390). A dialog larger than
		// the screen gets a negative offset.
		welDlg.setLocation((frmSize.width - dlgSize.width) / 2, (frmSize.height - dlgSize.height) / 2);
		//Show dialog
		welDlg.show();
		//Get front
		welDlg.toFront();
	}

	/**
	 * Placed at the location reported by the previous dialog instead of centred. The same holds
	 * for every newAndShow method below.
	 */
	void newAndShowSelectTypeDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		typeDlg = new SelectTypeDialog(this, title, true);
		//Set dialog's location
		typeDlg.setLocation(location);
		//Show dialog
		typeDlg.show();
		//Get front
		typeDlg.toFront();
	}

	void newAndShowSelectDBDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		dbDlg = new SelectDBDialog(this, title, true);
		//Set dialog's location
		dbDlg.setLocation(location);
		//Show dialog
		dbDlg.show();
		//Get front
		dbDlg.toFront();
	}
	
	void newAndShowSelectFileDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		fileDlg = new SelectFileDialog(this, title, true);
		//Set dialog's location
		fileDlg.setLocation(location);
		//Show dialog
		fileDlg.show();
		//Get front
		fileDlg.toFront();
	}
	
	void newAndShowExportModelDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		exportModelDlg = new SelectExportModelDialog(this, title, true);
		//Set dialog's location
		exportModelDlg.setLocation(location);
		
		//Show dialog
		exportModelDlg.show();
		//Get front
		exportModelDlg.toFront();
	}
	
	void newAndShowImportModelDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		importModelDlg = new SelectImportModelDialog(this, title, true);
		//Set dialog's location
		importModelDlg.setLocation(location);
		//Show dialog
		importModelDlg.show();
		//Get front
		importModelDlg.toFront();
	}
	
	void newAndShowExportTablesDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		exportTablesDlg = new SelectExportTablesDialog(this, title, true);
		//Set dialog's location
		exportTablesDlg.setLocation(location);
		//Show dialog
		exportTablesDlg.show();
		//Get front
		exportTablesDlg.toFront();
	}
	
	void newAndShowImportTablesDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		importTablesDlg = new SelectImportTablesDialog(this, title, true);
		//Set dialog's location
		importTablesDlg.setLocation(location);
		//Show dialog
		importTablesDlg.show();
		//Get front
		importTablesDlg.toFront();
	}
	
	void newAndShowExportUsersDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		exportUsersDlg = new SelectExportUsersDialog(this, title, true);
		//Set dialog's location
		exportUsersDlg.setLocation(location);
		//Show dialog
		exportUsersDlg.show();
		//Get front
		exportUsersDlg.toFront();
	}
	
	void newAndShowImportUsersDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		importUsersDlg = new SelectImportUsersDialog(this, title, true);
		//Set dialog's location
		importUsersDlg.setLocation(location);
		//Show dialog
		importUsersDlg.show();
		//Get front
		importUsersDlg.toFront();
	}

	void newAndShowImportTransDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		importTransDlg = new SchemaTransDialog(this, title, true);
		//Set dialog's location
		importTransDlg.setLocation(location);
		//Show dialog
		importTransDlg.show();
		//Get front
		importTransDlg.toFront();
	}
	
	void newAndShowObjectsDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		objectsDlg = new SelectObjectsDialog(this, title, true);
		//Set dialog's location
		objectsDlg.setLocation(location);
		//Show dialog
		objectsDlg.show();
		//Get front
		objectsDlg.toFront();
	}
	
	void newAndShowSummaryDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		summaryDlg = new ShowSummaryDialog(this, title, true);
		//Set dialog's location
		summaryDlg.setLocation(location);
		//Show dialog
		summaryDlg.show();
		//Get front
		summaryDlg.toFront();
	}
	
	void newAndShowResultDlg()
	{
		//Instantiation
		String title = res.getString("dialog.title.JLB");
		resultDlg = new ResultDialog(this, title, true);
		//Set dialog's location
		resultDlg.setLocation(location);
		//Show dialog
		resultDlg.show();
		//Get front
		resultDlg.toFront();
	}
	
	//Show the given dialog, then go on with the dialog its operation names (0 = cancel)
	void scheduleDialog(int currentDialog)
	{
		// Each branch shows its dialog and then recurses for the next step, so the call stack
		// grows by one frame per step taken, including steps back to earlier dialogs. Reused
		// dialogs are moved to the shared location before being shown again.
		if(currentDialog == JlbTypes.WELCOME_DIALOG)
		{
			//Create new one if first time
			if(welDlg == null)
			{
				newAndShowWelcomeDlg();
			}
			else
			{
				welDlg.setLocation(location);
				welDlg.show();
				welDlg.toFront();
			}
			// CLOSE_ALL ends the process. Any other value is taken as the type of the next dialog,
			// and that dialog's location becomes the shared one.
			if(welDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = welDlg.location;
				//Next dialog
				scheduleDialog(welDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.SELECT_EXIM_TYPE)
		{
			//Create new one if first time
			if(typeDlg == null)
			{
				newAndShowSelectTypeDlg();
			}
			else
			{
				typeDlg.setLocation(location);
				typeDlg.show();
				typeDlg.toFront();
			}
			
			if(typeDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = typeDlg.location;
				//Next dialog
				scheduleDialog(typeDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.SELECT_DB_DIALOG)
		{
			//Create new one if first time
			if(dbDlg == null)
			{
				newAndShowSelectDBDlg();
			}
			else
			{
				dbDlg.setLocation(location);
				dbDlg.show();
				dbDlg.toFront();
			}
			
			if(dbDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = dbDlg.location;
				//Next dialog
				scheduleDialog(dbDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.SELECT_FILE_DIALOG)
		{
			//Create new one if first time
			if(fileDlg == null)
			{
				newAndShowSelectFileDlg();
			}
			else
			{
				fileDlg.setLocation(location);
				fileDlg.show();
				fileDlg.toFront();
			}
			
			if(fileDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = fileDlg.location;
				//Next dialog
				scheduleDialog(fileDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.EXPORT_MODEL_DIALOG)
		{
			//Create new one if first time
			if(exportModelDlg == null)
			{
				newAndShowExportModelDlg();
			}
			else
			{
				exportModelDlg.setLocation(location);
				exportModelDlg.show();
				exportModelDlg.toFront();
			}
			
			if(exportModelDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = exportModelDlg.location;
				//Next dialog
				scheduleDialog(exportModelDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.IMPORT_MODEL_DIALOG)
		{
			//Create new one if first time
			if(importModelDlg == null)
			{
				newAndShowImportModelDlg();
			}
			else
			{
				importModelDlg.setLocation(location);
				importModelDlg.show();
				importModelDlg.toFront();
			}
			
			if(importModelDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = importModelDlg.location;
				//Next dialog
				scheduleDialog(importModelDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.SELECT_EXPORT_TABLES_DIALOG)
		{
			//Create new one if first time
			if(exportTablesDlg == null)
			{
				newAndShowExportTablesDlg();
			}
			else
			{
				exportTablesDlg.setLocation(location);
				exportTablesDlg.show();
				exportTablesDlg.toFront();
			}
			
			if(exportTablesDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = exportTablesDlg.location;
				//Next dialog
				scheduleDialog(exportTablesDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.SELECT_EXPORT_USERS_DIALOG)
		{
			//Create new one if first time
			if(exportUsersDlg == null)
			{
				newAndShowExportUsersDlg();
			}
			else
			{
				exportUsersDlg.setLocation(location);
				exportUsersDlg.show();
				exportUsersDlg.toFront();
			}
			
			if(exportUsersDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = exportUsersDlg.location;
				//Next dialog
				scheduleDialog(exportUsersDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.SELECT_IMPORT_TABLES_DIALOG)
		{
			//Create new one if first time
			if(importTablesDlg == null)
			{
				newAndShowImportTablesDlg();
			}
			else
			{
				importTablesDlg.setLocation(location);
				importTablesDlg.show();
				importTablesDlg.toFront();
			}
			
			if(importTablesDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = importTablesDlg.location;
				//Next dialog
				scheduleDialog(importTablesDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.SELECT_IMPORT_USERS_DIALOG)
		{
			//Create new one if first time
			if(importUsersDlg == null)
			{
				newAndShowImportUsersDlg();
			}
			else
			{
				importUsersDlg.setLocation(location);
				importUsersDlg.show();
				importUsersDlg.toFront();
			}
			
			if(importUsersDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = importUsersDlg.location;
				//Next dialog
				scheduleDialog(importUsersDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.IMPORT_SCHEMA_TRANSFORM)
		{
			//Create new one if first time
			if(importTransDlg == null)
			{
				newAndShowImportTransDlg();
			}
			else
			{
				importTransDlg.setLocation(location);
				importTransDlg.show();
				importTransDlg.toFront();
			}
			
			if(importTransDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = importTransDlg.location;
				//Next dialog
				scheduleDialog(importTransDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.SELECT_OBJECTS_DIALOG)
		{
			//Create new one if first time
			if(objectsDlg == null)
			{
				newAndShowObjectsDlg();
			}
			else
			{
				objectsDlg.setLocation(location);
				objectsDlg.show();
				objectsDlg.toFront();
			}
			
			if(objectsDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = objectsDlg.location;
				//Next dialog
				scheduleDialog(objectsDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.EXPORT_SUMMARY_DIALOG)
		{
			//Create new one if first time
			if(summaryDlg == null)
			{
				newAndShowSummaryDlg();
			}
			else
			{
				summaryDlg.setLocation(location);
				summaryDlg.show();
				summaryDlg.toFront();
			}
			
			if(summaryDlg.operation == JlbTypes.CLOSE_ALL)//Cancel
			{
				exitSystem();
			}
			else
			{
				//Get location
				location = summaryDlg.location;
				//Next dialog
				scheduleDialog(summaryDlg.operation);
			}
		}
		else if(currentDialog == JlbTypes.RESULT_DIALOG)
		{
			//Create new one if first time
			if(resultDlg == null)
			{
				newAndShowResultDlg();
			}
			else
			{
				resultDlg.setLocation(location);
				resultDlg.show();
				resultDlg.toFront();
			}
			// The result dialog's operation is never read. Closing it always ends the process.
			exitSystem();//Must exit system after finished.
		}
	}
	
	//Exit JLB system
	void exitSystem()
	{
		// The connection is closed before the dialogs are disposed. If close throws, the disposals
		// are skipped, the error is shown, and the process still exits below.
		try
		{
			//Close connection
			if(JlbUtil.jlbDB != null)
			{
				JlbUtil.jlbDB.close();
			}
			
			//Dispose all dialogs
			if(welDlg != null)
			{
				welDlg.dispose();
				welDlg = null;
			}
			if(typeDlg != null)
			{
				typeDlg.dispose();
				typeDlg = null;
			}
			if(dbDlg != null)
			{
				dbDlg.dispose();
				dbDlg = null;
			}
			if(fileDlg != null)
			{
				fileDlg.dispose();
				fileDlg = null;
			}
			if(exportModelDlg != null)
			{
				exportModelDlg.dispose();
				exportModelDlg = null;
			}
			if(importModelDlg != null)
			{
				importModelDlg.dispose();
				importModelDlg = null;
			}
			if(exportTablesDlg != null)
			{
				exportTablesDlg.dispose();
				exportTablesDlg = null;
			}
			if(importTablesDlg != null)
			{
				importTablesDlg.dispose();
				importTablesDlg = null;
			}
			if(exportUsersDlg != null)
			{
				exportUsersDlg.dispose();
				exportUsersDlg = null;
			}
			if(importUsersDlg != null)
			{
				importUsersDlg.dispose();
				importUsersDlg = null;
			}
			if(importTransDlg != null)
			{
				importTransDlg.dispose();
				importTransDlg = null;
			}
			if(objectsDlg != null)
			{
				objectsDlg.dispose();
				objectsDlg = null;
			}
			if(summaryDlg != null)
			{
				summaryDlg.dispose();
				summaryDlg = null;
			}
			if(resultDlg != null)
			{
				resultDlg.dispose();
				resultDlg = null;
			}
		}
		catch(Exception ex)
		{
			//show exception message
			JOptionPane.showMessageDialog
			(this, ex.toString(), res.getString("Common.exeption"), JOptionPane.INFORMATION_MESSAGE);
		}
		// Reached on both success and failure, so exitSystem never returns to its caller.
		System.exit(0);
	}
}
