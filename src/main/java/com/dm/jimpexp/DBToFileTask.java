/*
 * Exports a DM database's selected objects. There are two paths. executeLogicBackup packs the
 * user's selection and the JlbUtil option flags into an InputParameter, hands them to the native
 * Impexp.dm4Export call, shows the returned summary, and posts the final UI update. The Java path
 * starts with writeHeadInfo, which creates the file writer fw and writes the header.
 * exportDatabase then writes roles, then users, and each user's selected schemas are written with
 * their tables, sequences, procedures and views. Each setupX method reads catalog tables or JDBC
 * metadata into Info objects, appending any failure text to errInfo and carrying on. Each writeX
 * method serializes those objects through writeInfo, and large column values go to side files next
 * to the export file. The Runnables are posted to the Swing event thread to mirror status and new
 * errInfo entries into the ResultDialog, and the worker thread blocks in checkPaused while the
 * task is paused.
 */
package com.dm.jimpexp;

import com.dm.impexpJNI.ErrorMessage;
import com.dm.impexpJNI.Impexp;
import com.dm.impexpJNI.InputParameter;
import com.dm.jimpexp.info.BaseInfo;
import com.dm.jimpexp.info.ColGrantInfo;
import com.dm.jimpexp.info.ForeignKeyInfo;
import com.dm.jimpexp.info.IndexInfo;
import com.dm.jimpexp.info.NullInfo;
import com.dm.jimpexp.info.PfGrantInfo;
import com.dm.jimpexp.info.ProcFuncInfo;
import com.dm.jimpexp.info.RoleInfo;
import com.dm.jimpexp.info.SchemaInfo;
import com.dm.jimpexp.info.SequenceInfo;
import com.dm.jimpexp.info.SysGrantInfo;
import com.dm.jimpexp.info.TableInfo;
import com.dm.jimpexp.info.TriggerInfo;
import com.dm.jimpexp.info.TvGrantInfo;
import com.dm.jimpexp.info.UserInfo;
import com.dm.jimpexp.info.ViewInfo;
import com.dm.jimpexp.ref.JlbRef;
import com.dm.jimpexp.ref.SchemaRef;
import com.dm.jimpexp.ref.TableRef;

import dm.jdbc.driver.DmdbConnection;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * logic backup
 */
public class DBToFileTask extends LongTask {
	/**
	 * Source of all dialog, status and error text; it is MainFrame's shared bundle, so keys must
	 * exist there.
	 */
	private ResourceBundle res;
	MainFrame frame;

	// Data file specific
	JlbFileWriter fw;

	// Database information
	JlbRef jlbRef;

	// Task state flags
	boolean subTaskDone;
	boolean allTaskDone;

	// Runnable objects of GUI
	Runnable doUpdateProg = new Runnable() {
		public void run() {
			dlg.jProgressBar1.setString(status);
		}
	};

	/**
	 * Posted by checkPaused just before the worker blocks. It relabels the pause button so the
	 * next click means continue, and re-enables it.
	 */
	Runnable doPaused = new Runnable() {
		public void run() {
			dlg.jProgressBar1.setString(res.getString("string.operation.wait"));
			dlg.jbPause.setText(res.getString("string.operation.continue"));
			dlg.jbPause.setEnabled(true);
		}
	};

	/**
	 * Shows the current status and appends only the errInfo entries added since the last run.
	 * errPos is the count already shown, so each message reaches the list once even though this
	 * runs many times.
	 */
	Runnable doSubTaskDone = new Runnable() {
		public void run() {
			dlg.jProgressBar1.setString(status);

			while (errPos < errInfo.size()) {
				dlg.listModel.addElement(errInfo.get(errPos));
				errPos++;
			}
		}
	};

	/**
	 * Final UI update. It shows errMsg as a failure when set, otherwise the completion message
	 * with the elapsed milliseconds. It then flushes any errors not yet listed, fills the bar,
	 * stops the dialog timer and hands focus to OK with pause disabled.
	 */
	Runnable doAllTaskDone = new Runnable() {
		public void run() {
			if (errMsg != null)
				dlg.jLabel2.setText(res.getString("label.task.failed") + errMsg);
			else {
				// times holds elapsed milliseconds as text; for example "1530" becomes argument
				// {0} of the label.task.allComplete pattern.
				Object[] args = new Object[] { times + "" };
				MessageFormat form = new MessageFormat(res
						.getString("label.task.allComplete"));
				dlg.jLabel2.setText(form.format(args));
			}
			while (errPos < errInfo.size()) {
				dlg.listModel.addElement(errInfo.get(errPos));
				errPos++;
			}

			dlg.jProgressBar1.setValue(100);
			dlg.jProgressBar1.setString(res.getString("string.completion.text"));
			dlg.timer.stop();
			dlg.jbOK.setEnabled(true);
			dlg.jbOK.requestFocus();
			dlg.jbPause.setEnabled(false);
		}
	};

	/**
	 * Only stores collaborators and picks the description text; no database or file work happens
	 * until an export method runs. The inherited dlg, jlbDB and jlbFile fields read everywhere
	 * else are assigned here.
	 */
	public DBToFileTask(MainFrame frame, ResultDialog dlg, JlbDatabase jlbDB,
			File jlbFile) {
		this.res = MainFrame.res;
		this.jlbRef = JlbUtil.jlbRef;
		this.frame = frame;
		this.dlg = dlg;
		this.jlbDB = jlbDB;
		this.jlbFile = jlbFile;

		this.desc = res.getString("string.export.desc");
	}

	/**
	 * Whole-export path through the native library. It never touches fw or the Java setup/write
	 * methods; its result is only the summary dialog and the final UI update.
	 */
	synchronized void executeLogicBackup() {

		this.beginTime = System.currentTimeMillis();

		InputParameter input = new InputParameter();
		ErrorMessage err = new ErrorMessage();

		// Login, host, password and port come from the open connection settings. The cast requires
		// the connection to be a DmdbConnection, otherwise a ClassCastException is thrown here.
		input.setLoginName(this.jlbDB.getServerUser());

		DmdbConnection conn = (DmdbConnection) this.jlbDB.getConn();
		input.setServerName(conn.getHostName());
		input.setPasswordStr(jlbDB.getServerPwd());
		input.setPortStr(jlbDB.getPort());
		// The grant, index and row flags are set for every mode before the switch; user and table
		// mode leave the grant flag at this value.
		input.setGrantFlag(JlbUtil.isIncludeGrant);
		input.setIndexFlag(JlbUtil.isIncludeIndex);
		input.setRow_flag(JlbUtil.isIncludeDatarow);

		// The paths are set only when a file was chosen; the value passed is JlbUtil's stored file
		// name, not this task's jlbFile.
		if (JlbUtil.jlbFile != null)
			input.setExpPath(JlbUtil.jlbFileName);

		if (JlbUtil.logFile != null)
			input.setLogPath(JlbUtil.logFileName);

		// Chooses the export scope. Site and database mode both use the DB type, and only database
		// mode also names the catalog. User mode adds each selected schema. Table mode adds each
		// selected table, but only inside selected schemas, so a selected table under an
		// unselected schema is left out.
		switch (JlbUtil.exportModel) {
		case JlbTypes.EXPORT_SITE_MODEL:
			input.setExpType(InputParameter.DM_EXP_TYPE_DB);
			input.setGrantFlag(JlbUtil.isIncludeGrant);
			input.setIndexFlag(JlbUtil.isIncludeIndex);
			input.setRow_flag(JlbUtil.isIncludeDatarow);
			break;

		case JlbTypes.EXPORT_DATABASE_MODEL:
			input.setExpType(InputParameter.DM_EXP_TYPE_DB);
			input.setDbName(jlbRef.catalogName);
			input.setGrantFlag(JlbUtil.isIncludeGrant);
			input.setIndexFlag(JlbUtil.isIncludeIndex);
			input.setRow_flag(JlbUtil.isIncludeDatarow);
			break;

		case JlbTypes.EXPORT_USER_MODEL:
			input.setExpType(InputParameter.DM_EXP_TYPE_USER);

			ArrayList schemaList = jlbRef.getSchemaList();
			for (int i = 0; i < schemaList.size(); i++) {
				SchemaRef schemaRef = (SchemaRef) schemaList.get(i);
				if (schemaRef.selected) {
					input.addSchema(this.jlbRef.catalogName, schemaRef.toString());
				}
			}
			input.setIndexFlag(JlbUtil.isIncludeIndex);
			input.setRow_flag(JlbUtil.isIncludeDatarow);
			break;

		case JlbTypes.EXPORT_TABLE_MODEL:
			input.setExpType(InputParameter.DM_EXP_TYPE_TABLE);
			schemaList = jlbRef.getSchemaList();

			for (int i = 0; i < schemaList.size(); i++) {
				SchemaRef schemaRef = (SchemaRef) schemaList.get(i);
				if (schemaRef.selected) {

					ArrayList tableList = schemaRef.getTableList();
					for (int j = 0; j < tableList.size(); j++) {
						TableRef table = (TableRef) tableList.get(j);
						if (table.selected) {
							input.addTable(jlbRef.catalogName, table
									.getSchemaName(), table.toString());
						}
					}
				}
			}

			input.setIndexFlag(JlbUtil.isIncludeIndex);
			input.setRow_flag(JlbUtil.isIncludeDatarow);

			break;

		// An unknown mode only shows a message; after the break, execution still reaches dm4Export
		// below with no export type set by this switch.
		default:

			JOptionPane.showMessageDialog(null, res
					.getString("error.exportType.notExist"), res
					.getString("error.export.text"), JOptionPane.INFORMATION_MESSAGE);
			break;
		}

		// dm4Export fills err; the summary dialog shows err.getError() whatever the return code
		// is.
		try {
			int ret = Impexp.dm4Export(input, err);
			SummaryReviewDialog summaryReviewDialog = new SummaryReviewDialog(
					frame, res.getString("string.check.info"), err.getError());

			summaryReviewDialog.setLocation(this.frame.getLocation());
			summaryReviewDialog.show();
			summaryReviewDialog.toFront();

			// A nonzero return code also shows a message box using the error.export.success text.
			if (ret != 0) {
				JOptionPane.showMessageDialog(null, res
						.getString("error.export.success"), res
						.getString("error.export.text"), JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, res
					.getString("error.export.failed"), res
					.getString("error.export.text"), JOptionPane.INFORMATION_MESSAGE);
		}

		this.endTime = System.currentTimeMillis();
		// Elapsed wall time in milliseconds since the start of this method, e.g. begin 1000 and
		// end 2530 give "1530".
		this.times = String.valueOf(endTime - beginTime);
		Debugger.println(res.getString("string.task.time") + times);
		// Set before posting so that anything checking the flag sees completion no later than the
		// UI does.
		this.allTaskDone = true;
		SwingUtilities.invokeLater(doAllTaskDone);
	}

	/**
	 * Fills rowCount for every selected table in a selected schema, with one COUNT(*) query each.
	 * writeHeadInfo and writeTableInfo read these counts, so this must run first. The first
	 * SQLException propagates and leaves the remaining tables uncounted.
	 */
	void setupRefDetail() throws SQLException {
		for (int i = 0; i < jlbRef.getSchemaCount(); i++) {
			SchemaRef shr = jlbRef.getSchema(i);
			if (shr.selected)
				for (int j = 0; j < shr.getTableCount(); j++) {
					TableRef tbr = shr.getTable(j);
					if (tbr.selected)
						tbr.rowCount = getTableRowCount(tbr);
				}

		}
	}

	/**
	 * Appends the table's schema-qualified name from getSchemaTable() to "SELECT COUNT(*) FROM "
	 * and returns the first column of the first row, or 0 when there is no row. Only the result
	 * set is closed; the Statement belongs to jlbDB and is reused.
	 */
	long getTableRowCount(TableRef tbr) throws SQLException {
		long count = 0L;
		ResultSet rs = null;

		checkPaused();
		try {
			Statement stmt = jlbDB.getStmt();

			rs = stmt.executeQuery(GET_ROW_COUNT
					+ tbr.getSchemaTable());
			if (rs.next())
				count = rs.getLong(1);
			return count;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					Debugger.println("getTableRowCount close rs error: "
							+ ex.toString());
				}
				rs = null;
			}
		}
	}

	/**
	 * Roles are written before users, so role records come earlier in the file than the user role
	 * grants that name them. Users then drive the schema export through writeUserInfo.
	 */
	void exportDatabase() throws IOException {
		checkPaused();
		exportRoles();

		checkPaused();
		exportUsers();
	}

	/**
	 * The whole view list, including its grants, is built before any view is written; the pause is
	 * checked between writes.
	 */
	void exportViews(SchemaRef shr) throws IOException {
		ArrayList views = setupViewsInfo(shr);
		for (int i = 0; i < views.size(); i++) {
			checkPaused();
			writeViewInfo((ViewInfo) views.get(i));
		}
	}

	/**
	 * Builds one ViewInfo per user view (TYPE='U') in the schema. If the list query fails, the
	 * error is logged and the views read so far are kept. When grants are included, each view then
	 * gets its table-level and column-level grants.
	 */
	ArrayList setupViewsInfo(SchemaRef shr) {
		ArrayList views = new ArrayList();
		DatabaseMetaData meta = this.jlbDB.getMeta();
		ResultSet rs = null;
		try {
			// This method uses the returned PreparedStatement directly. Later steps instead bind
			// through jlbDB, which acts on its most recently prepared statement.
			PreparedStatement pstmt = this.jlbDB
					.prepStmt(GET_VIEWS_FROM_SCHEMA);

			pstmt.setShort(1, this.jlbRef.catalogID);
			pstmt.setString(2, shr.schemaName);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				ViewInfo viewInfo = new ViewInfo();
				viewInfo.viewName = rs.getString(1);
				viewInfo.setSqlString(rs.getString(2), rs.getString(3));
				// CHECK_OPT 'Y' means the view was defined with a check option; any other value
				// gives false.
				viewInfo.isCheck = rs.getString(4).equals("Y");
				viewInfo.schemaName = shr.schemaName;

				views.add(viewInfo);
			}

			rs.close();
			rs = null;
		} catch (SQLException ex) {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					Debugger.println("setupViewsInfo close rs error: "
							+ e.toString());
				}
				rs = null;
			}
			errInfo.add(res.getString("error.getViewInfo.Faild")
					+ ex.toString());
		}
		// Grant rows whose grantee is the schema's owner are skipped, so the owner's own rights
		// are not written as grants. A failure for one view is logged with its name and the loop
		// moves on to the next view.
		if (JlbUtil.isIncludeGrant) {
			for (int i = 0; i < views.size(); i++) {
				checkPaused();
				ViewInfo view = (ViewInfo) views.get(i);
				try {
					String creator = null;
					// The returned statement is not kept: prepStmt makes it jlbDB's current
					// statement, and the setString and executePstmt calls below act on it. Any
					// later prepStmt replaces it.
					this.jlbDB
							.prepStmt(GET_VIEW_CREATOR);

					// The creator is looked up by schema name alone, without the catalog id used
					// for tables.
					this.jlbDB.setString(1, view.schemaName);
					rs = this.jlbDB.executePstmt();
					if (rs.next()) {
						creator = rs.getString(1);
					}
					rs.close();
					rs = null;
					// JDBC getTablePrivileges columns: 5 is GRANTEE, 6 is PRIVILEGE, 7 is
					// IS_GRANTABLE ("YES"/"NO").
					rs = meta.getTablePrivileges(jlbRef.catalogName,
							view.schemaName, view.viewName);
					while (rs.next()) {
						if (rs.getString(5).equals(creator))
							continue;
						TvGrantInfo tvGrant = new TvGrantInfo();
						tvGrant.grantee = rs.getString(5);
						tvGrant.setPrivilege(rs.getString(6));
						tvGrant.tableName = view.viewName;
						tvGrant.schemaName = view.schemaName;
						tvGrant.grantable = rs.getString(7).equals("YES");
						view.grants.add(tvGrant);
					}
					rs.close();
					rs = null;
					// JDBC getColumnPrivileges columns: 4 is COLUMN_NAME, 6 is GRANTEE, 7 is
					// PRIVILEGE, 8 is IS_GRANTABLE. A null column pattern returns all columns.
					rs = meta.getColumnPrivileges(jlbRef.catalogName,
							view.schemaName, view.viewName, null);

					while (rs.next()) {
						if (rs.getString(6).equals(creator))
							continue;
						ColGrantInfo colGrant = new ColGrantInfo();
						colGrant.grantee = rs.getString(6);
						colGrant.colName = rs.getString(4);
						colGrant.setPrivilege(rs.getString(7));
						colGrant.tableName = view.viewName;
						colGrant.schemaName = view.schemaName;
						colGrant.grantable = rs.getString(8).equals("YES");
						view.grants.add(colGrant);
					}
					rs.close();
					rs = null;
				} catch (SQLException ex) {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e) {
							Debugger.println("setupViewsInfo close rs error: "
									+ e.toString());
						}
						rs = null;
					}
					// The message names the view as schema, SEPDM_STR and view name joined.
					Object[] args = new Object[1];
					args[0] = view.schemaName + JlbTypes.SEPDM_STR
							+ view.viewName;
					MessageFormat form = new MessageFormat(
							res.getString("error.exportLicense.view"));
					errInfo.add(form.format(args) + ex.toString());
				}
			}
			return views;
		}
		return views;
	}

	/**
	 * The view record comes first, then each of its grants in list order, table grants before
	 * column grants.
	 */
	void writeViewInfo(ViewInfo view) throws IOException {
		writeInfo(view);
		writeInfos(view.grants);
	}

	/**
	 * Foreign keys are collected across every selected table before any is written; the pause is
	 * checked between writes.
	 */
	void exportForeignKeys() throws IOException {
		ArrayList fkList = setupForeignKeysInfo();
		for (int i = 0; i < fkList.size(); i++) {
			checkPaused();
			writeForeignKeyInfo((ForeignKeyInfo) fkList.get(i));
		}
	}

	/**
	 * Returns an empty list when isIncludeRestrict is off. Otherwise it reads getImportedKeys for
	 * each selected table and merges rows with the same FK_NAME (column 12) into one
	 * ForeignKeyInfo. A table whose lookup fails is logged and skipped.
	 */
	private ArrayList setupForeignKeysInfo() {
		ArrayList fkList = new ArrayList();

		ResultSet rs = null;
		DatabaseMetaData meta = this.jlbDB.getMeta();

		if (!JlbUtil.isIncludeRestrict) {
			return fkList;
		}
		for (int i = 0; i < this.jlbRef.getSchemaCount(); i++) {
			SchemaRef shr = this.jlbRef.getSchema(i);
			if (shr.selected) {
				for (int j = 0; j < shr.getTableCount(); j++) {
					checkPaused();
					TableRef tbr = shr.getTable(j);
					if (tbr.selected)
						try {
							rs = meta.getImportedKeys(this.jlbRef.catalogName,
									tbr.getSchemaName(), tbr.tableName);
							ForeignKeyInfo fkInfo = null;
							String preFkName = null;

							// Rows are merged only when consecutive rows carry the same FK_NAME.
							// For example, rows (FK_A, ID, P_ID) then (FK_A, CODE, P_CODE) give
							// one key with pk [ID, CODE] and fk [P_ID, P_CODE]. Column 4 is
							// PKCOLUMN_NAME and column 8 is FKCOLUMN_NAME.
							while (rs.next()) {
								String fkName = rs.getString(12);
								rs.getShort("KEY_SEQ");
								if (!fkName.equals(preFkName)) {
									fkInfo = new ForeignKeyInfo();
									fkInfo.pkCatalogName = rs.getString(1);
									fkInfo.pkSchemaName = rs.getString(2);
									fkInfo.pkTableName = rs.getString(3);
									fkInfo.fkSchemaName = rs.getString(6);
									fkInfo.fkTableName = rs.getString(7);
									fkInfo.pkColumns.add(rs.getString(4));
									fkInfo.fkColumns.add(rs.getString(8));
									fkList.add(fkInfo);
									preFkName = fkName;
								} else {
									// A column name already in the key's lists is not added again,
									// so repeated metadata rows do not duplicate columns.
									if (!fkInfo.pkColumns.contains(rs
											.getString(4)))
										fkInfo.pkColumns.add(rs.getString(4));
									if (!fkInfo.fkColumns.contains(rs
											.getString(8)))
										fkInfo.fkColumns.add(rs.getString(8));
								}
							}
							rs.close();
							rs = null;
						} catch (SQLException ex) {
							if (rs != null) {
								try {
									rs.close();
								} catch (SQLException e) {
									Debugger
											.println("setupForeignKeysInfo close rs error: "
													+ e.toString());
								}
								rs = null;
							}
							Object[] args = { tbr.getSchemaTable() };
							MessageFormat form = new MessageFormat(
									res.getString("error.exportForeignKey.table"));
							errInfo.add(form.format(args) + ex.toString());
						}
				}
			}
		}
		return fkList;
	}

	private void writeForeignKeyInfo(ForeignKeyInfo fkInfo) throws IOException {
		writeInfo(fkInfo);
	}

	void exportRoles() throws IOException {
		ArrayList roles = setupRolesInfo();
		for (int i = 0; i < roles.size(); i++) {
			checkPaused();
			writeRoleInfo((RoleInfo) roles.get(i));
		}
	}

	/**
	 * Lists roles, skipping the built-in DBA, AUDITOR, RESOURCE and PUBLIC, then attaches each
	 * role's system grants. If the role query fails, the roles read so far are kept. If the grant
	 * statement cannot be prepared, the roles are returned without grants.
	 */
	ArrayList setupRolesInfo() {
		ArrayList roles = new ArrayList();
		Statement stmt = this.jlbDB.getStmt();
		ResultSet rs = null;

		String[] defRoles = { "DBA", "AUDITOR", "RESOURCE", "PUBLIC" };
		try {
			rs = stmt.executeQuery(GET_ROLES);
			while (rs.next()) {
				String roleName = rs.getString(1);
				if (JlbUtil.isNameInArray(roleName, defRoles))
					continue;
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.roleName = rs.getString(1);
				roles.add(roleInfo);
			}
			rs.close();
			rs = null;
		} catch (SQLException ex) {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					Debugger.println("exportRoles close rs error: "
							+ e.toString());
				}
				rs = null;
			}
			errInfo.add(res.getString("error.exportInfo.user") + ex.toString());
		}

		// One statement is prepared for all roles; clearParameters before each bind stops a
		// previous role's value from carrying over.
		try {
			this.jlbDB
					.prepStmt(GET_ROLE_GRANTS);

		} catch (SQLException ex) {
			errInfo.add(res.getString("error.exportSystemLicense.role")
					+ ex.toString());
			return roles;
		}
		for (int i = 0; i < roles.size(); i++) {
			checkPaused();
			RoleInfo roleInfo = (RoleInfo) roles.get(i);
			try {
				this.jlbDB.clearParameters();
				this.jlbDB.setString(1, roleInfo.roleName);
				rs = this.jlbDB.executePstmt();
				while (rs.next()) {
					SysGrantInfo sysGrant = new SysGrantInfo();
					// PRIV is stored as a numeric privilege code; GRANTABLE 'Y' means the role may
					// pass it on.
					sysGrant.privilege = rs.getShort(1);
					sysGrant.grantable = rs.getString(2).equals("Y");
					sysGrant.grantee = roleInfo.roleName;
					roleInfo.grants.add(sysGrant);
				}
				rs.close();
				rs = null;
			} catch (SQLException ex) {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						Debugger.println("exportRoles close rs error: "
								+ e.toString());
					}
					rs = null;
				}
				Object[] args = { roleInfo.roleName };
				MessageFormat form = new MessageFormat(
						res.getString("error.exportSystemLicense.fromRole"));
				errInfo.add(form.format(args) + ex.toString());
			}
		}
		return roles;
	}

	void writeRoleInfo(RoleInfo roleInfo) throws IOException {
		writeInfo(roleInfo);
		writeInfos(roleInfo.grants);
	}

	/**
	 * Every element must be a BaseInfo subclass, otherwise the cast throws ClassCastException; the
	 * elements are written in list order.
	 */
	void writeInfos(ArrayList grants) throws IOException {
		for (int i = 0; i < grants.size(); i++)
			writeInfo((BaseInfo) grants.get(i));
	}

	void exportUsers() throws IOException {
		ArrayList users = setupUsersInfo();
		for (int i = 0; i < users.size(); i++) {
			checkPaused();
			writeUserInfo((UserInfo) users.get(i));
		}
	}

	/**
	 * Reads every user with its stored password. For each user it then runs three independent
	 * lookups: granted roles, system grants and extra owned schemas. A failed lookup is logged
	 * under that user's name and the others still run.
	 */
	ArrayList setupUsersInfo() {
		Statement stmt = this.jlbDB.getStmt();
		ResultSet rs = null;
		ArrayList users = new ArrayList();
		try {
			rs = stmt
					.executeQuery(GET_USERS);
			while (rs.next()) {
				UserInfo userInfo = new UserInfo();
				userInfo.setUserName(rs.getString(1));
				userInfo.password = rs.getString(2);
				users.add(userInfo);
			}
			rs.close();
			rs = null;
		} catch (SQLException ex) {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					Debugger.println("exportUsers close rs error: "
							+ e.toString());
				}
				rs = null;
			}
			errInfo.add(res.getString("error.exportUser.failed")
					+ ex.toString());
		}
		// The default role pairings and the information schemas are filtered out so they are not
		// exported as user data.
		String[] defUrGrant = { "SYSDBA.DBA", "SYSAUDITOR.AUDITOR" };
		String[] defSchemas = { "INFORMATION_SCHEMA", "INFO_SCHEM" };

		for (int i = 0; i < users.size(); i++) {
			checkPaused();
			UserInfo userInfo = (UserInfo) users.get(i);
			try {
				this.jlbDB
						.prepStmt(GET_USER_ROLES);

				this.jlbDB.setString(1, userInfo.userName);
				rs = this.jlbDB.executePstmt();
				while (rs.next()) {
					// The key is user name, SEPDM_STR and role name joined; it is skipped only
					// when it equals an entry of defUrGrant, such as the pairing for SYSDBA and
					// DBA.
					String userRole = userInfo.userName
							+ JlbTypes.SEPDM_STR + rs.getString(1);
					if (JlbUtil.isNameInArray(userRole, defUrGrant))
						continue;
					userInfo.addUrGrant(rs.getString(1));
				}
				rs.close();
				rs = null;
			} catch (SQLException ex) {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						Debugger.println("exportUsers close rs error: "
								+ e.toString());
					}
					rs = null;
				}
				Object[] args = { userInfo.userName };
				MessageFormat form = new MessageFormat(
						res.getString("error.exportRoleLicense.fromUser"));
				errInfo.add(form.format(args) + ex.toString());
			}
			// Each lookup prepares its own statement per user, because the previous lookup
			// replaced jlbDB's current statement.
			try {
				this.jlbDB
						.prepStmt(GET_USER_GRANTS);

				this.jlbDB.setString(1, userInfo.userName);
				rs = this.jlbDB.executePstmt();
				while (rs.next()) {
					SysGrantInfo sysGrant = new SysGrantInfo();
					sysGrant.privilege = rs.getShort(1);
					sysGrant.grantable = rs.getString(2).equals("Y");
					sysGrant.grantee = userInfo.userName;
					userInfo.grants.add(sysGrant);
				}
				rs.close();
				rs = null;
			} catch (SQLException ex) {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						Debugger.println("exportUsers close rs error: "
								+ e.toString());
					}
					rs = null;
				}
				Object[] args = { userInfo.userName };
				MessageFormat form = new MessageFormat(
						res.getString("error.exportSystemLicense.fromUser"));
				errInfo.add(form.format(args) + ex.toString());
			}
			try {
				this.jlbDB
						.prepStmt(GET_USER_SCHEMAS);

				// Both parameters take the user name: the first matches the owner, the second
				// excludes the schema named after the user, which writeUserInfo exports
				// separately.
				this.jlbDB.setString(1, userInfo.userName);
				this.jlbDB.setString(2, userInfo.userName);
				rs = this.jlbDB.executePstmt();
				while (rs.next()) {
					String schema = rs.getString(1);
					if (JlbUtil.isNameInArray(schema, defSchemas))
						continue;
					userInfo.addSchema(schema);
				}
				rs.close();
				rs = null;
			} catch (SQLException ex) {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						Debugger.println("exportUsers close rs error: "
								+ e.toString());
					}
					rs = null;
				}
				Object[] args = { userInfo.userName };
				MessageFormat form = new MessageFormat(
						res.getString("error.exportSchema.fromUser"));
				errInfo.add(form.format(args) + ex.toString());
			}
		}

		return users;
	}

	/**
	 * Writes the user, its role grants, then its system grants. Next comes the schema named after
	 * the user, if selected, marked not creatable, followed by each other owned schema that is
	 * selected, marked creatable. Each schema record is followed directly by that schema's
	 * objects.
	 */
	void writeUserInfo(UserInfo userInfo) throws IOException {
		writeInfo(userInfo);
		writeInfos(userInfo.urGrants);
		writeInfos(userInfo.grants);

		SchemaRef shr = this.jlbRef.getSchema(userInfo.userName);
		if (shr != null && shr.selected) {
			SchemaInfo schemaInfo = new SchemaInfo();
			schemaInfo.userName = userInfo.userName;
			schemaInfo.schemaName = shr.schemaName;
			schemaInfo.creatable = false;
			writeInfo(schemaInfo);
			exportSchema(shr);
		}

		for (int i = 0; i < userInfo.schemas.size(); i++) {
			SchemaInfo schemaInfo = (SchemaInfo) userInfo.schemas.get(i);
			shr = this.jlbRef.getSchema(schemaInfo.schemaName);
			if (shr != null && shr.selected) {
				schemaInfo.creatable = true;
				writeInfo(schemaInfo);
				exportSchema(shr);
			}
		}
	}

	/**
	 * Order within a schema: each selected table (structure, rows, indexes, triggers, grants),
	 * then sequences, procedures/functions, and views last.
	 */
	void exportSchema(SchemaRef shr) throws IOException {
		for (int i = 0; i < shr.getTableCount(); i++) {
			checkPaused();
			TableRef tbr = shr.getTable(i);
			if (tbr.selected)
				exportTable(tbr);
		}

		checkPaused();
		exportSequences(shr);

		checkPaused();
		exportProcFuncs(shr);

		checkPaused();
		exportViews(shr);
	}

	/**
	 * Nothing is written for a schema without sequences; when there are some, the pause is checked
	 * once and all are written together.
	 */
	void exportSequences(SchemaRef shr) throws IOException {
		ArrayList sequences = setupSequencesInfo(shr);
		if (sequences.size() != 0) {
			checkPaused();
			writeSequencesInfo(sequences);
		}
	}

	/**
	 * Reads each sequence's settings for the schema in the current catalog. A query failure is
	 * logged under the schema name and the sequences read so far are returned.
	 */
	ArrayList setupSequencesInfo(SchemaRef shr) {
		ArrayList sequences = new ArrayList();

		ResultSet rs = null;
		String schemaName = shr.schemaName;
		try {
			this.jlbDB
					.prepStmt(GET_SCHEMA_SEQS);

			this.jlbDB.setShort(1, this.jlbRef.catalogID);
			this.jlbDB.setString(2, schemaName);
			rs = this.jlbDB.executePstmt();
			while (rs.next()) {
				SequenceInfo seqInfo = new SequenceInfo();
				// The sequence's user name is taken to be the schema name.
				seqInfo.userName = schemaName;
				seqInfo.seqName = rs.getString(1);
				seqInfo.startValue = rs.getInt(2);
				seqInfo.step = rs.getLong(3);
				seqInfo.maxValue = rs.getLong(4);
				seqInfo.minValue = rs.getLong(5);
				// IS_CYCLE and IS_ORDER use 'Y' for true.
				seqInfo.isCycle = rs.getString(6).equals("Y");
				seqInfo.isOrder = rs.getString(7).equals("Y");
				sequences.add(seqInfo);
			}
			rs.close();
			rs = null;
		} catch (SQLException ex) {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					Debugger.println("setupSequencesInfo close rs error: "
							+ e.toString());
				}
				rs = null;
			}
			Object[] args = { schemaName };
			MessageFormat form = new MessageFormat(
					res.getString("error.exportSeq.fromSchema"));
			errInfo.add(form.format(args) + ex.toString());
		}
		return sequences;
	}

	void writeSequencesInfo(ArrayList sequences) throws IOException {
		for (int i = 0; i < sequences.size(); i++)
			writeInfo((SequenceInfo) sequences.get(i));
	}

	void exportProcFuncs(SchemaRef shr) throws IOException {
		ArrayList procedures = setupProcFuncsInfo(shr);
		for (int i = 0; i < procedures.size(); i++) {
			checkPaused();
			writeProcFuncInfo((ProcFuncInfo) procedures.get(i));
		}    
	}

	/**
	 * Reads valid procedures and functions in the schema, skipping names listed in
	 * JlbTypes.sysPFs. When grants are included, each one's grants are then attached. If the grant
	 * statement cannot be prepared, the list is returned without grants.
	 */
	ArrayList setupProcFuncsInfo(SchemaRef shr) {
		ArrayList pfList = new ArrayList();

		ResultSet rs = null;
		String schemaName = shr.schemaName;
		try {
			this.jlbDB
					.prepStmt(GET_SCHEMA_PROCS);

			// Binding order follows GET_SCHEMA_PROCS: schema name first, then the catalog id.
			this.jlbDB.setString(1, schemaName);
			this.jlbDB.setShort(2, this.jlbRef.catalogID);
			rs = this.jlbDB.executePstmt();

			while (rs.next()) {
				String pfName = rs.getString(1);
				if (JlbUtil.isNameInArray(pfName, JlbTypes.sysPFs))
					continue;
				ProcFuncInfo procInfo = new ProcFuncInfo();
				procInfo.pfName = pfName;
				procInfo.setSqlString(rs.getString(2));
				pfList.add(procInfo);
			}
			rs.close();

			rs = null;
		} catch (SQLException ex) {
			if (rs != null) {
				try {
					rs.close();

					rs = null;
				} catch (SQLException e) {
					Debugger.println("setupProceduresInfo close rs error: "
							+ e.toString());
				}
			}
			Object[] args = { schemaName };
			MessageFormat form = new MessageFormat(
					res.getString("error.exportProc.fromSchema"));
			errInfo.add(form.format(args) + ex.toString());
		}

		if (JlbUtil.isIncludeGrant) {
			try {
				this.jlbDB
						.prepStmt(GET_PROC_GRANTS);
			} catch (SQLException ex) {
				Object[] args = { schemaName };
				MessageFormat form = new MessageFormat(
						res.getString("error.exportProcLicense.fromSchema"));
				errInfo.add(form.format(args) + ex.toString());
				return pfList;
			}
			// One prepared statement is reused for every procedure, with its parameters cleared
			// before each bind. A failure is logged under the schema name, not the procedure name.
			for (int i = 0; i < pfList.size(); i++) {
				checkPaused();
				ProcFuncInfo procInfo = (ProcFuncInfo) pfList.get(i);
				try {
					this.jlbDB.clearParameters();
					this.jlbDB.setString(1, procInfo.pfName);
					this.jlbDB.setShort(2, this.jlbRef.catalogID);
					rs = this.jlbDB.executePstmt();
					while (rs.next()) {
						PfGrantInfo pfGrant = new PfGrantInfo();
						pfGrant.grantee = rs.getString(1);
						pfGrant.pfName = procInfo.pfName;
						pfGrant.privilege = rs.getShort(2);
						pfGrant.grantable = rs.getString(3).equals("Y");
						pfGrant.pfFlag = rs.getString(4);
						procInfo.grants.add(pfGrant);
					}
					rs.close();
					rs = null;
				} catch (SQLException ex) {
					if (rs != null) {
						try {
							rs.close();

						} catch (SQLException e) {
							Debugger.println("setupProceduresInfo close rs error: "
									+ e.toString());
						}
						rs = null;
					}
					Object[] args = { schemaName };
					MessageFormat form = new MessageFormat(
							res.getString("error.exportProcLicense.fromSchema"));
					errInfo.add(form.format(args) + ex.toString());
				}
			}
		}
		return pfList;
	}

	void writeProcFuncInfo(ProcFuncInfo procInfo) throws IOException {
		writeInfo(procInfo);
		writeInfos(procInfo.grants);
	}

	/**
	 * Announces the table on the progress dialog and counts the table structure as one unit in
	 * rowHaveCopied, so that counter holds tables plus data rows. A null result from
	 * setupTableInfo means the definition could not be read, and the table is skipped entirely.
	 */
	void exportTable(TableRef tbr) throws IOException {
		this.currentTable = tbr.getSchemaTable();
		Object[] args = { this.currentTable };
		MessageFormat form = new MessageFormat(
				res.getString("string.export.TableStructure"));
		this.status = form.format(args);
		this.rowHaveCopied += 1L;

		SwingUtilities.invokeLater(this.doSubTaskDone);
		this.subTaskDone = true;

		checkPaused();
		TableInfo tableInfo = setupTableInfo(tbr);
		if (tableInfo != null)
			writeTableInfo(tableInfo);
	}

	/**
	 * Builds a TableInfo from the server's TABLEDEF output plus, as options allow, indexes, valid
	 * triggers and grants. Only a failed definition query returns null. Failures in the later
	 * lookups are logged and the partly filled TableInfo is still returned.
	 */
	TableInfo setupTableInfo(TableRef tbr) {
		DatabaseMetaData meta = this.jlbDB.getMeta();
		ResultSet rs = null;

		String tableCatalog = this.jlbRef.catalogName;
		String tableSchema = tbr.getSchemaName();
		String tableName = tbr.tableName;

		String tableString = tbr.getSchemaTable();

		TableInfo tableInfo = new TableInfo(tableCatalog, tableSchema,
				tableName);
		// Copies the count that setupRefDetail stored; writeTableInfo uses it to decide whether to
		// fetch rows.
		tableInfo.rowCount = tbr.rowCount;
		try {
			this.jlbDB.prepStmt(GET_TABLE_DEFINE);
			this.jlbDB.setString(1, tableCatalog);
			this.jlbDB.setString(2, tableSchema);
			this.jlbDB.setString(3, tableName);
			rs = this.jlbDB.executePstmt();
			// When TABLEDEF returns no row, setSqlString is never called on this TableInfo.
			if (rs.next()) {
				tableInfo.setSqlString(rs.getString(1));
			}
			rs.close();
			rs = null;
		} catch (SQLException ex) {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					Debugger.println("setupTableInfo close rs error: "
							+ e.toString());
				}
				rs = null;
			}
			Object[] args = { tableString };
			MessageFormat form = new MessageFormat(
					res.getString("error.exportTable.failed"));
			errInfo.add(form.format(args) + ex.toString());
			return null;
		}

		if (JlbUtil.isIncludeIndex)
			try {
				// getIndexInfo with unique=false and approximate=false returns all indexes with
				// exact statistics. Column 4 is NON_UNIQUE, 6 INDEX_NAME, 8 ORDINAL_POSITION, 9
				// COLUMN_NAME and 10 ASC_OR_DESC.
				rs = meta.getIndexInfo(tableCatalog, tableSchema, tableName,
						false, false);
				IndexInfo indexInfo = null;
				while (rs.next()) {
					// Index names listed in exIndices are left out.
					if (tableInfo.exIndices.contains(rs.getString(6)))
						continue;

					short seq = rs.getShort(8);
					// Position 1 starts a new IndexInfo, and later positions add columns to the
					// most recent one. For example, rows (IX, 1, A) and (IX, 2, B) give one index
					// on A then B. This relies on an index's rows arriving together and in
					// position order.
					if (seq == 1) {
						indexInfo = new IndexInfo();
						indexInfo.indexName = rs.getString(6);
						indexInfo.unique = !rs.getBoolean(4);
						indexInfo.addColumn(rs.getString(9), rs.getString(10));
						indexInfo.tableName = tableName;
						indexInfo.schemaName = tableSchema;
						tableInfo.indices.add(indexInfo);
					} else {
						indexInfo.addColumn(rs.getString(9), rs.getString(10));
					}
				}
				rs.close();
				rs = null;
			} catch (SQLException ex) {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						Debugger.println("setupTableInfo close rs error: "
								+ e.toString());
					}
					rs = null;
				}
				Object[] args = { tableString };
				MessageFormat form = new MessageFormat(
						res.getString("error.exportIndex.fromTable"));
				errInfo.add(form.format(args) + ex.toString());
			}
		try {
			this.jlbDB
					.prepStmt(GET_TABLE_TRIGGERS);

			this.jlbDB.setString(1, tableName);
			this.jlbDB.setString(2, tableSchema);
			rs = this.jlbDB.executePstmt();
			while (rs.next()) {
				TriggerInfo triggerInfo = new TriggerInfo();
				triggerInfo.schemaName = tableSchema;
				triggerInfo.tableName = tableName;
				triggerInfo.trigName = rs.getString(1);
				triggerInfo.setSqlString(rs.getString(2));
				tableInfo.triggers.add(triggerInfo);
			}
			rs.close();
			rs = null;
		} catch (SQLException ex) {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					Debugger.println("setupTableInfo close rs error: "
							+ e.toString());
				}
				rs = null;
			}
			Object[] args = { tableString };
			MessageFormat form = new MessageFormat(
					res.getString("error.exportTrigger.fromTable"));
			errInfo.add(form.format(args) + ex.toString());
		}

		// The creator is the owner of the table's schema in this catalog; privilege rows granted
		// to that owner are not exported.
		if (JlbUtil.isIncludeGrant)
			try {
				String creator = null;
				this.jlbDB
						.prepStmt(GET_TABLE_CREATOR);

				this.jlbDB.setShort(1, this.jlbRef.catalogID);
				this.jlbDB.setString(2, tableSchema);
				rs = this.jlbDB.executePstmt();
				if (rs.next())
					creator = rs.getString(1);
				rs.close();
				rs = null;
				rs = meta.getTablePrivileges(tableCatalog, tableSchema,
						tableName);
				while (rs.next()) {
					if (rs.getString(5).equals(creator))
						continue;
					TvGrantInfo tvGrant = new TvGrantInfo();
					tvGrant.grantee = rs.getString(5);
					tvGrant.setPrivilege(rs.getString(6));
					tvGrant.tableName = tableName;
					tvGrant.schemaName = tableSchema;
					tvGrant.grantable = rs.getString(7).equals("YES");
					tableInfo.grants.add(tvGrant);
				}
				rs.close();
				rs = null;
				rs = meta.getColumnPrivileges(tableCatalog, tableSchema,
						tableName, null);
				while (rs.next()) {
					if (rs.getString(6).equals(creator))
						continue;
					ColGrantInfo colGrant = new ColGrantInfo();
					colGrant.grantee = rs.getString(6);
					colGrant.colName = rs.getString(4);
					colGrant.setPrivilege(rs.getString(7));
					colGrant.tableName = tableName;
					colGrant.schemaName = tableSchema;
					colGrant.grantable = rs.getString(8).equals("YES");
					tableInfo.grants.add(colGrant);
				}
				rs.close();
				rs = null;
			} catch (SQLException ex) {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						Debugger.println("setupTableInfo close rs error: "
								+ e.toString());
					}
					rs = null;
				}
				Object[] args = { tableString };

				MessageFormat form = new MessageFormat(
						res.getString("error.exportLicense.fromTable"));
				errInfo.add(form.format(args) + ex.toString());
			}
		return tableInfo;
	}

	/**
	 * Writes the structure record, then the data block when rows are included and the stored
	 * rowCount is nonzero, then the indexes, triggers and grants. Nothing at all is written when
	 * the TableInfo has no SQL text.
	 */
	void writeTableInfo(TableInfo tableInfo) throws IOException {
		int imageNum = 0;
		int textNum = 0;
		int blobNum = 0;
		int clobNum = 0;

		if (tableInfo.getString() == null)
			return;
		writeInfo(tableInfo);

		// A rowCount of 0, including a table never counted by setupRefDetail, skips the data query
		// entirely.
		if ((JlbUtil.isIncludeDatarow) && (tableInfo.rowCount != 0L)) {
			ResultSet rs = null;
			try {
				checkPaused();

				Object[] args = { this.currentTable };
				MessageFormat form = new MessageFormat(
						res.getString("lable.getData.waiting"));
				this.status = form.format(args);
				SwingUtilities.invokeLater(this.doUpdateProg);

				rs = this.jlbDB.getStmt().executeQuery(
						tableInfo.getQuerySql());
				form = new MessageFormat(
						res.getString("label.getData.fromTable"));

				this.status = form.format(args);
				SwingUtilities.invokeLater(this.doUpdateProg);

				ResultSetMetaData rsMeta = rs.getMetaData();

				String tempString = null;
				int colType = 0;
				String colTypeName = null;

				// A header line is written before the rows, with one placeholder per result
				// column: "INSERT INTO " + SEP1_STR + " VALUES(", then "?," for each column. For 3
				// columns this gives VALUES(?,?,?, and the final comma is then replaced by ')' and
				// a ';' is added.
				StringBuffer value = new StringBuffer("INSERT INTO ");
				value.append(JlbTypes.SEP1_STR).append(" VALUES(");
				for (int i = 0; i < rsMeta.getColumnCount(); i++)
					value.append("?,");
				value.setCharAt(value.length() - 1, ')');
				value.append(";");
				this.fw.writeLine(value.toString());
				while (rs.next()) {
					value = new StringBuffer();
					checkPaused();
					for (int i = 0; i < rsMeta.getColumnCount(); i++) {
						// colIden is compared with the zero-based column index, and that column's
						// value is left out of each row line. The header above still has a
						// placeholder for every column.
						if (tableInfo.colIden == i)
							continue;
						colType = rsMeta.getColumnType(i + 1);
						colTypeName = rsMeta.getColumnTypeName(i + 1);
						// Each value starts as NULL_STR, so a null large-object column stays
						// NULL_STR and no side file is created for it.
						tempString = JlbTypes.NULL_STR;
						switch (colType) {
						// LONGVARBINARY, LONGVARCHAR, BLOB and CLOB values go to side files, and
						// the row stores only the file name. Each kind keeps its own per-table
						// counter, which advances only for non-null values, so files are numbered
						// 0, 1, 2 in row order.
						case Types.LONGVARBINARY:
							byte[] image = rs.getBytes(i + 1);
							if (!rs.wasNull()) {
								tempString = writeImage(image, tableInfo,
										imageNum);
								imageNum++;
							}
							break;

						case Types.VARBINARY:
						case Types.BINARY:
							tempString = rs.getString(i + 1);

							if (rs.wasNull()) {
								tempString = JlbTypes.NULL_STR;
							} else {
								tempString = StringUtil
										.trimRightZero(tempString);
							}
							break;

						case Types.LONGVARCHAR:
							String tempStr = rs.getString(i + 1);
							if (!rs.wasNull()) {
								tempString = writeText(tempStr, tableInfo,
										textNum);
								textNum++;
							}
							break;
						case Types.CHAR:
						case Types.VARCHAR:
							tempString = rs.getString(i + 1);

							if (rs.wasNull()) {
								tempString = JlbTypes.NULL_STR;
							} else {
								tempString = StringUtil
										.trimRightBlank(tempString);
							}
							break;
						case Types.BLOB:
							Blob blob = rs.getBlob(i + 1);
							if (!rs.wasNull()) {
								tempString = writeBlob(blob, tableInfo,
										blobNum);
								blobNum++;
							}
							break;
						
						case Types.CLOB:
							Clob clob = rs.getClob(i + 1);
							if (!rs.wasNull()) {
								tempString = writeClob(clob, tableInfo,
										clobNum);
								clobNum++;
							}
							break;
						
						case Types.JAVA_OBJECT:
							tempString = rs.getString(i + 1);
							if (rs.wasNull())
								tempString = JlbTypes.NULL_STR;
							break;
						default:
							tempString = rs.getString(i + 1);
							if (rs.wasNull()) {
								tempString = JlbTypes.NULL_STR;
							}
							break;
						}

						// Every value is followed by SEP1_STR, and deleteCharAt then drops the
						// last character of the line. For example, values 1 and A with a
						// one-character separator give 1, separator, A.
						value.append(tempString).append(JlbTypes.SEP1_STR);
					}
					value.deleteCharAt(value.length() - 1);
					this.fw.writeLine(value.toString());

					// Counts one unit per data row, adding to the per-table unit counted in
					// exportTable.
					this.rowHaveCopied += 1L;
				}
			} catch (SQLException ex) {

				Object[] args = { this.currentTable };
				MessageFormat form = new MessageFormat(
						res.getString("error.getDataRow.fromTable"));
				errInfo.add(form.format(args) + ex.toString());
			}

			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException ex) {
					Debugger.println("writeTableInfo close rs error: "
							+ ex.toString());
				}
			}
		}

		// These follow the data block, so each table's records appear as structure, rows, indexes,
		// triggers, then grants.
		for (int j = 0; j < tableInfo.indices.size(); j++)
			writeInfo((IndexInfo) tableInfo.indices.get(j));
		for (int j = 0; j < tableInfo.triggers.size(); j++)
			writeInfo((TriggerInfo) tableInfo.triggers.get(j));

		writeInfos(tableInfo.grants);
	}

	/**
	 * Creates fw, so it must run before any other writing. It writes the catalog name and then a
	 * mode word; site mode writes no word. Next comes a counts line of selected schemas, tables
	 * and rows joined by SEP1_STR, then one line per selected schema, and finally a marker record
	 * before the data records.
	 */
	void writeHeadInfo() throws IOException {
		this.fw = new JlbFileWriter(this.jlbFile, this.dlg);

		this.fw.writeLine(this.jlbRef.catalogName);

		switch (JlbUtil.exportModel) {
		case JlbTypes.EXPORT_DATABASE_MODEL:
			this.fw.writeLine("DATABASE");
			break;
		case JlbTypes.EXPORT_USER_MODEL:
			this.fw.writeLine("USER");
			break;
		case JlbTypes.EXPORT_TABLE_MODEL:
			this.fw.writeLine("TABLE");
			break;
		}

		this.fw.writeLine(this.jlbRef.getSelectedSchemaCount() + JlbTypes.SEP1_STR
				+ this.jlbRef.getSelectedTableCount() + JlbTypes.SEP1_STR
				+ this.jlbRef.getSelectedRowCount());

		for (int i = 0; i < this.jlbRef.getSchemaCount(); i++) {
			SchemaRef shr = this.jlbRef.getSchema(i);
			if (shr.selected) {
				StringBuffer st = new StringBuffer();
				st.append(shr.schemaName);
				// For schema S with selected tables T1 (10 rows) and T2 (0 rows), the line is S,
				// SEP1_STR, T1, SEP2_STR, 10, SEP1_STR, T2, SEP2_STR, 0.
				for (int j = 0; j < shr.getTableCount(); j++) {
					TableRef tbr = shr.getTable(j);
					if (tbr.selected) {
						st.append(JlbTypes.SEP1_STR).append(tbr.tableName);
						st.append(JlbTypes.SEP2_STR).append(tbr.rowCount);
					}
				}
				this.fw.writeLine(st.toString());
			}
		}
		writeInfo(new NullInfo(0, "DATA"));
	}

	/**
	 * When taskPause is set, posts the pause UI and blocks on this task's monitor until another
	 * thread calls notify. Object.wait requires the calling thread to hold that monitor. An
	 * interrupt is only logged, and work resumes.
	 */
	private void checkPaused() {
		if (this.taskPause)
			try {
				SwingUtilities.invokeLater(this.doPaused);
				wait();
			} catch (InterruptedException ex) {
				Debugger.println("wait error: " + ex.toString());
			}
	}

	/**
	 * Logs milliseconds since beginTime with a label, and overwrites endTime in doing so.
	 */
	private void printTime(String info) {
		this.endTime = System.currentTimeMillis();

		String tempTime = String.valueOf(this.endTime - this.beginTime);
		Debugger.println(info + ":\t" + tempTime);
	}

	/**
	 * Each Info object becomes exactly one line of the export file, in the form produced by
	 * JlbUtil.getHeadFromInfo.
	 */
	private void writeInfo(BaseInfo info) throws IOException {
		this.fw.writeLine(JlbUtil.getHeadFromInfo(info));
	}

	private static final String[] intervalYM = { "INTERVAL YEAR",
			"INTERVAL MONTH", "INTERVAL YEAR() TO MONTH" };
	/**
	 * TABLEDEF takes catalog, schema and table name and returns the table's definition text.
	 */
	private static final String GET_TABLE_DEFINE = "SELECT TABLEDEF(?,?,?)";
	/**
	 * Only triggers marked valid are read. The binding order is table name, then schema name.
	 */
	private static final String GET_TABLE_TRIGGERS = "SELECT DISTINCT A.NAME, A.TXT FROM SYSDBA.SYSTRIGGERS A INNER JOIN SYSDBA.SYSTABLES B ON A.TABLEID=B.ID INNER JOIN SYSTEM.SYSDBA.SYSSCHEMAS C ON B.SCHID=C.SCHID WHERE A.VALID='Y' AND B.NAME=? AND C.NAME=?";

	private static final String GET_TABLE_CREATOR = "SELECT DISTINCT B.USERNAME FROM SYSTEM.SYSDBA.SYSSCHEMAS A INNER JOIN SYSTEM.SYSDBA.SYSUSERS B ON A.UID=B.USERID WHERE A.DBID=? AND A.NAME=?";

	/**
	 * The binding order here is schema name, then catalog id, the reverse of GET_SCHEMA_SEQS.
	 */
	private static final String GET_SCHEMA_PROCS = "SELECT DISTINCT A.NAME, A.TXT FROM SYSDBA.SYSPROCS A INNER JOIN SYSTEM.SYSDBA.SYSSCHEMAS B ON A.SCHID=B.SCHID WHERE A.VALID='Y' AND B.NAME=? AND B.DBID=?";

	/**
	 * Procedures are matched by name and catalog id only, so a procedure with the same name in
	 * another schema also contributes grants.
	 */
	private static final String GET_PROC_GRANTS = "SELECT DISTINCT C.USERNAME, B.PRIV, B.GRANTABLE, A.PFFLAG FROM SYSDBA.SYSPROCS A INNER JOIN SYSTEM.SYSDBA.SYSPFGRANTS B ON A.ID=B.PFID INNER JOIN SYSTEM.SYSDBA.SYSUSERS C ON B.URID=C.USERID WHERE A.VALID='Y' AND A.NAME=?  AND B.DBID=?";

	private static final String GET_SCHEMA_SEQS = "SELECT DISTINCT A.NAME, A.START_VALUE, A.STEP_BY, A.MAX_VALUE, A.MIN_VALUE, A.IS_CYCLE, A.IS_ORDER FROM SYSDBA.SYSSEQUENCES A INNER JOIN SYSTEM.SYSDBA.SYSSCHEMAS B ON A.SCHID=B.SCHID WHERE A.DBID=? AND B.NAME=?";

	private static final String GET_ROLES = "SELECT ROLENAME FROM SYSTEM.SYSDBA.SYSROLES";
	private static final String GET_ROLE_GRANTS = "SELECT DISTINCT B.PRIV, B.GRANTABLE FROM SYSTEM.SYSDBA.SYSROLES A INNER JOIN SYSTEM.SYSDBA.SYSSYSGRANTS B ON A.ROLEID=B.URID WHERE A.ROLENAME=?";
	private static final String GET_USERS = "SELECT USERNAME, PASSWORD FROM SYSTEM.SYSDBA.SYSUSERS";
	private static final String GET_USER_ROLES = "SELECT C.ROLENAME FROM SYSTEM.SYSDBA.SYSUSERS A INNER JOIN SYSTEM.SYSDBA.SYSURGRANTS B ON A.USERID=B.URID INNER JOIN SYSTEM.SYSDBA.SYSROLES C ON B.ROLEID=C.ROLEID WHERE A.USERNAME=?";
	private static final String GET_USER_GRANTS = "SELECT DISTINCT B.PRIV, B.GRANTABLE FROM SYSTEM.SYSDBA.SYSUSERS A INNER JOIN SYSTEM.SYSDBA.SYSSYSGRANTS B ON B.URID=A.USERID WHERE A.USERNAME=?";
	/**
	 * The second parameter excludes the schema that has the same name as the user.
	 */
	private static final String GET_USER_SCHEMAS = "SELECT DISTINCT B.NAME FROM SYSTEM.SYSDBA.SYSUSERS A INNER JOIN SYSTEM.SYSDBA.SYSSCHEMAS B ON B.UID=A.USERID WHERE A.USERNAME=? AND B.NAME<>?";

	/**
	 * TYPE='U' limits the result to user views.
	 */
	private static final String GET_VIEWS_FROM_SCHEMA = "SELECT DISTINCT A.NAME, A.TXT, A.DEFINITION, A.CHECK_OPT FROM SYSDBA.SYSVIEWS A INNER JOIN SYSTEM.SYSDBA.SYSSCHEMAS B ON A.SCHID=B.SCHID WHERE TYPE='U' AND B.DBID=? AND B.NAME=?";

	private static final String GET_VIEW_CREATOR = "SELECT DISTINCT B.USERNAME FROM SYSTEM.SYSDBA.SYSSCHEMAS A INNER JOIN SYSTEM.SYSDBA.SYSUSERS B ON A.UID=B.USERID WHERE A.NAME=?";

	/**
	 * Ends with a space because the table name is appended as text, not bound as a parameter.
	 */
	private static final String GET_ROW_COUNT = "SELECT COUNT(*) FROM ";

	/**
	 * Places side files in the export file's directory: the absolute path minus the file name,
	 * then prefix_num.suffix. For example, export file /data/exp.jlb with prefix P, suffix blob
	 * and num 2 gives /data/P_2.blob.
	 */
	private String genFileName(String prefix, String suffix, int num) {
		String filepath = this.jlbFile.getAbsolutePath().substring(0,
				this.jlbFile.getAbsolutePath().lastIndexOf(this.jlbFile.getName()));
		return filepath + prefix + "_" + num + "." + suffix;
	}

	/**
	 * Reads the whole BLOB into memory; the (int) cast truncates lengths above Integer.MAX_VALUE.
	 * Only the bare file name is returned for the row line, so the side file must stay next to the
	 * export file.
	 */
	private String writeBlob(Blob blob, TableInfo tableInfo, int blobNum)
			throws SQLException, IOException {
		byte[] blobData = blob.getBytes(1L, (int) blob.length());

		File file = new File(genFileName(tableInfo.getFullName(), "blob",
				blobNum));

		// createNewFile does nothing if the file already exists; the FileOutputStream below still
		// replaces that file's contents.
		file.createNewFile();
		String tempString = file.getName();
		BufferedOutputStream bout = new BufferedOutputStream(
				new FileOutputStream(file));

		bout.write(blobData);
		bout.close();
		return tempString;
	}

	/**
	 * Same scheme as writeBlob for LONGVARBINARY values, with the img suffix and the image
	 * counter.
	 */
	private String writeImage(byte[] image, TableInfo tableInfo, int imageNum)
			throws IOException {
		File file = new File(genFileName(tableInfo.getFullName(), "img",
				imageNum));

		file.createNewFile();
		String tempString = file.getName();
		BufferedOutputStream mout = new BufferedOutputStream(
				new FileOutputStream(file));

		mout.write(image);
		mout.close();
		return tempString;
	}

	/**
	 * Reads the whole CLOB as one string, with the same int length cast. FileWriter writes it in
	 * the platform default charset.
	 */
	private String writeClob(Clob clob, TableInfo tableInfo, int clobNum)
			throws SQLException, IOException {
		String clobData = clob.getSubString(1L, (int) clob.length());

		File file = new File(genFileName(tableInfo.getFullName(), "clob",
				clobNum));

		file.createNewFile();
		String tempString = file.getName();
		BufferedWriter cfw = new BufferedWriter(new FileWriter(file));

		cfw.write(clobData);
		cfw.close();
		return tempString;
	}

	/**
	 * LONGVARCHAR text goes to a txt side file, written with FileWriter in the platform default
	 * charset.
	 */
	private String writeText(String tempStr, TableInfo tableInfo, int textNum)
			throws IOException {
		File tempfile = new File(genFileName(tableInfo.getFullName(), "txt",
				textNum));

		tempfile.createNewFile();
		String tempString = tempfile.getName();
		BufferedWriter tfw = new BufferedWriter(new FileWriter(tempfile));

		tfw.write(tempStr);
		tfw.close();
		return tempString;
	}
}
