package com.prirodor.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Transferable for text given as plain text and as HTML: offers text/html (as String and Reader)
 * from htmlData, and text/plain (as String and Reader) and DataFlavor.stringFlavor from plainData.
 * A null text offers none of its flavors. Subclasses may set the fields after construction.
 */
public class BasicTransferable implements Transferable
{

    /**
     * The plain text, or null.
     */
    protected String plainData;
    /**
     * The HTML text, or null.
     */
    protected String htmlData;



    public BasicTransferable(String plainData, String htmlData)
    {
        this.plainData = plainData;
        this.htmlData = htmlData;
    }


    public DataFlavor[] getTransferDataFlavors()
    {
        List flavors = new ArrayList();
        if (htmlData != null)
        {
            flavors.add(createFlavor("text/html;class=java.lang.String"));
            flavors.add(createFlavor("text/html;class=java.io.Reader"));
        }
        if (plainData != null)
        {
            flavors.add(createFlavor("text/plain;class=java.lang.String"));
            flavors.add(createFlavor("text/plain;class=java.io.Reader"));
            flavors.add(DataFlavor.stringFlavor);
        }
        return (DataFlavor[])flavors.toArray(new DataFlavor[flavors.size()]);
    }


    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return TransferableUtilities.isDataFlavorSupported(this, flavor);
    }


    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor))
        {
            throw new UnsupportedFlavorException(flavor);
        }
        String data = flavor.isMimeTypeEqual("text/html") ? htmlData : plainData;
        if (flavor.getRepresentationClass() == java.io.Reader.class)
        {
            return new StringReader(data);
        }
        return data;
    }


    private static DataFlavor createFlavor(String mimeType)
    {
        try
        {
            return new DataFlavor(mimeType);
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

} // end of BasicTransferable
