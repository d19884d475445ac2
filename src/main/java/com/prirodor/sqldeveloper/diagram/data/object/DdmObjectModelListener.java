/*
 * Callback told after an object is added to or removed from the object model.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

public interface DdmObjectModelListener
{
    void objectAdded(DdmObjectModel objectModel, DdmObject object);
    
    void objectRemoved(DdmObjectModel objectModel, DdmObject object);
}
