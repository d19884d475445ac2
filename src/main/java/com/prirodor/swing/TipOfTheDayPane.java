package com.prirodor.swing;

import com.prirodor.layout.BarLayout;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class implements a tip of the day viewer component, using a {@link javax.swing.text.StyledDocument}
 * as the content type.
 * 
 * This control can optionally use a {@link com.prirodor.swing.TipOfTheDayPane.ResourceFactory} to resolve ids to
 * {@link javax.swing.Icon}s.
 * 
 * Tips are specified using a XML format.  Valid tags supported:
 * <ul><li><b>&lt;tip&gt;</b> - top level element containing complete tip text</li>
 * <li><b>&lt;br&gt;</b> - inserts a line break</li>
 * <li><b>&lt;icon id="..."&gt;</b> - inserts an Icon resource resolved using a ResourceFactory</li>
 * <li><b>&lt;b&gt;</b><b>&lt;i&gt;</b><b>&lt;u&gt;</b> - tags for bold, italic and underline</li>
 * <li><b>&lt;kbd&gt;</b> - inserts keyboard key text</li></ul>
 */
public class TipOfTheDayPane extends JTextPane
{
   private TipOfTheDayDocument _tipOfTheDayDocument;
   private ResourceFactory     _resourceFactory;

   /**
    * The result type returned from {@link #showTipOfTheDayDialog(java.awt.Component, String, String[], int, Boolean)}.
    */
   public static class Result
   {
      private final int     _index;
      private final Boolean _showTipsOnStartup;

      private Result(int index, Boolean showTipsOnStartup)
      {
         _index          = index;
         _showTipsOnStartup = showTipsOnStartup;
      }

      /**
       * Returns the index of the tip at time of close.
       * @return The index of the tip at time of close.
       */
      public int getIndex()
      {
         return _index;
      }

      /**
       * Returns the state of the "Show tips on startup" check box.
       * @return The state of the "Show tips on startup" check box.
       */
      public Boolean getShowTipsOnStartup()
      {
         return _showTipsOnStartup;
      }
   }

   /**
    * The <i>ResourceFactory</i> interface is used for implementation to resolve Icon resources with the
    * TipOfTheDayPane.
    */
   public static interface ResourceFactory
   {
      /**
       * Gets the Icon associated with the specified id value.
       * @param id The symbolic id of the Icon resource.
       * @return The Icon associated with the specified id value.
       */
      Icon getIcon(String id);
   }

   /**
    * Shows the dialog.
    * @param component The owning <code>Component</code> of the dialog.
    * @param title The title of the dialog, which is shown on the frame window.
    * @param tips The array of tips that in the order they are to be displayed.
    * @param index The index of the tip to display on first show.
    * @param showTipsOnStartup An optional initial state of the "Show tips on startup" check box.  If
    *        <code>null</code>, this check box is not shown.
    * @return The dialog result.
    */
   public Result showTipOfTheDayDialog(Component component, String title, String[] tips, int index,
                                       Boolean showTipsOnStartup)
   {
      final String[]           tipsData = tips;
      final Integer[]          indexData = new Integer[] { new Integer(index) };
      final JDialog            dialog   = new JDialog(Windows.getFrameForComponent(component), title, true);
      final JCheckBox          showTipOnStartupCheckBox;
      String                   bundleString;
      String                   nextString;
      String                   closeString;

      try
      {
         ResourceBundle resources;

         resources     = ResourceBundle.getBundle("com.prirodor.swing.resources.TipOfTheDayPane", getLocale());
         bundleString  = resources.getString("showTipsOnStartup");
         nextString    = resources.getString("next");
         closeString   = resources.getString("close");
      }
      catch (MissingResourceException e)
      {
         bundleString = "Show tips on startup";
         nextString   = "Next";
         closeString  = "Close";
         e.printStackTrace();
      }

      // Set start up text.
      setText(tipsData[indexData[0].intValue() % tipsData.length]);

      JPanel buttonPanel;

      buttonPanel = new JPanel(new BarLayout(0, 4, 1, 8));

      // Add next button.
      JButton nextButton;

      nextButton  = new JButton(nextString);
      nextButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            int newIndex;

            newIndex       = (indexData[0].intValue() + 1) % tipsData.length;
            indexData[0]   = new Integer(newIndex);
            setText(tipsData[newIndex]);
         }
      });
      buttonPanel.add(nextButton);

      // Add close button.
      JButton closeButton;
      
      closeButton = new JButton(closeString);
      closeButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            dialog.dispose();
         }
      });
      buttonPanel.add(closeButton);

      // Construct scroll pane for tip text.
      JScrollPane scrollPane;

      scrollPane  = new JScrollPane(TipOfTheDayPane.this);
      scrollPane.setPreferredSize(new Dimension(320, 200));

      JPanel controlPanel;

      controlPanel = new JPanel(new BorderLayout(8, 8));
      controlPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      controlPanel.add(scrollPane, BorderLayout.CENTER);

      // Add optional showTipsOnStartup check box.
      if (showTipsOnStartup != null)
      {
         showTipOnStartupCheckBox   = new JCheckBox(bundleString, showTipsOnStartup.booleanValue());

         JPanel showCheckBoxPanel;

         showCheckBoxPanel          = new JPanel(new BorderLayout(8, 0));

         showCheckBoxPanel.add(showTipOnStartupCheckBox, BorderLayout.CENTER);
         showCheckBoxPanel.add(buttonPanel, BorderLayout.EAST);
         controlPanel.add(showCheckBoxPanel, BorderLayout.SOUTH);
      }
      else
      {
         showTipOnStartupCheckBox   = null;
         controlPanel.add(buttonPanel, BorderLayout.SOUTH);
      }

      // Activate dialog.
      dialog.getContentPane().setLayout(new BorderLayout(0, 0));
      dialog.getContentPane().add(controlPanel, BorderLayout.CENTER);
      dialog.getRootPane().setDefaultButton(nextButton);
      dialog.pack();
      Windows.centerWindow(dialog, component);
      dialog.setVisible(true);

      return new Result(indexData[0], showTipOnStartupCheckBox != null ?
                                      Boolean.valueOf(showTipOnStartupCheckBox.isSelected()) : null);
   }

   /**
    * Constructs a <code>TipOfTheDayPane</code> with the specified title.
    * @param title The title to be displayed in the tip.
    */
   public TipOfTheDayPane(String title)
   {
      this(title, null);
   }

   /**
    * Constructs a <code>TipOfTheDayPane</code> with the specified title and icon.
    * @param title The title to be displayed in the tip.
    * @param icon An optional icon to display next to the title.
    */
   public TipOfTheDayPane(String title, Icon icon)
   {
      super();

      _tipOfTheDayDocument    = new TipOfTheDayDocument(title, icon);
      setDocument(_tipOfTheDayDocument);
      setEditable(false);
      setFocusable(false);
      setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
   }

   /**
    * Gets the ResourceFactory implementation associated with the pane.
    * @return The ResourceFactory implementation associated with the pane.
    */
   public ResourceFactory getResourceFactory()
   {
      return _resourceFactory;
   }

   /**
    * Sets the ResourceFactory implementation associated with the pane.
    * @param resourceFactory The ResourceFactory implementation associated with the pane.
    */
   public void setResourceFactory(ResourceFactory resourceFactory)
   {
      _resourceFactory = resourceFactory;
   }

   /**
    * Sets the text to be displayed (e.g. the tip).
    * @param text The text to be displayed in the field.  If <i>text</i> begins with an 'angle'
    *             bracket, it is interpreted as a tip document specified using the XML format
    *             described in this class' documentation.  Otherwise, it is inserted literally into
    *             the control.
    */
   public void setText(String text)
   {
      _tipOfTheDayDocument.setTipText(text);
   }

   private class TipOfTheDayDocument extends DefaultStyledDocument
   {
      private String _title;
      private Icon   _icon;

      public TipOfTheDayDocument(String title, Icon icon)
      {
         super();

         _title   = title;
         _icon    = icon;

         StyleContext   styleContext;
         Style          titleStyle;
         Style          textStyle;

         styleContext   = (StyleContext) getAttributeContext();

         // Create 'title' style - SansSerif, 16-point, bold, spaced below.
         titleStyle     = styleContext.addStyle("title", null);
         StyleConstants.setFontFamily(titleStyle, "SansSerif");
         StyleConstants.setFontSize(titleStyle, 16);
         StyleConstants.setBold(titleStyle, true);
         StyleConstants.setSpaceBelow(titleStyle, 20.0f);

         // Create 'text' style - SansSerif, 12-point, spaced below.
         textStyle      = styleContext.addStyle("text", null);
         StyleConstants.setFontFamily(textStyle, "SansSerif");
         StyleConstants.setFontSize(textStyle, 12);
         StyleConstants.setSpaceBelow(textStyle, 6.0f);
      }

      public void setTitle()
      {
         try
         {
            remove(0, getLength());

            if (_icon != null)
            {
               SimpleAttributeSet   attributeSet;

               attributeSet   = new SimpleAttributeSet();
               StyleConstants.setIcon(attributeSet, _icon);
               insertString(getLength(), " ", attributeSet);
            }
            setLogicalStyle(getLength(), ((StyleContext) getAttributeContext()).getStyle("title"));
            insertString(getLength(), " " + _title + '\n', null);
         }
         catch (BadLocationException e)
         {
            e.printStackTrace();
         }
      }

      public void setTipText(String text)
      {
         // Insert title.
         setTitle();

         // Insert text.
         if (text != null)
         {
            // If text begins with a '<', assume it is XML.
            if (text.trim().startsWith("<"))
            {
               // Insert XML text.
               try
               {
                  SAXParserFactory   factory;

                  factory  = SAXParserFactory.newInstance();
                  factory.newSAXParser();

                  SAXParserFactory   parserFactory;

                  parserFactory  = SAXParserFactory.newInstance();
                  parserFactory.setNamespaceAware(true);
                  parserFactory.setValidating(false);
                  // Do not resolve external entities.
                  parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                  SAXParser   parser;

                  parser   = parserFactory.newSAXParser();
                  setLogicalStyle(getLength(), ((StyleContext) getAttributeContext()).getStyle("text"));
                  parser.parse(new InputSource(new StringReader(text)),
                               new TextHandler(this, new SimpleAttributeSet(),
                                               TipOfTheDayPane.this._resourceFactory));
               }
               catch (ParserConfigurationException e)
               {
                  e.printStackTrace();
               }
               catch (SAXException e)
               {
                  e.printStackTrace();
               }
               catch (IOException e)
               {
                  e.printStackTrace();
               }
            }
            else
            {
               try
               {
                  // Insert string as text.
                  setLogicalStyle(getLength(), ((StyleContext) getAttributeContext()).getStyle("text"));
                  insertString(getLength(), text, null);
               }
               catch (BadLocationException e)
               {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   private static class TextHandler extends DefaultHandler
   {
      private final StyledDocument        _document;
      private final MutableAttributeSet   _attributeSet;
      private final ResourceFactory       _resourceFactory;
      private StringBuffer                _keyboardBuffer;

      public TextHandler(StyledDocument   document,
                         AttributeSet     attributeSet,
                         ResourceFactory  resourceFactory)
      {
         super();

         _document         = document;
         _attributeSet     = new SimpleAttributeSet(attributeSet);
         _resourceFactory  = resourceFactory;
         _keyboardBuffer   = null;
      }

      private void insertString(String string, AttributeSet attributeSet)
      {
         try
         {
            _document.insertString(_document.getLength(), string, attributeSet);
         }
         catch (BadLocationException e)
         {
            e.printStackTrace();
         }
      }

      public void startElement(String namespaceURI, String localName, String qName, Attributes attributeList)
                              throws SAXException
      {
         if ("tip".equals(localName))
            ;
         else if ("br".equals(localName))
            insertString("\n", null);
         else if ("icon".equals(localName))
         {
            String   id;
            
            id = attributeList.getValue("id");
            if (_resourceFactory != null)
            {
               Icon  icon;

               icon  = _resourceFactory.getIcon(id);

               if (icon != null)
               {
                  SimpleAttributeSet   attributeSet;

                  attributeSet   = new SimpleAttributeSet();
                  StyleConstants.setIcon(attributeSet, icon);
                  insertString(" ", attributeSet);
               }
               else
                  System.err.println(getClass().getName() + ".startElement() - icon " + id +
                                     " could not be resolved");
            }
            else
               System.err.println(getClass().getName() + ".startElement() - no resource factory " +
                                  "specified, icon " + id + " ignored");
         }
         else if ("b".equals(localName))
            StyleConstants.setBold(_attributeSet, true);
         else if ("i".equals(localName))
            StyleConstants.setItalic(_attributeSet, true);
         else if ("u".equals(localName))
            StyleConstants.setUnderline(_attributeSet, true);
         else if ("kbd".equals(localName))
            _keyboardBuffer   = new StringBuffer();
         else
            System.err.println(getClass().getName() + ".startElement() - unhandled element " +
                               localName);
      }

      public void endElement(String namespaceURI, String localName, String qName) throws SAXException
      {
         if ("tip".equals(localName))
            ;
         else if ("br".equals(localName))
            ;
         else if ("icon".equals(localName))
            ;
         else if ("b".equals(localName))
            StyleConstants.setBold(_attributeSet, false);
         else if ("i".equals(localName))
            StyleConstants.setItalic(_attributeSet, false);
         else if ("u".equals(localName))
            StyleConstants.setUnderline(_attributeSet, false);
         else if ("kbd".equals(localName))
         {
            SimpleAttributeSet   attributeSet;

            attributeSet   = new SimpleAttributeSet();
            StyleConstants.setBackground(attributeSet, Color.LIGHT_GRAY);
            StyleConstants.setForeground(attributeSet, Color.BLACK);
            StyleConstants.setBold(attributeSet, true);
            insertString('\u00a0' + _keyboardBuffer.toString() + '\u00a0', attributeSet);
            _keyboardBuffer   = null;
         }
         else
            System.err.println(getClass().getName() + ".endElement() - unhandled element " +
                               localName);
      }

      public void characters(char[] characters, int start, int length)
      {
         if (_keyboardBuffer == null)
            insertString(new String(characters, start, length), _attributeSet);
         else
            _keyboardBuffer.append(new String(characters, start, length));
      }
   }
}
