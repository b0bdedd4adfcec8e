/*
 * 替身：DM 界面库的关于对话框 com.dm.ui.DmAboutDialog（DM 的原库不在本仓库中）：显示工具名与版本号。
 */
package com.dm.ui;

import dm.version;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DmAboutDialog extends JDialog {

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jbOK = new JButton();

  public DmAboutDialog(Dialog owner, String toolName) {
    super(owner, "关于 " + toolName, true);
    try {
      jbInit(toolName);
      pack();
      setLocationRelativeTo(owner);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit(String toolName) throws Exception {
    this.setResizable(false);
    panel1.setLayout(borderLayout1);
    panel1.setBorder(BorderFactory.createEmptyBorder(20, 30, 10, 30));
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
    jLabel1.setText("<html>" + toolName + "<p>版本：" + version.getVersion() + "</html>");
    jPanel1.setLayout(flowLayout1);
    jbOK.setFont(new java.awt.Font("Dialog", 0, 12));
    jbOK.setText("确定");
    jbOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbOK_actionPerformed(e);
      }
    });
    this.getRootPane().setDefaultButton(jbOK);
    this.getContentPane().add(panel1);
    panel1.add(jLabel1, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jbOK, null);
  }

  void jbOK_actionPerformed(ActionEvent e) {
    this.hide();
  }
}
