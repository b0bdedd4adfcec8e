package com.dm.jimpexp;

import java.lang.reflect.Constructor;

/**
 * 间隔处理类
 *
 */
public class IntervalUtil {

    private IntervalUtil() {
    }

    // 类对象
    private static Class intervalYM;
    private static Class intervalDT;

    /**
     * 获得interval year to month类对象
     * 
     * @return interval year to month类对象
     */
    public static Class getIntervalYMClass() {
        // This stays null until setIntervalClass is called.
        return intervalYM;
    }

    /**
     * 获得interval day to second类对象
     * 
     * @return interval day to second类对象
     */
    public static Class getIntervalDTClass() {
        return intervalDT;
    }

    // 构造函数
    private static Constructor consYM;
    private static Constructor consDT;

    /**
     * 设置间隔类对象
     * 
     * @param valueYM
     *            interval year to month类对象
     * @param valueDT
     *            interval day to second类对象
     */
    public static void setIntervalClass(Class valueYM, Class valueDT) {
        // Both classes need a public String constructor. If either lacks one, or is null, both
        // constructors are left null.
        intervalYM = valueYM;
        intervalDT = valueDT;

        Class[] intervalTypes = new Class[] { String.class };
        try {
            consYM = IntervalUtil.intervalYM.getConstructor(intervalTypes);
            consDT = IntervalUtil.intervalDT.getConstructor(intervalTypes);
        } catch (Exception ex) {
            consYM = null;
            consDT = null;
        }
    }

    /**
     * 生成interval year to month类对象
     * 
     * @param value
     *            字符串表示
     * @return interval year to month类对象
     */
    public static Object genIntervalYM(String value) {
        // This returns null when setIntervalClass has not been called successfully or construction
        // fails. The caller then passes null to the driver setter.
        if (IntervalUtil.consYM == null)
            return null;

        Object[] intervalParms = new Object[] { value };

        Object intervalObj = null;
        try {
            intervalObj = IntervalUtil.consYM.newInstance(intervalParms);
        } catch (Exception ex) {
            intervalObj = null;
        }

        return intervalObj;
    }

    /**
     * 生成interval day to second类对象
     * 
     * @param value
     *            字符串表示
     * @return interval day to second类对象
     */
    public static Object genIntervalDT(String value) {
        if (IntervalUtil.consDT == null)
            return null;

        Object[] intervalParms = new Object[] { value };
        Object intervalObj = null;
        try {
            intervalObj = IntervalUtil.consDT.newInstance(intervalParms);
        } catch (Exception ex) {
            intervalObj = null;
        }

        return intervalObj;
    }

}
