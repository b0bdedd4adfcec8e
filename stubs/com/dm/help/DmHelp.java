/*
 * 替身：DM 帮助库 com.dm.help.DmHelp（DM 的原库及其帮助集不在本仓库中）。
 * 根面板上的 F1 与帮助按钮显示最后一次为该组件设置的帮助主题；其余调用只保存所给的值。
 */
package com.dm.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class DmHelp {

  /** 组件上保存帮助主题的属性名 */
  private static final String HELP_ID = "DmHelp.helpID";

  static String helpBroker = null;
  static Object[] helpInfo = null;
  static String defaultHelpID = null;

  public static void loadHelpBroker(String broker) {
    helpBroker = broker;
  }

  public static void setHelpInfo(Object[] info) {
    helpInfo = info;
  }

  public static void setDefaultHelpID(String helpID) {
    defaultHelpID = helpID;
  }

  /**
   * 按 F1 时显示该组件的帮助主题。
   */
  public static void enableHelpKey(final JComponent comp, String helpID) {
    comp.putClientProperty(HELP_ID, helpID);
    if (comp.getActionMap().get(HELP_ID) == null) {
      comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_ID);
      comp.getActionMap().put(HELP_ID, new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          showHelp(comp);
        }
      });
    }
  }

  /**
   * 点击按钮时显示该按钮的帮助主题。
   */
  public static void enableHelpOnButton(final AbstractButton button, String helpID) {
    if (button.getClientProperty(HELP_ID) == null) {
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          showHelp(button);
        }
      });
    }
    button.putClientProperty(HELP_ID, helpID);
  }

  static void showHelp(JComponent comp) {
    Object helpID = comp.getClientProperty(HELP_ID);
    JOptionPane.showMessageDialog(comp, "帮助主题：" + (helpID == null ? defaultHelpID : helpID),
        "帮助", JOptionPane.INFORMATION_MESSAGE);
  }
}
