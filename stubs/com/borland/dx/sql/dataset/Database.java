/*
 * 替身：Borland JBuilder 数据集库的 com.borland.dx.sql.dataset.Database（原库不在本仓库中）：
 * 按 ConnectionDescriptor 经 DriverManager 打开、关闭一个 JDBC 连接。
 */
package com.borland.dx.sql.dataset;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Database {

  private ConnectionDescriptor descriptor;
  private Connection connection;

  public void setConnection(ConnectionDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  public void openConnection() throws SQLException {
    if (connection == null || connection.isClosed()) {
      connection = DriverManager.getConnection(descriptor.connectionURL, descriptor.userName, descriptor.password);
    }
  }

  public Connection getJdbcConnection() {
    return connection;
  }

  public void closeConnection() throws SQLException {
    if (connection != null) {
      connection.close();
      connection = null;
    }
  }
}
