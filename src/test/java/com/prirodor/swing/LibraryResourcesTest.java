package com.prirodor.swing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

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

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The library's bundles and icons are found where the code loads them from: the components that
 * fail without them build, and texts resolve (mnemonic markers removed, arguments filled in).
 */
class LibraryResourcesTest {

    @Test
    void componentsNeedingBundlesAndIconsBuild() throws Exception {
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
        assertEquals(0x370, UnicodeBlock.getUnicodeBlockForName("GREEK").getBeginChar());
        assertEquals("Basic Latin", UnicodeBlock.blocks[0].toString());
    }

    @Test
    void textsResolveWithMnemonicsAndArguments() {
        assertEquals("Replace All", FindReplaceResources.getInstance().getText("FindReplaceDialog.ReplaceAllAction.name"));
        assertEquals(KeyEvent.VK_A, FindReplaceResources.getInstance().getMnemonic("FindReplaceDialog.ReplaceAllAction.name"));
        assertEquals("The replacement refers to group 3, which the match does not have.",
                FindReplaceResources.getInstance().getText("AbstractCharacterTarget.msg.groupIndexOutOfBounds", Integer.valueOf(3)));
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
        TextMatch match = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> (TextMatch) target.findMatch(expression, new TextPosition(1), null, false));
        assertEquals(3, match.getOffset());
        assertEquals(2, match.getLength());
    }

    @Test
    void setCheckedIndicesReplacesTheCheckedSet() {
        CheckList list = new CheckList(new Object[] { "a", "b", "c" });
        list.setCheckedIndices(new int[] { 0, 1 });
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
        rows.addRow(new Object[] { "b" });
        assertEquals("b", sorted.getValueAt(1, 0));
        rows.removeRow(2);
        assertEquals(2, sorted.getRowCount());
        assertEquals("c", sorted.getValueAt(1, 0));
    }

    @Test
    void browserLoadsAFileWhosePathHasSpaces(@TempDir Path dir) throws Exception {
        File page = Files.write(Files.createDirectory(dir.resolve("my pages")).resolve("page.html"),
                "<html><head><title>Hello</title></head><body>hi</body></html>".getBytes("UTF-8")).toFile();
        BrowserPane pane = new BrowserPane();
        pane.setPage(page.toURI().toURL());
        assertEquals("Hello", pane.getTitle());
    }
}
