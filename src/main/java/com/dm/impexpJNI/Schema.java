/*
 * Stores one catalog and schema name pair. Each name is returned as a 129-byte, zero-terminated
 * buffer of default-charset bytes.
 */
package com.dm.impexpJNI;

public class Schema {
	String schemaCatalogName;
	String schemaName;
	
	public Schema (String catalogName, String schemaName)
	{
		this.schemaCatalogName = catalogName;
		this.schemaName = schemaName;
	}
	public byte[] getSchemaCatalogName() {
		byte[] retName = new byte[129];
		// A null catalog name given to the constructor makes getBytes throw here.
		byte [] name = schemaCatalogName.getBytes();
		System.arraycopy(name, 0, retName, 0, name.length);
		retName[name.length] = 0;
		return retName;
	}
	
	public byte[] getSchemaName() {
		byte[] retName = new byte[129];
		byte [] name = this.schemaName.getBytes();
		System.arraycopy(name, 0, retName, 0, name.length);
		retName[name.length] = 0;
		return retName;
	}
	
}
