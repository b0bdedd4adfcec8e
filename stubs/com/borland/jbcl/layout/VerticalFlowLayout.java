/*
 * 替身：Borland JBuilder 布局库的 com.borland.jbcl.layout.VerticalFlowLayout（原库不在本仓库中）。
 * 子组件按首选高度自上而下排列，宽度占满容器；对齐方式 0 顶部、1 居中、2 底部。
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

public class VerticalFlowLayout implements LayoutManager, Serializable {

  public static final int TOP = 0;
  public static final int MIDDLE = 1;
  public static final int BOTTOM = 2;

  private int hgap = 5;
  private int vgap = 5;
  private int alignment = TOP;

  public VerticalFlowLayout() {
  }

  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  public void setHgap(int hgap) {
    this.hgap = hgap;
  }

  public void setVgap(int vgap) {
    this.vgap = vgap;
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container target) {
    return layoutSize(target, true);
  }

  public Dimension minimumLayoutSize(Container target) {
    return layoutSize(target, false);
  }

  private Dimension layoutSize(Container target, boolean preferred) {
    synchronized (target.getTreeLock()) {
      Dimension dim = new Dimension(0, 0);
      int count = 0;
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component comp = target.getComponent(i);
        if (comp.isVisible()) {
          Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
          dim.width = Math.max(dim.width, d.width);
          dim.height += d.height;
          count++;
        }
      }
      if (count > 1) {
        dim.height += vgap * (count - 1);
      }
      Insets insets = target.getInsets();
      dim.width += insets.left + insets.right + hgap * 2;
      dim.height += insets.top + insets.bottom + vgap * 2;
      return dim;
    }
  }

  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int width = target.getWidth() - insets.left - insets.right - hgap * 2;
      int extra = Math.max(0, target.getHeight() - preferredLayoutSize(target).height);
      int y = insets.top + vgap;
      if (alignment == MIDDLE) {
        y += extra / 2;
      } else if (alignment == BOTTOM) {
        y += extra;
      }
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component comp = target.getComponent(i);
        if (comp.isVisible()) {
          int height = comp.getPreferredSize().height;
          comp.setBounds(insets.left + hgap, y, width, height);
          y += height + vgap;
        }
      }
    }
  }
}
