/*
 * Selection and import-result flags shared by schema and table references.
 */
package com.dm.jimpexp.ref;

/**
 * 引用节点基类
 */
public abstract class BaseRef {

    
    public boolean selected = false;
    
    public boolean impResult = true;
    
}
