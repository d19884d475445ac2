/*
 * Base for every node of the diagram object tree. Each node holds its owning data model and an id
 * that stays null until a subclass sets it. The tree walks (register, unregister, getObject,
 * getReferencingObjects) recurse through getChildObjects, where a null result counts as no
 * children. Subclasses supply the XML element name, reading and writing, and may override
 * getReferencedIds to name the ids they point at.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * An abstract representation of an object within the data model.
 * <p>
 * Every object model object has the following properties: 
 * <ul>
 * <li>an id</li>
 * <li>an xml element name for the xml representation of the object
 * <li>support for marshaling and unmarshaling in xml using DOM</li>
 * <li>support for identifying the references to other objects</li>
 * </ul>
 * </p>
 */
public abstract class DdmObject
{
    /**
     * Set once in the constructor and shared with the child objects that subclasses create.
     */
    private final DiagramDataModel _dataModel;
    /**
     * Null until setId is called, so getId can return null.
     */
    private DataId _dataId;

    public DdmObject(DiagramDataModel dataModel)
    {
    	_dataModel = dataModel;
    	_dataId = null;
    }
    
    public final DiagramDataModel getDataModel() 
    {
        return _dataModel; 
    }
    
    public final DataId getId()
    {
        return _dataId;
    }

    protected void setId(DataId dataId)
    {
        _dataId = dataId;
    }

    public abstract String getXmlElementName();

    public abstract void unmarshalType(Node node) throws XmlUnmarshalException; 

    public abstract void marshalNode(Node node) throws XmlMarshalException;
    
    public abstract void marshalType(Node node) throws XmlMarshalException; 

    /**
     * By default this registers every child recursively, depth first, and does nothing else for
     * the object itself.
     */
    public void register() 
    {
    	Collection childObjects = getChildObjects();                                              
    	if (childObjects != null) {
    		Iterator iter = childObjects.iterator(); 
    		while (iter.hasNext()) {
                DdmObject childObj = (DdmObject) iter.next();
                childObj.register();
    		}
    	}
    }
    
    public void unregister() 
    {
    	Collection childObjects = getChildObjects();                                                   
    	if (childObjects != null) {
    		Iterator iter = childObjects.iterator(); 
    		while (iter.hasNext()) {
                DdmObject childObj = (DdmObject) iter.next();
                childObj.unregister();
    		}
        }
    }
    
    public abstract Collection getChildObjects();
        
    /**
     * Depth-first search that returns this object when its id matches, otherwise the first match
     * in child iteration order, or null if none. objectId must be non-null because equals is
     * called on it, and an object whose id is still null never matches.
     */
    public final DdmObject getObject(DataId objectId) 
    {
        if (objectId.equals(getId())) {
            return this;
        }
        DdmObject foundObject = null;

        Collection childObjects = getChildObjects();                                              
        if (childObjects != null) {
        	for (Iterator iter = childObjects.iterator(); iter.hasNext();) {
                DdmObject childObj = (DdmObject) iter.next();
                DdmObject result = childObj.getObject(objectId);
                if (result != null) {
                    foundObject = result;
                    break;
                }
            }
        }
        
        return foundObject;
    }
    
    /**
     * Collects this object and every descendant whose getReferencedIds contains objectId, with
     * each parent ahead of its descendants. For example, if a parent refers to id X and one of its
     * children does too, the result is [parent, child]. When nothing matches, a shared immutable
     * empty set is returned instead of a list, so callers must not add to the result.
     */
    public final Collection getReferencingObjects(DataId objectId) 
    {
        Collection referencingObjects = null;

        DataId[] referencedIds = getReferencedIds(); 
        if (referencedIds != null) {
            for (int i = 0; i < referencedIds.length; i++) {
                DataId referencedId = referencedIds[i];
                if (objectId.equals(referencedId)) {
                    if (referencingObjects == null) {
                        referencingObjects = new ArrayList();
                    }
                    referencingObjects.add(this);
                    // One match is enough; stopping here keeps an object that lists the same id
                    // twice from being added twice.
                    break;
                }
            }
        }
    
        Collection childObjects = getChildObjects();
        if (childObjects != null) {
            for (Iterator iter = childObjects.iterator(); iter.hasNext();) {
                DdmObject childObj = (DdmObject) iter.next();    
                Collection result = childObj.getReferencingObjects(objectId);
                // The recursive call never returns null, because this method always returns either
                // the list or the empty set.
                if (!result.isEmpty()) {
                    if (referencingObjects == null) {
                        referencingObjects = new ArrayList();
                    }
                    referencingObjects.addAll(result);
                }
            }
        }
            
        return (Collection) (referencingObjects != null 
            ? referencingObjects
            : Collections.EMPTY_SET);
    }
    
    /**
     * Defaults to no references, so an object that does not override this is never itself part of
     * a getReferencingObjects result.
     */
    public DataId[] getReferencedIds()
    {
        return new DataId[0];
    }
}
