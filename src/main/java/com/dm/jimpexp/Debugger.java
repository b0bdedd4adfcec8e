package com.dm.jimpexp;

/**
 * 调试信息输出类。
 */
public class Debugger {

    /**
     * 输出一行调试信息。
     *
     * @param msg 调试信息。
     */
    public static void println(String msg) {
        // Goes to standard output only, not to any log file.
        System.out.println(msg);
    }
}
