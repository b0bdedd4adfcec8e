/*
 * Builds grant, view, trigger and table info objects by setting their fields directly, and checks
 * the SQL that getSql produces. One test writes an object out with getDesc and getString and reads
 * it back through InfoFactory, the way backup file lines are read. Static JlbUtil state that a
 * test changes is put back in finally.
 */
package com.dm.jimpexp.info;

import static org.junit.jupiter.api.Assertions.*;

import com.dm.jimpexp.JlbUtil;

import org.junit.jupiter.api.Test;

/**
 * 备份文件中的对象行：写出、读回后生成的 SQL。
 */
class InfoSqlTest {

  @Test
  void functionGrantStaysOnTheFunctionAfterTheFileRoundTrip() {
    PfGrantInfo grant = new PfGrantInfo();
    grant.grantee = "CLERK";
    grant.privilege = GrantInfo.OP_EXECUTE;
    grant.pfName = "TOTAL";
    grant.pfFlag = "N";
    // InfoFactory picks the class from the description line, and setString fills its fields. The
    // SQL must still name a FUNCTION.
    BaseInfo read = InfoFactory.createInfoObject(grant.getDesc());
    read.setString(grant.getString());
    assertEquals("GRANT EXECUTE ON FUNCTION \"TOTAL\" TO \"CLERK\"", read.getSql());
  }

  @Test
  void columnGrantNamesTheRenamedTable() {
    JlbUtil.jlbRef.addTable("HR", "EMP");
    // htTable maps EMP to EMP_OLD, and both the grant SQL and the error description use the mapped
    // name. The map is cleared in finally so other tests see no rename.
    JlbUtil.jlbRef.getSchema("HR").htTable.put("EMP", "EMP_OLD");
    try {
      ColGrantInfo grant = new ColGrantInfo();
      grant.grantee = "CLERK";
      grant.privilege = GrantInfo.OP_UPDATE;
      grant.schemaName = "HR";
      grant.tableName = "EMP";
      grant.colName = "ENAME";
      assertEquals("GRANT UPDATE ON \"HR\".\"EMP_OLD\"(\"ENAME\") TO \"CLERK\"", grant.getSql());
      assertEquals("\"HR\".\"EMP_OLD\".\"ENAME\"(COL_GRANT)", grant.getErrorDesc());
    } finally {
      JlbUtil.jlbRef.getSchema("HR").htTable.clear();
    }
  }

  @Test
  void dollarSignsInNamesStayAsWrittenInViewsAndTriggers() {
    ViewInfo view = new ViewInfo();
    // "$" in schema and view names is kept as written. The trigger's bare table name is qualified
    // with its schema.
    view.schemaName = "HR$1";
    view.viewName = "V$EMP";
    view.setSqlString("SELECT * FROM \"HR$1\".\"EMP\"", "CREATE VIEW \"HR$1\".\"V$EMP\" AS SELECT");
    assertEquals("CREATE VIEW \"HR$1\".\"V$EMP\" AS SELECT * FROM \"HR$1\".\"EMP\"", view.getSql());
    TriggerInfo trigger = new TriggerInfo();
    trigger.schemaName = "HR$1";
    trigger.tableName = "EMP";
    trigger.setSqlString("CREATE TRIGGER T BEFORE INSERT ON EMP FOR EACH ROW CALL \"X\"");
    assertEquals("CREATE TRIGGER T BEFORE INSERT ON \"HR$1\".\"EMP\" FOR EACH ROW CALL \"X\"", trigger.getSql());
  }

  @Test
  void tableWithoutConstraintsKeepsItsLastColumn() {
    // With constraints off, the CONSTRAINT clause is dropped along with the comma before it, so
    // QTY stays the last column. Newlines are also removed from the SQL.
    JlbUtil.isIncludeRestrict = false;
    try {
      TableInfo table = new TableInfo("SYSTEM", "HR", "STOCK");
      table.setSqlString("CREATE TABLE \"HR\".\"STOCK\"\n(\n\"ID\" INT,\n\"QTY\" INT,\n"
          + "CONSTRAINT \"PK_STOCK\" PRIMARY KEY(\"ID\")\n);");
      assertEquals("CREATE TABLE \"HR\".\"STOCK\"(\"ID\" INT,\"QTY\" INT)", table.getSql());
    } finally {
      JlbUtil.isIncludeRestrict = true;
    }
  }
}
