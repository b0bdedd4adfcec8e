/*
 * 替身：DM 工具库 com.dm.util.ImageFactory（DM 的原库不在本仓库中）：从类路径的 images/ 下取图标。
 */
package com.dm.util;

import java.net.URL;

import javax.swing.ImageIcon;

public class ImageFactory {

  /**
   * 取图标，找不到时为 null。
   *
   * @param name 图片文件名，如 logo.png
   */
  public static ImageIcon getIcon(String name) {
    URL url = ImageFactory.class.getResource("/images/" + name);
    return url == null ? null : new ImageIcon(url);
  }
}
