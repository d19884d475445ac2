package com.prirodor.sqldeveloper.diagram.data.object;

public interface DdmReferenceJoinModelListener {

    /**
     * reference join has been added.
     */
    public void referenceJoinAdded(DdmReferenceJoinModel model,
                                   DdmReferenceJoin referenceJoin, int index);

    /**
     * reference join has been removed.
     */
    public void referenceJoinRemoved(DdmReferenceJoinModel model,
                                     DdmReferenceJoin referenceJoin, int index);

    /**
     * reference join has been moved.
     */
    public void referenceJoinMoved(DdmReferenceJoinModel model,
                                   DdmReferenceJoin referenceJoin, int oldIndex, int newIndex);

}
