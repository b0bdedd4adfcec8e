/*
 * Gathers export settings as strings, flags and an expType code, plus lists of Schema and Table
 * entries that addSchema and addTable append in call order. Each string getter returns a
 * fixed-size byte buffer rather than a String. The buffer holds the text's default-charset bytes,
 * then a zero byte, then zero fill: 129 bytes for names and 257 for paths. Name fields start as
 * null, so each must be set before its byte getter is called, or getBytes throws
 * NullPointerException.
 */
package com.dm.impexpJNI;

import java.util.ArrayList;

public class InputParameter {

	/**
	 * Codes for expType; an unset expType is 0, which equals DM_EXP_TYPE_NULL.
	 */
	public final static long DM_EXP_TYPE_NULL	=0,
	DM_EXP_TYPE_FULL	=1,
	DM_EXP_TYPE_DB		=2,
	DM_EXP_TYPE_USER	=3,
	DM_EXP_TYPE_TABLE	=4;



	/**
	 * Raw list that holds Schema objects in the order addSchema was called.
	 */
	ArrayList schemaList = new ArrayList();
	
	/**
	 * Raw list that holds Table objects in the order addTable was called.
	 */
	ArrayList tableList = new ArrayList();
	String serverName;
	String loginName;
	String passwordStr;
	String portStr;
	boolean indexFlag;
	boolean row_flag;
	boolean grantFlag;
	/**
	 * Unlike the name fields, both paths start empty, so their getters work before any setter
	 * call.
	 */
	String expPath = "";
	String logPath = "";
	long expType;
	String dbName;
	String sch_name;
	String tab_name;
	
	public ArrayList getSchemaList() {
		return schemaList;
	}
	public ArrayList getTableList() {
		return tableList;
	}
	public void addTable(String cata, String sche, String tab)
	{
		this.tableList.add(new Table(cata, sche, tab));
	}
	public void addSchema(String cata, String sche)
	{
		this.schemaList.add(new Schema(cata, sche));
	}
	public byte[] getExpPath() {
		// The path is encoded three times in this method, each time with the default charset. For
		// example, "out" gives the bytes o, u, t, 0 and then zero fill. An encoded path of 257
		// bytes or more throws an index exception.
		byte[] retName = new byte[257];
		System.arraycopy(expPath.getBytes(), 0, retName, 0,expPath.getBytes().length);
		retName[expPath.getBytes().length] = 0;
		return retName;
	}
	public long getExpType() {
		return expType;
	}
	
	public boolean getRow_flag() {
		return row_flag;
	}
	
	public boolean getIndexFlag() {
		return indexFlag;
	}
	
	public boolean getGrantFlag() {
		return grantFlag;
	}
	
	/**
	 * Same layout as the other name getters. An encoded name of 129 bytes or more overflows the
	 * buffer: arraycopy or the terminator store throws.
	 */
	public byte[] getTab_name() {
		byte[] retName = new byte[129];
		byte [] name = this.tab_name.getBytes();
		System.arraycopy(name, 0, retName, 0,name.length);
		retName[name.length] = 0;
		return retName;
	}
	
	public byte[] getServerName() {
		byte[] retName = new byte[129];
		byte [] name = this.serverName.getBytes();
		System.arraycopy(name, 0, retName, 0,name.length);
		retName[name.length] = 0;
		return retName;
	}

	
	public byte[] getPasswordStr() {
		byte[] retName = new byte[129];
		byte [] name = this.passwordStr.getBytes();
		System.arraycopy(name, 0, retName, 0,name.length);
		retName[name.length] = 0;
		return retName;
	}
	public byte[] getDbName() {
		byte[] retName = new byte[129];
		byte [] name = dbName.getBytes();
		System.arraycopy(name, 0, retName, 0,name.length);
		retName[name.length] = 0;
		return retName;
	}
	public byte[] getPortStr() {
		byte[] retName = new byte[129];
		byte [] name = this.portStr.getBytes();
		System.arraycopy(name, 0, retName, 0,name.length);
		retName[name.length] = 0;
		return retName;
	}
	public byte[] getSch_name() {
		byte[] retName = new byte[129];
		byte [] name = this.sch_name.getBytes();
		System.arraycopy(name, 0, retName, 0,name.length);
		retName[name.length] = 0;
		return retName;
	}

	public byte[] getLoginName() {
		byte[] retName = new byte[129];
		byte [] name = this.loginName.getBytes();
		System.arraycopy(name, 0, retName, 0,name.length);
		retName[name.length] = 0;
		return retName;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}
	public void setExpPath(String expPath) {
		this.expPath = expPath;
	}
	public void setExpType(long expType) {
		this.expType = expType;
	}
	public void setRow_flag(boolean row_flag) {
		this.row_flag = row_flag;
	}

	public void setTab_name(String tab_name) {
		this.tab_name = tab_name;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setPasswordStr(String passwordStr) {
		this.passwordStr = passwordStr;
	}
	public void setDbName(String db_name) {
		this.dbName = db_name;
	}
	public void setPortStr(String portStr) {
		this.portStr = portStr;
	}
	public void setIndexFlag(boolean indexFlag) {
		this.indexFlag = indexFlag;
	}
	public void setSch_name(String sch_name) {
		this.sch_name = sch_name;
	}
	public void setGrantFlag(boolean grantFlag) {
		this.grantFlag = grantFlag;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public byte[] getLogPath() {
		byte[] retLogPath = new byte[257];
		// An empty path skips the copy. The new array is already all zeros, so the result matches
		// the zero-terminated form.
		if(logPath.length() > 0)
		{
			System.arraycopy(logPath.getBytes(), 0, retLogPath, 0,logPath.getBytes().length);
			retLogPath[logPath.getBytes().length] = 0;
		}
		return retLogPath;
	}
}
