package com.prirodor.swing;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * List model that delegates to another list model
 * 
 */
public abstract class DelegateListModel extends AbstractListModel {
	private ListModel m_ListModel;

	/**
	 * Creates delegate List Model.
	 * 
	 * @param model
	 *            the List model to be delegated to
	 */
	public DelegateListModel(ListModel model) {
		if (model == null) {
			throw new IllegalArgumentException("model must not be null");
		}

		m_ListModel = model;
		m_ListModel.addListDataListener(new LocalListDataListener());
	}

	/**
	 * Return the List model which is delegated
	 */
	public ListModel getBaseListModel() {
		return m_ListModel;
	}

	/**
	 * Returns the value at the specified index.
	 * 
	 * @param index
	 *            the requested index
	 * @return the value at <code>index</code>
	 */
	public Object getElementAt(int index) {
		return getDelegateElementAt(index);
	}

	/**
	 * Returns the number of components in this list.
	 * 
	 * @return the number of components in this list
	 */
	public int getSize() {
		return getDelegateSize();
	}

	protected Object getDelegateElementAt(int index) {
		return m_ListModel.getElementAt(index);
	}

	protected int getDelegateSize() {
		return m_ListModel.getSize();
	}

	protected void delegateIntervalAdded(ListDataEvent evt) {
		fireIntervalAdded(this, evt.getIndex0(), evt.getIndex1());
	}

	protected void delegateIntervalRemoved(ListDataEvent evt) {
		fireIntervalRemoved(this, evt.getIndex0(), evt.getIndex1());
	}

	protected void delegateContentsChanged(ListDataEvent evt) {
		fireContentsChanged(this, evt.getIndex0(), evt.getIndex1());
	}

	private final class LocalListDataListener implements ListDataListener {
		public void intervalAdded(ListDataEvent e) {
			delegateIntervalAdded(e);
		}

		public void intervalRemoved(ListDataEvent e) {
			delegateIntervalRemoved(e);
		}

		public void contentsChanged(ListDataEvent e) {
			delegateContentsChanged(e);
		}
	}
}
