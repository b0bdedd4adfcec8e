/*
 * Stores the catalog, schema and table names of one table entry. Each name is returned as a
 * 129-byte buffer of default-charset bytes that ends with a zero byte and zero fill.
 */
package com.dm.impexpJNI;

public class Table {
	String tableCatalogName;
	String tableSchemaName;
	String tableName;
	
	public Table (String catalogName, String schemaName, String tableName)
	{
		this.tableCatalogName = catalogName;
		this.tableSchemaName = schemaName;
		this.tableName = tableName;
	}
	public byte[] getTableCatalogName() {
		byte[] retName = new byte[129];
		// A null name given to the constructor makes getBytes throw NullPointerException. An
		// encoded name of 129 bytes or more throws an index exception.
		byte [] name = tableCatalogName.getBytes();
		System.arraycopy(name, 0, retName, 0, name.length);
		retName[name.length] = 0;
		return retName;
	}
	
	public byte[] getTableSchemaName() {
		byte[] retName = new byte[129];
		byte [] name = this.tableSchemaName.getBytes();
		System.arraycopy(name, 0, retName, 0, name.length);
		retName[name.length] = 0;
		return retName;
	}
	public byte[] getTableName() {
		byte[] retName = new byte[129];
		byte [] name = this.tableName.getBytes();
		System.arraycopy(name, 0, retName, 0, name.length);
		retName[name.length] = 0;
		return retName;
	}
	
}
