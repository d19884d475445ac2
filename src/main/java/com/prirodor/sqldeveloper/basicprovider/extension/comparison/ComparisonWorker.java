/*
 * Writes a formatted comparison report of two catalog/schema selections into a Swing text
 * Document. run prints a header and then drives four plugins in a fixed order: tables, views,
 * procedures, functions. Each plugin calls back into this worker's print helpers and returns
 * either a difference count or one of the EXCLUDED/ABORTED markers, and the worker sums the counts
 * into a closing summary. All output goes through print and println, which append at the end of
 * the shared document and count trailing newlines so that blocks are separated by at most one
 * empty line. Abort is checked before each plugin, and the summary is skipped once the worker is
 * aborted.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.util.TypeNames;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.awt.Color;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Worker that compares two databases.
 */
class ComparisonWorker extends Worker {
    /**
     * Because PLAIN is null, text inserted with it carries no attribute set and takes the
     * document's default style.
     */
    public static final AttributeSet PLAIN = null;
    public static final SimpleAttributeSet BOLD = new SimpleAttributeSet();
    public static final SimpleAttributeSet ITALIC = new SimpleAttributeSet();
    public static final SimpleAttributeSet BOLD_ITALIC = new SimpleAttributeSet();

    /**
     * These attribute sets are built once in the static block: MARKED gives values a highlight
     * background, and the icon sets attach icons from BasicIconFactory to a marker character.
     */
    private static final SimpleAttributeSet MARKED;
    private static final SimpleAttributeSet ADDED_ICON;
    private static final SimpleAttributeSet REMOVED_ICON;
    private static final SimpleAttributeSet CHANGED_ICON;
    private static final SimpleAttributeSet WARNING_ICON;
    private static final SimpleAttributeSet SPACER_ICON;

    private final Environment _environment;
    private final AdapterCatalogSchema _leftAdapterCatalogSchema;
    private final AdapterCatalogSchema _rightAdapterCatalogSchema;
    private final ComparisonOptions _options;
    /**
     * The output target shared by every plugin; it is written to only by appending through print
     * and println.
     */
    private final Document _document;

    /**
     * Counts the newlines appended since the last print call; println stops adding them at 2, so
     * the report never shows more than one empty line in a row.
     */
    private int _blankLineCount;

    static {
        // BOLD_ITALIC gets both flags and the other two get one each; these sets are filled once
        // here and are not changed afterwards.
        StyleConstants.setBold(BOLD, true);
        StyleConstants.setItalic(ITALIC, true);
        StyleConstants.setBold(BOLD_ITALIC, true);
        StyleConstants.setItalic(BOLD_ITALIC, true);

        MARKED = new SimpleAttributeSet();
        StyleConstants.setBackground(MARKED, new Color(0xff, 0xf0, 0x78));

        ADDED_ICON = new SimpleAttributeSet();
        StyleConstants.setIcon(ADDED_ICON, BasicIconFactory.getInstance().getIcon("comparisonAdded"));

        REMOVED_ICON = new SimpleAttributeSet();
        StyleConstants.setIcon(REMOVED_ICON, BasicIconFactory.getInstance().getIcon("comparisonRemoved"));

        CHANGED_ICON = new SimpleAttributeSet();
        StyleConstants.setIcon(CHANGED_ICON, BasicIconFactory.getInstance().getIcon("comparisonChanged"));

        WARNING_ICON = new SimpleAttributeSet();
        StyleConstants.setIcon(WARNING_ICON, BasicIconFactory.getInstance().getIcon("comparisonWarning"));

        SPACER_ICON = new SimpleAttributeSet();
        StyleConstants.setIcon(SPACER_ICON, BasicIconFactory.getInstance().getIcon("comparisonSpacer"));
    }

    public ComparisonWorker(Environment environment,
                            AdapterCatalogSchema leftAdapterCatalogSchema,
                            AdapterCatalogSchema rightAdapterCatalogSchema,
                            ComparisonOptions options,
                            Document document) {
        // Passes the standard thread priority to Worker.
        super(Thread.NORM_PRIORITY);

        _environment = environment;
        _leftAdapterCatalogSchema = leftAdapterCatalogSchema;
        _rightAdapterCatalogSchema = rightAdapterCatalogSchema;
        _options = options;
        _document = document;

        _blankLineCount = 0;
    }

    public Environment getEnvironment() {
        return _environment;
    }

    public AdapterCatalogSchema getLeftAdapterCatalogSchema() {
        return _leftAdapterCatalogSchema;
    }

    public AdapterCatalogSchema getRightAdapterCatalogSchema() {
        return _rightAdapterCatalogSchema;
    }

    public ComparisonOptions getOptions() {
        return _options;
    }

    /**
     * The order matters: the header comes first, then each plugin's section, then the summary,
     * because every step appends to the end of the same document.
     */
    public void run() throws Exception {
        Resources resources = BasicResources.getInstance();

        // Title
        println(resources.getText("ComparisonWorker.title"), BOLD);
        // Stamps the time of the run in the default locale's medium date and time style.
        println(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date()), PLAIN);
        println();
        print(resources.getText("ComparisonFrame.field.left") + ": ", PLAIN);
        // Each side is labelled with the adapter name, a slash, and then the catalog/schema's
        // toString text.
        println(_leftAdapterCatalogSchema.getAdapter().getAdapterName() + " / " + _leftAdapterCatalogSchema.toString(), BOLD);
        print(resources.getText("ComparisonFrame.field.right") + ": ", PLAIN);
        println(_rightAdapterCatalogSchema.getAdapter().getAdapterName() + " / " + _rightAdapterCatalogSchema.toString(), BOLD);
        println();

        // Build the list of plugins
        int totalDiffCount = 0;
        // Plugins run in list order, so the report sections appear as tables, views, procedures,
        // functions.
        List plugins = new ArrayList();
        plugins.add(new TableComparison(this));
        plugins.add(new ViewComparison(this));
        plugins.add(new ProcedureComparison(this));
        plugins.add(new FunctionComparison(this));

        // Run the plugins
        for (Iterator i = plugins.iterator(); i.hasNext(); ) {
            ComparisonWorkerPlugin plugin = (ComparisonWorkerPlugin) i.next();

            // Check for abortion
            if (isAborted()) {
                // This is checked before each plugin, so an abort stops the report at a section
                // boundary; a plugin that returned ABORTED reaches this break on the next pass
                // when the worker is aborted.
                break;
            }

            // Set title and progress
            setText(plugin.getTitle());
            // Resets progress for the new section; each plugin then reports its own steps.
            setProgress(0);

            // Print the title of this part
            println();
            println(plugin.getTitle(), BOLD_ITALIC);
            println();

            // Run the plugin!
            int diffCount = plugin.run();
            // EXCLUDED (-1) and ABORTED (-2) are negative markers rather than counts, so they are
            // kept out of the total; a zero gets its own note, and only positive counts are
            // summed.
            if (diffCount == ComparisonWorkerPlugin.EXCLUDED) {
                printSpacerIcon();
                println(resources.getText("ComparisonWorker.msg.excludedFromComparison"), ITALIC);
            } else if (diffCount == ComparisonWorkerPlugin.ABORTED) {
                printSpacerIcon();
                println(resources.getText("ComparisonWorker.msg.aborted"), ITALIC);
            } else if (diffCount == 0) {
                printSpacerIcon();
                println(resources.getText("ComparisonWorker.msg.noPartialDifferences"), ITALIC);
            } else {
                totalDiffCount += diffCount;
            }
        }

        // Output summary
        if (!isAborted()) {
            println();
            // Chooses the wording by count: a total of 1 gives the singular message, and a total
            // of 7 gives the plural message with 7 filled in.
            if (totalDiffCount == 0) {
                println(resources.getText("ComparisonWorker.msg.noDifferences"), BOLD);
            } else if (totalDiffCount == 1) {
                println(resources.getText("ComparisonWorker.msg.singleDifference", new Integer(totalDiffCount)), BOLD);
            } else {
                println(resources.getText("ComparisonWorker.msg.multipleDifferences", new Integer(totalDiffCount)), BOLD);
            }
        }
    }

    public String getDataTypeRepresentation(int type) {
        // Falls back to UNKNOWN when TypeNames has no name for the type code.
        String typeName = TypeNames.getName(type);
        return typeName == null ? "UNKNOWN" : typeName;
    }

    /**
     * Joins size and scale with a comma: size 10 and scale 2 give "10,2", size 10 with no scale
     * gives "10", and no size gives an empty string even when a scale is set.
     */
    public String getSizeRepresentation(GenericDataSetColumn dataSetColumn) {
        if (dataSetColumn.getDataType().getSize() != null) {
            if (dataSetColumn.getDataType().getScale() != null) {
                return dataSetColumn.getDataType().getSize().toString() +
                "," +
                dataSetColumn.getDataType().getScale().toString();
            } else {
                return dataSetColumn.getDataType().getSize().toString();
            }
        } else {
            return "";
        }
    }

    public String getNullableRepresentation(boolean nullable) {
        return nullable ? "NULL" : "NOT NULL";
    }

    /**
     * Prints ch carrying the given icon, followed by a plain space; the fixed-icon helpers below
     * follow the same pattern with the shared attribute sets, so every marker takes two characters
     * of document text.
     */
    public void printIcon(Icon icon, char ch) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setIcon(attributes, icon);

        print(Character.toString(ch), attributes);
        print(" ", PLAIN);
    }

    public void printAddedIcon() {
        print("+", ADDED_ICON);
        print(" ", PLAIN);
    }

    public void printRemovedIcon() {
        print("-", REMOVED_ICON);
        print(" ", PLAIN);
    }

    public void printChangedIcon() {
        print("X", CHANGED_ICON);
        print(" ", PLAIN);
    }

    public void printWarningIcon() {
        print("!", WARNING_ICON);
        print(" ", PLAIN);
    }

    /**
     * Takes the same two characters as the other markers; run uses it before section notes that
     * carry no change marker.
     */
    public void printSpacerIcon() {
        print(" ", SPACER_ICON);
        print(" ", PLAIN);
    }

    /**
     * Appends both values with highlighting, for example " (VARCHAR - CHAR)" with VARCHAR and CHAR
     * marked.
     */
    public void printDifference(String leftValue, String rightValue) {
        print(" (", PLAIN);
        print(leftValue, MARKED);
        print(" - ", PLAIN);
        print(rightValue, MARKED);
        print(")", PLAIN);
    }

    public void print(String text, AttributeSet attributes) {
        try {
            // Always inserts at the current end of the document, so the output order matches the
            // call order.
            _document.insertString(_document.getLength(), text, attributes);
        } catch (BadLocationException e) {
            // A failed insert is only printed to standard error, and the report carries on.
            e.printStackTrace();
        }

        // Every print resets the counter, even one with empty text or a failed insert, so the next
        // println always adds its newline.
        _blankLineCount = 0;
    }

    public void println(String text, AttributeSet attributes) {
        print(text, attributes);
        println();
    }

    public void println() {
        // Trace: after print("A") the count is 0; println adds a newline (count 1), a second
        // println adds another (count 2) and leaves one empty line, and a third is dropped until
        // the next print.
        if (_blankLineCount < 2) {
            try {
                _document.insertString(_document.getLength(), "\n", PLAIN);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }

            _blankLineCount++;
        }
    }
}
