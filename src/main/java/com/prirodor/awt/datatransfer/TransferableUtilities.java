package com.prirodor.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Utility methods for Transferable implementations.
 * @see Transferable
 */
public abstract class TransferableUtilities
{

    // Prohibit instantiation.
    private TransferableUtilities()
    {}


    /**
     * Helper method to ease check for supported DataFlavors by Transferables.
     *
     * @param transferable the transferable to query for the data flavor.
     * @param flavor the DataFlavor to look for.
     * @return true if the requested data flavor is supported, false otherwise.
     */
    public static boolean isDataFlavorSupported(Transferable transferable, DataFlavor flavor)
    {
        DataFlavor[] flavors = transferable.getTransferDataFlavors();
        for (int i = 0; i < flavors.length; i++)
        {
            if (flavors[i].equals(flavor))
            {
                return true;
            }
        }
        return false;
    }
} // end of TransferableUtilities
