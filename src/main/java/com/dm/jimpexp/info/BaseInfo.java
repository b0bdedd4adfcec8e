/*
 * Abstract base of the descriptors for database objects handled by import and export. Each
 * subclass supplies a priority level, a type name, an identifying name, a one-line text form that
 * getString writes and setString reads back, and the SQL that recreates the object. The three
 * static fields are shared by all subclasses and copy JlbUtil's database, file and reference
 * objects when BaseInfo is first loaded.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.JlbDatabase;
import com.dm.jimpexp.JlbFileReader;
import com.dm.jimpexp.JlbFileWriter;
import com.dm.jimpexp.JlbUtil;
import com.dm.jimpexp.ref.JlbRef;

import java.io.File;
import java.io.IOException;

/** 形式化抽象类。派生类形式化之后都必须继承该类，以便其他类使用它们 */
public abstract class BaseInfo {

    /** 自定义排序用，设定对象的优先级 */
    public abstract int getLevel();

    /** 对象类型名称 */
    public abstract String getDesc();

    /** 对象的识别名称。用于对象排序和显示 */
    public abstract String getIdentName();

    /** 得到字符串形式的对象内容，以便保存和解析 */
    public abstract String getString();

    /** 从字符串映像中提取信息，为各对象赋值 */
    public abstract void setString(String line);

    /** 得到生成该对象的SQL语句 */
    public abstract String getSql();

    /**
     * 执行本对象的导入
     * 
     * @return 是否导入成功，若成功返回null，若失败则返回描述信息
     */
    public abstract String importExecute(JlbFileReader fr) throws IOException;

    /**
     * 执行本对象的导出
     * 
     * @return 是否导出成功，若成功返回null，若失败则返回描述信息
     */
    public abstract String exportExecute(JlbFileWriter fw) throws IOException;

    /**
     * 得到本对象用于错误报告的描述信息 <br>
     * 格式：（本对象的识别名称）（对象类型名称）
     */
    public String getErrorDesc() {
        // For example, an identifying name of S.T and a type name of INDEX give "S.T(INDEX)".
        return new StringBuffer().append(getIdentName()).append("(").append(getDesc()).append(")").toString();
    }

    /** 本对象是否为可导入对象。导入时不可导入的对象将不参与任何导入操作 */
    public boolean importable = true;

    /**
     * This and the next two fields are assigned once, when the class initializes; if JlbUtil's
     * fields later point to other objects, these keep the earlier references.
     */
    protected static JlbDatabase jlbDB = JlbUtil.jlbDB;

    protected static File jlbFile = JlbUtil.jlbFile;

    protected static JlbRef jlbRef = JlbUtil.jlbRef;
}
