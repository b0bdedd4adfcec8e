package com.dm.impexpJNI;

import java.io.File;

/**
 * DM 导入导出动态库（dmImpExp）的 JNI 接口。
 */
public class Impexp {

    /**
     * 导出。
     *
     * @param input 输入参数。
     * @param err 输出的执行信息。
     * @return 成功为 1，失败为 0。
     */
    public static native int dm4Export(InputParameter input, ErrorMessage err);

    /**
     * 导入。
     *
     * @param input 输入参数。
     * @param err 输出的执行信息。
     * @return 成功为 1，失败为 0。
     */
    public static native int dm4Import(InputParameter input, ErrorMessage err);

    /**
     * 取当前已处理的语句数，用于进度条。
     */
    public static native int dm4DmpInfo();

    /**
     * 检查文件是否存在。
     *
     * @param path 文件路径。
     */
    public static boolean checkFilepath(String path) {
        // isFile is false for a directory as well as for a missing path, so neither passes.
        return new File(path).isFile();
    }

    /**
     * 加载动态库。
     *
     * @param path 动态库的绝对路径。
     */
    public static void load(String path) {
        // System.load needs an absolute path and throws UnsatisfiedLinkError when the library
        // cannot be loaded.
        System.load(path);
    }
}
