package com.prirodor.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Tab bar that shows a set of tabs. Each tab represents a single internal
 * frame registered with an internal frame manager.
 */
public class InternalFrameBar extends JTabbedPane
{
    private final InternalFrameManager _manager;
    private final InternalFrameManager.InternalFrameListModel _listModel;


    /**
     * Creates a tab bar based on the current state of the given
     * internal frame manager. The bar changes whenever the manager's
     * list of created internal frames or current selection changes.
     * 
     * @param manager   The manager containing the internal frames.
     */
    public InternalFrameBar( InternalFrameManager manager )
    {
        super( JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT );

        _manager = manager;
        _listModel = _manager.getInternalFrameListModel();

        _manager.addPropertyChangeListener( "selectedInternalFrame",
            new PropertyChangeListener()
            {
                public void propertyChange( PropertyChangeEvent event )
                {
                    JInternalFrame internalFrame = (JInternalFrame)event.getNewValue();
                    if ( internalFrame != null )
                    {
                        setSelectedIndex( _listModel.getInternalFrameIndex( internalFrame ) );
                    }
                }
            } );

        /*
         * Listen to changes in the list of internal frames. If an internal frame
         * is added to the manager, it is added to the bar at the correct position.
         * If an internal frame is removed from the manager, the corresponding
         * tab is removed.
         */
        _listModel.addListDataListener( new ListDataListener()
            {
                public void intervalAdded( ListDataEvent event )
                {
                    int index = event.getIndex0();
                    JInternalFrame internalFrame = _listModel.getInternalFrame( index );
                    insertTab( getName( internalFrame ), getIcon( internalFrame ), new JLabel(), getToolTipText( internalFrame ), index );

                    updateVisibility();
                }

                public void contentsChanged( ListDataEvent event )
                {
                    int index = event.getIndex0();
                    JInternalFrame internalFrame = _listModel.getInternalFrame( index );

                    setTitleAt( index, getName( internalFrame ) );
                    setToolTipTextAt( index, getToolTipText( internalFrame ) );
                }

                public void intervalRemoved( ListDataEvent event )
                {
                    int index = event.getIndex0();
                    removeTabAt( index );

                    updateVisibility();
                }
            } );

        // initialize list:
        for ( int index = 0; index < _listModel.getSize(); index++ )
        {
            JInternalFrame internalFrame = _listModel.getInternalFrame( index );
            addTab( getName( internalFrame ), getIcon( internalFrame ), new JLabel(), getToolTipText( internalFrame ) );
        }

        updateVisibility();
    }

    /**
     * Registers this bar with the tooltip manager so that tooltips are shown.
     */
    public void addNotify()
    {
        super.addNotify();
        ToolTipManager.sharedInstance().registerComponent( this );
    }

    /**
     * Unregisters this bar with the tooltip manager so that tooltips are
     * no longer shown.
     */
    public void removeNotify()
    {
        super.removeNotify();
        ToolTipManager.sharedInstance().unregisterComponent( this );
    }


    /**
     * Returns the name to use in the tab. This implementation returns
     * the internal frame's title.
     * 
     * @param internalFrame The internal frame for which to get a name.
     * @return String name for the given internal frame.
     */
    protected String getName( JInternalFrame internalFrame )
    {
        return internalFrame.getTitle();
    }

    /**
     * Returns the icon to use in the tab. This implementation returns
     * the icon of the internal frame.
     * 
     * @param internalFrame The internal frame for which to get a icon.
     * @return Icon for the given internal frame.
     */
    protected Icon getIcon( JInternalFrame internalFrame )
    {
        return internalFrame.getFrameIcon();
    }

    /**
     * Returns the tooltip text to use in the tab. This implementation
     * returns the internal frame's title.
     * 
     * @param internalFrame The internal frame for which to get a tooltip.
     * @return Tooltip text for the given internal frame.
     */
    protected String getToolTipText( JInternalFrame internalFrame )
    {
        return internalFrame.getTitle();
    }


    /**
     * Makes the bar visible if there are tabs in it, else makes
     * the bar invisible.
     */
    protected void updateVisibility()
    {
        boolean isVisible = getTabCount() > 0;
        if ( isVisible != isVisible() )
        {
            setVisible( isVisible );
        }
    }

    /**
     * Selects the internal frame of the currently selected tab in the
     * internal frame manager. Makes sure that this internal frame is not
     * shown as an icon.
     */
    private void synchronizeSelection()
    {
        int selectedIndex = getSelectedIndex();
        if ( selectedIndex != -1 )
        {
            JInternalFrame internalFrame = _listModel.getInternalFrame( selectedIndex );
            if ( !internalFrame.isSelected() )
            {
                _manager.setSelectedInternalFrame( internalFrame );
                if ( internalFrame.isIcon() )
                {
                    try
                    {
                        internalFrame.setIcon( false );
                    }
                    catch ( PropertyVetoException exception )
                    {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * Selects the given tab component and synchronizes the selected
     * internal frame with it.
     * 
     * @param component The tabbed pane's component to show.
     */
    public void setSelectedComponent( Component component )
    {
        super.setSelectedComponent( component );
        synchronizeSelection();
    }

    public void setSelectedIndex( int index )
    {
        super.setSelectedIndex( index );
        synchronizeSelection();
    }

    /**
     * Limits the preferred height to the tallest tab plus a small margin.
     */
    public Dimension getPreferredSize()
    {
        Dimension result = new Dimension( super.getPreferredSize() );
        result.height = 1;
        for ( int i = 0; i < getTabCount(); i++ )
        {
            Rectangle bounds = getUI().getTabBounds( this, i );
            result.height = Math.max( result.height, bounds.height );
        }
        result.height += 8;
        return result;
    }
}
