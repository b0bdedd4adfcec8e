/*
 * Edits table or tree cells by picking one of the given items from a combo box.
 */
package com.dm.jimpexp;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class MyComboBoxEditor extends DefaultCellEditor
{
	//construct function
	public MyComboBoxEditor(Vector items)
	{
		super(new JComboBox(items));
	}
}
