/*
 * Links a view cell to its renderer. Every view of this kind returns the same static
 * DgmViewRenderer, which is reconfigured per view before painting. The view exposes its cell as a
 * view cell for that renderer and for tooltips.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.VertexView;

public class DgmViewView extends VertexView implements DgmCellView
{
  private static final CellViewRenderer _renderer = new DgmViewRenderer();

  public DgmViewView(DgmViewCell dgmViewCell)
  {
    super(dgmViewCell);
  }

  public CellViewRenderer getRenderer()
  {
    return _renderer;
  }

  public DgmViewCell getViewCell()
  {
    return (DgmViewCell)cell;
  }

  public String getToolTipText()
  {
    return ((DgmViewCell)cell).getToolTipText();
  }
}
