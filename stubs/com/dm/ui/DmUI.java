/*
 * 替身：DM 界面库 com.dm.ui.DmUI（DM 的原库不在本仓库中），只含 JImpExp 调用的方法。
 */
package com.dm.ui;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class DmUI {

  /**
   * 设置外观：使用系统外观，设置失败时保留默认外观。
   *
   * @param style DM 的外观编号（替身中不区分）
   */
  public static void setLookAndFeel(int style) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 设置窗口图标。
   */
  public static void setFrameIcon(Frame frame, ImageIcon icon) {
    if (icon != null) {
      frame.setIconImage(icon.getImage());
    }
  }
}
