/*
 * Compares the functions of the left and right schemas by presence only. Both lists are fetched
 * through each adapter's LowLevelService, sorted with the RoutineComparator, paired by
 * Comparisons.compare and walked in order. A function found only on the right is reported as added
 * and one found only on the left as removed, while matched pairs print nothing. The result is the
 * number of such lines, or EXCLUDED/ABORTED for ComparisonWorker.run to interpret.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericFunction;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.util.Arrays;
import java.util.Comparator;

class FunctionComparison extends RoutineComparison {
    public FunctionComparison(ComparisonWorker worker) {
        super(worker);
    }

    public String getTitle() {
        return BasicResources.getInstance().getText("ComparisonWorker.FunctionComparison.title");
    }

    public int run() throws Exception {
        // Quick skip if not enabled
        if (!getWorker().getOptions().getBoolean("includeFunctions")) {
            // Returning EXCLUDED before doing any work makes the worker print its excluded note
            // for this section.
            return EXCLUDED;
        }

        // Initialization
        Resources resources = BasicResources.getInstance();
        int diffCount = 0;
        int exceptionCount = 0;

        // Retrieve the services of both schemas
        AdapterCatalogSchema leftAdapterCatalogSchema = getWorker().getLeftAdapterCatalogSchema();
        LowLevelService leftLowLevelService = leftAdapterCatalogSchema.getAdapter().getLowLevelService();
        AdapterCatalogSchema rightAdapterCatalogSchema = getWorker().getRightAdapterCatalogSchema();
        LowLevelService rightLowLevelService = rightAdapterCatalogSchema.getAdapter().getLowLevelService();
        // A single comparator both sorts each side and drives the pairing, because
        // Comparisons.compare walks the two arrays in the same order.
        Comparator comparator = new RoutineComparator(getWorker().getOptions());
        getWorker().setProgress(15, 100);

        // Retrieve and sort left side
        GenericFunction[] left = leftLowLevelService.getFunctions(leftAdapterCatalogSchema.getCatalogId(), leftAdapterCatalogSchema.getSchemaId());
        Arrays.sort(left, comparator);
        // Abort is checked after each fetch and before each pair, and the method returns ABORTED
        // without writing further output.
        if (getWorker().isAborted()) {
            return ABORTED;
        }

        // Retrieve and sort right side
        getWorker().setProgress(30, 100);
        GenericFunction[] right = rightLowLevelService.getFunctions(rightAdapterCatalogSchema.getCatalogId(), rightAdapterCatalogSchema.getSchemaId());
        Arrays.sort(right, comparator);
        if (getWorker().isAborted()) {
            return ABORTED;
        }

        // Pair both sides
        Comparisons.IndexPair[] indexPairs = Comparisons.compare(left, right, comparator, null);
        for (int i = 0; i < indexPairs.length; i++) {
            if (getWorker().isAborted()) {
                return ABORTED;
            }

            // Calculate progress
            int progress = 30 + (i + 1) * 70 / indexPairs.length;
            // Progress runs from 30 to 100 over the pairs; because (i + 1) * 70 is divided last, 4
            // pairs report 47, 65, 82 and 100, and with no pairs neither the loop nor its division
            // runs.
            getWorker().setProgress(progress, 100);

            Comparisons.IndexPair indexPair = indexPairs[i];
            // An index of -1 marks a function that exists on only one side.
            GenericFunction leftFunction = indexPair.getLeftIndex() == -1 ? null : left[indexPair.getLeftIndex()];
            GenericFunction rightFunction = indexPair.getRightIndex() == -1 ? null : right[indexPair.getRightIndex()];

            // Something to display?
            if (leftFunction != null && rightFunction != null) {
                // Nothing to output to screen, all done here!
            } else if (leftFunction == null) {
                // A right-only function is reported as added, with the added marker, the function
                // icon and its name.
                getWorker().printAddedIcon();
                getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/functionSmall"), 'P');
                getWorker().println(resources.getText("ComparisonWorker.FunctionComparison.msg.functionAdded", rightFunction.getFunctionId().getFunctionName()), ComparisonWorker.PLAIN);
                diffCount++;
            } else if (rightFunction == null) {
                // A left-only function is reported as removed.
                getWorker().printRemovedIcon();
                getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/functionSmall"), 'P');
                getWorker().println(resources.getText("ComparisonWorker.FunctionComparison.msg.functionRemoved", leftFunction.getFunctionId().getFunctionName()), ComparisonWorker.PLAIN);
                diffCount++;
            }
        }

        // Print errors
        getWorker().println();
        if (exceptionCount > 0) {
            getWorker().printWarningIcon();
            getWorker().println(resources.getText("ComparisonWorker.msg.rowCountRetrievalErrors"), ComparisonWorker.BOLD);
        }
        // Closes the section; the worker's newline limit keeps this from stacking more than one
        // empty line.
        getWorker().println();
        return diffCount;
    }
}
