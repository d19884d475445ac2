/*
 * Shows read-only HTML in a Swing editor pane and adds browser-like behaviour around it: loading
 * pages from URLs or files with a charset taken from the content type, following hyperlinks,
 * case-insensitive find with wrap-around, printing and clipboard copy. Both setPage paths clear
 * the title, set base and status to the requested address, read a new document fully before
 * installing it, then read title and base back from it and clear the status. Each change fires one
 * of the three document properties. The inner actions enable themselves from the pane's base or
 * selection, listening for base changes or caret moves, and they fill the right-click menu built
 * in the constructor.
 */
package com.prirodor.swing.browser;

import com.prirodor.awt.print.ComponentPrinter;
import com.prirodor.swing.PopupInvokerManager;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Displays HTML documents with user interface and context sensitive actions
 * @see #getRefreshAction
 * @see #getFindAction
 * @see #getFindNextAction
 * @see #getCopyAction
 * @see #getCopyAddressAction
 * @see #getSelectAllAction
 * @see #getPrintAction
 */
public class BrowserPane extends JEditorPane {
  /**
   * Property names fired through firePropertyChange whenever title, status or base change; the
   * base-dependent inner actions listen to the base one.
   */
  public static final String DOCUMENT_TITLE_PROPERTY = "com.prirodor.swing.browser.documentTitle";
  public static final String DOCUMENT_STATUS_PROPERTY = "com.prirodor.swing.browser.documentStatus";
  public static final String DOCUMENT_BASE_PROPERTY = "com.prirodor.swing.browser.documentBase";
  /**
   * Backing values for the three properties; change them only through the setters so listeners
   * hear about it.
   */
  protected String _title;
  protected String _status;
  protected URL _base;
  private ResourceBundle _resourceBundle;
  /**
   * Last nonempty search text, shared by find and findNext; while it is null, findNext opens the
   * dialog instead of searching.
   */
  private String _findText = null;

  public BrowserPane() {
    super();

    try {
      // The bundle is named after the runtime class, so a subclass looks up its own bundle. It
      // must be loaded before the popup menu is built below, since each action's constructor asks
      // getResourceString for its label.
      _resourceBundle = ResourceBundle.getBundle(getClass().getName());
    } catch (MissingResourceException exc) {
      // Without a bundle, every label falls back to the bracketed key form from getResourceString.
      _resourceBundle = null;
      exc.printStackTrace();
    }

    setEditable(false);
    // HTMLEditorKit makes the default document an HTMLDocument, which updateBase and the hyperlink
    // listener cast to.
    setEditorKit(new HTMLEditorKit());
    addHyperlinkListener(new HyperlinkListenerImpl());
    // Realigns title and base with the document whenever the editor's "page" property changes, and
    // clears the status.
    addPropertyChangeListener("page", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        updateTitle();
        updateBase();
        setStatus(null);
      }
    });

    // Each menu item gets its own action instance, all tied to this pane.
    new PopupInvokerManager(getDefaultPopupMenu()).addPopupInvoker(this);
  }

  /** The document's title if provided otherwise null */
  public String getTitle() {
    return _title;
  }

  /**
   * firePropertyChange stays silent when old and new values are equal, including both null, so
   * repeated resets notify no one.
   */
  protected void setTitle(String title) {
    String oldTitle = _title;
    _title = title;
    firePropertyChange(DOCUMENT_TITLE_PROPERTY, oldTitle, _title);
  }

  /**
   * Reads the title the HTML parser stored on the document; null when the page has none.
   */
  protected void updateTitle() {
    setTitle((String) getDocument().getProperty(Document.TitleProperty));
  }

  /** The document's status if provided otherwise null */
  public String getStatus() {
    return _status;
  }

  /**
   * Status holds the address being loaded or a hovered link's target, and null otherwise.
   */
  protected void setStatus(String status) {
    String oldStatus = _status;
    _status = status;
    firePropertyChange(DOCUMENT_STATUS_PROPERTY, oldStatus, _status);
  }

  /** The document's base or null if none available */
  public URL getBase() {
    return _base;
  }

  protected void setBase(URL base) {
    URL oldBase = _base;
    _base = base;
    firePropertyChange(DOCUMENT_BASE_PROPERTY, oldBase, _base);
  }

  protected void updateBase() {
    // Precondition: the current document is an HTMLDocument, otherwise the cast throws.
    setBase(((HTMLDocument) getDocument()).getBase());
  }

  public void scrollToReference(String ref) {
    super.scrollToReference(ref);
  }

  public void refresh() throws IOException {
    // With no base (nothing loaded, or text set directly) refresh does nothing; otherwise the page
    // is reloaded from the base through setPage.
    if (getBase() != null) {
      setPage(getBase());
    }
  }

  public void find() {
    // The dialog is placed relative to the viewport when the pane sits in a scroll pane, else
    // relative to the pane itself.
    Container parent = this;
    if ((getParent() != null) && (getParent() instanceof JViewport)) {
      parent = getParent();
    }

    // The previous search text is offered as the initial value.
    String searchText = (String) JOptionPane.showInputDialog(parent, null,
        getResourceString("find.title"), JOptionPane.PLAIN_MESSAGE, null, null, _findText);

    // Cancel returns null; both it and an empty entry keep the old search text and search nothing.
    if ((searchText == null) || (searchText.length() == 0)) {
      return;
    }

    _findText = searchText;
    findNext();
  }

  public void findNext() {
    // With no search text yet, ask for one; find only calls back here with a nonempty text, so the
    // two cannot loop.
    if (_findText == null) {
      find();
      return;
    }

    String content;
    try {
      content = getDocument().getText(0, getDocument().getLength());
    } catch (BadLocationException e) {
      e.printStackTrace();
      Toolkit.getDefaultToolkit().beep();
      return;
    }

    // Both sides are upper-cased one char at a time, so the match ignores case while every index
    // still equals a document offset.
    content = toUpperCaseNoLocale(content);

    int start = 0;
    // Starting one past the selection start skips the match already selected. In "abcabc"
    // searching "bc" selects 1..3; the next call starts at 2 and finds 4; the next starts at 5,
    // misses, wraps to 0 and finds 1 again.
    if (getSelectionStart() != getSelectionEnd()) {
      start = getSelectionStart() + 1;
      // A selection starting at the last char would put the start past the end, so the search
      // restarts from the top.
      if (start >= content.length()) {
        start = 0;
      }
    }

    int idx = content.indexOf(toUpperCaseNoLocale(_findText), start);
    // Wrap-around: a miss after the start position is retried once from offset 0; a miss that
    // already began at 0 covered everything.
    if ((idx < 0) && (start > 0)) {
      idx = content.indexOf(toUpperCaseNoLocale(_findText), 0);
    }

    if (idx < 0) {
      Toolkit.getDefaultToolkit().beep();
    } else {
      setSelectionStart(idx);
      // The original text's length fits because per-char upper-casing never changes the length.
      setSelectionEnd(idx + _findText.length());
    }
  }

  /**
   * Uses Character.toUpperCase per char rather than String.toUpperCase, which follows the default
   * locale and can turn one char into two, shifting offsets.
   */
  protected String toUpperCaseNoLocale(String content) {
    int length = content.length();
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      chars[i] = Character.toUpperCase(content.charAt(i));
    }
    return new String(chars);
  }

  public void print_2() throws PrinterException {
    // Wait cursor while printing; the finally block restores it even when printing throws.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    try {
      new ComponentPrinter(this).print(getTitle());
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  public void setPage(URL page) throws IOException {
    // File URLs go through the File overload, with the host prepended to the decoded path.
    // Replacing "+" with "%2B" first keeps literal plus signs, since URLDecoder turns them into
    // spaces: "/a+b%20c.html" becomes "/a+b c.html".
    if (page.getProtocol().equals("file")) {
      try {
        setPage(new File(page.getHost() + URLDecoder.decode(page.getFile().replace("+", "%2B"), "UTF-8")));
      } catch (BadLocationException e) {
        e.printStackTrace();
      }
      // The File overload has already refreshed title, base and status, so nothing more happens
      // here.
      return;
    }

    // Before loading, the title is cleared and base and status show the requested address, so
    // listeners, including the base-dependent actions, see the page as loading.
    setTitle(null);
    setBase(page);
    setStatus(page.toString());

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      URLConnection connection = page.openConnection();
      InputStream in = connection.getInputStream();
      try {
        // Charset comes from the Content-Type header; when none is given or it is unsupported, the
        // reader uses the platform default.
        String charset = getCharset(connection.getContentType());
        InputStreamReader reader = (charset != null) ? new InputStreamReader(in, charset) : new InputStreamReader(in);
        try {
          BufferedReader bufferedReader = new BufferedReader(reader);
          try {
            EditorKit kit = getEditorKit();
            if (kit != null) {
              // A fresh document is filled and only then installed, so a failure while reading
              // leaves the previous page displayed.
              Document doc = kit.createDefaultDocument();
              // Setting the base before parsing lets relative links and images resolve against the
              // page.
              if (doc instanceof HTMLDocument) {
                ((HTMLDocument) doc).setBase(page);
              }
              try {
                kit.read(bufferedReader, doc, 0);
                setDocument(doc);
              } catch (BadLocationException e) {
                e.printStackTrace();
              }
            }
          } finally {
            // Closing the buffered reader also closes the wrapped reader and the connection's
            // stream.
            bufferedReader.close();
            bufferedReader = null;
          }
        } finally {
          reader = null;
        }
      } finally {
        in = null;
      }
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

    // Reached only when loading did not throw; title and base are then taken from the new document
    // and the status cleared.
    updateTitle();
    updateBase();
    setStatus(null);
  }

  /**
   * Extracts the charset parameter from a Content-Type value. For "text/html; charset=\"UTF-8\";
   * q=1" the text after the key is "\"UTF-8\"; q=1", cut at ';' to "\"UTF-8\"" and unquoted to
   * UTF-8. Returns null for a null type, a missing parameter or a name the platform does not
   * support.
   */
  private static String getCharset(String contentType) {
    if (contentType == null) {
      return null;
    }
    // The key is matched regardless of case; 8 below is the length of "charset=".
    int idx = contentType.toLowerCase().indexOf("charset=");
    if (idx < 0) {
      return null;
    }
    String charset = contentType.substring(idx + 8);
    int end = charset.indexOf(';');
    if (end >= 0) {
      charset = charset.substring(0, end);
    }
    charset = charset.trim();
    // Requiring a length above 1 keeps a lone quote from counting as both the opening and closing
    // one.
    if ((charset.length() > 1) && charset.startsWith("\"") && charset.endsWith("\"")) {
      charset = charset.substring(1, charset.length() - 1).trim();
    }
    try {
      // Charset.isSupported throws IllegalArgumentException subclasses for illegal names; those
      // are treated as unsupported.
      return Charset.isSupported(charset) ? charset : null;
    } catch (IllegalArgumentException ex) {
      return null;
    }
  }

  /**
   * Mirrors the URL load but reads through FileReader, which uses the platform default charset.
   * The base comes from the file's URI, so relative links resolve against the file's location.
   */
  public void setPage(File page) throws IOException, BadLocationException {
    setTitle(null);
    setBase(page.toURI().toURL());
    setStatus(page.toString());

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      FileReader reader = new FileReader(page);
      try {
        EditorKit kit = getEditorKit();
        if (kit != null) {
          Document doc = kit.createDefaultDocument();
          if (doc instanceof HTMLDocument) {
            ((HTMLDocument) doc).setBase(getBase());
          }
          try {
            kit.read(reader, doc, 0);
            setDocument(doc);
          } catch (BadLocationException e) {
            e.printStackTrace();
          }
        }
      } finally {
        reader.close();
        reader = null;
      }
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

    updateTitle();
    updateBase();
    setStatus(null);
  }

  /**
   * Clears title, base and status before replacing the content, which disables the base-dependent
   * actions while the base is null, then reads title and base back from the resulting document.
   */
  public void setText(String text) {
    setTitle(null);
    setBase(null);
    setStatus(null);

    super.setText(text);

    updateTitle();
    updateBase();
    setStatus(null);
  }

  protected JPopupMenu getDefaultPopupMenu() {
    JPopupMenu menu = new JPopupMenu();
    // Each getter builds a new action, so these items share no state with actions obtained
    // elsewhere.
    menu.add(new JMenuItem(getFindAction())).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
    menu.add(new JMenuItem(getFindNextAction())).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
    menu.addSeparator();
    menu.add(new JMenuItem(getCopyAction())).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    menu.add(new JMenuItem(getCopyAddressAction()));
    menu.addSeparator();
    menu.add(new JMenuItem(getSelectAllAction())).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
    menu.addSeparator();
    menu.add(new JMenuItem(getRefreshAction())).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
    menu.addSeparator();
    menu.add(new JMenuItem(getPrintAction())).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
    return menu;
  }

  /**
   * A missing bundle or key gives the key in brackets, e.g. "[find.title]", so labels are never
   * null.
   */
  protected String getResourceString(String key) {
    if (_resourceBundle != null) {
      try {
        return _resourceBundle.getString(key);
      } catch (MissingResourceException exc) {
      }
    }
    return "[" + key + "]";
  }

  /**
   * Each call creates a new action; the ones that track the base or caret add their own listener
   * to this pane.
   */
  public Action getRefreshAction() {
    return new RefreshAction(this);
  }

  public Action getFindAction() {
    return new FindAction(this);
  }

  public Action getFindNextAction() {
    return new FindNextAction(this);
  }

  public Action getCopyAction() {
    return new CopyAction(this);
  }

  public Action getCopyAddressAction() {
    return new CopyAddressAction(this);
  }

  public Action getSelectAllAction() {
    return new SelectAllAction(this);
  }

  public Action getPrintAction() {
    return new PrintAction(this);
  }

  /**
   * Shows the link target in the status with a hand cursor while hovering, and follows links when
   * activated.
   */
  protected class HyperlinkListenerImpl implements HyperlinkListener {

    public void hyperlinkUpdate(HyperlinkEvent event) {
      // The source is cast to JEditorPane, so setPage dispatches to BrowserPane's override when
      // the source is this pane.
      JEditorPane pane = (JEditorPane) event.getSource();
      HyperlinkEvent.EventType type = event.getEventType();

      if (type == HyperlinkEvent.EventType.ENTERED) {
        pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setStatus(event.getDescription());
      } else if (type == HyperlinkEvent.EventType.EXITED) {
        pane.setCursor(Cursor.getDefaultCursor());
        setStatus(null);
      } else if (type == HyperlinkEvent.EventType.ACTIVATED) {
        pane.setCursor(Cursor.getDefaultCursor());
        setStatus(null);

        // Links that target a frame are handled inside the frameset document instead of replacing
        // the whole page.
        if (event instanceof HTMLFrameHyperlinkEvent) {
          ((HTMLDocument) pane.getDocument()).processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) event);
        } else {
          try {
            // Load errors are only printed to standard error.
            pane.setPage(event.getURL());
          } catch (IOException exc) {
            exc.printStackTrace();
          }
        }
      }
    }

  }

  /**
   * Enabled only while the pane has a base, and re-evaluated on every base change.
   */
  protected class PrintAction extends AbstractAction {
    private BrowserPane _browserPane;

    public PrintAction(BrowserPane browserPane) {
      super(getResourceString("print"), BrowserIconFactory.getPrintIcon());
      putValue(SHORT_DESCRIPTION, getResourceString("print.toolTipText"));
      _browserPane = browserPane;

      _browserPane.addPropertyChangeListener(DOCUMENT_BASE_PROPERTY, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          refresh();
        }
      });

      refresh();
    }

    /**
     * super.setEnabled is the only way to change the state, since the override below throws; it is
     * called only when the state actually differs.
     */
    protected void refresh() {
      boolean enableState = _browserPane.getBase() != null;
      if (isEnabled() != enableState) {
        super.setEnabled(enableState);
      }
    }

    /**
     * Blocks outside callers so the enabled state always follows the base.
     */
    public void setEnabled(boolean enabled) {
      throw new UnsupportedOperationException("setEnabled not allowed");
    }

    public void actionPerformed(ActionEvent event) {
      try {
        _browserPane.print_2();
      } catch (PrinterException exc) {
        exc.printStackTrace();
      }
    }
  }

  /**
   * Enabled by the same base rule as printing.
   */
  protected class SelectAllAction extends AbstractAction {
    private BrowserPane _browserPane;

    public SelectAllAction(BrowserPane browserPane) {
      super(getResourceString("select.all"), BrowserIconFactory.getEmptyIcon());
      putValue(SHORT_DESCRIPTION, getResourceString("select.all.toolTipText"));
      _browserPane = browserPane;

      _browserPane.addPropertyChangeListener(DOCUMENT_BASE_PROPERTY, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          refresh();
        }
      });

      refresh();
    }

    protected void refresh() {
      boolean enableState = _browserPane.getBase() != null;
      if (isEnabled() != enableState) {
        super.setEnabled(enableState);
      }
    }

    public void setEnabled(boolean enabled) {
      throw new UnsupportedOperationException("setEnabled not allowed");
    }

    public void actionPerformed(ActionEvent event) {
      // selectAll here is the enclosing pane's method, not _browserPane's; they are the same pane
      // when the action comes from getSelectAllAction.
      selectAll();
    }
  }

  /**
   * Copies the base address as text to the system clipboard.
   */
  protected class CopyAddressAction extends AbstractAction {
    private BrowserPane _browserPane;

    public CopyAddressAction(BrowserPane browserPane) {
      super(getResourceString("copy.address"), BrowserIconFactory.getCopyIcon());
      putValue(SHORT_DESCRIPTION, getResourceString("copy.address.toolTipText"));
      _browserPane = browserPane;

      _browserPane.addPropertyChangeListener(DOCUMENT_BASE_PROPERTY, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          refresh();
        }
      });

      refresh();
    }

    protected void refresh() {
      boolean enableState = _browserPane.getBase() != null;
      if (isEnabled() != enableState) {
        super.setEnabled(enableState);
      }
    }

    public void setEnabled(boolean enabled) {
      throw new UnsupportedOperationException("setEnabled not allowed");
    }

    public void actionPerformed(ActionEvent event) {
      // Relies on the enabled rule for a non-null base.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
          new StringSelection(_browserPane.getBase().toString()), null);
    }
  }

  /**
   * Enabled only while some text is selected; every caret move re-checks it, since selection
   * changes move the caret.
   */
  protected class CopyAction extends AbstractAction {
    private BrowserPane _browserPane;

    public CopyAction(BrowserPane browserPane) {
      super(getResourceString("copy"), BrowserIconFactory.getCopyIcon());
      putValue(SHORT_DESCRIPTION, getResourceString("copy.toolTipText"));
      _browserPane = browserPane;

      _browserPane.addCaretListener(new CaretListener() {
        public void caretUpdate(CaretEvent event) {
          refresh();
        }
      });

      refresh();
    }

    protected void refresh() {
      boolean enableState = _browserPane.getSelectionStart() != _browserPane.getSelectionEnd();
      if (isEnabled() != enableState) {
        super.setEnabled(enableState);
      }
    }

    public void setEnabled(boolean enabled) {
      throw new UnsupportedOperationException("setEnabled not allowed");
    }

    public void actionPerformed(ActionEvent event) {
      _browserPane.copy();
    }
  }

  /**
   * Always enabled, because setEnabled throws; with no search text yet, findNext falls back to the
   * dialog.
   */
  protected class FindNextAction extends AbstractAction {
    private BrowserPane _browserPane;

    public FindNextAction(BrowserPane browserPane) {
      super(getResourceString("find.next"), BrowserIconFactory.getFindNextIcon());
      putValue(SHORT_DESCRIPTION, getResourceString("find.next.toolTipText"));
      _browserPane = browserPane;
    }

    public void setEnabled(boolean enabled) {
      throw new UnsupportedOperationException("setEnabled not allowed");
    }

    public void actionPerformed(ActionEvent event) {
      _browserPane.findNext();
    }
  }

  /**
   * Always enabled for the same reason; opens the search dialog.
   */
  protected class FindAction extends AbstractAction {
    private BrowserPane _browserPane;

    public FindAction(BrowserPane browserPane) {
      super(getResourceString("find"), BrowserIconFactory.getFindIcon());
      putValue(SHORT_DESCRIPTION, getResourceString("find.toolTipText"));
      _browserPane = browserPane;
    }

    public void setEnabled(boolean enabled) {
      throw new UnsupportedOperationException("setEnabled not allowed");
    }

    public void actionPerformed(ActionEvent event) {
      _browserPane.find();
    }
  }

  /**
   * Reload action, enabled while a base exists.
   */
  protected class RefreshAction extends AbstractAction {
    private BrowserPane _browserPane;

    public RefreshAction(BrowserPane browserPane) {
      super(getResourceString("refresh"), BrowserIconFactory.getRefreshIcon());
      putValue(SHORT_DESCRIPTION, getResourceString("refresh.toolTipText"));
      _browserPane = browserPane;

      _browserPane.addPropertyChangeListener(DOCUMENT_BASE_PROPERTY, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          refresh();
        }
      });

      refresh();
    }

    protected void refresh() {
      boolean enableState = _browserPane.getBase() != null;
      if (isEnabled() != enableState) {
        super.setEnabled(enableState);
      }
    }

    public void setEnabled(boolean enabled) {
      throw new UnsupportedOperationException("setEnabled not allowed");
    }

    public void actionPerformed(ActionEvent event) {
      try {
        _browserPane.refresh();
      } catch (IOException exc) {
        exc.printStackTrace();
      }
    }
  }

}
