/*
 * A Swing list model that mirrors the graph model's DgmDataSetCell roots, kept sorted by name with
 * a locale collator. The constructor registers a listener and fills the list from the current
 * roots. Each later graph change is applied as removals, then insertions, then changes, firing
 * matching list events so a JList follows along. A cell already handled as removed or inserted in
 * the same change is skipped in the changed pass.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDataSetCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;

import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;

public class DiagramGraphListModel extends AbstractListModel {

	private final DiagramGraphModel _graphModel;
	private final GraphModelListener _graphModelListener;
	private final Comparator _cellComparator;
	private final List _cells;

	public DiagramGraphListModel(final DiagramModel diagramModel) {
		_graphModel = diagramModel.getGraphModel();
		_graphModelListener = new GraphModelHandler();
		_cellComparator = new CellNameComparator();

		_graphModel.addGraphModelListener(_graphModelListener);

		// The root count is only an upper bound for the capacity, since non-data-set roots are
		// dropped.
		int rootCount = _graphModel.getRootCount();
		_cells = new ArrayList(rootCount);
		for (int i = 0; i < rootCount; i++) {
			Object root = _graphModel.getRootAt(i);
			if (accept(root)) {
				_cells.add(root);
			}
		}
		// Sorting once here is what lets addCell use a binary search afterwards.
		Collections.sort(_cells, _cellComparator);
	}

	public int getSize() {
		return _cells.size();
	}

	public Object getElementAt(final int index) {
		return _cells.get(index);
	}

	public int getIndexOfCell(final Object cell) {
		return _cells.indexOf(cell);
	}

	/**
	 * A miss from binarySearch encodes the insertion point as -(point) - 1, e.g. adding B to [A,
	 * C] returns -2, giving index 1. A cell whose name collates equal to a listed one is rejected
	 * even if it is a different object.
	 */
	private void addCell(final Object cell) {
		final int index = Collections.binarySearch(_cells, cell, _cellComparator);

		if (index < 0) {
			final int insertIndex = -index - 1;
			_cells.add(insertIndex, cell);
			fireIntervalAdded(this, insertIndex, insertIndex);
		} else {
			throw new IllegalStateException("cell already exists " + cell);
		}
	}

	/**
	 * Locates the cell by equality rather than by name, since its name may already have changed.
	 * It then decides between an in-place update event and a move.
	 */
	private void changeCell(final Object cell) {
		final int index = _cells.indexOf(cell);
		if (index == -1) {
			throw new IllegalStateException("cell does not exist " + cell);
		}

		// E.g. in [A, C, E] with C renamed to F, F compares above E, so the cell is removed at 1
		// and re-added at 2.
		final boolean inOrder = (index == 0 || _cellComparator.compare(_cells.get(index - 1), cell) <= 0)
				&& (index == _cells.size() - 1 || _cellComparator.compare(cell, _cells.get(index + 1)) <= 0);

		// a renamed cell no longer in order with its neighbours is re-inserted at its new position
		if (!inOrder) {
			removeCell(cell);
			addCell(cell);
		} else {
			fireContentsChanged(this, index, index);
		}
	}

	/**
	 * Uses equality lookup rather than a binary search, so it still finds a cell whose name no
	 * longer matches its position.
	 */
	private void removeCell(final Object cell) {
		final int index = _cells.indexOf(cell);
		if (index == -1) {
			throw new IllegalStateException("cell does not exist " + cell);
		}

		_cells.remove(index);
		fireIntervalRemoved(this, index, index);
	}

	private boolean accept(final Object cell) {
		if (cell instanceof DgmDataSetCell) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tertiary strength distinguishes case and accents, so names differing only in those are not
	 * treated as equal; unrecognised objects compare as an empty name.
	 */
	private static class CellNameComparator implements Comparator {

		private final Collator _collator;

		public CellNameComparator() {
			_collator = Collator.getInstance();
			_collator.setStrength(Collator.TERTIARY);
		}

		public int compare(final Object cell1, final Object cell2) {
			return _collator.compare(toString(cell1), toString(cell2));
		}

		private String toString(final Object cell) {
			String s;

			if (cell instanceof DgmTableCell) {
				s = ((DgmTableCell) cell).getTable().getName();
			} else if (cell instanceof DgmViewCell) {
				s = ((DgmViewCell) cell).getView().getName();
			} else if (cell instanceof DgmReferenceEdge) {
				s = ((DgmReferenceEdge) cell).getReference().getName();
			} else if (cell instanceof DgmDependencyEdge) {
				s = ((DgmDependencyEdge) cell).getDependency().getName();
			} else {
				s = "";
			}

			return s;
		}

	}

	private class GraphModelHandler implements GraphModelListener {

		public void graphChanged(final GraphModelEvent e) {

			final GraphModelEvent.GraphModelChange change = e.getChange();

			// Tracks cells already removed or inserted in this change, so changeCell is not also
			// called for them.
			final Set handledCells = new HashSet();

			Object[] cells;

			cells = change.getRemoved();
			if (cells != null && cells.length > 0) {
				for (int i = 0; i < cells.length; i++) {
					final Object cell = cells[i];

					if (accept(cell)) {
						handledCells.add(cell);
						removeCell(cell);
					}
				}
			}

			cells = change.getInserted();
			if (cells != null && cells.length > 0) {
				for (int i = 0; i < cells.length; i++) {
					final Object cell = cells[i];

					if (accept(cell)) {
						handledCells.add(cell);
						addCell(cell);
					}
				}
			}

			cells = change.getChanged();
			if (cells != null && cells.length > 0) {
				for (int i = 0; i < cells.length; i++) {
					final Object cell = cells[i];

					if (accept(cell) && !handledCells.contains(cell)) {
						handledCells.add(cell);
						changeCell(cell);
					}
				}
			}

		}

	}

}
