/*
 * Shows a plugin's component in a popup below the caret of a text component, and serves as that
 * plugin's host so the plugin can close the popup. The constructor places the plugin component in
 * the popup and gives the plugin this host. Each show(JTextComponent) then installs the plugin on
 * the text component, and hiding through setVisible(false) uninstalls it. The remembered text
 * component is the state that pairs each install with its uninstall.
 */
package com.prirodor.text.edit.completion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPopupMenu;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class PopupTextCompletion
  extends JPopupMenu
  implements TextCompletion
           , PluginHost
{
    //##################################################################################
    //## Variables
    //##################################################################################
    
    //########################
    //## private
    
    private final Plugin _plugin;
    private       JTextComponent _textComponent;
    
    //##################################################################################
    //## Constructors
    //##################################################################################
    
    public PopupTextCompletion(Plugin plugin)
    { super();
      
      _plugin        = plugin;
      _textComponent = null;
      
      // The plugin component sits in the centre of a gap-free BorderLayout, so it fills the whole
      // popup, and pack sizes the popup to its preferred size.
      setLayout (new BorderLayout(0, 0));
      removeAll();
      add (_plugin.getPluginComponent(), BorderLayout.CENTER);
      pack();
      // From here on, a dispose request from the plugin reaches this popup and hides it.
      _plugin.addPluginNotify(this);
    }
    
    //##################################################################################
    //## Public methods: TextCompletion implementation
    //##################################################################################
    
    //########################
    //## State manipulation
    
    public void complete(JTextComponent textComponent)
    { show(textComponent);
    }
    
    //########################
    //## JComponent
    
    public void show(JTextComponent textComponent)
    { _textComponent = textComponent;
      _plugin.install(_textComponent);
      
      // If the plugin has nothing to offer, it is uninstalled at once and a beep sounds instead of
      // showing an empty popup.
      if(!_plugin.canComplete())
      { _plugin.uninstall(_textComponent);
        getToolkit().beep();
      }
      else
      { Point ul;
        try
        { final TextUI ui   = _textComponent.getUI();
          // The caret's rectangle gives the popup's top-left corner at its bottom edge, so the
          // popup opens just under the current line; an invalid caret offset falls back to the
          // component's origin.
          final Rectangle r = ui.modelToView (_textComponent, _textComponent.getCaretPosition());
          ul= new Point (r.x, r.y+r.height);
        } catch(BadLocationException ex)
        { ul= new Point(0, 0);
        }
        _textComponent.requestFocus();
        
        // When the text component loses focus, its caret is made visible again, and the listener
        // removes itself so that it fires only once for each popup shown.
        _textComponent.addFocusListener(new FocusAdapter()
                                        { public void focusLost(FocusEvent event)
                                          { JTextComponent source = (JTextComponent) event.getComponent();
                                            source.removeFocusListener(this);
                                            source.getCaret().setVisible(true);
                                          }
                                        });
        
        show (_textComponent, ul.x, ul.y);
      }
    }
    public void show(Component invoker, int x, int y)
    { super.show(invoker, x, y);
      // Focus moves to the plugin component after showing, so its key bindings get the keystrokes
      // typed next.
      _plugin.getPluginComponent().requestFocus();
    }
    
    //########################
    //## PluginHost
    
    public void dispose()
    { setVisible(false);
    }
    
    public void setVisible(boolean visible)
    { super.setVisible(visible);
      // The text component is cleared after uninstall, so later hides do not uninstall the plugin
      // a second time.
      if(!visible && (_textComponent != null))
      { _plugin.uninstall(_textComponent);
        _textComponent = null;
      }
    }
}
