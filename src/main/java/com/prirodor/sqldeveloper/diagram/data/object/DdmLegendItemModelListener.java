/*
 * Callback for changes to a legend item list; each call passes the model, the item and its list
 * indexes.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

public interface DdmLegendItemModelListener
{
    void legendItemAdded(DdmLegendItemModel objectModel, DdmLegendItem legendItem, int index);

    void legendItemRemoved(DdmLegendItemModel objectModel, DdmLegendItem legendItem, int index);

    void legendItemMoved(DdmLegendItemModel objectModel, DdmLegendItem legendItem, int fromIndex, int toIndex);
}
