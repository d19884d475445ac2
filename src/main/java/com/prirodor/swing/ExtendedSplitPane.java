package com.prirodor.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * This extended JSplitPane remembers a proportional divider location.
 * Setting the proportional divider location while the split pane has no
 * size is remembered and applied again when the split pane is first
 * shown or resized.
 */
public class ExtendedSplitPane extends JSplitPane
{
    /*
     * Remembers the divider location in proportion to the split pane's size.
     * The value is null until a location is set.
     */
    private Double _proportionalLocation = null;



    public ExtendedSplitPane()
    {
        this( JSplitPane.HORIZONTAL_SPLIT, false, null, null );
    }

    public ExtendedSplitPane( int newOrientation )
    {
        this( newOrientation, false );
    }

    public ExtendedSplitPane( int newOrientation,
                              boolean newContinuousLayout )
    {
        this( newOrientation, newContinuousLayout, null, null );
    }

    public ExtendedSplitPane( int newOrientation,
                              Component newLeftComponent,
                              Component newRightComponent)
    {
        this( newOrientation, false, newLeftComponent, newRightComponent );
    }

    public ExtendedSplitPane( int newOrientation,
                              boolean newContinuousLayout,
                              Component newLeftComponent,
                              Component newRightComponent)
    {
        super( newOrientation, newContinuousLayout, newLeftComponent, newRightComponent );

        addComponentListener( new ComponentAdapter()
            {
                public void componentShown( ComponentEvent e )
                {
                    if ( _proportionalLocation != null )
                    {
                        // setDividerLocation must be called, i.e. call the parent class
                        // method so that the overriding in this class is not activated.
                        ExtendedSplitPane.this.setSuperDividerLocation( _proportionalLocation.doubleValue() );
                        removeComponentListener( this );
                    }
                }

                public void componentResized( ComponentEvent e )
                {
                    if ( _proportionalLocation != null )
                    {
                        // setDividerLocation must be called, i.e. call the parent class
                        // method so that the overriding in this class is not activated.
                        ExtendedSplitPane.this.setSuperDividerLocation( _proportionalLocation.doubleValue() );
                        removeComponentListener( this );
                    }
                }
            } );
    }


    /**
     * Calls the superclass's implementation of setDividerLocation.
     * 
     * @param newLocation   Divider location, as a proportional value.
     */
    protected void setSuperDividerLocation( double newLocation )
    {
        super.setDividerLocation( newLocation );
    }

    /**
     * Sets the divider location for the pane to the given location, and
     * remembers this as the proportional location of the pane.
     * 
     * @param newLocation   Divider location, as a proportional value.
     */
    public void setDividerLocation( double newLocation )
    {
        super.setDividerLocation( newLocation );
        _proportionalLocation = new Double( newLocation );
    }

    /**
     * Returns the divider location for the pane, in proportion to the size
     * of the pane.
     * 
     * @return Proportional location of the divider.
     */
    public double getProportionalDividerLocation()
    {
        Dimension d1 = getLeftComponent().getSize();
        Dimension d2 = getRightComponent().getSize();

        if ( getOrientation() == JSplitPane.HORIZONTAL_SPLIT )
        {
            return d1.width  / ( ( d1.width + d2.width ) * 1.0 );
        }
        else
        {
            return d1.height / ( ( d1.height + d2.height ) * 1.0 );
        }
    }
}
