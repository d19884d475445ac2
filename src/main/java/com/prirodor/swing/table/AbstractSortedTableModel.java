package com.prirodor.swing.table;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Class that implements an efficient wrapper for any TableModel that is capable
 * of always providing a sorted view of this model's data while minimizing the
 * number of events that are fired for changes in the sort order.
 * <p>
 * To use this class, your code must override the method
 * <code>compareUnsorted()</code> in order to provide low-level comparisons of
 * the rows in the wrapped model.
 * 
 * <p>
 * For further information please refer to the class documentation of
 * {@link SortedTableModel}.
 * 
 */
public abstract class AbstractSortedTableModel extends SortedTableModel
{
	private final EventListenerList listenerList = new EventListenerList();

	private final TableModel m_tableModel;

	private final List m_unsortedToSorted = new Vector();

	private final List m_sortedToUnsorted = new Vector();

	private final Comparator m_comparator = new LocalComparator();

	private final TableModelListener m_tableModelListener = new LocalTableModelListener();

	/**
	 * Constructs the model above a TableModel.
	 * 
	 * @param tableModel
	 *            the TableModel to be sorted, must not be null
	 */
	public AbstractSortedTableModel(final TableModel tableModel)
	{
		super();

		m_tableModel = tableModel;

		unsortedIntervalInserted(0, m_tableModel.getRowCount());

		m_tableModel.addTableModelListener(m_tableModelListener);

		syncSorted();
	}

	/**
	 * Returns the concurrent TableModel that is wrapped by this SortedTableModel.
	 * 
	 * @return the wrapped TableModel
	 */
	protected TableModel getTableModel()
	{
		return m_tableModel;
	}

	public void sort()
	{
		innerTableChanged(new TableModelEvent(this));
	}

	/**
	 * Compare the specified objects in the underlying model. It is suggested to
	 * implement this method using the Comparable interface.
	 */
	protected abstract int compareUnsorted(int unsortedIndex1, int unsortedIndex2);

	protected int getUnsortedIndex(int index)
	{
		if (index < 0) {
			throw new ArrayIndexOutOfBoundsException(index + " < 0");
		}

		if (index > (m_sortedToUnsorted.size() - 1)) {
			throw new ArrayIndexOutOfBoundsException(index + " > " + (m_sortedToUnsorted.size() - 1));
		}

		return ((Integer) m_sortedToUnsorted.get(index)).intValue();
	}

	/**
	 * Translate the table model about to change into an equivalent set of events
	 * possessing the same final state.
	 * 
	 * @throws IllegalStateException
	 */
	private void innerTableChanged(final TableModelEvent event)
	{
		switch (event.getType()) {
		case TableModelEvent.DELETE: {
			int i1 = event.getFirstRow();
			int i2 = event.getLastRow();

			if (i1 > i2) {
				int tmp = i1;
				i1 = i2;
				i2 = tmp;
			}

			unsortedIntervalRemoved(i1, i2 + 1);
			syncSorted();
			break;
		}

		case TableModelEvent.INSERT: {
			int i1 = event.getFirstRow();
			int i2 = event.getLastRow();

			if (i1 > i2) {
				int tmp = i1;
				i1 = i2;
				i2 = tmp;
			}

			unsortedIntervalInserted(i1, i2 + 1);
			syncSorted();
			break;
		}

		case TableModelEvent.UPDATE: {
			if ((event.getFirstRow() < 0) || (event.getFirstRow() == TableModelEvent.HEADER_ROW)) {
				m_unsortedToSorted.clear();
				m_sortedToUnsorted.clear();

				unsortedIntervalInserted(0, m_tableModel.getRowCount());
				sortedIntervalInsert();

				fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));

			} else {
				if (event.getLastRow() >= m_tableModel.getRowCount()) {
					m_unsortedToSorted.clear();
					m_sortedToUnsorted.clear();

					unsortedIntervalInserted(0, m_tableModel.getRowCount());
					sortedIntervalInsert();

					fireTableChanged(new TableModelEvent(this));

				} else {
					System.err
							.println("PENDING incremental update not yet implemented: getFirstRow:"
									+ event.getFirstRow()
									+ " getLastRow:"
									+ event.getLastRow()
									+ " getColumn:"
									+ event.getColumn());

					m_unsortedToSorted.clear();
					m_sortedToUnsorted.clear();

					unsortedIntervalInserted(0, m_tableModel.getRowCount());
					sortedIntervalInsert();

					fireTableChanged(new TableModelEvent(this));
				}
			}
			break;
		}

		default: {
			throw new IllegalStateException("unknown event type:" + event.getType());
		}
		}
	}

	/**
	 * guarantees that m_unsortedToSorted and m_sortedToUnsorted are in sync and
	 * fires all pending TableModelEvents on this SortedTableModel
	 */
	private void syncSorted()
	{
		boolean q1 = false;

		while (q1 == false) {
			int[] i;
			// generate and fire deletion events
			for (i = sortedIntervalRemove(); i != null; i = sortedIntervalRemove()) {
				fireTableChanged(new TableModelEvent(this, i[0], i[1] - 1, TableModelEvent.ALL_COLUMNS,
						TableModelEvent.DELETE));
			}

			q1 = true;
			// generate and fire insertion events
			i = sortedIntervalInsert();

			if (i != null) {
				q1 = false;
				fireTableChanged(new TableModelEvent(this, i[0], i[1] - 1, TableModelEvent.ALL_COLUMNS,
						TableModelEvent.INSERT));
			}
		}
	}

	/**
	 * Fire TableModelEvent
	 */
	private void fireTableChanged(final TableModelEvent event)
	{
		Object[] listeners = listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TableModelListener.class) {
				((TableModelListener) listeners[i + 1]).tableChanged(event);
			}
		}
	}

	/**
	 * Updates both internal lists.
	 * <p>
	 * Note that an index represents a row within a TableModel.
	 * 
	 * @param i1
	 *            the index where the first row was inserted
	 * @param i2
	 *            the index after the last inserted row
	 */
	private void unsortedIntervalInserted(final int i1, final int i2)
	{
		// 1.) update m_unsortedToSorted
		m_unsortedToSorted.addAll(i1, Collections.nCopies(i2 - i1, null));
		// 2.) update m_sortedToUnsorted
		ListIterator iter = m_sortedToUnsorted.listIterator();

		while (iter.hasNext()) {
			Object obj = iter.next();

			if (obj != null) {
				int index = ((Integer) obj).intValue();

				if (index >= i1) {
					iter.set(new Integer(index + (i2 - i1)));
				}
			}
		}
	}

	/**
	 * Updates both internal lists.
	 * <p>
	 * Note that an index represents a row within a TableModel.
	 * 
	 * @param i1
	 *            the index where the first row was removed
	 * @param i2
	 *            the index after the last removed row
	 */
	private void unsortedIntervalRemoved(final int i1, final int i2)
	{
		// 1.) update m_unsortedToSorted
		m_unsortedToSorted.subList(i1, i2).clear();
		// 2.) update m_sortedToUnsorted
		ListIterator iter = m_sortedToUnsorted.listIterator();

		while (iter.hasNext()) {
			Object obj = iter.next();

			if (obj != null) {
				int index = ((Integer) obj).intValue();

				if (index >= i1) {
					if (index >= i2) {
						iter.set(new Integer(index - (i2 - i1)));
					} else {
						iter.set(null);
					}
				}
			}
		}
	}

	/**
	 * Same as inserting in intervals of size one.
	 * 
	 * @return the interval that has been inserted or null if no pending interval
	 *         exists
	 */
	private int[] sortedIntervalInsert()
	{
		Map map = new HashMap();
		int index = -1;
		ListIterator iter = m_unsortedToSorted.listIterator();

		while (iter.hasNext()) {
			Object obj = iter.next();
			index++;

			if (obj == null) {
				Integer key = new Integer(searchUnsorted(index));
				List val = (List) map.get(key);
				if (val != null) {
					val.add(new Integer(index));

				} else {
					map.put(key, new Vector(Collections.singletonList(new Integer(index))));
				}
			}
		}

		Map.Entry mapEntry = null;
		Iterator iter1 = map.entrySet().iterator();
		while (iter1.hasNext()) {
			Map.Entry mapEntry1 = (Map.Entry) iter1.next();

			if ((mapEntry == null) || (((List) mapEntry1.getValue()).size() > ((List) mapEntry.getValue()).size())) {
				mapEntry = mapEntry1;
			}
		}

		if (mapEntry == null) {
			return null;
		}

		int index1 = ((Integer) mapEntry.getKey()).intValue();
		List l1 = (List) mapEntry.getValue();

		sortUnsorted(l1);

		m_sortedToUnsorted.addAll(index1, l1);
		iter = m_unsortedToSorted.listIterator();

		while (iter.hasNext()) {
			Object obj = iter.next();

			if (obj != null) {
				int sortedIndex = ((Integer) obj).intValue();

				if (sortedIndex >= index1) {
					iter.set(new Integer(sortedIndex + l1.size()));
				}
			}
		}

		int i = index1;
		iter1 = l1.iterator();

		while (iter1.hasNext()) {
			int i1 = ((Integer) iter1.next()).intValue();
			m_unsortedToSorted.set(i1, new Integer(i));
			i++;
		}

		return new int[] { index1, index1 + l1.size() };
	}

	/**
	 * Same as removing in intervals of size one.
	 * 
	 * @return the interval that has been removed or null if no pending interval
	 *         exists
	 */
	private int[] sortedIntervalRemove()
	{
		ListIterator iter = m_sortedToUnsorted.listIterator();
		int index = -1;

		while (iter.hasNext()) {
			Object obj = iter.next();
			index++;

			if (obj == null) {
				// begin of interval found
				int i1 = index;

				while (iter.hasNext()) {

					obj = iter.next();
					i1++;

					if (obj != null) {
						break;
					}
				}

				// the interval reaches the end of the list
				if (obj == null) {
					i1++;
				}

				// i1 is the next non-null item or sortedToUnsorted.size()
				obj = null;
				m_sortedToUnsorted.subList(index, i1).clear();

				ListIterator iter1 = m_unsortedToSorted.listIterator();

				while (iter1.hasNext()) {
					Object obj1 = iter1.next();

					if (obj1 != null) {
						int index1 = ((Integer) obj1).intValue();

						if (index1 >= index) {
							if (index1 >= i1) {
								iter1.set(new Integer(index1 - (i1 - index)));

							} else {
								throw new IllegalStateException(index1 + " < " + i1);
							}
						}
					}
				}

				return new int[] { index, i1 };
			}
		}

		return null;
	}

	private int searchUnsorted(int index)
	{
		int i = Collections.binarySearch(m_sortedToUnsorted, new Integer(index), m_comparator);

		if (i >= 0) {
			throw new RuntimeException("element already in list");
		}

		return -(i + 1); // the insertion point
	}

	private void sortUnsorted(List l)
	{
		Collections.sort(l, m_comparator);
	}

	// //////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////
	// event listener
	// //////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////
	/**
	 * Add a TableModelListener for this TableModel.
	 * 
	 * @param listener
	 *            The listener to add
	 */
	public void addTableModelListener(final TableModelListener listener)
	{
		listenerList.add(TableModelListener.class, listener);
	}

	/**
	 * Remove a TableModelListener for this TableModel.
	 * 
	 * @param listener
	 *            The listener to remove
	 */
	public void removeTableModelListener(final TableModelListener listener)
	{
		listenerList.remove(TableModelListener.class, listener);
	}

	// implements javax.swing.table.TableModel
	public Class getColumnClass(final int columnIndex)
	{
		return m_tableModel.getColumnClass(columnIndex);
	}

	// implements javax.swing.table.TableModel
	public int getColumnCount()
	{
		return m_tableModel.getColumnCount();
	}

	// implements javax.swing.table.TableModel
	public String getColumnName(final int columnIndex)
	{
		return m_tableModel.getColumnName(columnIndex);
	}

	// implements javax.swing.table.TableModel
	public int getRowCount()
	{
		return m_sortedToUnsorted.size();
	}

	// implements javax.swing.table.TableModel
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		Object returnObject;
		Integer integer = (Integer) m_sortedToUnsorted.get(rowIndex);

		if (integer != null) {
			returnObject = m_tableModel.getValueAt(integer.intValue(), columnIndex);

		} else {
			returnObject = null;
		}

		return returnObject;
	}

	// implements javax.swing.table.TableModel
	public boolean isCellEditable(final int rowIndex, final int columnIndex)
	{
		boolean q;
		Integer integer = (Integer) m_sortedToUnsorted.get(rowIndex);

		if (integer != null) {
			q = m_tableModel.isCellEditable(integer.intValue(), columnIndex);

		} else {
			q = false;
		}

		return q;
	}

	// implements javax.swing.table.TableModel
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex)
	{
		Integer integer = (Integer) m_sortedToUnsorted.get(rowIndex);

		if (integer != null) {
			m_tableModel.setValueAt(aValue, integer.intValue(), columnIndex);
		}
	}

	private final class LocalTableModelListener implements TableModelListener
	{
		/**
		 * This fine grain notification tells listeners the exact range of cells,
		 * rows, or columns that changed.
		 * 
		 * @param e
		 */
		public void tableChanged(final TableModelEvent e)
		{
			innerTableChanged(e);
		}
	}

	private final class LocalComparator implements Comparator
	{
		/**
		 * <p>
		 * This method calls compareUnsorted(), which must be implemented by
		 * subclasses of this class. i1 and i2 are the indices in the contained
		 * TableModel that have to be compared.
		 * <p>
		 * Has similar semantics as the compareTo() method of Comparable
		 * objects.
		 * 
		 * @return a negative integer, zero, or a positive integer as the object i1
		 *         is less than, equal to, or greater than the object i2; equal
		 *         objects are ordered by their unsorted index.
		 */
		public int compare(Object i1, Object i2)
		{
			if ((i1 == null) || (i2 == null)) {
				throw new IllegalArgumentException(
						"searched or sorted list must not contain null-entries");
			}

			int intI1 = ((Integer) i1).intValue();
			int intI2 = ((Integer) i2).intValue();
			int i = compareUnsorted(intI1, intI2);

			if (i != 0) {
				return i;
			}

			if (intI1 < intI2) {
				return -1;

			} else if (intI1 > intI2) {
				return 1;

			} else {
				return 0;
			}
		}
	}
}
