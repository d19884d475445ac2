package com.prirodor.swing.table;

public abstract class AbstractSortedRowTableModel extends
		AbstractSortedTableModel implements RowTableModel
{
	private RowTableModel m_rowTableModel;

	/**
	 * Constructs the model above a TableModel.
	 *
	 * @param rowTableModel
	 *            the TableModel to be sorted, must not be null
	 */
	public AbstractSortedRowTableModel(RowTableModel rowTableModel)
	{
		super(rowTableModel);

		m_rowTableModel = rowTableModel;
	}

	public Object[] getRowObjectsAt(int[] index) {
		Object[] objectArray;
		if ((index == null) || (index.length <= 0)) {
			objectArray = null;

		} else {
			int[] uindex = new int[index.length];

			for (int i = 0; i < index.length; i++) {
				uindex[i] = getUnsortedIndex(index[i]);
			}

			objectArray = m_rowTableModel.getRowObjectsAt(uindex);
		}

		return objectArray;
	}

	public Class getRowObjectArrayClass() {
		return m_rowTableModel.getRowObjectArrayClass();
	}
}
