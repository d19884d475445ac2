package com.prirodor.awt.datatransfer;

/**
 * Simply wraps another object but provides no further methods.
 */
public class ObjectBag
{

    private Object _object;


    public ObjectBag(Object object)
    {
        _object = object;
    }

    /**
     * Get the wrapped Object.
     * @return the wrapped Object
     */
    public Object getObject()
    {
        return _object;
    }
    /**
     * Set the wrapped Object.
     * @param object the Object to be wrapped.
     */
    public void setObject(Object object)
    {
        _object = object;
    }

} // end of ObjectBag
