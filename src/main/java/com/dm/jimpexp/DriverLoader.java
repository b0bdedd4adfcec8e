/*
 * Loads a JDBC driver class through a new URLClassLoader built from one file, a class directory or
 * every entry of a directory, then registers it with DriverManager wrapped in DriverAdapter. The
 * static drivers vector records each registered class name, so repeat requests for that name
 * return true without loading. The public loaders only build URL arrays; registerDriver does the
 * loading and passes two interval classes from the same loader to IntervalUtil.
 */
package com.dm.jimpexp;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * 载入Driver, 可以从指定的Jar文件或者类所在目录载入驱动
 *
 */
public class DriverLoader {
	/**
	 * 记录已经载入的Driver
	 */
	private static Vector drivers = new Vector(1);

	/**
	 * 从多个指定的Jar文件中寻找并载入JDBC Driver, 同时注册入DriverManager
	 *
	 * @para fileNames jar文件全路径名, 或者Driver类所在目录的全路径名
	 * @para driverName Driver的类名
	 * @return 从中找到并成功载入Driver类时返回true, 否则返回false
	 */
	public static boolean loadDrivers(String[] fileNames, String driverName) {
		// Tries each path in order and stops at the first that registers the driver; an empty
		// array returns false.
		for (int i = 0; i < fileNames.length; i++) {
			if(loadDriver(fileNames[i], driverName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从指定的Jar文件中载入JDBC Driver, 同时注册入DriverManager
	 *
	 * @para fileName jar文件全路径名, 或者Driver类所在目录的全路径名
	 * @para driverName Driver的类名
	 * @return 成功载入Driver类时返回true, 否则返回false
	 */
	public static boolean loadDriver(String fileName, String driverName) {

		/*
		 * 已经载入过了
		 */
		if(drivers.contains(driverName)) {
			// The match is by class name alone, so a different file for an already registered name
			// is never read.
			return true;
		}

		File jarFile = new File(fileName);
		URL[] urls = new URL[1];
		try {
			// For an existing directory, toURL ends the URL with a slash, which URLClassLoader
			// treats as a class directory rather than a jar.
			urls[0] = jarFile.toURL();
		}
		catch(Exception ex) {
			return false;
		}
		return registerDriver(driverName, urls);
	}

	/**
	 * 从指定目录下的Jar文件中载入JDBC Driver, 同时注册入DriverManager
	 *
	 * @para filePath 存放Driver的Jar文件的目录
	 * @para driverName Driver的类名
	 * @return 成功载入Driver类时返回true, 否则返回false
	 */
	public static boolean loadDriverDir(String filePath, String driverName) {
		/*
		 * 已经载入过了
		 */
		if(drivers.contains(driverName)) {
			return true;
		}

		File[] jarFiles = new File(filePath).listFiles();
		// listFiles gives null for a missing path or a non-directory, which is handled like an
		// empty directory.
		int jarCount = jarFiles == null ? 0 : jarFiles.length;

		if(jarCount < 1) {
			return false;
		}

		// Every entry becomes a classpath URL, including files that are not jars and
		// subdirectories.
		URL[] urls = new URL[jarCount];
		try {
			for(int i = 0; i < jarCount; i++) {
				urls[i] = jarFiles[i].toURL();
			}
		}
		catch(Exception ex) {
			return false;
		}

		return registerDriver(driverName, urls);
	}

	/**
	 * 载入JDBC Driver类, 并注册入DriverManager
	 *
	 * @para driverName Driver的类名
	 * @para urls Driver所在的URL
	 * @return 成功载入并注册Driver类时返回true, 否则返回false
	 */
	private static boolean registerDriver(String driverName, URL[] urls) {
		URLClassLoader classloader = null;
		try {
			// On success the loader stays open, as the registered driver's classes come from it.
			classloader = new URLClassLoader(urls);
			// A missing class, a class that is not a Driver, or a failing constructor throws and
			// reaches the outer catch.
			Driver driver = (Driver)classloader.loadClass(driverName).newInstance();
			
			// These interval classes are optional: a ClassNotFoundException is only logged, and
			// registration goes on.
			try {
				// 加载 dm.sql.DmdbIntervalYM和dm.sql.DmdbIntervalDT
				Class intervalYM = classloader.loadClass("dm.sql.DmdbIntervalYM");
				Class intervalDT = classloader.loadClass("dm.sql.DmdbIntervalDT");
				IntervalUtil.setIntervalClass(intervalYM, intervalDT);
			} catch (ClassNotFoundException e) {
				Debugger.println("load Interval Classs error.");
				e.printStackTrace();
			}
			
			if(driver == null) {
				return false;
			}

			// DriverManager only uses drivers visible to the caller's class loader, so the foreign
			// driver is wrapped in this package's own class.
			DriverManager.registerDriver(new DriverAdapter(driver));
			// The name is recorded only after registration succeeds, so a failed attempt can be
			// retried.
			drivers.addElement(driverName);

			return true;
		}
		catch(Exception ex) {
			// Closing releases files held by the failed loader; a close error is only logged.
			try {
				if(classloader != null) {
					classloader.close();
				}
			}
			catch(Exception e) {
				Debugger.println("close classloader error.");
			}
			return false;
		}
	}

	/**
	 * Driver包装类, 将所有方法调用委托给包装的实际Driver
	 *
	 */
	private static class DriverAdapter implements Driver {
		/**
		 * 被包装的Driver
		 */
		private Driver driver;

		/**
		 * 包装一个Driver, 将所有方法委托给它
		 *
		 * @para driver 要被包装的Driver
		 */
		public DriverAdapter(Driver driver) {
			// Every method below forwards unchanged to this driver.
			this.driver = driver;
		}

		public boolean acceptsURL(String url) throws SQLException {
			return driver.acceptsURL(url);
		}

		public Connection connect(String url, Properties info) throws SQLException {
			return driver.connect(url, info);
		}

		public int getMajorVersion() {
			return driver.getMajorVersion();
		}

		public int getMinorVersion() {
			return driver.getMinorVersion();
		}

		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
			return driver.getPropertyInfo(url, info);
		}

		public boolean jdbcCompliant() {
			return driver.jdbcCompliant();
		}

		public Logger getParentLogger() throws SQLFeatureNotSupportedException {
			return driver.getParentLogger();
		}
	}
}
