/*
 * 替身：DM JDBC 驱动的连接类 dm.jdbc.driver.DmdbConnection（DM 的原驱动不在本仓库中），基于 H2 的 JDBC 连接。
 */
package dm.jdbc.driver;

import java.sql.SQLException;
import java.util.Properties;

import org.h2.jdbc.JdbcConnection;

public class DmdbConnection extends JdbcConnection {

  private String hostName;

  public DmdbConnection(String url, Properties info, String hostName) throws SQLException {
    super(url, info, null, null, false);
    this.hostName = hostName;
  }

  /**
   * 取连接 URL 中的主机名。
   */
  public String getHostName() {
    return hostName;
  }
}
