/*
 * Root of a two-level tree of references used by export and import: an ordered list of SchemaRef
 * nodes, each owning its TableRef nodes, plus an old-to-new schema name map. Lookups scan the list
 * by exact name. The add methods return an entry that already exists, so names stay unique within
 * each level. The count methods add up over the schemas, and the selected counts include only
 * schemas marked selected. repack applies htSchema to the tree, merging or renaming schemas.
 * getNewSchema and getNewTable only translate names and leave the tree unchanged.
 */
package com.dm.jimpexp.ref;

import com.dm.jimpexp.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 导出、导入根引用节点类，其中包含模式与表的引用
 */
public class JlbRef {

    /** 导出、导入根节点对应的数据库名称 */
    public String catalogName = null;

    /** 导出、导入根节点的数据库对应的ID */
    public short catalogID = -1;

    /** 模式引用列表 */
    private ArrayList schemaList = new ArrayList();

    /** 旧模式名到新模式名的映射 */
    public HashMap htSchema = new HashMap();

    /**
     * 根据旧模式名获得新模式名
     * @param oldSchema
     * @return
     */
    public String getNewSchema(String oldSchema) {
        // The key is the name after StringUtil.trimMark; an unmapped name is returned exactly as
        // passed.
        String newSchema = (String) htSchema.get(StringUtil
                .trimMark(oldSchema));
        if (newSchema == null) {
            return oldSchema;
        }
        return newSchema;
    }

    /**
     * 根据旧模式与表名获得新表名
     * @param schemaName
     * @param oldTable
     * @return
     */
    public String getNewTable(String schemaName, String oldTable) {
        // Falls back to oldTable when no schema of that exact name is referenced.
        SchemaRef shr = this.getSchema(schemaName);
        if (shr != null)
            return this.getSchema(schemaName).getNewTable(oldTable);
        else
            return oldTable;
    }

    /**
     * 获得模式引用个数
     * @return 数目
     */
    public int getSchemaCount() {
        return schemaList.size();
    }

    /**
     * 获得选定的模式引用个数
     * @return 数目
     */
    public int getSelectedSchemaCount() {
        int selectedCount = 0;
        for (int i = 0; i < schemaList.size(); i++) {
            // Counts schema flags only, whatever the state of their tables.
            if (this.getSchema(i).selected == true) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * 获得表引用个数
     * @return 数目
     */
    public int getTableCount() {
        int tableCount = 0;
        // 遍历模式
        for (int i = 0; i < schemaList.size(); i++) {
            tableCount += getSchema(i).getTableCount();
        }
        return tableCount;
    }

    /**
     * 获得选定的表引用个数
     * @return 数目
     */
    public int getSelectedTableCount() {
        int selectedCount = 0;
        // 遍历模式
        for (int i = 0; i < schemaList.size(); i++) {
            SchemaRef shr = this.getSchema(i);
            // Tables of an unselected schema are skipped even when they are selected: schema A
            // unselected with 3 selected tables and schema B selected with 2 of 5 selected give 2.
            if (shr.selected == true) {
                selectedCount += shr.getSelectedTableCount();
            }
        }
        return selectedCount;
    }

    /**
     * 获得行数
     * @return 数目
     */
    public long getRowCount() {
        long rowCount = 0;
        // 遍历模式
        for (int i = 0; i < schemaList.size(); i++) {
            // Sums every TableRef.rowCount, selected or not.
            rowCount += getSchema(i).getRowCount();
        }
        return rowCount;
    }

    /**
     * 获得选定的行数
     * @return 数目
     */
    public long getSelectedRowCount() {
        long rowCount = 0;
        // 遍历模式
        for (int i = 0; i < schemaList.size(); i++) {
            SchemaRef shr = (SchemaRef) schemaList.get(i);
            if (shr.selected == true) {
                rowCount += shr.getSelectedRowCount();
            }
        }
        return rowCount;
    }

    /**
     * 判断是否有模式引用
     * @param schemaName 模式名（非空）
     * @return 布尔值 如果不存在，则返回false；如果存在，则返回true
     */
    public boolean schemaContains(String schemaName) {
        return getSchema(schemaName) != null;
    }

    /**
     * 判断是否有表引用
     * @param schemaName 模式名（非空）
     * @param tableName 表名（非空）
     * @return 布尔值 如果不存在，则返回false；如果存在，则返回true
     */
    public boolean tableContains(String schemaName, String tableName) {
        return getTable(schemaName, tableName) != null;
    }

    /**
     * 获得指定（第index）位的模式引用对象（index从0开始）
     * @param index 顺序定位
     * @return 当且仅当位置>=0且<=N-1时才返回相应位的模式引用对象，否则返回null
     */
    public SchemaRef getSchema(int index) {
        // An index outside 0 to size-1 yields null instead of throwing.
        if (index >= 0 && index < getSchemaCount()) {
            return (SchemaRef) schemaList.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获得指定模式引用对象
     * @param schemaName 模式名（非空，单个值）
     * @return 相应模式引用对象
     */
    public SchemaRef getSchema(String schemaName) {
        for (int i = 0; i < schemaList.size(); i++) {
            SchemaRef shr = (SchemaRef) schemaList.get(i);
            // Exact, case-sensitive match with no trimMark, unlike getNewSchema; the first match
            // wins.
            if (shr.schemaName.equals(schemaName)) {
                return shr;
            }
        }
        return null;
    }

    /**
     * 获得指定的表引用对象
     * @param schemaName 模式名（非空，单个值）
     * @param tableName 表名（非空，单个值）
     * @return 相应的表引用对象
     */
    public TableRef getTable(String schemaName, String tableName) {
        SchemaRef shr = this.getSchema(schemaName);
        if (shr != null) {
            return shr.getTable(tableName);
        }
        return null;
    }

    /**
     * 返回添加后的模式引用对象
     * 添加与schemaName相应的模式引用对象，如果原来已有，直接返回这个对象；如果原来没有，先添加然后再返回这个对象
     * @param schemaName 模式名（非空，单个值）
     * @return 添加的模式引用对象及原有的模式引用对象
     */
    public SchemaRef addSchema(String schemaName) {
        SchemaRef shr = getSchema(schemaName);
        if (shr == null) {
            // The parent link lets a table reference reach the root through its schema.
            shr = new SchemaRef();
            shr.parent = this;
            shr.schemaName = schemaName;
            schemaList.add(shr);
        }
        return shr;
    }

    /**
     * 返回添加后的表引用对象
     * 添加与tableName相应的表引用对象，如果原来已有，直接返回这个对象；如果原来没有，先添加然后再返回这个对象
     * @param schemaName 模式名（非空，单个值）
     * @param tableName 表名（非空，单个值）
     * @return 添加的表引用对象及原有的表引用对象
     */
    public TableRef addTable(String schemaName, String tableName) {
        // Creates the schema reference first if it is missing.
        SchemaRef shr = addSchema(schemaName);
        return shr.addTable(tableName);
    }

    /**
     * 重置所有的选择状态，通过传入参数将所有的选择状态设置为与flag相同
     * 例如，所有的模式引用选择状态设置为flag，同时将所有选择状态字表引用选择状态设置为与flag相同
     * @param flag
     */
    public void resetSelected(boolean flag) {
        for (int i = 0; i < schemaList.size(); i++) {
            SchemaRef shr = (SchemaRef) schemaList.get(i);
            // Sets the schema's own flag and then every one of its tables.
            shr.selected = flag;
            shr.resetSelected(flag);
        }
    }

    /**
     * 获得该对象中的模式引用集合
     * @return 相应的模式引用集合
     */
    public ArrayList getSchemaList() {
        // Returns the live list, so changes made through it alter this tree.
        return schemaList;
    }

    //按模式映射修改该对象
    public void repack() {
        //模式等比
        Iterator trans = htSchema.keySet().iterator();
        // Each mapping is applied once, in HashMap's unspecified order, so the result of chained
        // mappings such as A to B and B to C depends on that order.
        while (trans.hasNext()) {
            String oldSchema = (String) trans.next();
            String newSchema = (String) htSchema.get(oldSchema);
            changeSchema(oldSchema, newSchema);
        }
    }

    /**
     * 将旧模式引用中的表移到新模式引用名下，并且用新的模式引用名替换旧模式引用名，同时删除旧模式引用
     * @param oldSchema 旧模式引用名
     * @param newSchema 新模式引用名
     */
    public void changeSchema(String oldSchema, String newSchema) {
        // oldSchema must be present: a null oldshr throws NullPointerException on either path.
        SchemaRef oldshr = getSchema(oldSchema);
        SchemaRef newshr = getSchema(newSchema);
        // Merge case: tables move under the existing schema, which reparents them. A table already
        // named there is not added; the assert reports this only when assertions are enabled. The
        // old node is then dropped.
        if (newshr != null) {
            for (int i = 0; i < oldshr.getTableCount(); i++) {
                boolean result = newshr.addTable(oldshr.getTable(i));
                assert result;
            }
            schemaList.remove(oldshr);
            return;
        }
        // No target schema exists, so the node is renamed in place and keeps its position and
        // tables.
        oldshr.schemaName = newSchema;

    }
    /**
     * 清除此对象所有信息，包括模式引用、表引用等
    */
    public void clear() {
        // Removes schema references only; catalogName, catalogID and htSchema keep their values.
        schemaList.clear();
    }
}
