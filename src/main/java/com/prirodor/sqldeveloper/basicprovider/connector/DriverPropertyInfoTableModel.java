/*
 * Table model that shows an array of DriverPropertyInfo as four read-only columns: name, required,
 * value and description. The constants give each column's position and are shared with the dialog
 * that sizes them. The array is kept as passed in, without a copy, so getRow hands back the same
 * objects the driver returned.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.sql.DriverPropertyInfo;

import javax.swing.table.AbstractTableModel;

class DriverPropertyInfoTableModel extends AbstractTableModel
{
	public static final int NAME_INDEX = 0;
	public static final int REQUIRED_INDEX = 1;
	public static final int VALUE_INDEX = 2;
	public static final int DESCRIPTION_INDEX = 3;
	
	/**
	 * Must stay one more than the highest column index, or getColumnName and getValueAt will throw
	 * for the extra column.
	 */
	private static final int COLUMN_COUNT = 4;
	
	private final DriverPropertyInfo[] _infos;
	
	public DriverPropertyInfoTableModel(DriverPropertyInfo[] infos)
	{
		_infos = infos;
	}
	
	public DriverPropertyInfo getRow(int row)
	{
		return _infos[row];
	}
	
	public int getRowCount()
	{
		return _infos.length;
	}
	
	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}
	
	public String getColumnName(int column)
	{
		switch(column)
		{
			case NAME_INDEX:
				return BasicResources.getInstance().getText("DriverPropertyInfoTableModel.columns.name");
				
			case REQUIRED_INDEX:
				return BasicResources.getInstance().getText("DriverPropertyInfoTableModel.columns.required");
				
			case VALUE_INDEX:
				return BasicResources.getInstance().getText("DriverPropertyInfoTableModel.columns.value");
				
			case DESCRIPTION_INDEX:
				return BasicResources.getInstance().getText("DriverPropertyInfoTableModel.columns.description");
				
			default:
				throw new IllegalArgumentException("column index " + column);
		}
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		DriverPropertyInfo dpi = _infos[rowIndex];
		switch(columnIndex)
		{
			case NAME_INDEX:
				return dpi.name;
				
			case REQUIRED_INDEX:
				// Returned as a Boolean object because table cells hold objects; the default
				// JTable renderer shows Boolean values as check boxes.
				return Boolean.valueOf(dpi.required);
				
			case VALUE_INDEX:
				return dpi.value;
				
			case DESCRIPTION_INDEX:
				return dpi.description;
				
			default:
				// Any column outside 0 to 3 throws, matching getColumnName.
				throw new IllegalArgumentException("column index " + columnIndex);
		}
	}
}
