package com.prirodor.text.edit.completion;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public abstract class ListPlugin
  extends JList
  implements Plugin
{
    //##################################################################################
    //## Constants
    //##################################################################################
    
    private static final int MAX_VISIBLE_ROW_COUNT = 12;
    private static final int MIN_WIDTH = 120;
    
    //##################################################################################
    //## Variables
    //##################################################################################
    
    //########################
    //## private
    
    private final KeyListener       _keyListener;
    private       PluginHost        _pluginHost        = null;
    private       JScrollPane       _pluginComponent;
    private       JTextComponent    _textComponent     = null;
    private       int               _initialCaretPosition;
    private final PrefixFilteredListModel _listModel;
    
    //##################################################################################
    //## Constructors
    //##################################################################################
    
    public ListPlugin()
    { super();
      
      _pluginComponent = null;
      _listModel       = new PrefixFilteredListModel();
      setModel (_listModel);
      setFocusTraversalKeysEnabled(false);
      
      _keyListener = new KeyAdapter()
                     { public void keyTyped (KeyEvent ev)
                       { Document document  = _textComponent.getDocument();
                         Caret    caret     = _textComponent.getCaret();
                         int      selectDot = caret.getDot();
                         int      markDot   = caret.getMark();
                         if(selectDot != markDot)
                         { if(selectDot > markDot)
                           { int temp = selectDot;
                             selectDot = markDot;
                             markDot   = temp;
                           }
                           try
                           { document.remove (selectDot, markDot-selectDot);
                           } catch(BadLocationException ex)
                           { ex.printStackTrace();
                         } }
                         char ch = ev.getKeyChar();
                         if(!Character.isISOControl(ch))
                         { try
                           { document.insertString(selectDot, Character.toString(ch), null);
                             updatePrefix();
                           } catch(BadLocationException ex)
                           { ex.printStackTrace();
                         } }
                       }
                    };
    }
    
    //##################################################################################
    //## Public methods: Plugin implementation
    //##################################################################################
    
    //########################
    //## Component
    
    /**
     * Notification of the list plugin being visibly added to a parent component.
     */
    public void addNotify()
    { super.addNotify();
      addKeyListener(_keyListener);
    }
    
    /**
     * Notification of the list plugin being visibly removed from a parent component.
     */
    public void removeNotify()
    { super.removeNotify();
      removeKeyListener(_keyListener);
    }
    
    //########################
    //## Plugin
    
    /**
     * This method is called when the plugin component is added to a plugin host.
     * The plugin will not be notified on how to communicate it's intent to close
     * until this method is called.
     * 
     * The process of adding a plugin is as follows:
     * <ol>
     *  <li>Register the plugin host with the plugin.</li>
     *  <li>Add the plugin's component to the plugin host (@see getPluginComponent()).</li>
     *  <li>Add the plugin to the hosts list of plugins.</li>
     *  <li>Install the plugin.</li>
     * </ol>
     * 
     * @param host The plugin host.
     */
    public void addPluginNotify(PluginHost host)
    { _pluginHost = host;
    }
    
    /**
     * This method is called when the plugin component is removed from a plugin host.
     * The plugin should de-register any references to the component's parent.
     * 
     * The process of removing a plugin is as follows:
     * <ol>
     *  <li>Uninstall the plugin.</li>
     *  <li>Remove the plugin from the hosts list of plugins.</li>
     *  <li>Remove the plugin's component from the plugin host (@see getPluginComponent()).</li>
     *  <li>De-register the plugin host from the plugin.</li>
     * </ol>
     * 
     * @param host The plugin host.
     */
    public void removePluginNotify(PluginHost host)
    { _pluginHost = null;
    }
    
    /**
     * This method is called when this plugin becomes active and has been added to
     * a plugin host.
     * 
     * @param component The text component the plugin is attached to.
     */
    public void install(JTextComponent component)
    { _textComponent        = component;
      _initialCaretPosition = _textComponent.getCaretPosition();
      configureListPlugin();
      updatePrefix();
      setVisibleRowCount (MAX_VISIBLE_ROW_COUNT);
    }
    
    /**
     * This method is called when this plugin has become in-active and has been
     * removed from a plugin host.
     * 
     * @param component The text component the plugin was attached to.
     */
    public void uninstall(JTextComponent component)
    { _textComponent = null;
    }
    
    /**
     * A plugin can use this method to notify the plugin host of whether or not it
     * can currently complete the operations it was written to do.
     * 
     * @return true if this plugin can complete it's normal operations.
     */
    public boolean canComplete()
    { return _listModel.getSize() > 0;
    }
    
    //##################################################################################
    //## Protected methods: Sub-classes override these methods
    //##################################################################################
    
    /**
     * This method should be overridden by sub-classes to configure the list.
     * Sub-classes should call updateData().
     */
    protected abstract void configureListPlugin();
    
    //##################################################################################
    //## Public methods: General purpose methods
    //##################################################################################
    
    //########################
    //## Accessor methods
    
    /**
     * @return The text component currently being edited.
     */
    public JTextComponent getTextComponent()
    { return _textComponent;
    }
    
    /**
     * @return The caret position at the time the plugin was installed.
     */
    public int getInitialCaretPosition()
    { return _initialCaretPosition;
    }
    public void setInitialCaretPosition(int position)
    { _initialCaretPosition = position;
    }
    
    //########################
    //## State manipulation
    
    /**
     * Replaces the list's existing data with a new collection of elements.
     * @param collection A collection of the new element data.
     */
    public void updateData(Collection collection)
    { _listModel.updateData(collection);
    }
    
    //########################
    //## JComponent
    
    public void updateUI()
    { super.updateUI();
      final AbstractAction completeAction = new AbstractAction("complete")
                                            { public void actionPerformed(ActionEvent ev)
                                              { Object o = getSelectedValue();
                                                if(o != null)
                                                { Document document = _textComponent.getDocument();
                                                  int      caret    = _textComponent.getCaretPosition();
                                                  try
                                                  { if(caret > _initialCaretPosition)
                                                    { document.remove(_initialCaretPosition, caret-_initialCaretPosition);
                                                    }
                                                    document.insertString(_initialCaretPosition, o.toString(), null);
                                                  } catch(BadLocationException ex)
                                                  { ex.printStackTrace();
                                                  }
                                                  _pluginHost.dispose();
                                                }
                                              }
                                            };
      final AbstractAction disposeAction = new AbstractAction("dispose")
                                           { public void actionPerformed(ActionEvent ev)
                                             { _pluginHost.dispose();
                                             }
                                           };
      final AbstractAction refreshAction = new AbstractAction("refresh")
                                           { public void actionPerformed(ActionEvent ev)
                                             { refresh();
                                             }
                                           };
      final AbstractAction removePreviousCharAction = new AbstractAction("removePreviousChar")
                                                      { public void actionPerformed(ActionEvent ev)
                                                        { Document document = _textComponent.getDocument();
                                                          int caret = _textComponent.getCaretPosition();
                                                          if(caret > 0)
                                                          { try
                                                            { document.remove(caret-1, 1);
                                                            } catch(BadLocationException ex)
                                                            { ex.printStackTrace();
                                                            }
                                                            updatePrefix();
                                                        } }
                                                      };
      final AbstractAction removeNextCharAction = new AbstractAction("removeNextChar")
                                                  { public void actionPerformed(ActionEvent ev)
                                                    { Document document = _textComponent.getDocument();
                                                      int caret = _textComponent.getCaretPosition();
                                                      if(caret < document.getLength())
                                                      { try
                                                        { document.remove(caret, 1);
                                                        } catch(BadLocationException ex)
                                                        { ex.printStackTrace();
                                                    } } }
                                                  };
      
      final AbstractAction moveLeftAction = new AbstractAction("moveLeft")
                                            { public void actionPerformed(ActionEvent ev)
                                              { int caret = _textComponent.getCaretPosition();
                                                if(caret > 0)
                                                { _textComponent.setCaretPosition (caret-1);
                                                  updatePrefix();
                                              } }
                                            };
      final AbstractAction moveRightAction = new AbstractAction("moveRight")
                                             { public void actionPerformed(ActionEvent ev)
                                               { Document document = _textComponent.getDocument();
                                                 int caret = _textComponent.getCaretPosition();
                                                 if(caret < document.getLength())
                                                 { _textComponent.setCaretPosition (caret+1);
                                                   updatePrefix();
                                               } }
                                             };
      
      final ActionMap actionMap = getActionMap();
      final InputMap  inputMap  = getInputMap();
      actionMap.put ("complete", completeAction);
      inputMap.put  (KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "complete");
      actionMap.put ("dispose",  disposeAction);
      inputMap.put  (KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dispose");
      actionMap.put ("refresh",  refreshAction);
      inputMap.put  (KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "refresh");
      actionMap.put ("removePreviousChar",  removePreviousCharAction);
      inputMap.put  (KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "removePreviousChar");
      actionMap.put ("removeNextChar",  removeNextCharAction);
      inputMap.put  (KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "removeNextChar");
      actionMap.put ("moveLeft",  moveLeftAction);
      inputMap.put  (KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "moveLeft");
      actionMap.put ("moveRight", moveRightAction);
      inputMap.put  (KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "moveRight");
    }
    
    private void updatePrefix()
    { final int caret = _textComponent.getCaretPosition();
      if(caret < _initialCaretPosition)
           _pluginHost.dispose();
      else try
           { String s = _textComponent.getText(_initialCaretPosition, caret-_initialCaretPosition);
             _listModel.setPrefix (s);
             if(_listModel.getSize() == 0)
                  _pluginHost.dispose();
             else setSelectedIndex (0);
           } catch(BadLocationException ex)
           { ex.printStackTrace();
           }
    }
    
    public void refresh()
    { configureListPlugin();
    }
    
    //##################################################################################
    //## Plugin implementation
    //##################################################################################
    
    public Component getPluginComponent()
    { if(_pluginComponent == null)
      { _pluginComponent = new JScrollPane(this)
                           { public void requestFocus()
                             { getViewport().getView().requestFocus();
                             }
                             
                             public boolean requestFocusInWindow()
                             { return getViewport().getView().requestFocusInWindow();
                             }
                             
                             public void updateUI()
                             { super.updateUI();
                               setBorder(null);
                             }
                             
                             public Dimension getPreferredSize()
                             { Dimension preferredSize = new Dimension(super.getPreferredSize());
                               preferredSize.width = Math.max(preferredSize.width, MIN_WIDTH);
                               return preferredSize;
                             }
                           };
      }
      return _pluginComponent;
    }
}
