/*
 * Leaf of the reference tree: one table with its id and row count. The schema name, schema id and
 * qualified name are read through parent, so parent must be set, as SchemaRef.addTable does,
 * before these methods are called.
 */
package com.dm.jimpexp.ref;

import com.dm.jimpexp.JlbTypes;

/**
 * 导出、导入表引用类
*/
public class TableRef extends BaseRef {
    
    /** 父引用，指向其所属的模式引用 */
    public SchemaRef parent = null;

    /** 表引用名称 */
    public String tableName = null;

    /** 表ID*/
    public int tableID = -1;

    /** 记录数 */
    public long rowCount = 0;

    /** 
     * 获得此表引用对象的模式引用名称
     * @return 父引用名称
     */
    public String getSchemaName() {
        return parent.schemaName;
    }

    /**
     * 获得此表引用的全名，例如（模式.表名）
     * @return 表全名
     */
    public String getSchemaTable() {
        // Uses the unmapped schema name and adds no quote marks, unlike ViewInfo.getIdentName.
        return new StringBuffer().append(parent.schemaName).append(
                JlbTypes.SEPDM_STR).append(tableName).toString();
    }

    /**
     * 获得此表引用的模式ID
     * @return  模式ID
     */
    public int getSchemaID() {
        return parent.schemaID;
    }
    public String toString() {
        return tableName;
    }

}
