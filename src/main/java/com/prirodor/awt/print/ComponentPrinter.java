package com.prirodor.awt.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Small GUI class supporting printing of all AWT Components.
 * The Component is scaled to the imageable width of the page and split
 * over as many pages as its scaled height requires.
 *
 * @see Printable
 */
public class ComponentPrinter implements Printable
{

    /**
     * The component to be printed.
     */
    protected Component _component;


    /**
     * Constructor.
     * @param component the AWT Component to be printed.
     */
    public ComponentPrinter(Component component)
    {
        _component = component;
    }


    /**
     * Print the component without a job name.
     * @throws PrinterException
     */
    public void print()
      throws PrinterException
    {
        print(null);
    }


    /**
     * Print the component with the user being prompted for arranging this job.
     * @param jobName the optional name of the print job.
     * @throws PrinterException
     */
    public void print(String jobName)
      throws PrinterException
    {
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setPrintable(this);
        if (jobName != null)
        {
            printerJob.setJobName(jobName);
        }
        if (printerJob.printDialog())
        {
            printerJob.print();
        }
    }


    /**
     * Call method of the Printer Interface.
     * @return PAGE_EXISTS if a page has been existing for a given page index, NO_SUCH_PAGE otherwise.
     * @see Printable#print
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
      throws PrinterException
    {
        Graphics2D g2 = (Graphics2D)graphics;
        g2.setColor(Color.black);
        Dimension size = _component.getSize();
        double compWidth =size.width;
        double compHeight = size.height;
        double pageHeight = pageFormat.getImageableHeight(); // Without headers and footers.
        double scaleFactor = pageFormat.getImageableWidth()/compWidth;
        
        // Check No such page:
        if (pageIndex >= (int)Math.ceil((scaleFactor*compHeight)/pageHeight)) // Number of pages needed.
        { 
            return NO_SUCH_PAGE;
        }

        // Print:
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2.translate(0, -pageIndex*pageHeight); // Select the piece to be printed.
        g2.scale(scaleFactor, scaleFactor);
        _component.printAll(g2);
        return PAGE_EXISTS;
    }


} // ComponentPrinter
