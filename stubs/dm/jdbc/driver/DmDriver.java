/*
 * 替身：DM JDBC 驱动 dm.jdbc.driver.DmDriver（DM 的原驱动不在本仓库中）。
 * 把 jdbc:dm://host:port/[database] 转为 H2 的 jdbc:h2:tcp://host:port/<database>（未指定时为 SYSTEM），
 * 连接 DM 服务器替身 dm.server.DmServer。
 */
package dm.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class DmDriver implements Driver {

  private static final String PREFIX = "jdbc:dm://";

  static {
    try {
      DriverManager.registerDriver(new DmDriver());
    }
    catch (SQLException ex) {
      throw new ExceptionInInitializerError(ex);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    String rest = url.substring(PREFIX.length());
    int slash = rest.indexOf('/');
    String address = slash < 0 ? rest : rest.substring(0, slash);
    String database = slash < 0 ? "" : rest.substring(slash + 1);
    if (database.equals("")) {
      database = "SYSTEM";
    }
    int colon = address.indexOf(':');
    String host = colon < 0 ? address : address.substring(0, colon);
    // Statements on this connection run as H2 SQL on an H2 TCP server, whereas the real DM driver
    // talks to a DM server in DM's own SQL.
    return new DmdbConnection("jdbc:h2:tcp://" + address + "/" + database, info, host);
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
