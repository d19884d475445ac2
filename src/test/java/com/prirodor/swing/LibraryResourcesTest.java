package com.prirodor.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.prirodor.findreplace.FindReplaceResources;
import com.prirodor.sql.SQLStates;
import com.prirodor.swing.browser.Browser;
import com.prirodor.swing.charmap.CharMap;
import com.prirodor.swing.charmap.UnicodeBlock;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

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
}
