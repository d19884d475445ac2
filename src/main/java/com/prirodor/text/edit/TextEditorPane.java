/*
 * Provides a Swing editor pane with an insert/overwrite toggle, Tab and Shift-Tab indentation, a
 * Ctrl-Space completion hook, undo, and drag-and-drop text transfer. The constructor connects an
 * UndoManager to whichever document is current and installs the caret, font, drag setting and
 * transfer handler. Key bindings are placed in updateUI, so they are added again whenever the UI
 * is reinstalled. Font and drag settings come from a shared TextEditorDefaults; the pane listens
 * to it only between addNotify and removeNotify. The nested TextTransferHandler keeps the drag
 * source and selection bounds from createTransferable, so that importData and exportDone can tell
 * a drop inside the dragged text from a real move.
 */
package com.prirodor.text.edit;

import com.prirodor.awt.datatransfer.BasicTransferable;
import com.prirodor.text.edit.completion.TextCompletion;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Reader;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.undo.UndoManager;

/**
 * TextEditorPane provides a general text editing component with the following
 * features:
 * <ul>
 * <li>optional overwrite (insert) mode, press {@code <keyboard>insert</keyboard>} to toggle this</li>
 * <li>tab insertion and block indentation with {@code <keyboard>tab</keyboard>} and
 *     {@code <keyboard>shift-tab</keyboard>}, using tabs or spaces, see {@link TextEditorDefaults}</li>
 * <li>auto-completion as invoked by {@code <keyboard>ctrl-space</keyboard>},
 *     see {@link TextCompletion}</li>
 * <li>undo support through an {@link UndoManager}</li>
 * </ul>
 */
public class TextEditorPane extends JEditorPane {

	/**
	 * Property name fired by setOverwrite, with the old and new values as Boolean.
	 */
	public static final String OVERWRITE_PROPERTY = "overwrite";
	
	/**
	 * Shared settings that supply the editor font, the drag flag and the tab-with-spaces flag; it
	 * is read each time a setting is needed.
	 */
	private TextEditorDefaults _textEditorDefaults;
	/**
	 * Listener attached to the defaults only while the pane is displayable, so font or drag
	 * changes reach it only during that time.
	 */
	private final PropertyChangeListener _textEditorDefaultsListener;
	
	private boolean _overwrite;
	/**
	 * True only while paste runs, so that replaceSelection inserts pasted text instead of typing
	 * over existing text.
	 */
	private boolean _ignoreOverwrite;
	
	/**
	 * Zero means no preferred width in columns, and the viewport width from the superclass is
	 * kept.
	 */
	private int _columns;
	/**
	 * Cached pixel width of 'm'; zero means it must be measured again, and setFont resets it.
	 */
	private int _columnWidth;
	private int _rows;
	/**
	 * Cached font line height, reset to zero by setFont and measured lazily by getRowHeight.
	 */
	private int _rowHeight;
	
	private TextCompletion _textCompletion;

	private UndoManager _undoManager;

	public TextEditorPane() {
		this(TextEditorDefaults.getDefaults());
	}
	
	public TextEditorPane(TextEditorDefaults defaults) {
		_textEditorDefaults = defaults;
		
		_overwrite = false;
		_ignoreOverwrite = false;
		
		_columns = 0;
		_rows = 0;
		
		_textCompletion = null;
		
		// The undo manager outlives document swaps; the document listener below moves it to the
		// new document and drops edits that belonged to the old one.
		_undoManager = new UndoManager();
		Document doc = getDocument();
		if (doc != null) {
			doc.addUndoableEditListener(_undoManager);
		}
		// Clearing the edits first stops undo from applying edits of the old document to the new
		// one.
		addPropertyChangeListener("document", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				_undoManager.discardAllEdits();
				Document olddoc = (Document)event.getOldValue();
				if (olddoc != null) {
					olddoc.removeUndoableEditListener(_undoManager);
				}
				Document newdoc = (Document)event.getNewValue();
				if (newdoc != null) {
					newdoc.addUndoableEditListener(_undoManager);
				}
			}
		});
		
		// Runs after the fields are set because createCaret and updateFont read the defaults
		// passed in.
		installCaret();
		updateFont();
		updateDragEnabled();

		setTransferHandler(new TextTransferHandler());
		
		_textEditorDefaultsListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				String name = event.getPropertyName();
				if ("editorFont".equals(name)) {
					updateFont();
				}
				else if ("dragEnabled".equals(name)) {
					updateDragEnabled();
				}
			}
		};
	}

	/**
	 * Registering here, and removing in removeNotify, ties the listener on the long-lived defaults
	 * object to the time the pane is displayable.
	 */
	public void addNotify() {
		super.addNotify();
		_textEditorDefaults.addPropertyChangeListener(_textEditorDefaultsListener);
	}

	public void removeNotify() {
		super.removeNotify();
		_textEditorDefaults.removePropertyChangeListener(_textEditorDefaultsListener);
	}
	
	/**
	 * Actions are registered after super.updateUI so that these bindings are present after every
	 * look-and-feel reinstall and take the place of the UI's own bindings for the same keys.
	 */
	public void updateUI() {
		super.updateUI();
		
		TextEditorKit.InsertBreakAction ba = new TextEditorKit.InsertBreakAction();
		getActionMap().put("insert-break", ba);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "insert-break");
		
		AbstractAction toggleOverwriteAction = new AbstractAction("toggle-overwrite") {
			public void actionPerformed(ActionEvent ae) {
				setOverwrite(!isOverwrite());
			}
		};
		getActionMap().put("toggle-overwrite", toggleOverwriteAction);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "toggle-overwrite");
		
		AbstractAction indentAction = new AbstractAction("insert-tab") {
			public void actionPerformed(ActionEvent ae) {
				if (isEditable()) {
					TextRange sel = new TextRange(TextEditorPane.this);
					// A selection that spans rows indents every touched line; a caret or a one-row
					// selection gets a single tab that replaces the selection.
					if (sel.startRow != sel.endRow) {
						blockIndent(getDefaults(), (TextEditorDocument)getDocument(), sel);
					}
					else {
						insertTab(getDefaults(), (TextEditorDocument)getDocument(), sel);
					}
				}
			}
		};
		getActionMap().put("insert-tab", indentAction);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "insert-tab");
		
		AbstractAction unindentAction = new AbstractAction("unindent") {
			public void actionPerformed(ActionEvent ae) {
				if (isEditable()) {
					TextRange sel = new TextRange(TextEditorPane.this);
					// Shift-Tab only acts on a selection that spans rows; on a single row it does
					// nothing.
					if (sel.startRow != sel.endRow) {
						blockUnindent(getDefaults(), (TextEditorDocument)getDocument(), sel);
					}
				}
			}
		};
		getActionMap().put("unindent", unindentAction);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), "unindent");
		
		AbstractAction completeAction = new AbstractAction("complete") {
			public void actionPerformed(ActionEvent ae) {
				// Completion is optional; with no TextCompletion set, Ctrl-Space has no effect.
				if (_textCompletion != null) {
					_textCompletion.complete(TextEditorPane.this);
				}
			}
		};
		getActionMap().put("complete", completeAction);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK), "complete");
	}
	
	public TextEditorDefaults getDefaults() {
		return _textEditorDefaults;
	}

	/**
	 * Returns an empty string for zero or negative counts, so a padding width of zero or less
	 * inserts nothing.
	 */
	private String repeat(char ch, int times) {
		if (times <= 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer(times);
		for (int i = 0; i < times; i++) {
			sb.append(ch);
		}
		return sb.toString();
	}
	
	protected void updateFont() {
		setFont(getDefaults().getFont("editorFont"));
	}
	
	protected void updateDragEnabled() {
		setDragEnabled(getDefaults().getBoolean("dragEnabled"));
	}

	/**
	 * Perform a tab insertion, either inserting spaces
	 * or tabs based on the settings.
	 * 
	 * @param defaults Settings deciding whether spaces are used as tab
	 * @param document Document to insert into
	 * @param range Range to replace with the tab
	 */
	public void insertTab(TextEditorDefaults defaults, TextEditorDocument document, TextRange range) {
		range.normalize();
		try {
			if (range.startPos != range.endPos) {
				document.remove(range.startPos, range.endPos-range.startPos );
			}
			String tabStr = "\t";
			// In spaces mode the padding reaches the next tab stop. For example, with tab size 4
			// and a view column of 6 from modelColumnToView, it inserts 4 - 6 % 4 = 2 spaces and
			// ends at column 8.
			if (defaults.getBoolean("tabUseSpaces")) {
				int tabSize = document.getTabSize();
				tabStr = repeat(' ', tabSize - (document.modelColumnToView(range.startRow, range.startCol) % tabSize));
			}
			// Inserts at startPos because any selected text was removed first, which makes that
			// offset the insertion point.
			document.insertString(range.startPos, tabStr, null); 
		}
		catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds one indent unit (a tab, or tab-size spaces) to the start of each line the range
	 * touches, and skips lines that consist only of a newline.
	 */
	public void blockIndent(TextEditorDefaults defaults, TextEditorDocument document, TextRange range) {
		range.normalize();
		String blockIndent;
		if (!defaults.getBoolean("tabUseSpaces")) {
			blockIndent = "\t";
		}
		else {
			blockIndent = repeat(' ', document.getTabSize());
		}
		Element root = document.getDefaultRootElement();
		// A range that ends at column 0 leaves its last row alone. Selecting rows 2 to 5 with
		// endCol 0 indents rows 2, 3 and 4, and endCol 3 also indents row 5.
		int lastLine = range.endCol > 0
				? range.endRow+1 : range.endRow;
		for (int ln = range.startRow; ln < lastLine; ln++) {
			Element line = root.getElement(ln);
			try {
				Segment text;
				text = new Segment();
				// Reads the whole line, newline included, into a Segment so its first character
				// can be tested without copying.
				line.getDocument().getText(
						line.getStartOffset(),
						line.getEndOffset() - line.getStartOffset(), text);
				// empty lines are not indented
				if (text.count <= 0 || text.array[text.offset] != '\n') {
					line.getDocument().insertString(
							line.getStartOffset(), blockIndent,
							null);
				}
			}
			catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes at most one indent unit from the start of each touched line, with the same last-row
	 * rule as blockIndent.
	 */
	public void blockUnindent(TextEditorDefaults defaults, TextEditorDocument document, TextRange range) {
		range.normalize();
		int tabSize = document.getTabSize();
		Element root = document.getDefaultRootElement();
		int lastLine = range.endCol > 0
				? range.endRow+1 : range.endRow;
		for (int ln = range.startRow; ln < lastLine; ln++) {
			Element line = root.getElement(ln);
			try {
				Segment text = new Segment();
				line.getDocument().getText(
						line.getStartOffset(),
						line.getEndOffset() - line.getStartOffset(), text);
				if (text.count > 0) {
					// A leading tab counts as one full indent unit and is removed on its own.
					if (text.array[text.offset] == '\t') {
						line.getDocument().remove(line.getStartOffset(),
								1);
					}
					else {
						// Counts leading spaces, up to tab size. If a tab follows fewer spaces,
						// that tab is removed too. With tab size 4, "  \tx" loses 3 characters and
						// "      x" loses 4.
						int count = 0;
						int max = Math.min(tabSize, text.count);
						for (int x = 0; x < max; x++) {
							if (text.array[text.offset + x] != ' ') {
								if (text.array[text.offset + x] == '\t') {
									count++;
								}
								break;
							}
							count++;
						}
						if (count > 0) {
							line.getDocument().remove(line.getStartOffset(),
									count);
						}
					}
				}
			}
			catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	protected void installCaret() {
		setCaret(createCaret());
	}
	
	/**
	 * Subclasses can override this to install a different caret; installCaret in the constructor
	 * calls it.
	 */
	protected Caret createCaret() { 
		return new TextEditorCaret(getDefaults()); 
	} 
	
	/**
	 * Determines if overwrite mode is currently active.
	 * 
	 * @return true if text is being inserted with overwrite
	 */
	public boolean isOverwrite() {
		return _overwrite;
	}
	
	/**
	 * Set whether overwrite mode should be turned on or off.
	 * 
	 * @param overwrite true for overwrite, false for insert
	 */
	public void setOverwrite(boolean overwrite) {
		// Fires the event only on a real change, so repeated calls with the same value notify no
		// one.
		if (_overwrite != overwrite) {
			boolean oldOverwrite = _overwrite;
			_overwrite = overwrite;
			firePropertyChange(OVERWRITE_PROPERTY, new Boolean(oldOverwrite), new Boolean(_overwrite));
		}
	}
	
	/**
	 * In overwrite mode, with no selection and content other than a newline, first deletes as many
	 * characters after the caret as are being typed, clipped at the end of the document. With the
	 * caret at 5 in a 7-character document, typing "abc" removes 2 characters and then inserts 3.
	 */
	public void replaceSelection(String content) {
		if (_overwrite && !_ignoreOverwrite) {
			if (getSelectionStart() == getSelectionEnd()) { 
				// A newline always inserts, so Enter splits the line instead of eating the next
				// character.
				if (!content.equals("\n")) {
					Document doc = getDocument();
					try {
						if (getCaretPosition() < doc.getLength()) {
							// try deleting from doc
							doc.remove(getCaretPosition(),
									Math.min(doc.getLength()-getCaretPosition(), content.length()));
						}
					}
					catch (BadLocationException e) {
						e.printStackTrace();
					}
				}
			}
		}
		super.replaceSelection(content);
	}
	
	/**
	 * Sets _ignoreOverwrite for the length of the paste so pasted text is inserted, and the
	 * finally block clears it even if the paste throws.
	 */
	public synchronized void paste() {
		_ignoreOverwrite = true;
		try {
			super.paste();
		}
		finally {
			_ignoreOverwrite = false;
		}
	}

	/**
	 * Setting text programmatically marks a TextEditorDocument as unmodified, drops all undo
	 * history so the load cannot be undone, and puts the caret at the start.
	 */
	public void setText(String text) {
		super.setText(text);
		Document document = getDocument();
		if (document instanceof TextEditorDocument) {
			((TextEditorDocument)document).setModified(false);
		}
		_undoManager.discardAllEdits();
		setCaretPosition(0);
	}
	
	public UndoManager getUndoManager() {
		return _undoManager;
	}
	
	public TextCompletion getTextCompletion() {
		return _textCompletion;
	}
	
	public void setTextCompletion(TextCompletion textCompletion) {
		_textCompletion = textCompletion;
	}

	// -- scroll pane sizing --

	public void setFont(Font f) {
		super.setFont(f);
		_rowHeight = 0;
		_columnWidth = 0;
	}

	public int getRows() {
		return _rows;
	}

	/**
	 * Rejects negative counts. It invalidates only on a real change, so the layout recomputes the
	 * preferred viewport size.
	 */
	public void setRows(int rows) {
		int oldVal = _rows;
		if (rows < 0) {
			throw new IllegalArgumentException("rows less than zero");
		}
		if (rows != oldVal) {
			_rows = rows;
			invalidate();
		}
	}

	protected int getRowHeight() {
		if (_rowHeight == 0) {
			FontMetrics fm = getFontMetrics(getFont());
			_rowHeight = fm.getHeight();
		}
		return _rowHeight;
	}

	public int getColumns() {
		return _columns;
	}

	public void setColumns(int columns) {
		int oldVal = _columns;
		if (columns < 0) {
			throw new IllegalArgumentException("columns less than zero");
		}
		if (columns != oldVal) {
			_columns = columns;
			invalidate();
		}
	}
	
	protected int getColumnWidth() {
		if (_columnWidth == 0) {
			FontMetrics fm = getFontMetrics(getFont());
			// Uses the width of 'm' as the column unit, so 80 columns at 7 pixels per 'm' ask for
			// 560 pixels.
			_columnWidth = fm.charWidth('m');
		}
		return _columnWidth;
	}

	/**
	 * Starts from the superclass size and replaces only the dimensions for which a positive row or
	 * column count was set.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		Dimension size = new Dimension(super.getPreferredScrollableViewportSize());

		if (_columns > 0) {
			size.width = _columns * getColumnWidth();
		}
		if (_rows > 0) {
			size.height = _rows * getRowHeight();
		}
		return size;
	}
	
	/**
	 * Transfer handler for text that ignores drops inside the dragged
	 * selection of the same component and prefers the editor kit's
	 * content type, then plain text, when importing.
	 */
	private static class TextTransferHandler extends TransferHandler {
	
	    /**
	     * Drag state set by createTransferable: the source component, whether exportDone may
	     * delete the moved text, and the selection bounds p0 and p1 at the start of the drag.
	     */
	    private JTextComponent exportComp;
	    private boolean shouldRemove;
	    private int p0, p1;

		/**
		 * For an editor pane, the first flavor whose MIME type starts with the kit's content type
		 * wins at once. Otherwise the order is text/plain, then a local object reference to a
		 * String, then stringFlavor. For other text components, the first text/plain flavor wins
		 * at once. Returns null when nothing fits, and canImport then refuses the transfer.
		 */
		protected DataFlavor getImportFlavor(DataFlavor[] flavors, JTextComponent c) {
			DataFlavor refFlavor = null;
			DataFlavor stringFlavor = null;
			DataFlavor plainFlavor = null;
		    
			if (c instanceof JEditorPane) {
		    	for (DataFlavor flavor : flavors) {
		    		String mime = flavor.getMimeType();
		    		if (mime.startsWith(((JEditorPane)c).getEditorKit().getContentType())) {
		    			return flavor;
		    		}
		    		else if ((plainFlavor == null) && mime.startsWith("text/plain")) {
		    			plainFlavor = flavor;
		    		}
		    		else if ((refFlavor == null) && mime.startsWith("application/x-java-jvm-local-objectref")
		    				&& flavor.getRepresentationClass() == String.class) {
		    			refFlavor = flavor;
		    		}
		    		else if ((stringFlavor == null) && flavor.equals(DataFlavor.stringFlavor)) {
		    			stringFlavor = flavor;
		    		}
		    	}
		    	if (plainFlavor != null) {
		    		return plainFlavor;
		    	}
		    	else if (refFlavor != null) {
		    		return refFlavor;
		    	}
		    	else if (stringFlavor != null) {
		    		return stringFlavor;
		    	}
		    	return null;
		    }
		    for (DataFlavor flavor : flavors) {
		    	String mime = flavor.getMimeType();
		    	if (mime.startsWith("text/plain")) {
		    		return flavor;
		    	}
		    	else if ((refFlavor == null) && mime.startsWith("application/x-java-jvm-local-objectref")
		    			&& flavor.getRepresentationClass() == String.class) {
		    		refFlavor = flavor;
		    	}
		    	else if ((stringFlavor == null) && flavor.equals(DataFlavor.stringFlavor)) {
		    		stringFlavor = flavor;
		    	}
	        }
		    if (refFlavor != null) {
		    	return refFlavor;
		    }
		    else if (stringFlavor != null) {
		    	return stringFlavor;
		    }
		    return null;
		}
	
	    /**
	     * Reads the transferred text into the component. With useRead the
	     * editor kit reads it at the selection; otherwise line separators are
	     * converted to \n and the text replaces the selection.
	     */
	    protected void handleReaderImport(Reader in, JTextComponent c, boolean useRead)
	         throws BadLocationException, IOException {
	        if (useRead) {
	            int startPosition = c.getSelectionStart();
	            int endPosition = c.getSelectionEnd();
	            int length = endPosition - startPosition;

	            EditorKit kit = c.getUI().getEditorKit(c);
	            Document doc = c.getDocument();
	            if (length > 0) {
	                doc.remove(startPosition, length);
	            }
	            kit.read(in, doc, startPosition);
	        } else {
	            // Converts line separators to "\n" while reading in 1024-character chunks.
	            // "a\r\nb" and "a\rb" both become "a\nb". A lone "\r" is turned into "\n" in place
	            // once the next character shows it is not followed by "\n".
	            char[] buff = new char[1024];
	            int nch;
	            // Carries a pending "\r" across chunk borders, so a "\r" at the end of one chunk
	            // and a "\n" at the start of the next still make a single newline.
	            boolean lastWasCR = false;
	            int last;
	            StringBuffer sbuff = null;
	            while ((nch = in.read(buff, 0, buff.length)) != -1) {
	                if (sbuff == null) {
	                    sbuff = new StringBuffer(nch);
	                }
	                last = 0;
	                for(int counter = 0; counter < nch; counter++) {
	                    switch(buff[counter]) {
	                    case '\r':
	                        if (lastWasCR) {
	                            if (counter == 0) {
	                                sbuff.append('\n');
	                            } else {
	                                buff[counter - 1] = '\n';
	                            }
	                        } else {
	                            lastWasCR = true;
	                        }
	                        break;
	                    case '\n':
	                        if (lastWasCR) {
	                            // On CRLF, copies the text before the "\r" and moves last to the
	                            // "\n", so the "\n" is copied next and the "\r" is dropped.
	                            if (counter > (last + 1)) {
	                                sbuff.append(buff, last, counter - last - 1);
	                            }
	                            // else nothing to do, can skip \r, next write will
	                            // write \n
	                            lastWasCR = false;
	                            last = counter;
	                        }
	                        break;
	                    default:
	                        if (lastWasCR) {
	                            if (counter == 0) {
	                                sbuff.append('\n');
	                            } else {
	                                buff[counter - 1] = '\n';
	                            }
	                            lastWasCR = false;
	                        }
	                        break;
	                    }
	                }
	                if (last < nch) {
	                    // A "\r" at the end of a chunk is held back; the next chunk, or the check
	                    // after the loop, decides whether it becomes "\n".
	                    if (lastWasCR) {
	                        if (last < nch - 1) {
	                            sbuff.append(buff, last, nch - last - 1);
	                        }
	                    } else {
	                        sbuff.append(buff, last, nch - last);
	                    }
	                }
	            }
	            if (lastWasCR) {
	                sbuff.append('\n');
	            }
	            // An empty reader leaves sbuff null, and the selection is then replaced by an
	            // empty string.
	            c.replaceSelection(sbuff != null ? sbuff.toString() : "");
	        }
	    }

	    /**
	     * Returns the source actions, this may be a combination of
	     * COPY or MOVE.
	     */
		public int getSourceActions(JComponent c) {
			// Password fields export nothing; read-only components allow only copying, so a drag
			// can never delete their text.
			int actions = NONE;
			if (!(c instanceof JPasswordField)) {
				if (((JTextComponent)c).isEditable()) {
					actions = MOVE|COPY;
				}
				else {
					actions = COPY;
				}
			}
			return actions;
		}
	
		/**
		 * Create a Transferable to use as the source for a data transfer.
		 *
		 * @param comp  The component holding the data to be transfered.  This
		 *  argument is provided to enable sharing of TransferHandlers by
		 *  multiple components.
		 * @return  The representation of the data to be transfered.
		 *
		 */
		protected Transferable createTransferable(JComponent comp) {
			// Records the source and selection for importData and exportDone. An empty selection
			// gives null, so no transfer starts.
			exportComp = (JTextComponent)comp;
		    shouldRemove = true;
		    p0 = exportComp.getSelectionStart();
		    p1 = exportComp.getSelectionEnd();
		    if (p0 != p1) {
		    	return new TextTransferable(exportComp, p0, p1);
		    }
		    return null;
		}
	
		/**
		 * This is called if the TransferHandler.getSourceActions returns
		 * a bitwise-OR combination of ACTION_COPY and ACTION_MOVE.
		 *
		 * If the action is a MOVE then the data is removed
		 * from the Document unless it was dropped somewhere in this text
		 * component, in which case the data is already in the proper location
		 * in the Document.
		 *
		 * @param source  The component the transfer originated from, this is the
		 *  same value given to createTransferable.
		 * @param data  The Transferable that was the result of the
		 *  createTransferable call when the drag was initiated,
		 *  or the result from the modified Transferable during
		 *  a drop operation.
		 * @param action  Indicates the type of action that is occurring,
		 *  represented as the bitwise-OR of ACTION_COPY, MOVE,
		 *  or NONE (ACTION_LINK is not valid with this default
		 *  TransferHandler).
		 * @see TransferHandler#getSourceActions
		 */
		protected void exportDone(JComponent source, Transferable data, int action) {
		    // shouldRemove is cleared by importData when the drop fell inside the dragged
		    // selection, so dropping text onto itself deletes nothing.
		    if (shouldRemove && (action == TransferHandler.MOVE)) {
		    	((TextTransferable)data).removeText();
		    }
		    exportComp = null;
		}
	
		/**
		 * Transferable holding the selected text; removeText removes the
		 * source text after a MOVE.
		 */
		private static class TextTransferable extends BasicTransferable {
			/**
			 * Document positions rather than plain offsets, so the bounds follow edits made before
			 * removeText, such as the drop inserting the text earlier in the same document.
			 */
			Position startPosition;
			Position endPosition;
			String mimeType;
			JTextComponent component;
			
			public TextTransferable(JTextComponent component, int start, int end) {
				// plainData is filled with the selected text. htmlData is filled only for a
				// TokenDocument in an editor pane whose kit is an AbstractTokenEditorKit, using
				// that kit's token context.
				super(null, null);
				this.component = component;
				Document doc = component.getDocument();
				try {
					startPosition = doc.createPosition(start);
					endPosition = doc.createPosition(end);
					plainData = component.getSelectedText();
					if (component.getDocument() instanceof TokenDocument && component instanceof JEditorPane) {
						EditorKit kit = ((JEditorPane)component).getEditorKit();
						if (kit instanceof AbstractTokenEditorKit) {
							htmlData = TokenUtilities.getHtmlText(component, (TokenDocument)component.getDocument(),
									start, end-start, ((AbstractTokenEditorKit)((JEditorPane)component).getEditorKit()).getTokenContext());
						}
					}
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
			
			void removeText() {
				if (startPosition != null && endPosition != null) {
					// Reads both offsets again at removal time, and skips removal when the moved
					// range has shrunk to nothing.
					if (startPosition.getOffset() != endPosition.getOffset()) {
						try {
							component.getDocument().remove(startPosition.getOffset(), endPosition.getOffset()-startPosition.getOffset() );
						}
						catch (BadLocationException ble) {
						}
					}
				}
			}
			
		}
	
		/**
		 * Import the given stream data into the text component.
		 */
		public boolean importData(JComponent comp, Transferable t) {
		    JTextComponent c = (JTextComponent) comp;
		    // A drop on the drag source whose caret lies within p0..p1 inclusive reports success
		    // without inserting anything, so the text stays where it is.
		    if (c == exportComp && (c.getCaretPosition() >= p0) && (c.getCaretPosition() <= p1)) {
		    	// don't allow a DnD drop within the drag p0,p1.
		        shouldRemove = false;
		        return true;
		    }
			boolean inserted = false;
	        DataFlavor importFlavor = getImportFlavor(t.getTransferDataFlavors(), c);
	        if (importFlavor != null) {
	            try {
	                // The editor kit reads the data only for a content type other than plain text
	                // and a flavor of that same type; everything else goes through separator
	                // conversion and replaceSelection.
	                boolean useRead = false; 
					if (c instanceof JEditorPane) {
						JEditorPane ep = (JEditorPane)c;
	                    if (!ep.getContentType().startsWith("text/plain") &&
	                            importFlavor.getMimeType().startsWith(ep.getContentType())) {
	                        useRead = true;
	                    }
	                }
					InputContext ic = c.getInputContext();
					if (ic != null) {
						// Ends any input-method composition before inserting, so uncommitted
						// composed text does not mix with the dropped text.
						ic.endComposition();
					}
	                handleReaderImport(importFlavor.getReaderForText(t), c, useRead);
	                inserted = true;
	            }
	            catch (UnsupportedFlavorException ufe) {
	            }
	            catch (BadLocationException ble) {
	            }
	            catch (IOException ioe) {
	            }
	        }
		    // Stays false when no flavor fits or reading fails, so the caller sees the import as
		    // not done.
		    return inserted;
		}
	
		/**
		 * Check if the transfer can transpire.
		 */
		public boolean canImport(JComponent c, DataFlavor[] flavors) {
	        JTextComponent tc = (JTextComponent) c;
	        // Only editable, enabled components with an acceptable flavor accept drops or pastes.
	        if ((tc.isEditable()) && (tc.isEnabled())) {
	            return (getImportFlavor(flavors, tc) != null);
	        }
	        return false;
		}
	    
	}
	
}
