/*
 * Lets a Swing file chooser show directories and files whose names end in a dot plus the given
 * extension, ignoring case.
 */
package com.dm.jimpexp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 文件选择过滤器：显示目录和指定扩展名的文件。
 */
public class MyFileFilter extends FileFilter {

    /**
     * 扩展名（不含点）。
     */
    private String ext;

    public MyFileFilter(String ext) {
        this.ext = ext;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
    }

    public String getDescription() {
        return "*." + ext;
    }
}
