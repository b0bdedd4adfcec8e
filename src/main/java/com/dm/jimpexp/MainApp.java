/*
 * Starts the graphical import/export tool. main first initialises JlbUtil's shared state, then
 * sets up online help, then creates the application. The constructor builds the main frame, sizes
 * it, centres it on screen and starts its logic. The help set and its map are located relative to
 * the directory that holds the application's package file.
 */
package com.dm.jimpexp;

import com.dm.help.DmHelp;
import com.dm.ui.DmUI;
import com.dm.util.DmUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

/**
 * 应用程序类。
 */
public class MainApp {

    /**
     * Shares the resource bundle that MainFrame exposes; initHelpSet reads the intro help ID from
     * it.
     */
    private static ResourceBundle res = MainFrame.res;

    /**
     * Always false here, so the constructor validates the frame at its preset size instead of
     * packing it.
     */
    private boolean packFrame = false;

    /**
     * 构造方法。
     */
    public MainApp() {
        // Set look and feel for different os
        DmUI.setLookAndFeel(4);

        MainFrame frame = new MainFrame();

        // Validate frames that have preset sizes
        // Pack frames that have useful preferred size info, e.g. from their
        // layout
        if (packFrame) {
            frame.pack();
        } else {
            frame.validate();
        }

        // Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // Clamps the size used for centring to the screen, so the computed offsets can't go
        // negative.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        // For example, a 1920 by 1080 screen and an 800 by 600 frame give the location (560, 240).
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        frame.startLogicBackup();

    }

    /**
     * Main method.
     * 
     * @param args 参数。
     */
    public static void main(String[] args) {
        // jlbInit must come first so that htModel and the DATA and END header lines exist before
        // the frame is created.
        JlbUtil.jlbInit();
        initHelpSet();
        new MainApp();
    }

    static void initHelpSet() {
        File f = null;
        try {
            // Falls back to the user.dir working directory when no package file is found; help
            // files are then looked up under that file's parent.
            File file = DmUtil.getPackageFile(MainApp.class);

            if (file == null) {
                String s = System.getProperty("user.dir", ".");

                file = new File(s);
            }

            Debugger.println("package path  is:" + file.getAbsolutePath());
            f = file.getParentFile();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        URL helpSetUrl = null;
        URL helpMapUrl = null;
        try {
            // File.toURL ends the URL of an existing directory with a slash, which the relative
            // dmDoc paths rely on; if f is null, the exception is printed and both URLs stay null.
            helpSetUrl = new URL("jar:" + f.toURL() + "dmDoc/dm_dba.jar!/dm_dba.hs");
            helpMapUrl = new URL(f.toURL() + "dmDoc/dm_dbamap.properties");
            Debugger.println("helpset file is:" + helpSetUrl.toString());
            Debugger.println("map file is:" + helpMapUrl.toString());
        }
        catch (Exception y) {
            y.printStackTrace();
        }
        DmHelp.loadHelpBroker("com.dm.help.DmDefaultHelpBroker");
        // The array order is the help-set URL, then the map URL, then a fixed identifier string.
        Object[] objects = { helpSetUrl, helpMapUrl, "dm.jimpexp" };
        DmHelp.setHelpInfo(objects);
        DmHelp.setDefaultHelpID(res.getString("string.help.intro"));
    }
}
