package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

/**
 * Interface of pluggable workers for ComparisonWorker.
 *
 */
abstract class ComparisonWorkerPlugin {
    public static final int EXCLUDED = -1;
    public static final int ABORTED = -2;

    private final ComparisonWorker _worker;

    public ComparisonWorkerPlugin(ComparisonWorker worker) {
        _worker = worker;
    }

    public ComparisonWorker getWorker() {
        return _worker;
    }

    /** Retrieves the title for the plugin. */
    public abstract String getTitle();

    /** Executes the plugin. */
    public abstract int run() throws Exception;
}
