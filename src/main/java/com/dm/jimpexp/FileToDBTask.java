/*
 * Imports logical-backup data into a database and reports progress to a result dialog through
 * Runnables posted to the Swing event thread. executeLogicBackup fills an InputParameter from the
 * connection and JlbUtil settings, calls the native Impexp.dm4Import, shows its message text in a
 * summary dialog, and then records the elapsed time. A line-driven path is also present.
 * executeLine turns one marker-prefixed line into an info object and runs its SQL. Tables go
 * through importTableLine, importTable (with dealTableExist and deleteTable on a name clash),
 * importRows and importRow, which read further lines from fr. Worker and event-thread code share
 * the rowHaveCopied counter, the errInfo list and the errPos cursor, and checkPaused waits on this
 * object's monitor.
 */
package com.dm.jimpexp;

import com.dm.impexpJNI.ErrorMessage;
import com.dm.impexpJNI.Impexp;
import com.dm.impexpJNI.InputParameter;
import com.dm.jimpexp.info.BaseInfo;
import com.dm.jimpexp.info.InfoFactory;
import com.dm.jimpexp.info.SchemaInfo;
import com.dm.jimpexp.info.TableInfo;
import com.dm.jimpexp.info.UrGrantInfo;
import com.dm.jimpexp.info.UserInfo;
import com.dm.jimpexp.info.ViewInfo;
import com.dm.jimpexp.ref.JlbRef;
import com.dm.jimpexp.ref.TableRef;

import dm.jdbc.driver.DmdbConnection;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 从本地文件importData数据到Database
 */
public class FileToDBTask extends LongTask {

  /**
   * Uses the same bundle as MainFrame, so every label and message key here resolves against
   * MainFrame's resources.
   */
  private static ResourceBundle res = MainFrame.res;
  /**
   * Used as the owner and screen position of the summary dialog.
   */
  MainFrame frame = null;
  
  //定义导入级别(缺省为全库)
  private final int FULL_LEVEL = 0;
  private final int USER_LEVEL = 20;
  private final int TABLE_LEVEL = 30;
  

  /**
   * Supplies the lines read by the table path: one insert-template line, then one line per row.
   */
  private JlbFileReader fr = null;

  /**
   * Set by executeLine and also read by importTableLine and importTable, so it must still hold the
   * table being processed.
   */
  private BaseInfo currentInfo = null; //记录当前行对应的对象

  /**
   * Stays FULL_LEVEL unless the constructor finds a user or table import model.
   */
  private int minLevel = FULL_LEVEL;

  /**
   * Gives the selected table and row counts and the per-table TableRef whose impResult flag
   * importTable updates.
   */
  private JlbRef jlbRef = JlbUtil.jlbRef;

  /**
   * Runs on the event thread when checkPaused blocks, turning the pause button into a continue
   * button.
   */
  private Runnable doPaused = new Runnable() {
    public void run() {
      dlg.jProgressBar1.setString(res.getString("string.operation.wait"));
      dlg.jbPause.setText(res.getString("string.operation.continue"));
      dlg.jbPause.setEnabled(true);
    }

  };

  private Runnable doSwitchFile = new Runnable() {
    public void run() {
      dlg.jLabel4.setText(res.getString("lable.from.text") + fr.file.getAbsolutePath());
    }
  };
  
  /**
   * errPos counts how many errInfo entries are already in the list model, so each message is added
   * once, whichever Runnable drains it.
   */
  private Runnable doSubTaskDone = new Runnable() {
    public void run() {
      dlg.jProgressBar1.setString(status);

      while (errPos < errInfo.size()) {
        dlg.listModel.addElement(errInfo.get(errPos));
        errPos++;
      }
    }
  };
  
  /**
   * times holds milliseconds and fills the completion message; the bar is forced to 100 whatever
   * the count reached.
   */
  private Runnable doAllTaskDone = new Runnable() {
    public void run() {
      if (errMsg != null) {
        dlg.jLabel2.setText(res.getString("label.task.failed") + errMsg);
      } else {
        Object[] args = { times };
        MessageFormat form = new MessageFormat(res.getString("label.task.allComplete"));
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
   * import batch size
   */
  private static final int BATCH_SIZE = 100;
  /**
   * Server error codes compared with SQLException.getErrorCode(); only -1087 leads to
   * dealTableExist, while the other three let a user, grant or schema line count as done.
   */
  private static final int ERROR_TABLE_EXISTS = -1087;
  private static final int ERROR_UR_EXISTS = -1016; // 用户角色重名
  private static final int ERROR_URGRANT_EXISTS = -1138; //建用户角色缺少license
  private static final int ERROR_SCHEMA_EXISTS = -1104; //建表模式缺少权限(调dba功能)

  /**
   * The dialog, database and file are kept in LongTask fields that the Runnables and import
   * methods read later.
   */
  public FileToDBTask(MainFrame mframe, ResultDialog dlg, JlbDatabase jlbDB, File file) {
    frame = mframe;
    this.dlg = dlg;
    this.jlbDB = jlbDB;
    this.jlbFile = file;

    //设置操作级别(全库, 用户, 表)
    if (JlbUtil.importModel == JlbTypes.IMPORT_USER_MODEL) {
      minLevel = USER_LEVEL;
    } else if (JlbUtil.importModel == JlbTypes.IMPORT_TABLE_MODEL) {
      minLevel = TABLE_LEVEL;
    }
    
        
    //计算导入总个数=表数+数据行数
    rowNum = jlbRef.getSelectedTableCount() + jlbRef.getSelectedRowCount();
        
    // rowNum is the progress total: each table counts 1 in importTableLine and each row counts 1
    // in importRows, so 3 tables with 100 rows give 103.
    desc = res.getString("string.import.text");


  }
  
  /**
   * 执行逻辑备份
   */
  synchronized void executeLogicBackup() {
    this.beginTime = System.currentTimeMillis();

    //1.读入 数据库信息，数据用户配置
    this.status = res.getString("string.import.DatabaseStructInfo");
    try {
      // The start time is taken again here, and times is endTime minus this value.
      this.beginTime = System.currentTimeMillis();
      //设置输入结构
      InputParameter input = new InputParameter();
      //设置输出结构
      ErrorMessage err = new ErrorMessage();

      input.setLoginName(this.jlbDB.getServerUser());
      DmdbConnection conn = (DmdbConnection) this.jlbDB.getConn();
      // The host name comes from the driver connection; the user, password and port come from
      // jlbDB.
      input.setServerName(conn.getHostName());
      input.setPasswordStr(this.jlbDB.getServerPwd());
      input.setPortStr(this.jlbDB.getPort());
      File expFile = JlbUtil.jlbFile;
      // Paths are set only when a file was chosen, so the native call otherwise sees whatever
      // default InputParameter holds.
      if (expFile != null) {
        input.setExpPath(JlbUtil.jlbFileName);
      }
      File logFile = JlbUtil.logFile;
      if (logFile != null) {
        input.setLogPath(JlbUtil.logFileName);
      }

      input.setGrantFlag(JlbUtil.isIncludeGrant);
      input.setIndexFlag(JlbUtil.isIncludeIndex);
      input.setRow_flag(JlbUtil.isIncludeDatarow);

      //调用c函数
      int ret = Impexp.dm4Import(input, err);
      
      String newerr = err.getError();
      // Keeps only the text before the first "<<" and then appends the detail hint, e.g. "done<<x"
      // becomes "done" plus that hint.
      if(newerr.indexOf("<<") != -1){
        newerr = newerr.substring(0, newerr.indexOf("<<"));
      }
      newerr = newerr.concat(res.getString("string.detail"));

      SummaryReviewDialog summaryReviewDialog =  new SummaryReviewDialog(this.frame, 
      		res.getString("string.check.info"),
          newerr);
      summaryReviewDialog.setLocation(this.frame.getLocation());
      summaryReviewDialog.show();
      summaryReviewDialog.toFront();
      
      // A nonzero native return adds an information dialog; zero shows only the summary.
      if(ret != 0){
        JOptionPane.showMessageDialog(null,res.getString("error.export.success"),res.getString("error.export.text"),JOptionPane.INFORMATION_MESSAGE);
      }
     
    } catch (Exception ex) {
      // Any exception from building parameters, the native call or the dialog ends here with a
      // generic dialog, and timing still runs afterwards.
      JOptionPane.showMessageDialog(null,res
          .getString("error.export.failed"),res.getString("error.export.text"),JOptionPane.INFORMATION_MESSAGE);
    }

    endTime = System.currentTimeMillis();
    times = String.valueOf(endTime - beginTime);
    Debugger.println(res.getString("string.task.time") + times);

    // Swing components are updated only through invokeLater, because this method runs on the
    // worker thread.
    SwingUtilities.invokeLater(doAllTaskDone);
  }


  /**
   * 执行一行
   * 
   * @return false 不导入或出错
   * @throws IOException
   */
  private boolean executeLine(String line) throws IOException {

    // Drops the first character and splits the rest on SEP1_STR; field 1 picks the object kind,
    // and field 2 is passed to setString only when there are exactly three fields, otherwise null.
    String[] values = line.substring(1).split(JlbTypes.SEP1_STR);

    //用对象工厂类生成对象(表，视图，同义词，序列...)
    currentInfo = InfoFactory.createInfoObject(values[1]);

    //设置其他需要的属性,以便生成相应的SQL语句
    currentInfo.setString(values.length == 3 ? values[2] : null);

    //不是import的对象(例如模式,约束可直接跳过,进行下一行)
    if (!currentInfo.importable) {
      // A false return means nothing was imported from this line.
      return false;
    }

    try {
      // Pausing happens before each object's SQL, so a paused task stops between objects.
      checkPaused();
      //根据不同的对象类型进行分别处理
      if (currentInfo instanceof TableInfo) {
        importTableLine((TableInfo) currentInfo);
      } else if (currentInfo instanceof ViewInfo) { //视图
        // Views and every other importable kind run the SQL their info object builds on the shared
        // Statement.
        Debugger.println(currentInfo.getSql());
        jlbDB.getStmt().executeUpdate(currentInfo.getSql());
      } else { //序列, 索引等
        Debugger.println(currentInfo.getSql());
        jlbDB.getStmt().executeUpdate(currentInfo.getSql());
      }
    } catch (SQLException ex) {
      // The three known codes at user, grant and schema level are only logged and return true, so
      // the import goes on as if the object were created.
      if (currentInfo.getLevel() == UserInfo.level
          && ex.getErrorCode() == ERROR_UR_EXISTS) {
        Object[] args = { currentInfo.getIdentName() };
        MessageFormat form = new MessageFormat(res.getString("error.userOrRole.exist"));
        Debugger.println(form.format(args));
        return true;
      } else if (currentInfo.getLevel() == UrGrantInfo.level
          && ex.getErrorCode() == ERROR_URGRANT_EXISTS) {
        Object[] args = { currentInfo.getIdentName() };
        MessageFormat form = new MessageFormat(res.getString("error.UserOrRoleLicense.exist"));
        Debugger.println(form.format(args));
        return true;
      } else if (currentInfo.getLevel() == SchemaInfo.level
          && ex.getErrorCode() == ERROR_SCHEMA_EXISTS) {
        //模式权限不够
        Object[] args = { currentInfo.getIdentName() };
        MessageFormat form = new MessageFormat(res.getString("error.schema.exist"));
        Debugger.println(form.format(args));
        return true;
      } else {
        //表需要跳过所有的row
        if (currentInfo instanceof TableInfo) {
          // A failed table still advances progress by its rows, e.g. 50 rows give 1 from
          // importTableLine plus 50 here, so the count can still reach rowNum.
          rowHaveCopied += ((TableInfo) currentInfo).rowCount;
        }

        Object[] args = { currentInfo.getErrorDesc() };
        MessageFormat form = new MessageFormat(res.getString("error.import.object"));

        errInfo.add(form.format(args) + JlbUtil.getErrorMessage(ex));
        return false;
      }
    }
    return true;
  }

  //导入一个表及其所有行
  private void importTableLine(TableInfo tableInfo) throws IOException, SQLException {
    // The table itself counts one progress unit before creation is tried.
    rowHaveCopied++;

    Object[] args = {tableInfo.getIdentName()};
    MessageFormat form = new MessageFormat(res.getString("string.import.table"));
    status = form.format(args);

 		// Pushes the new status text and any pending errors to the dialog.
 		SwingUtilities.invokeLater(doSubTaskDone); 
    
    importTable(tableInfo);

    // Rows are read only when rowCount is non-zero, since importRows always consumes an
    // insert-template line first.
    if (tableInfo.rowCount != 0)
      importRows((TableInfo) currentInfo);
  }
  
  //创建表
  private void importTable(TableInfo tableInfo) throws SQLException {
    TableRef tbr = jlbRef.getTable(tableInfo.schemaName,tableInfo.tableName);
    //1.创建
    try {
      Debugger.println(currentInfo.getSql());
      jlbDB.getStmt().executeUpdate(tableInfo.getSql());
    } catch (SQLException ex) {
      // Any create failure marks the table as not imported; only the replace path in
      // dealTableExist sets it back to true.
      tbr.impResult = false;
      // On a name clash, a true result means the table was dropped and recreated, so no error is
      // raised; otherwise the original exception goes to executeLine.
      if (ex.getErrorCode() == ERROR_TABLE_EXISTS) {
        //处理重名表
        //改名
        if (dealTableExist(tableInfo)) {
          //重试
          return;
        }
      }
      throw ex;
    }
  }

  /**
   * dealTableExist maps the dialog's returned index onto this order: 0 yes, 1 all yes, 2 no, 3 all
   * no.
   */
  private static final Object[] options = {
	        
  res.getString("Common.YES"), 
  res.getString("Common.AllYES"),  
  res.getString("Common.NO"), 
  res.getString("Common.AllNO") 
	    
	};

  /**
   * 表名已存在的处理
   * 
   * @return false 应跳过整个表
   */
  private boolean dealTableExist(TableInfo tableInfo) throws SQLException {
    TableRef tbr = jlbRef.getTable(tableInfo.schemaName,tableInfo.tableName);

    int rsExists;
    // JlbUtil.existPolicy is static, so a choice of all yes or all no changes how every later
    // clash is handled.
    switch (JlbUtil.existPolicy) {
    case JlbTypes.ALWAYS_PROMPT: //问一下
      Object[] args = { tableInfo.getIdentName() };
      MessageFormat form = new MessageFormat(
          res.getString("warning.import.table"));

      //用自定义选项的JOptionPane对话框
      rsExists = JOptionPane.showOptionDialog(null,
                                              form.format(args), 
                                              res.getString("Common.tip"),
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.INFORMATION_MESSAGE, 
                                              null, 
                                              options,
                                              options[0]);

      // The dialog returns -1 when closed; that and 2 reach default and skip the table. Choices 0
      // and 1 fall through into the replace case.
      switch (rsExists) {
      case 0:
        break;
      case 1:
        JlbUtil.existPolicy = JlbTypes.ALWAYS_REPLACE; //覆盖已存在的objs
        break;
      case 3:
        JlbUtil.existPolicy = JlbTypes.ALWAYS_CANCEL; //以后都跳过已存在的表
        return false;
      default:
        return false;
      }
      //注意,这里是没有break的！！！
    case JlbTypes.ALWAYS_REPLACE: //不询问,直接删掉
      //拼出删除语句
      deleteTable(tableInfo);
      importTable(tableInfo);
      tbr.impResult = true;
      return true;
    case JlbTypes.ALWAYS_CANCEL: //不询问,直接跳过这个对象
      return false;
    }
    // Any policy value not handled above skips the table.
    return false;
  }
  
  /**
   * 删除表
   * @param tableInfo 表信息
   * @throws SQLException SQL异常
   */
  private void deleteTable(TableInfo tableInfo) throws SQLException {
    Statement stmt = jlbDB.getStmt();
    //拼出删除语句
    try {
      // On failure the user is shown the error and asked for a name, with the current table name
      // as default; cancel returns null and rethrows.
      stmt.executeUpdate(tableInfo.getDeleteSql());
    } catch (SQLException ex) {
      //询问新表名
      //放弃
      
      Object[] args = { tableInfo.getIdentName() };
      MessageFormat form = new MessageFormat(res
          .getString("error.object.delete"));
      
      String newName = JOptionPane.showInputDialog(null,JlbUtil.getErrorMessage(ex)+"\n"+form.format(args),tableInfo.tableName );
      if(newName == null){
        throw ex;
      }
      else{
        // A new name is stored in the schema's htTable under the old name, and the method returns
        // normally so the caller goes on to recreate the table.
        jlbRef.getSchema(tableInfo.schemaName).htTable.put(tableInfo.tableName,newName );
      }
      
    }
  }

  //导入表的数据
  private boolean importRows(TableInfo tableInfo) throws IOException {
    // Saved so progress can be set as if all rows were done when a row fails.
    long preRow = rowHaveCopied;
    try {
      // The first line after the table line is the template from which the insert SQL is built.
      String insertSql = tableInfo.getInsertSql(fr.readln());
      PreparedStatement pstmt = jlbDB.prepStmt(insertSql);
      ParameterMetaData pMeta = pstmt.getParameterMetaData();
      Method psYM = null;
      Method psDT = null;
      // The interval setters are looked up on the driver's statement class; if the lookup fails,
      // both stay null.
      try{
       psYM = pstmt.getClass().getMethod("setINTERVALYM", new Class[]{int.class,IntervalUtil.getIntervalYMClass()});
       psDT = pstmt.getClass().getMethod("setINTERVALDT", new Class[]{int.class,IntervalUtil.getIntervalDTClass()});
      }catch(Exception mex){
        psYM = null;
        psDT = null;
      }
      // Reads exactly rowCount lines, one per row, checking for pause before each.
      for (int i = 0; i < tableInfo.rowCount; i++) {
        checkPaused();
        importRow(fr.readln(), pstmt, psYM, psDT);
        rowHaveCopied++;
      }
    } catch (SQLException ex) {
      // E.g. preRow 10, rowCount 50, failing at row 20: the counter becomes 60, and the table's
      // error goes to errInfo.
      rowHaveCopied = preRow + tableInfo.rowCount;
      Object[] args = { tableInfo.getIdentName() };
      MessageFormat form = new MessageFormat(res
          .getString("error.import.table"));

      errInfo.add(form.format(args)+JlbUtil.getErrorMessage(ex));
      return false;
    }

    return true;
  }

  //输入一条记录
  private void importRow(String line, PreparedStatement pstmt, Method psYM, Method psDT) throws IOException,
      SQLException {

    // Clears the values bound for the previous row, since the same statement is reused for every
    // row.
    pstmt.clearParameters();
    ParameterMetaData pMeta = pstmt.getParameterMetaData();

    // Fields bind by position: field j goes to parameter j+1, with its type taken from the
    // parameter metadata.
    String[] rowDatas = line.split(JlbTypes.SEP1_STR);
    ArrayList streams = new ArrayList(); //多媒体数据文件流，执行后关闭
    for (int j = 0; j < rowDatas.length; j++) {
      String rowData=rowDatas[j];
      int colType = pMeta.getParameterType(j + 1);
      String colTypeName = pMeta.getParameterTypeName(j+1);
      // The NULL_STR marker binds SQL NULL whatever the column type.
      if (rowData.equals(JlbTypes.NULL_STR)) {
        pstmt.setObject(j + 1, null);
      } else {
        switch (colType) {
        case java.sql.Types.VARBINARY:
          // Two hex digits make one byte, e.g. "0A1F" gives {0x0A, 0x1F}; a trailing odd digit is
          // dropped by the integer division.
          byte[] bts = new byte[rowData.length() / 2];
          for (int i = 0; i < rowData.length() / 2; i++) {
            bts[i] = (byte) Integer.parseInt(rowData.substring(i * 2, i * 2 + 2),16);
          }
          pstmt.setBytes(j + 1, bts);
          break;

        case java.sql.Types.BINARY:
          // The array has the declared precision and the hex fills its front, e.g. precision 4 and
          // "0A1F" give {0x0A, 0x1F, 0, 0}.
          bts = new byte[pMeta.getPrecision(j + 1)];
          for (int i = 0; i < rowData.length() / 2; i++) {
            bts[i] = (byte) Integer.parseInt(rowData.substring(i * 2, i * 2 + 2),16);
          }
          pstmt.setBytes(j + 1, bts);
          break;
        case java.sql.Types.VARCHAR:
          pstmt.setString(j + 1, rowData);
          break;
          //对于多媒体数据，需要读取数据文件获得
        case java.sql.Types.LONGVARCHAR:
        case java.sql.Types.LONGVARBINARY:
        case java.sql.Types.BLOB:
        case java.sql.Types.CLOB:
          String filepath = null;
          File datafile = null;
          DataInputStream in = null;
          //获得多媒体数据文件路径
          filepath = this.jlbFile.getAbsolutePath().substring(0,this.jlbFile.getAbsolutePath().lastIndexOf(this.jlbFile.getName()));
          datafile = new File(filepath+rowData);
          // A path that resolves outside that directory, e.g. through "..", is rejected with the
          // same not-found error.
          if (!isInsideFolder(new File(filepath), datafile)) {
            throw new SQLException(res.getString("error.MultimediaDataFile.notFound"));
          }
          try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(datafile)));
          } catch (FileNotFoundException e) {
            throw new SQLException(res.getString("error.MultimediaDataFile.notFound"));
          }
          // Opened streams are kept here until after executeUpdate, because the driver reads them
          // during execution.
          streams.add(in);
          pstmt.setBinaryStream(j+1,in,(int)datafile.length());
          break;
        case java.sql.Types.NUMERIC:
        case java.sql.Types.DECIMAL:
        case java.sql.Types.CHAR:
         pstmt.setString(j + 1, rowData);
          break;
        // Date.valueOf needs yyyy-[m]m-[d]d, Time.valueOf hh:mm:ss, and Timestamp.valueOf
        // yyyy-[m]m-[d]d hh:mm:ss[.f...].
        case java.sql.Types.DATE:
          pstmt.setDate(j + 1, java.sql.Date.valueOf(rowData));
          break;
        case java.sql.Types.TIME:
          pstmt.setTime(j + 1, java.sql.Time.valueOf(rowData));
          break;
        case java.sql.Types.TIMESTAMP:
          pstmt.setTimestamp(j + 1, java.sql.Timestamp.valueOf(rowData));
          break;
        case java.sql.Types.JAVA_OBJECT:
          // The parameter type name chooses the year-month or day-second setter, and any
          // reflective failure is wrapped in an SQLException.
          try{
            //如果间隔类型为"INTERVAL YM",则需要单独处理
            if(colTypeName.equals(JlbTypes.intervalYM)){
              Object[] psParms = new Object[] {new Integer(j+1), IntervalUtil.genIntervalYM(rowData)};
              psYM.invoke(pstmt,psParms);
            }
            else{
              Object[] psParms = new Object[] {new Integer(j+1), IntervalUtil.genIntervalDT(rowData)};
              psDT.invoke(pstmt,psParms);
            }
          }catch(Exception ex){
            throw new SQLException(ex.toString());
          }
          break;
        case java.sql.Types.BOOLEAN:
          //java.lang.Boolean类型
          boolean tempBool = new Boolean(rowData).booleanValue();
          pstmt.setBoolean(j + 1, tempBool);
          break;
        default:
          pstmt.setString(j + 1, rowData);
          break;
        }
      }
    }
    //执行PreparedStatement
    try {
      // The finally block closes every opened data stream whether or not the insert succeeds.
      pstmt.executeUpdate();
    } finally {
      for (int k = 0; k < streams.size(); k++) {
        ((DataInputStream) streams.get(k)).close();
      }
    }
  }

  /**
   * 判断文件是否位于指定目录之内
   */
  private static boolean isInsideFolder(File folder, File file) throws IOException {
    String base = folder.getCanonicalPath();
    // The trailing separator stops a sibling such as /data/dir2/x from matching base /data/dir.
    if (!base.endsWith(File.separator)) {
      base += File.separator;
    }
    return file.getCanonicalPath().startsWith(base);
  }

  /**
   * 检查暂停
   */
  private void checkPaused() {
    // this.wait() needs this object's monitor, so callers must hold it, as the synchronized
    // executeLogicBackup does. An interrupt is only logged, and the method then returns.
    if (this.taskPause) {
      try {
        SwingUtilities.invokeLater(doPaused);
        this.wait();
      } catch (InterruptedException ex) {
        Debugger.println("wait error: " + ex.toString());
      }
    }
  }

}
