/*
 * Two-way bridge between a JGraph selection model and a Swing list selection model, mapping cells
 * to list indexes through DiagramGraphListModel. Each side's listener copies its change to the
 * other side. The shared _lock flag makes the listener on the other side ignore the event that the
 * copy itself triggers. close detaches both listeners and drops every reference; calling it again
 * does nothing.
 */
package com.prirodor.sqldeveloper.diagram;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.GraphSelectionModel;

public class DiagramGraphListSelectionSynchronizer {

	private GraphSelectionModel _graphSelectionModel;
	private DiagramGraphListModel _diagramGraphListModel;
	private ListSelectionModel _listSelectionModel;
	private GraphSelectionListener _graphSelectionListener;
	private ListSelectionListener _listSelectionListener;
	// prevents the two selection models from echoing each other's changes
	private boolean _lock;
	private boolean _closed;

	public DiagramGraphListSelectionSynchronizer(
			final GraphSelectionModel graphSelectionModel,
			final DiagramGraphListModel diagramGraphListModel,
			final ListSelectionModel listSelectionModel) {
		_graphSelectionModel = graphSelectionModel;
		_diagramGraphListModel = diagramGraphListModel;
		_listSelectionModel = listSelectionModel;
		_graphSelectionListener = new GraphSelectionHandler();
		_listSelectionListener = new ListSelectionHandler();

		_graphSelectionModel.addGraphSelectionListener(_graphSelectionListener);
		_listSelectionModel.addListSelectionListener(_listSelectionListener);

		_lock = false;
		_closed = false;
	}

	/**
	 * Guarded by _closed, so close is idempotent; after it, the handlers are no longer registered
	 * and the nulled fields are not used.
	 */
	public void close() {
		if (!_closed) {
			_graphSelectionModel.removeGraphSelectionListener(_graphSelectionListener);
			_listSelectionModel.removeListSelectionListener(_listSelectionListener);

			_graphSelectionModel = null;
			_diagramGraphListModel = null;
			_listSelectionModel = null;
			_graphSelectionListener = null;
			_listSelectionListener = null;

			_closed = true;
		}
	}

	private class ListSelectionHandler implements ListSelectionListener {

		public void valueChanged(final ListSelectionEvent e) {
			if (!_lock) {
				_lock = true;
				try {
					// The event only bounds the range that may have changed, so each index in it
					// is re-read from the list selection model. The bounds are ordered before
					// looping.
					int firstIndex = e.getFirstIndex();
					int lastIndex = e.getLastIndex();

					if (firstIndex > lastIndex) {
						final int swap = firstIndex;
						firstIndex = lastIndex;
						lastIndex = swap;
					}

					for (int i = firstIndex; i <= lastIndex; i++) {

						// Indexes past the list's end are skipped, e.g. a range of 2 to 5 with
						// four entries only syncs 2 and 3.
						if (i < _diagramGraphListModel.getSize()) {
							final Object cell = _diagramGraphListModel.getElementAt(i);

							if (_listSelectionModel.isSelectedIndex(i)) {
								_graphSelectionModel.addSelectionCell(cell);
							} else {
								_graphSelectionModel.removeSelectionCell(cell);
							}
						}

					}
				} finally {
					// The lock is released in finally, so an exception during syncing cannot leave
					// both directions blocked.
					_lock = false;
				}
			}
		}

	}

	private class GraphSelectionHandler implements GraphSelectionListener {

		public void valueChanged(final GraphSelectionEvent e) {
			if (!_lock) {
				_lock = true;
				try {
					// For each cell in the event, the current selection state is read from the
					// graph model. Cells absent from the list, such as edges (index -1), are
					// ignored.
					final Object[] cells = e.getCells();

					if (cells != null && cells.length > 0) {

						for (int i = 0; i < cells.length; i++) {
							final Object cell = cells[i];
							final int index = _diagramGraphListModel.getIndexOfCell(cell);
							if (index != -1) {
								if (_graphSelectionModel.isCellSelected(cell)) {
									_listSelectionModel.addSelectionInterval(index, index);
								} else {
									_listSelectionModel.removeSelectionInterval(index, index);
								}
							}
						}

					}

				} finally {
					_lock = false;
				}
			}
		}

	}

}
