/*
 * View that can report the tooltip text of the cell it shows.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import org.jgraph.graph.CellView;

public interface DgmCellView extends CellView {
    public String getToolTipText();
}
