/*
 * 替身：Borland JBuilder 数据集库的 com.borland.dx.sql.dataset.ConnectionDescriptor（原库不在本仓库中）：连接参数（替身不弹出口令框，驱动由 URL 选定）。
 */
package com.borland.dx.sql.dataset;

public class ConnectionDescriptor {

  String connectionURL;
  String userName;
  String password;

  /**
   * The Borland class keeps promptPassword and driver; here they are ignored.
   */
  public ConnectionDescriptor(String connectionURL, String userName, String password, boolean promptPassword,
                              String driver) {
    this.connectionURL = connectionURL;
    this.userName = userName;
    this.password = password;
  }
}
