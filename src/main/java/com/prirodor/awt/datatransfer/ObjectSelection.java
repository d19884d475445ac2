package com.prirodor.awt.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple Transferable wrapping an Object to be transferred with the given data flavors.
 * If a string representation is given, DataFlavor.stringFlavor is supported as well
 * and delivers that string.
 */
public class ObjectSelection implements Transferable, ClipboardOwner
{

    /**
     * Stored Object.
     */
    private Object _objectData;
    /**
     * StringFlavor representation of the Object.
     */
    private String _stringData;
    /**
     * List of supported DataFlavors.
     */
    private DataFlavor[] _flavors; // Supported flavors.



    public ObjectSelection(Object object, DataFlavor[] flavors)
    {
        this(object, flavors, null);
    }


    /**
     * Create a new Transferable with the give Object and its DataFlavors.
     *
     * @param object  the Object to be transferred.
     * @param flavors the DataFlavors supported for the Object.
     * @param stringData an optional string representation of the object that may be added as DataFlavor.stringFlavor.
     */
    public ObjectSelection(Object object, DataFlavor[] flavors, String stringData)
    {
        _objectData = object;
        _stringData = stringData;
        List flavorList = new ArrayList();
        for (int i = 0; i < flavors.length; i++)
        {
            flavorList.add(flavors[i]);
        }
        if (_stringData != null)
        {
            flavorList.add(DataFlavor.stringFlavor);
        }
        _flavors = (DataFlavor[])flavorList.toArray(new DataFlavor[flavorList.size()]);
    }


    // Transfer methods:


    /**
     * Get available data flavors available in this transferable.
     *
     * @return the array containing all supported DataFlavor in this Transferable.
     */
    public synchronized DataFlavor[] getTransferDataFlavors()
    {
        return _flavors;
    }


    /**
     * Check to see of the given DataFlavor is supported.
     *
     * @param flavor the DataFlavor to be tested.
     * @return True if the given DataFlavor is supported, False otherwise.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return TransferableUtilities.isDataFlavorSupported(this, flavor);
    }


    /**
     * Get the transferable data of the requested data flavor.
     *
     * @param flavor the data flavor to be fullfilled.
     * @return the data for this data flavor.
     * @throws UnsupportedFlavorException
     */
    public synchronized Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor))
        {
            throw new UnsupportedFlavorException(flavor);
        }
        else if (flavor.equals(DataFlavor.stringFlavor))
        {
            return _stringData;
        }
        return _objectData;
    }



    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        // Uninteresting...
    }


} // end of ObjectSelection
