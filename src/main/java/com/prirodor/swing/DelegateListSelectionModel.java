/*
 * Wraps another list selection model and forwards every selection query and change to it, so all
 * selection state lives in the wrapped model. Listeners are registered on this object through the
 * superclass rather than on the wrapped model. The constructor hooks a handler onto the wrapped
 * model, and that handler re-fires each change with this delegate as the source, through the
 * protected delgateValueChanged hook.
 */
package com.prirodor.swing;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DelegateListSelectionModel extends AbstractListSelectionModel {
	/**
	 * The wrapped model; it holds the selection, lead, anchor, mode and adjusting flag that this
	 * class reports.
	 */
	private final ListSelectionModel _model;

	public DelegateListSelectionModel(ListSelectionModel model) {
		_model = model;
		// Registering here means events from the wrapped model reach this delegate's listeners
		// from construction on; a null model has no check and fails with a NullPointerException on
		// this call.
		_model.addListSelectionListener(new ListSelectionHandler());
	}

	/** Return the list selection model the delagte delegates to. */
	protected ListSelectionModel getListSelectionModel() {
		return _model;
	}

	/**
	 * Every event from the wrapped model passes through this protected hook, so a subclass can
	 * override it to change the indices or drop events; by default they go to the superclass
	 * unchanged.
	 */
	protected void delgateValueChanged(Object source, int firstIndex, int lastIndex, boolean isAdjusting) {
		fireValueChanged(source, firstIndex, lastIndex, isAdjusting);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#addListSelectionListener(javax.swing.event.ListSelectionListener)
	 */
	public void addListSelectionListener(javax.swing.event.ListSelectionListener x) {
		// Listeners go to the superclass's list, not the wrapped model, so they receive events
		// whose source is this delegate.
		super.addListSelectionListener(x);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#removeListSelectionListener(javax.swing.event.ListSelectionListener)
	 */
	public void removeListSelectionListener(javax.swing.event.ListSelectionListener x) {
		super.removeListSelectionListener(x);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#setSelectionInterval(int, int)
	 */
	public void setSelectionInterval(int index0, int index1) {
		// This method fires nothing itself; the change is reported once, when the wrapped model's
		// event comes back through ListSelectionHandler.
		_model.setSelectionInterval(index0, index1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#addSelectionInterval(int, int)
	 */
	public void addSelectionInterval(int index0, int index1) {
		_model.addSelectionInterval(index0, index1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#removeSelectionInterval(int, int)
	 */
	public void removeSelectionInterval(int index0, int index1) {
		_model.removeSelectionInterval(index0, index1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#getMinSelectionIndex()
	 */
	public int getMinSelectionIndex() {
		return _model.getMinSelectionIndex();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#getMaxSelectionIndex()
	 */
	public int getMaxSelectionIndex() {
		return _model.getMaxSelectionIndex();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#isSelectedIndex(int)
	 */
	public boolean isSelectedIndex(int index) {
		return _model.isSelectedIndex(index);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#getAnchorSelectionIndex()
	 */
	public int getAnchorSelectionIndex() {
		return _model.getAnchorSelectionIndex();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#setAnchorSelectionIndex(int)
	 */
	public void setAnchorSelectionIndex(int anchorIndex) {
		_model.setAnchorSelectionIndex(anchorIndex);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#getLeadSelectionIndex()
	 */
	public int getLeadSelectionIndex() {
		return _model.getLeadSelectionIndex();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#setLeadSelectionIndex(int)
	 */
	public void setLeadSelectionIndex(int leadIndex) {
		_model.setLeadSelectionIndex(leadIndex);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#clearSelection()
	 */
	public void clearSelection() {
		_model.clearSelection();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#isSelectionEmpty()
	 */
	public boolean isSelectionEmpty() {
		return _model.isSelectionEmpty();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#insertIndexInterval(int, int, boolean)
	 */
	public void insertIndexInterval(int index, int length, boolean before) {
		// Index shifts after rows are inserted or removed are done by the wrapped model; any event
		// it raises reaches listeners through the handler like any other change.
		_model.insertIndexInterval(index, length, before);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#removeIndexInterval(int, int)
	 */
	public void removeIndexInterval(int index0, int index1) {
		_model.removeIndexInterval(index0, index1);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#setValueIsAdjusting(boolean)
	 */
	public void setValueIsAdjusting(boolean x) {
		_model.setValueIsAdjusting(x);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#getValueIsAdjusting()
	 */
	public boolean getValueIsAdjusting() {
		return _model.getValueIsAdjusting();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#setSelectionMode(int)
	 */
	public void setSelectionMode(int selectionMode) {
		_model.setSelectionMode(selectionMode);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListSelectionModel#getSelectionMode()
	 */
	public int getSelectionMode() {
		return _model.getSelectionMode();
	}

	/**
	 * Non-static inner class, so it can reach the enclosing delegate to use as the event source
	 * and to call its hook.
	 */
	private class ListSelectionHandler implements ListSelectionListener {
		/* (non-Javadoc)
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		public void valueChanged(ListSelectionEvent e) {
			// For example, if the wrapped model selects rows 2 to 5 while adjusting, listeners get
			// first index 2, last index 5 and adjusting true, with this delegate as the source.
			delgateValueChanged(DelegateListSelectionModel.this, e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting());
		}
	}
}
