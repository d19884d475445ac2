/*
 * Exercises the library's Swing components, text resources and text utilities, each test building
 * what it needs. Tests that create or paint components run their body on the event dispatch thread
 * through SwingUtilities.invokeAndWait. A failing assertion there reaches JUnit wrapped in the
 * exception that invokeAndWait throws. The other tests work on models, documents or actions
 * directly. Frames opened for layout are disposed inside the same body.
 */
package com.prirodor.swing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirodor.findreplace.FindReplaceResources;
import com.prirodor.findreplace.Operation;
import com.prirodor.findreplace.text.DefaultDocumentTarget;
import com.prirodor.findreplace.text.TextExpression;
import com.prirodor.findreplace.text.TextMatch;
import com.prirodor.findreplace.text.TextPosition;
import com.prirodor.sql.SQLStates;
import com.prirodor.swing.browser.Browser;
import com.prirodor.swing.browser.BrowserPane;
import com.prirodor.swing.charmap.CharMap;
import com.prirodor.swing.charmap.UnicodeBlock;
import com.prirodor.swing.table.AbstractSortedTableModel;
import com.prirodor.swing.table.RowTableModel;
import com.prirodor.swing.table.SortedTable;
import com.prirodor.swing.table.SortedTableColumn;
import com.prirodor.text.edit.RedoAction;
import com.prirodor.text.edit.syntax.sql.SqlEditorKit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;
import javax.swing.undo.UndoManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The library's bundles and icons are found where the code loads them from: the components that
 * fail without them build, and texts resolve (mnemonic markers removed, arguments filled in).
 * The library's components paint, sort, select and enable by their state.
 */
class LibraryResourcesTest {

    @Test
    void componentsNeedingBundlesAndIconsBuild() throws Exception {
        // Constructing these components is the check here; only CharMap is queried afterwards.
        SwingUtilities.invokeAndWait(() -> {
            new Browser();
            new DateChooser();
            new ColorChooser(ColorChooser.Scheme.getInstance(8), true);
            CharMap charMap = new CharMap(null);
            assertEquals("Character Map", charMap.getTitle());
            charMap.setSelectedUnicodeBlockName("GREEK");
            assertEquals("GREEK", charMap.getSelectedUnicodeBlockName());
            charMap.dispose();
        });
        // The Greek block starts at code point 0x370, and blocks[0] is Basic Latin.
        assertEquals(0x370, UnicodeBlock.getUnicodeBlockForName("GREEK").getBeginChar());
        assertEquals("Basic Latin", UnicodeBlock.blocks[0].toString());
    }

    @Test
    void textsResolveWithMnemonicsAndArguments() {
        assertEquals("Replace All", FindReplaceResources.getInstance().getText("FindReplaceDialog.ReplaceAllAction.name"));
        assertEquals(KeyEvent.VK_A, FindReplaceResources.getInstance().getMnemonic("FindReplaceDialog.ReplaceAllAction.name"));
        // The mnemonic comes from the same key as the text, and the returned text no longer holds
        // the mnemonic marker. Below, Integer 3 fills the placeholder of the message.
        assertEquals("The replacement refers to group 3, which the match does not have.",
                FindReplaceResources.getInstance().getText("AbstractCharacterTarget.msg.groupIndexOutOfBounds", Integer.valueOf(3)));
        // An unknown key gives the key itself in square brackets; the check after next relies on
        // that bracket to tell a resolved SQLState from a missing one.
        assertEquals("[no.such.key]", FindReplaceResources.getInstance().getText("no.such.key"));
        assertEquals("Base table or view not found", SQLStates.getString("S0002"));
        assertFalse(SQLStates.getString("42S02").startsWith("["));
    }

    @Test
    void wholeWordSearchGoesPastAnEmptyMatchInsideAWord() throws Exception {
        PlainDocument document = new PlainDocument();
        document.insertString(0, "ab cd", null);
        DefaultDocumentTarget target = new DefaultDocumentTarget(document, false);
        TextExpression expression = new TextExpression(Operation.FIND, "[a-z]*", null, false, true, true);
        // [a-z]* also matches the empty string, so a search starting at offset 1, inside "ab",
        // meets empty or partial-word matches. It must move past them to "cd" at offset 3 with
        // length 2. The preemptive timeout turns an endless loop on an empty match into a failure
        // after ten seconds.
        TextMatch match = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> (TextMatch) target.findMatch(expression, new TextPosition(1), null, false));
        assertEquals(3, match.getOffset());
        assertEquals(2, match.getLength());
    }

    @Test
    void setCheckedIndicesReplacesTheCheckedSet() {
        CheckList list = new CheckList(new Object[] { "a", "b", "c" });
        list.setCheckedIndices(new int[] { 0, 1 });
        // The second call replaces the set from the first, so indices 0 and 1 end up unchecked.
        list.setCheckedIndices(new int[] { 2 });
        assertArrayEquals(new int[] { 2 }, list.getCheckedIndices());
    }

    @Test
    void sortedModelKeepsOrderWhenARowIsInsertedBetweenAndDeleted() {
        DefaultTableModel rows = new DefaultTableModel(new Object[][] { { "a" }, { "c" } }, new Object[] { "name" });
        AbstractSortedTableModel sorted = new AbstractSortedTableModel(rows) {
            protected int compareUnsorted(int row1, int row2) {
                return ((String) rows.getValueAt(row1, 0)).compareTo((String) rows.getValueAt(row2, 0));
            }
        };
        // The new row is appended at model index 2, but the sorted view places b between a and c
        // at row 1. Removing model row 2 takes b out again and leaves a and c.
        rows.addRow(new Object[] { "b" });
        assertEquals("b", sorted.getValueAt(1, 0));
        rows.removeRow(2);
        assertEquals(2, sorted.getRowCount());
        assertEquals("c", sorted.getValueAt(1, 0));
    }

    @Test
    void browserLoadsAFileWhosePathHasSpaces(@TempDir Path dir) throws Exception {
        // The folder name holds a space; toURI encodes it as %20 in the URL that setPage receives.
        File page = Files.write(Files.createDirectory(dir.resolve("my pages")).resolve("page.html"),
                "<html><head><title>Hello</title></head><body>hi</body></html>".getBytes("UTF-8")).toFile();
        BrowserPane pane = new BrowserPane();
        pane.setPage(page.toURI().toURL());
        assertEquals("Hello", pane.getTitle());
    }

    @Test
    void rotatedLabelPaintsInsideItselfAndRelaysOutOnNewText() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AffineTransformLabel label = new AffineTransformLabel("Rotated", AffineTransformLabel.ROTATE_90);
            JFrame frame = new JFrame();
            frame.add(label);
            frame.pack();
            // pack has given the label its size, so the image covers exactly the label's bounds.
            BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            label.paintComponent(g);
            g.dispose();
            int green = 0;
            for (int x = 0; x < image.getWidth(); x++)
                for (int y = 0; y < image.getHeight(); y++)
                    green += image.getRGB(x, y) == Color.green.getRGB() ? 1 : 0;
            // Every pixel of the image is checked against Color.green, and more than a quarter of
            // them must match, so the rotated paint shows up within the label's own bounds.
            assertTrue(green > image.getWidth() * image.getHeight() / 4, green + " green pixels");
            assertTrue(RepaintManager.currentManager(label).isDoubleBufferingEnabled());
            assertTrue(label.isValid());
            label.setText("Rotated further");
            // Changing the text invalidates the label, so its size is laid out again.
            assertFalse(label.isValid());
            frame.dispose();
        });
    }

    @Test
    void dateChooserMovesByWholeMonthsAndSelectsTheClickedDay() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DateChooser chooser = new DateChooser(new GregorianCalendar(2021, Calendar.MARCH, 31));
            // From 31 March, one month back must be February even though February has no 31st.
            // From 31 January, one month on must likewise stay in February rather than spill into
            // March.
            chooser.previousMonth();
            assertEquals(Calendar.FEBRUARY, chooser.getCalendar().get(Calendar.MONTH));
            chooser.setCalendar(new GregorianCalendar(2021, Calendar.JANUARY, 31));
            chooser.nextMonth();
            assertEquals(Calendar.FEBRUARY, chooser.getCalendar().get(Calendar.MONTH));
            // August 2021 begins on a Sunday: the fifth row ends with 4 September (after the week column)
            GregorianCalendar august = new GregorianCalendar(2021, Calendar.AUGUST, 1);
            august.setFirstDayOfWeek(Calendar.SUNDAY);
            chooser.setCalendar(august);
            JComponent days = (JComponent) chooser.getComponent(1);
            Insets insets = days.getInsets();
            // The day grid is split into 8 columns (the week column plus seven days) and 7 rows.
            // The click lands two pixels inside the cell at column 7 and row 5, both counted from
            // zero.
            int cellWidth = (days.getPreferredSize().width - insets.left - insets.right) / 8;
            int cellHeight = (days.getPreferredSize().height - insets.top - insets.bottom) / 7;
            days.dispatchEvent(new MouseEvent(days, MouseEvent.MOUSE_CLICKED, 0, 0,
                    insets.left + 2 + 7 * cellWidth, insets.top + 2 + 5 * cellHeight, 1, false));
            Calendar selected = chooser.getSelectedCalendar();
            assertEquals(Calendar.SEPTEMBER, selected.get(Calendar.MONTH));
            assertEquals(4, selected.get(Calendar.DAY_OF_MONTH));
        });
    }

    @Test
    void sortedTableSortsAMovedColumnWithItsOwnComparator() throws Exception {
        class Rows extends DefaultTableModel implements RowTableModel {
            Rows() {
                super(new Object[][] { { "a", 2 }, { "b", 1 } }, new Object[] { "name", "size" });
            }
            public Object[] getRowObjectsAt(int[] rowIndex) {
                return null;
            }
            public Class getRowObjectArrayClass() {
                return Object[].class;
            }
        }
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableColumnModel columns = new DefaultTableColumnModel();
            // The name column, model index 0, sorts in reverse order through its own comparator,
            // while the size column has none.
            SortedTableColumn name = new SortedTableColumn(0, 75);
            name.setComparator(Collections.reverseOrder());
            columns.addColumn(name);
            columns.addColumn(new TableColumn(1, 75));
            SortedTable table = new SortedTable(new Rows(), columns);
            // After the move, the name column sits second in the view. The click at x=100 falls in
            // the 75 to 150 range of that second 75-pixel column, so it sorts by name in reverse
            // and b comes first.
            table.moveColumn(0, 1);
            table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 100, 5, 1, false));
            assertEquals("b", table.getModel().getValueAt(0, 0));
            table.removeAllSortedColumns();
            // Sorting again by model column 0 through the API gives the same reverse order, so the
            // order follows the column rather than its view position.
            table.addSortedColumn(0);
            ((AbstractSortedTableModel) table.getModel()).sort();
            assertEquals("b", table.getModel().getValueAt(0, 0));
        });
    }

    @Test
    void redoIsEnabledOnlyWhenThereIsAnEditToRedo() {
        JTextArea area = new JTextArea();
        UndoManager undoManager = new UndoManager();
        area.getDocument().addUndoableEditListener(undoManager);
        RedoAction redo = new RedoAction(area, undoManager);
        // setText records one undoable edit, which leaves nothing to redo until undo is called.
        area.setText("x");
        assertFalse(redo.isEnabled());
        undoManager.undo();
        assertTrue(redo.isEnabled());
    }

    @Test
    void hotTrackedToggleButtonPaintsItsBorderWhileSelected() {
        ToolBarToggleButton button = new ToolBarToggleButton(new AbstractAction("Bold") {
            public void actionPerformed(ActionEvent e) {
            }
        }, true);
        // Selecting the button turns its border painting on, and deselecting turns it off.
        button.setSelected(true);
        assertTrue(button.isBorderPainted());
        button.setSelected(false);
        assertFalse(button.isBorderPainted());
    }

    @Test
    void wrappedEditorRepaintsTheLineWhoseAttributesChanged() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<Rectangle> repainted = new ArrayList<>();
            JEditorPane pane = new JEditorPane() {
                // Every repaint request is recorded instead of painted, so the test can see which
                // areas a change marks for repainting.
                public void repaint(long time, int x, int y, int width, int height) {
                    repainted.add(new Rectangle(x, y, width, height));
                }
            };
            SqlEditorKit kit = new SqlEditorKit();
            kit.setLineWrap(true);
            pane.setEditorKit(kit);
            // In a 150-pixel-wide frame the long first line wraps over several rows; the second
            // line holds only x.
            pane.setText("select aaaa, bbbb, cccc, dddd, eeee, ffff, gggg, hhhh, iiii from t\nx");
            JFrame frame = new JFrame();
            frame.add(pane);
            frame.setSize(150, 300);
            frame.setVisible(true);
            try {
                View lines = pane.getUI().getRootView(pane).getView(0);
                Insets insets = pane.getInsets();
                Rectangle allocation = new Rectangle(insets.left, insets.top, pane.getWidth() - insets.left - insets.right,
                        pane.getHeight() - insets.top - insets.bottom);
                // The first line is 66 characters long, with its break at index 66. Searching from
                // 60 passes over "from t" and finds the x of the second line at 67.
                int offset = pane.getText().indexOf('x', 60);
                // The position is taken before the change, so the test knows where the second line
                // is drawn.
                Rectangle second = pane.modelToView(offset);
                repainted.clear();
                // The change event covers one character at that offset and is sent straight to the
                // view below the root, with the allocation left inside the pane's insets.
                lines.changedUpdate(((AbstractDocument) pane.getDocument()).new DefaultDocumentEvent(offset, 1,
                        DocumentEvent.EventType.CHANGE), allocation, kit.getViewFactory());
                // One recorded repaint area must contain the vertical middle of the x, so the line
                // after the wrapped one is repainted at its own position.
                assertTrue(repainted.stream().anyMatch(r -> r.contains(second.x, second.y + second.height / 2)), repainted.toString());
            } catch (BadLocationException e) {
                throw new AssertionError(e);
            } finally {
                frame.dispose();
            }
        });
    }
}
