/*
 * Abstract base for import and export jobs: run hands control to executeLogicBackup, which
 * subclasses implement, and the fields hold each task's progress, timing and error state for that
 * work to update. errInfo is static, so every task instance shares one collection.
 */
package com.dm.jimpexp;

import java.io.File;
import java.util.Vector;

/**
 * 所有导入导出任务的抽象父类。
 */
public abstract class LongTask implements Runnable {
    /**
     * 字符串，描述任务。
     */
    String desc = null;

    /**
     * 向量，失败的事物集合。
     */
    Vector failedVector = new Vector(0);

    /**
     * 整数，当前行号。
     */
    int currentRow = 0;

    /**
     * 字符串，当前表。
     */
    String currentTable = null;

    /**
     * 字符串，任务状态。
     */
    String status = null;

    /**
     * 长整型，开始时间。
     */
    long beginTime;

    /**
     * 长整型，结束时间。
     */
    long endTime;

    /**
     * 字符串，用时。
     */
    String times = "";

    /**
     * 长整型，已复制行数。
     */
    long rowHaveCopied = 0;

    /**
     * 长整型，表行数。
     */
    long rowNum = 0;

    /**
     * 字符串，错误信息。
     */
    String errMsg = null;

    /**
     * 数组，记录错误的信息。
     */
    public static Vector errInfo = new Vector();

    /**
     * 整型，错误的属性。
     */
    int errPos = 0;
    /**
     * 数据库信息。
     */
    JlbDatabase jlbDB;
    /**
     * 导出文件。
     */
    File jlbFile;

    boolean taskPause = false;
    /**
     * 运行结果对话框。
     */
    ResultDialog dlg = null;

    /**
     * notify requires holding this object's monitor, which synchronized provides; it wakes one
     * thread waiting on this task.
     */
    synchronized void resume() {
        notify();
    }

    public void run() {
        executeLogicBackup();
    }

    /**
     * Does the actual work on whichever thread runs this Runnable.
     */
    abstract void executeLogicBackup();

}
