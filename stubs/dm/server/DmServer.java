/*
 * 替身：DM 数据库服务器（DM 服务器不在本仓库中）。启动一个 H2 TCP 服务器（默认端口 12345），
 * 数据库 SYSTEM，管理员 SYSDBA/SYSDBA，角色 DBA 授予 SYSDBA，并在模式 SYSDBA 中以视图提供
 * JImpExp 查询的 DM 系统表（标识号由名称经 ORA_HASH 算出，使各表的连接条件相符）。
 * 用法：java dm.server.DmServer [端口] [数据目录]
 */
package dm.server;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.tools.Server;

public class DmServer {

  /** DM 系统表（视图），H2 不记录角色的创建者，SYSROLES.UID 为空 */
  private static final String[] CATALOG = {
      "CREATE ROLE IF NOT EXISTS DBA",
      "GRANT DBA TO SYSDBA",
      "CREATE SCHEMA IF NOT EXISTS SYSDBA",
      "CREATE OR REPLACE VIEW SYSDBA.SYSLOGINS AS SELECT ORA_HASH(USER_NAME, 32767) ID, USER_NAME NAME"
          + " FROM INFORMATION_SCHEMA.USERS",
      "CREATE OR REPLACE VIEW SYSDBA.SYSUSERS AS SELECT ORA_HASH(USER_NAME, 32767) USERID, USER_NAME USERNAME,"
          + " ORA_HASH(USER_NAME, 32767) LOGINID FROM INFORMATION_SCHEMA.USERS",
      "CREATE OR REPLACE VIEW SYSDBA.SYSROLES AS SELECT ORA_HASH(ROLE_NAME, 32767) ROLEID, ROLE_NAME ROLENAME,"
          + " CAST(NULL AS INT) UID FROM INFORMATION_SCHEMA.ROLES",
      "CREATE OR REPLACE VIEW SYSDBA.SYSURGRANTS AS SELECT ORA_HASH(GRANTEE, 32767) URID,"
          + " ORA_HASH(GRANTEDROLE, 32767) ROLEID FROM INFORMATION_SCHEMA.RIGHTS WHERE GRANTEDROLE IS NOT NULL",
      "CREATE OR REPLACE VIEW SYSDBA.SYSDATABASES AS SELECT ORA_HASH(CATALOG_NAME, 32767) ID, CATALOG_NAME NAME"
          + " FROM INFORMATION_SCHEMA.INFORMATION_SCHEMA_CATALOG_NAME",
      "GRANT SELECT ON SCHEMA SYSDBA TO PUBLIC" };

  public static void main(String[] args) throws SQLException {
    // Without a port argument this stub listens on 12345, unlike a real DM server, whose default
    // port is 5236.
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 12345;
    String dataDir = args.length > 1 ? args[1] : "dmdata";
    start(port, dataDir);
    System.out.println("DM 服务器替身已启动：端口 " + port + "，数据目录 " + new File(dataDir).getAbsolutePath());
  }

  /**
   * 建立（或更新）数据库 SYSTEM 的系统表，然后在给定端口上启动服务器。
   */
  public static Server start(int port, String dataDir) throws SQLException {
    String dir = new File(dataDir).getAbsolutePath();
    try (Connection conn = DriverManager.getConnection("jdbc:h2:" + dir + "/SYSTEM", "SYSDBA", "SYSDBA");
         Statement stmt = conn.createStatement()) {
      for (int i = 0; i < CATALOG.length; i++) {
        stmt.execute(CATALOG[i]);
      }
    }
    return Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir", dir).start();
  }
}
