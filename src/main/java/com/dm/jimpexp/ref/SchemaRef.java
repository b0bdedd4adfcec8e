/*
 * One schema node in the reference tree: an ordered list of TableRef entries, a parent link to the
 * JlbRef root and an old-to-new table name map. Lookups scan the list by exact name.
 * addTable(String) creates or returns a table, keeping names unique. addTable(TableRef) adopts an
 * existing reference, which JlbRef.changeSchema uses when merging schemas. The counts add up over
 * tableList, and the schema's own selected flag is left for JlbRef to check.
 */
package com.dm.jimpexp.ref;

import com.dm.jimpexp.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 导出、导入模式引用类，其中包含对象为表引用
 */
public class SchemaRef extends BaseRef {
    /** 父引用名，指向其导出、导入根节点引用 */
    public JlbRef parent = null;

    /** 模式引用名称 */
    public String schemaName = null;

    /** 模式引用ID */
    public int schemaID = -1;

    /** 表引用列表 */
    private ArrayList tableList = new ArrayList();

    /** 旧表名到新表名的映射 */
    public HashMap htTable = new HashMap();

    /**
     * 获得该对象中表引用个数，获得表引用的数目
     * @return 对象中表引用的个数
     */
    public int getTableCount() {
        return tableList.size();
    }

    /**
     * 获得该模式引用对象包含的表引用集合
     * @return 集合
     */
    public ArrayList getTableList() {
        // Returns the live list, not a copy.
        return tableList;
    }
    
    /**
     * 根据旧表名获得新表名
     * @param oldTable 旧表名（非空）
     * @return 新表名
     */
    public String getNewTable(String oldTable) {
        // The key is the name after StringUtil.trimMark; an unmapped name comes back exactly as
        // passed.
        String newTable = (String) htTable.get(StringUtil.trimMark(oldTable));
        if (newTable == null) {
            return oldTable;
        }
        return newTable;
    }
    
    

    /**
     * 计算此对象中被选中的表引用的个数，获得选定的表引用的数目
     * @return 被选中的表引用的个数
     */
    public int getSelectedTableCount() {
        int selectedCount = 0;
        // 遍历表
        for (int i = 0; i < tableList.size(); i++) {
            // Reads table flags only; the schema's own selected flag is not consulted here.
            if (getTable(i).selected == true) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * 获得此对象所有表引用所包含行数的个数
     * @return 个数
     */
    public long getRowCount() {
        long rowCount = 0;
        // 遍历表
        for (int i = 0; i < tableList.size(); i++) {
            TableRef tbr = (TableRef) tableList.get(i);
            // Includes every table regardless of selection.
            rowCount += tbr.rowCount;
        }
        return rowCount;
    }

    /**
     * 获得此对象所有选定的表引用所包含行数的个数
     * @return 个数
     */
    public long getSelectedRowCount() {
        long rowCount = 0;
        // 遍历表
        for (int i = 0; i < tableList.size(); i++) {
            TableRef tbr = this.getTable(i);
            if (tbr.selected == true) {
                rowCount += tbr.rowCount;
            }
        }
        return rowCount;
    }

    /**
     * 判断表引用集是否包含tableName的表引用
     * @param tableName 表名（非空）
     * @return 布尔值 如果不存在，则返回false 则如果存在，则返回true
     */
    public boolean tableContains(String tableName) {
        return getTable(tableName) != null;
    }

    /**
     * 获得指定（第index）位的表引用对象（index从0开始）
     * @param index 顺序定位
     * @return 当且仅当位置>=0且<=N-1时才返回相应位的表引用对象，否则返回null
     */
    public TableRef getTable(int index) {
        // An index outside 0 to size-1 yields null instead of throwing.
        if (index >= 0 && index < getTableCount()) {
            return (TableRef) tableList.get(index);
        } else {
            return null;
        }
    }

    /**
     * 从表引用集中取得符合条件（tableName）的表引用对象
     * @param tableName 表名（非空，单个值）
     * @return 相应的表引用对象
     */
    public TableRef getTable(String tableName) {
        for (int i = 0; i < tableList.size(); i++) {
            TableRef tbr = (TableRef) tableList.get(i);
            // Exact, case-sensitive match with no trimMark; the first match wins.
            if (tbr.tableName.equals(tableName)) {
                return tbr;
            }
        }
        return null;
    }

    /**
     * 添加与tableName相应的表引用对象，如果原来已有，直接返回这个对象；如果原来没有，先添加然后再返回这个对象
     * @param tableName 表名（非空，单个值）
     * @return 新建立的表引用对象
     */
    public TableRef addTable(String tableName) {
        TableRef tbr = getTable(tableName);
        if (tbr == null) {
            tbr = new TableRef();
            // Set before adding so getSchemaName and getSchemaID work on the new reference.
            tbr.parent = this;
            tbr.tableName = tableName;
            tableList.add(tbr);
        }
        return tbr;
    }

    /** 添加已有的表引用，已存在同名表引用时不添加并返回false */
    public boolean addTable(TableRef tbr) {
        // The same reference object is reparented and appended, and this method does not take it
        // out of any other schema's list.
        if (!tableContains(tbr.tableName)) {
            tbr.parent = this;
            tableList.add(tbr);
            return true;
        }
        return false;
    }

    /**
     * 重置所有表引用的选择状态，通过传入参数将表引用的选择状态设置为与flag相同。具体指，将此表引用自身选择状态设置为flag
     * @param flag
     */
    public void resetSelected(boolean flag) {
        // Leaves this schema's own selected flag unchanged; JlbRef.resetSelected sets that flag.
        for (int i = 0; i < tableList.size(); i++) {
            TableRef tbr = (TableRef) tableList.get(i);
            tbr.selected = flag;
        }
    }

    /** 清除表引用集中所有的表引用 */
    public void clear() {
        // htTable and the schema fields keep their values.
        tableList.clear();
    }

    public String toString() {
        return schemaName;
    }

}
