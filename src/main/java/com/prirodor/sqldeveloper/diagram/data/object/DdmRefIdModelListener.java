/*
 * Callback for changes to a reference id list, passing the model, the id and the list indexes
 * affected.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;

public interface DdmRefIdModelListener
{
    void refIdAdded(DdmRefIdModel refIdModel, DataId refId, int index);

    void refIdRemoved(DdmRefIdModel refIdModel, DataId refId, int index);

    void refIdMoved(DdmRefIdModel refIdModel, DataId refId, int fromIndex, int toIndex);
}
