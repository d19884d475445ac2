package com.prirodor.swing;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Manager/controller of {@link JInternalFrame}'s inside a {@link JDesktopPane}.
 * Manages multiple JInternalFrame's within a JDesktopPane and keeps track of which
 * internal frame is selected. Also holds information of the order in which internal
 * frames are added.
 * 
 * Supports the property {@link #SELECTED_INTERNAL_FRAME_PROPERTY}. Changes to this
 * property can be listened to using the
 * {@link #addPropertyChangeListener(PropertyChangeListener)} method.
 * 
 * @see JInternalFrame
 */
public class InternalFrameManager
{
    /** Bound property name for the selected internal frame property. */
    public static final String SELECTED_INTERNAL_FRAME_PROPERTY = "selectedInternalFrame";

    private final JDesktopPane _desktopPane;
    private final DesktopManager _desktopManager;
    private final InternalFrameListModel _frameListModel;

    private SwingPropertyChangeSupport _changeSupport;
    private JInternalFrame _selectedFrame;



    /**
     * Creates a new InternalFrameManager to manage the given JDesktopPane.
     * 
     * @param desktopPane the JDesktopPane to manage the internal frames of.
     */
    public InternalFrameManager(JDesktopPane desktopPane)
    {
        _desktopPane = desktopPane;
        _frameListModel = new InternalFrameListModel();
        _changeSupport = null;

        _desktopPane.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent event) {
                if (event.getChild() instanceof JInternalFrame)
                    _frameListModel.add((JInternalFrame) event.getChild());
            }
        });

        _desktopManager = new DelegateDesktopManager(_desktopPane.getDesktopManager());
        _desktopPane.setDesktopManager(_desktopManager);
        _selectedFrame = _desktopPane.getSelectedFrame();
    }


    
    /**
     * Returns a list model holding the list of {@link JInternalFrame}'s managed by
     * this manager.
     * 
     * @return InternalFrameListModel
     */
    public InternalFrameListModel getInternalFrameListModel()
    {
        return _frameListModel;
    }



    /** Returns the currently selected internal frame. */
    public JInternalFrame getSelectedInternalFrame()
    {
        return _selectedFrame;
    }



    /** Sets the currently selected internal frame. */
    public void setSelectedInternalFrame(JInternalFrame frame)
    {
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            // selection was vetoed; the current selection stays
        }
    }



    private void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        if (_changeSupport != null)
            _changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }



    /**
     * Adds a property change listener that will be notified of changes to all
     * supported properties.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (_changeSupport == null)
            _changeSupport = new SwingPropertyChangeSupport(this);
        _changeSupport.addPropertyChangeListener(listener);
    }



    /** Removes a property change listener. */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (_changeSupport != null)
            _changeSupport.removePropertyChangeListener(listener);
    }



    /**
     * Adds a property change listener that will be notified of changes to the
     * property specified.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener != null) {
            if (_changeSupport == null)
                _changeSupport = new SwingPropertyChangeSupport(this);
            _changeSupport.addPropertyChangeListener(propertyName, listener);
        }
    }



    /** Removes a property change listener. */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (listener != null && _changeSupport != null)
            _changeSupport.removePropertyChangeListener(propertyName, listener);
    }



    /**
     * DesktopManager that delegates all calls to another DesktopManager and keeps
     * the frame list and the selected frame up to date.
     */
    private class DelegateDesktopManager implements DesktopManager
    {
        private final DesktopManager _delegate;

        public DelegateDesktopManager(DesktopManager delegate) {
            _delegate = delegate;
        }

        public void activateFrame(JInternalFrame frame) {
            _delegate.activateFrame(frame);

            JInternalFrame oldFrame = _selectedFrame;
            _selectedFrame = _desktopPane.getSelectedFrame();
            firePropertyChange(SELECTED_INTERNAL_FRAME_PROPERTY, oldFrame, _selectedFrame);
        }

        public void beginDraggingFrame(JComponent f) {
            _delegate.beginDraggingFrame(f);
        }

        public void beginResizingFrame(JComponent f, int direction) {
            _delegate.beginResizingFrame(f, direction);
        }

        public void closeFrame(JInternalFrame frame) {
            _delegate.closeFrame(frame);
            _frameListModel.remove(frame);
        }

        public void deactivateFrame(JInternalFrame frame) {
            _delegate.deactivateFrame(frame);

            JInternalFrame oldFrame = _selectedFrame;
            _selectedFrame = _desktopPane.getSelectedFrame();
            firePropertyChange(SELECTED_INTERNAL_FRAME_PROPERTY, oldFrame, _selectedFrame);
        }

        public void deiconifyFrame(JInternalFrame frame) {
            _delegate.deiconifyFrame(frame);
        }

        public void dragFrame(JComponent frame, int x, int y) {
            _delegate.dragFrame(frame, x, y);
        }

        public void endDraggingFrame(JComponent f) {
            _delegate.endDraggingFrame(f);
        }

        public void endResizingFrame(JComponent f) {
            _delegate.endResizingFrame(f);
        }

        public void iconifyFrame(JInternalFrame f) {
            _delegate.iconifyFrame(f);
        }

        public void maximizeFrame(JInternalFrame f) {
            _delegate.maximizeFrame(f);
        }

        public void minimizeFrame(JInternalFrame f) {
            _delegate.minimizeFrame(f);
        }

        public void openFrame(JInternalFrame frame) {
            _delegate.openFrame(frame);
            _frameListModel.add(frame);
        }

        public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
            _delegate.resizeFrame(f, newX, newY, newWidth, newHeight);
        }

        public void setBoundsForFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
            _delegate.setBoundsForFrame(f, newX, newY, newWidth, newHeight);
        }
    }



    /** ListModel holding the list of internal frames managed by this manager. */
    public class InternalFrameListModel extends AbstractListModel
    {
        private final List _frames = new ArrayList();
        private final PropertyChangeListener _propertyChangeListener;

        public InternalFrameListModel()
        {
            _propertyChangeListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    if (event.getSource() instanceof JInternalFrame)
                        contentsChanged((JInternalFrame) event.getSource());
                }
            };
        }

        public int getSize()
        {
            return _frames.size();
        }

        public Object getElementAt(int index)
        {
            return _frames.get(index);
        }

        public JInternalFrame getInternalFrame(int index)
        {
            return (JInternalFrame) getElementAt(index);
        }

        public int getInternalFrameIndex(JInternalFrame frame)
        {
            return _frames.indexOf(frame);
        }

        private void add(JInternalFrame frame)
        {
            if (!_frames.contains(frame)) {
                int index = _frames.size();
                _frames.add(frame);
                frame.addPropertyChangeListener(_propertyChangeListener);
                fireIntervalAdded(this, index, index);
            }
        }

        private void contentsChanged(JInternalFrame frame)
        {
            int index = _frames.indexOf(frame);
            if (index != -1)
                fireContentsChanged(this, index, index);
        }

        private void remove(JInternalFrame frame)
        {
            int index = _frames.indexOf(frame);
            frame.removePropertyChangeListener(_propertyChangeListener);
            // frames present before this manager was created are not in the list
            if (index == -1)
                return;
            _frames.remove(index);
            fireIntervalRemoved(this, index, index);
        }
    }
}
