package com.prirodor.sqldeveloper.diagram.data.object;

public interface DdmReferenceModelListener {

    /**
     * reference has been added.
     */
    public void referenceAdded(DdmReferenceModel model, DdmReference reference);

    /**
     * reference has been removed.
     */
    public void referenceRemoved(DdmReferenceModel model, DdmReference reference);

}
