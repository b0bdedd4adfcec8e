/*
 * Maps each descriptor type name, the class's desc constant, to its class, so a type name read
 * from stored data can produce an empty descriptor to fill through setString. A second map gives
 * resource-bundle display names for four types and falls back to the raw type name for all others.
 */
package com.dm.jimpexp.info;

import com.dm.jimpexp.MainFrame;

import java.util.HashMap;
import java.util.ResourceBundle;

/** 对象生产类。该类中的静态方法为各模块提供所需要的对象转化、生成的服务 */
public class InfoFactory {

    /**
     * Copied from MainFrame.res when this class loads. A missing key makes
     * ResourceBundle.getString throw, which fails class initialization.
     */
    private static ResourceBundle res = MainFrame.res;

    private static HashMap htInfo = new HashMap();

    private static HashMap htName;

    static {
        // Each class is registered by creating one throwaway instance. NullInfo's key is whatever
        // value its non-final desc holds at this moment.
        htInfo.put(ColGrantInfo.desc, new ColGrantInfo().getClass());
        htInfo.put(ForeignKeyInfo.desc, new ForeignKeyInfo().getClass());
        htInfo.put(IndexInfo.desc, new IndexInfo().getClass());
        htInfo.put(NullInfo.desc, new NullInfo().getClass());
        htInfo.put(PfGrantInfo.desc, new PfGrantInfo().getClass());
        htInfo.put(ProcFuncInfo.desc, new ProcFuncInfo().getClass());
        htInfo.put(RoleInfo.desc, new RoleInfo().getClass());
        htInfo.put(SchemaInfo.desc, new SchemaInfo().getClass());
        htInfo.put(SeqGrantInfo.desc, new SeqGrantInfo().getClass());
        htInfo.put(SequenceInfo.desc, new SequenceInfo().getClass());
        htInfo.put(SysGrantInfo.desc, new SysGrantInfo().getClass());
        htInfo.put(TableInfo.desc, new TableInfo().getClass());
        htInfo.put(TriggerInfo.desc, new TriggerInfo().getClass());
        htInfo.put(TvGrantInfo.desc, new TvGrantInfo().getClass());
        htInfo.put(UrGrantInfo.desc, new UrGrantInfo().getClass());
        htInfo.put(UserInfo.desc, new UserInfo().getClass());
        htInfo.put(ViewInfo.desc, new ViewInfo().getClass());

        htName = new HashMap();
        htName.put(RoleInfo.desc, res.getString("static.name.role"));
        htName.put(SysGrantInfo.desc, res.getString("static.name.SystemLicense"));
        htName.put(UserInfo.desc, res.getString("static.name.user"));
        htName.put(UrGrantInfo.desc, res.getString("static.name.RoleLicense"));
    }

    /**
     * 根据对象描述名称创建相应对象
     */
    public static BaseInfo createInfoObject(String typeName) {
        // An unknown type name yields a null Class. The NullPointerException this causes, and any
        // instantiation failure, are caught and turned into a null return, so callers must check
        // for null. Each call returns a new instance.
        try {
            return (BaseInfo) ((Class) htInfo.get(typeName)).newInstance();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * For example, "INDEX" has no entry and comes back as "INDEX".
     */
    public static String getChName(String desc) {
        String chName = (String) htName.get(desc);
        if (chName == null) {
            return desc;
        }
        return chName;
    }
}
