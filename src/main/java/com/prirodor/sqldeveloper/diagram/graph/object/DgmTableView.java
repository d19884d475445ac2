/*
 * Links a table cell to its renderer. Every table view returns the same static DgmTableRenderer,
 * which is reconfigured per view before painting. The view exposes its cell as a table cell for
 * that renderer and for tooltips.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.VertexView;

public class DgmTableView extends VertexView implements DgmCellView
{
  private static final CellViewRenderer _renderer = new DgmTableRenderer();

  public DgmTableView(DgmTableCell dgmTableCell)
  {
    super(dgmTableCell);
  }

  public CellViewRenderer getRenderer()
  {
    return _renderer;
  }

  public DgmTableCell getTableCell()
  {
    return (DgmTableCell)cell;
  }

  public String getToolTipText()
  {
    return ((DgmTableCell)cell).getToolTipText();
  }
}
