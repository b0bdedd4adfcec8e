/*
 * Decorates another list renderer: the wrapped renderer builds the cell first. When that cell is a
 * JLabel, TableRef values are shown as schema.table, with each part passed through
 * StringUtil.addMark. The icon is chosen by the list type given at construction, and the label is
 * opaque only while selected.
 */
package com.dm.jimpexp;

import com.dm.jimpexp.ref.TableRef;
import com.dm.util.ImageFactory;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 为表和模式列表设置显示文本和图标的列表单元渲染器
 *
 */
public class JlbListCellRenderer
    implements ListCellRenderer
{
    private ListCellRenderer parent;
    private int listType;

    public JlbListCellRenderer(ListCellRenderer _parent, int type)
    {
        this.parent = _parent;
        listType = type;
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
    {
        Component comp = parent.getListCellRendererComponent(list, value,
            index, isSelected, cellHasFocus);
        if (comp instanceof JLabel)
        {
            JLabel node = (JLabel)comp;
            if (value instanceof TableRef)
            {
                TableRef tbr = (TableRef)value;
                node.setText(StringUtil.addMark(tbr.getSchemaName()) + JlbTypes.SEPDM_STR +
                    StringUtil.addMark(tbr.tableName));
            }
            // Any list type other than LIST_TABLE gets the schema icon.
            if(listType == JlbTypes.LIST_TABLE){
                node.setIcon(ImageFactory.getIcon("servertable.png"));
            } else {
                node.setIcon(ImageFactory.getIcon("schema.png"));
            }
            if (isSelected)
            {
                node.setOpaque(true);
            }
            else
            {
                node.setOpaque(false);
            }
        }
        return comp;
    }
}
