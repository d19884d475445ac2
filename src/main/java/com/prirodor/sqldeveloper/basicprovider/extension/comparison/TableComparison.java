/*
 * Compares the tables of two catalog and schema selections held by a ComparisonWorker and prints a
 * report of added, removed and changed tables, columns, keys, check constraints, indexes, triggers
 * and row counts. run fetches and sorts both table lists, pairs them through Comparisons.compare,
 * and diffs the columns of each table found on both sides. For such a table it then calls one
 * private compare method for each enabled option. Each of those methods fetches both sides'
 * objects, sorts them with a nested comparator, pairs them the same way, and uses a nested
 * differencer that returns a bit mask, printing one detail line per set bit. Retrieval failures
 * are caught per table and category, counted in one shared ErrorHandler, and summarised once at
 * the end of run.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnJoin;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;
import com.prirodor.sqldeveloper.base.generic.GenericIndexColumn;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTrigger;
import com.prirodor.sqldeveloper.base.generic.GenericUniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.util.Arrays;
import java.util.Comparator;
import java.util.logging.Level;

/**
 * Table step of the comparison; run reports every difference through the worker and returns how
 * many change lines it printed, or a negative status code.
 */
class TableComparison extends DataSetComparison {
  /**
   * The worker later reached through getWorker() supplies the options, the output methods,
   * progress and abort state used by every method here.
   */
  public TableComparison(ComparisonWorker worker) {
    super(worker);
  }

  /**
   * Heading text for this step, looked up from BasicResources by key rather than hard-coded.
   */
  public String getTitle() {
    return BasicResources.getInstance().getText("ComparisonWorker.TableComparison.title");
  }

  /**
   * Returns -1 when includeTables is off, -2 when the worker reports an abort, and otherwise the
   * total change count. Abort is polled after each side's table fetch and before each table pair,
   * so an abort during one table's column and constraint work takes effect at the next pair.
   * Progress moves to 15, then 30, then climbs to 100 across the pairs.
   */
  public int run() throws Exception {
    if (!getWorker().getOptions().getBoolean("includeTables")) {
      return -1;
    }

    Resources res = BasicResources.getInstance();
    int changes = 0;
    // One ErrorHandler serves every table and every helper call, so its counters total failures
    // over the whole run. The closing summary then prints each failed category once, however many
    // tables failed in it.
    ErrorHandler errorHandler = new ErrorHandler();

    AdapterCatalogSchema leftSide = getWorker().getLeftAdapterCatalogSchema();
    LowLevelService leftService = leftSide.getAdapter().getLowLevelService();
    AdapterCatalogSchema rightSide = getWorker().getRightAdapterCatalogSchema();
    LowLevelService rightService = rightSide.getAdapter().getLowLevelService();

    // The same comparator sorts both table arrays and is passed to Comparisons.compare, so both
    // sides are ordered and matched by one rule built from the worker options.
    DataSetComparator comparator = new DataSetComparator(getWorker().getOptions());

    // Progress is set before each fetch, so the bar reads 15 while the left tables load and 30
    // while the right ones load.
    getWorker().setProgress(15, 100);
    GenericTable[] leftTables = leftService.getTables(leftSide.getCatalogId(), leftSide.getSchemaId());
    Arrays.sort(leftTables, comparator);
    if (getWorker().isAborted()) {
      return -2;
    }
    getWorker().setProgress(30, 100);
    GenericTable[] rightTables = rightService.getTables(rightSide.getCatalogId(), rightSide.getSchemaId());
    Arrays.sort(rightTables, comparator);
    if (getWorker().isAborted()) {
      return -2;
    }

    // Each IndexPair holds a position in leftTables and one in rightTables. A -1 marks a table
    // with no partner on that side, and the loop turns it into null. No filter is passed for
    // tables, while the helpers below pass IgnoreGeneratedFilter when ignoreGenerated is set.
    Comparisons.IndexPair[] tables = Comparisons.compare(leftTables, rightTables, comparator, null);
    DataSetColumnComparator columnComparator = new DataSetColumnComparator(getWorker().getOptions());
    DataSetColumnDifferencer columnDiff = new DataSetColumnDifferencer(getWorker().getOptions());
    for (int n=0; n < tables.length; n++) {
      if (getWorker().isAborted()) {
        return -2;
      }
      // Integer math multiplies before dividing, so the last 70 points spread evenly over the
      // pairs. With 4 pairs, n=0 gives 30+70/4=47 and n=3 gives 30+280/4=100. The loop body never
      // runs for an empty array, so the division never sees a zero length.
      int percentComplete = 30 + (n + 1) * 70 / tables.length;
      getWorker().setProgress(percentComplete, 100);
      Comparisons.IndexPair pair = tables[n];
      GenericTable left = pair.getLeftIndex() == -1 ? null : leftTables[pair.getLeftIndex()];
      GenericTable right = pair.getRightIndex() == -1 ? null : rightTables[pair.getRightIndex()];

      // Only a table found on both sides gets column, constraint, index, trigger and row count
      // checks. An added or removed table gets a single line.
      if (left != null && right != null) {
        // table exists in both schemas
        String tableName = left.getTableId().getTableName();

        // Columns are fetched through each side's own LowLevelService using that side's table id,
        // so the two sides may differ in catalog or schema.
        GenericTableColumn[] leftColumns = leftService.getTableColumns(left.getTableId());
        Arrays.sort(leftColumns, columnComparator);
        GenericTableColumn[] rightColumns = rightService.getTableColumns(right.getTableId());
        Arrays.sort(rightColumns, columnComparator);

        // Columns are paired the same way as tables, with their own comparator. Their pair indexes
        // also feed the difference check and the ordinal-position output below.
        Comparisons.IndexPair[] columns = Comparisons.compare(leftColumns, rightColumns, columnComparator, null);
        for (int nn=0; nn < columns.length; nn++) {
          Comparisons.IndexPair cpair = columns[nn];
          GenericDataSetColumn leftColumn = cpair.getLeftIndex() == -1 ? null : leftColumns[cpair.getLeftIndex()];
          GenericDataSetColumn rightColumn = cpair.getRightIndex() == -1 ? null : rightColumns[cpair.getRightIndex()];

          if (leftColumn != null && rightColumn != null) {
            // column exists in both schemas
            String columnName = leftColumn.getDataSetColumnId().getColumnName();
            // Both columns are passed with their positions in the sorted arrays. The returned int
            // is a bit mask, and each branch below prints one indented detail line for the bits it
            // tests. A column with any bit set counts as one change, however many detail lines
            // follow.
            int diff = columnDiff.getDifference(leftColumn, cpair.getLeftIndex(), rightColumn, cpair.getRightIndex());
            if (diff != 0) {
              // column has changed
              getWorker().printChangedIcon();
              getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/tableColumnSmall"),
                                    'C');
              getWorker().println(res.getText("ComparisonWorker.msg.columnChanged", tableName + "." + columnName),
                                  null);
              changes++;

              // render differences
              if ((diff & 2) != 0) {
                // Bit 2 is reported as a data type change, shown through the worker's text for
                // each side's type code. The two spacer icons indent every detail line under its
                // column line.
                getWorker().printSpacerIcon();
                getWorker().printSpacerIcon();
                getWorker().print(res.getText("ComparisonWorker.msg.columnChangedDataType"), null);
                getWorker().printDifference(getWorker().getDataTypeRepresentation(leftColumn.getDataType().getType()),
                                            getWorker().getDataTypeRepresentation(rightColumn.getDataType().getType()));
                getWorker().println();
              }

              // Bit 4 prints the type name text exactly as each side returns it, without the
              // worker's formatting.
              if ((diff & 4) != 0) {
                getWorker().printSpacerIcon();
                getWorker().printSpacerIcon();
                getWorker().print(res.getText("ComparisonWorker.msg.columnChangedTypeName"), null);
                getWorker().printDifference(leftColumn.getDataType().getTypeName(), rightColumn.getDataType().getTypeName());
                getWorker().println();
              }

              // 0x18 spans two bits, 0x08 and 0x10. Either one, or both, yields a single size
              // line, with each whole column formatted by getSizeRepresentation.
              if ((diff & 0x18) != 0) {
                getWorker().printSpacerIcon();
                getWorker().printSpacerIcon();
                getWorker().print(res.getText("ComparisonWorker.msg.columnChangedSize"), null);
                getWorker().printDifference(getWorker().getSizeRepresentation(leftColumn), getWorker().getSizeRepresentation(rightColumn));
                getWorker().println();
              }

              // Detail lines follow this block order, not bit order: remarks (0x40) print before
              // nullability (0x20), then default value (0x80).
              if ((diff & 0x40) != 0) {
                getWorker().printSpacerIcon();
                getWorker().printSpacerIcon();
                getWorker().print(res.getText("ComparisonWorker.msg.columnChangedRemarks"), null);
                getWorker().printDifference(leftColumn.getRemarks(), rightColumn.getRemarks());
                getWorker().println();
              }

              // Nullability is shown through the worker's text for each side's isNullable flag
              // rather than as a raw boolean.
              if ((diff & 0x20) != 0) {
                getWorker().printSpacerIcon();
                getWorker().printSpacerIcon();
                getWorker().print(res.getText("ComparisonWorker.msg.columnChangedNullable"), null);
                getWorker().printDifference(getWorker().getNullableRepresentation(leftColumn.isNullable()),
                                            getWorker().getNullableRepresentation(rightColumn.isNullable()));
                getWorker().println();
              }

              // Default values print as returned by each side, with no formatting.
              if ((diff & 0x80) != 0) {
                getWorker().printSpacerIcon();
                getWorker().printSpacerIcon();
                getWorker().print(res.getText("ComparisonWorker.msg.columnChangedDefaultValue"), null);
                getWorker().printDifference(leftColumn.getDefaultValue(), rightColumn.getDefaultValue());
                getWorker().println();
              }

              // The printed numbers are 1-based positions in the sorted column arrays. A pair at
              // left index 2 and right index 4 prints 3 against 5.
              if ((diff & 0x100) != 0) {
                getWorker().printSpacerIcon();
                getWorker().printSpacerIcon();
                getWorker().print(res.getText("ComparisonWorker.msg.columnChangedOrdinalPosition"), null);
                getWorker().printDifference(Integer.toString(cpair.getLeftIndex() + 1),
                                            Integer.toString(cpair.getRightIndex() + 1));
                getWorker().println();
              }
            }
          } else if (leftColumn == null) {
            // column added to right schema
            getWorker().printAddedIcon();
            getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/tableColumnSmall"),
                                  'C');
            // Reached only when the left index was -1, so the added column is named from the right
            // side, qualified by the table name.
            getWorker().println(res.getText("ComparisonWorker.msg.columnAdded",
                                            tableName + "." + rightColumn.getDataSetColumnId().getColumnName()),
                                null);
            changes++;
          } else if (rightColumn == null) {
            // column removed from right schema
            getWorker().printRemovedIcon();
            getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/tableColumnSmall"),
                                  'C');
            // Reached only when the right index was -1, so the removed column is named from the
            // left side.
            getWorker().println(res.getText("ComparisonWorker.msg.columnRemoved",
                                              tableName + "." + leftColumn.getDataSetColumnId().getColumnName()),
                                null);
            changes++;
          }
        }

        // compare constraints (if any)
        if (getWorker().getOptions().getBoolean("includeTablePrimaryKey")) {
          // Each enabled check adds its own count. The six helpers run in this fixed order, so a
          // table's key, constraint, index and trigger lines appear in that order under its column
          // lines.
          changes += comparePrimaryKeyConstraints(leftService, left.getTableId(), rightService, right.getTableId(), errorHandler, res);
        }

        if (getWorker().getOptions().getBoolean("includeTableForeignKey")) {
          changes += compareForeignKeyConstraints(leftService, left.getTableId(), rightService, right.getTableId(), errorHandler, res);
        }

        if (getWorker().getOptions().getBoolean("includeTableUniqueKey")) {
          changes += compareUniqueKeyConstraints(leftService, left.getTableId(), rightService, right.getTableId(), errorHandler, res);
        }

        if (getWorker().getOptions().getBoolean("includeTableCheckConstraint")) {
          changes += compareCheckConstraints(leftService, left.getTableId(), rightService, right.getTableId(), errorHandler, res);
        }

        if (getWorker().getOptions().getBoolean("includeTableIndex")) {
          // Index and trigger checks get the same service and table id arguments as the constraint
          // checks and share the same ErrorHandler.
          changes += compareIndexes(leftService, left.getTableId(), rightService, right.getTableId(), errorHandler, res);
        }

        if (getWorker().getOptions().getBoolean("includeTableTrigger")) {
          changes += compareTriggers(leftService, left.getTableId(), rightService, right.getTableId(), errorHandler, res);
        }

        // compare row count (if requested)
        if (getWorker().getOptions().getBoolean("includeTableRowCount")) {
          // Row counts are fetched only on request, through getRowCount with each side's adapter
          // and table id parts. A mismatch prints both counts and counts as one change.
          try {
            int leftCount = getRowCount(leftSide.getAdapter(),
                                        left.getTableId().getCatalogId(), left.getTableId().getSchemaId(),
                                        left.getTableId().getTableName());
            int rightCount = getRowCount(rightSide.getAdapter(),
                                        right.getTableId().getCatalogId(), right.getTableId().getSchemaId(),
                                        right.getTableId().getTableName());
            if (leftCount != rightCount) {
              getWorker().printChangedIcon();
              getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("countSmall"), '#');
              getWorker().print(res.getText("ComparisonWorker.msg.rowCountChanged", tableName), null);
              getWorker().printDifference(Integer.toString(leftCount), Integer.toString(rightCount));
              getWorker().println();
              changes++;
            }
          } catch (Throwable t) {
            // failed to retrieve row count
            getWorker().printWarningIcon();
            getWorker().println(res.getText("ComparisonWorker.msg.rowCountRetrievalError", tableName), ComparisonWorker.BOLD);
            t.printStackTrace();
            errorHandler.rowCountRetrievalErrors++;
          }
        }
      } else if (left == null) {
        // table added on right side
        getWorker().printAddedIcon();
        // An added table is named from the right side. None of its columns or constraints are
        // listed, and it counts as one change.
        getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/tableSmall"), 'T');
        getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.tableAdded", right.getTableId().getTableName()), null);
        changes++;
      } else if (right == null) {
        // table removed on right side
        getWorker().printRemovedIcon();
        // A removed table is named from the left side and counts as one change, whatever it
        // contained.
        getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/tableSmall"), 'T');
        getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.tableRemoved", left.getTableId().getTableName()), null);
        changes++;
      }
    }
    // The blank line closes the per-table report before the summary warnings.
    getWorker().println();

    // Each category with at least one failure during the run prints one bold warning here. The
    // message does not depend on how many tables failed.
    if (errorHandler.primaryKeyRetrievalErrors > 0) {
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.primaryKeyRetrievalErrors"), ComparisonWorker.BOLD);
    }
    if (errorHandler.foreignKeyRetrievalErrors > 0) {
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.foreignKeyRetrievalErrors"), ComparisonWorker.BOLD);
    }
    if (errorHandler.uniqueKeyRetrievalErrors > 0) {
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.uniqueKeyRetrievalErrors"), ComparisonWorker.BOLD);
    }
    if (errorHandler.checkConstraintRetrievalErrors > 0) {
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.checkConstraintRetrievalErrors"), ComparisonWorker.BOLD);
    }
    if (errorHandler.indexRetrievalErrors > 0) {
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.indexRetrievalErrors"), ComparisonWorker.BOLD);
    }
    if (errorHandler.triggerRetrievalErrors > 0) {
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.triggerRetrievalErrors"), ComparisonWorker.BOLD);
    }
    if (errorHandler.rowCountRetrievalErrors > 0) {
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.msg.rowCountRetrievalErrors"), ComparisonWorker.BOLD);
    }
    // A blank line follows the summary block even when no warnings were printed.
    getWorker().println();
    // The sum of change lines from all tables, columns and enabled checks. Lines printed for
    // failures are not included.
    return changes;
  }

  /**
   * Compares the one primary key each side's table reports and returns 0 or 1. A changed, added or
   * removed key counts once, and with no key on either side nothing is printed. tableName comes
   * from the left table id and is also used in lines about the right-side key.
   */
  private int comparePrimaryKeyConstraints(LowLevelService leftService, GenericTableId leftTable,
                                           LowLevelService rightService, GenericTableId rightTable,
                                           ErrorHandler errorHandler, Resources res) {
    int changes = 0;
    String tableName = leftTable.getTableName();
    try {
      GenericPrimaryKeyConstraint left = leftService.getPrimaryKeyConstraint(leftTable);
      GenericPrimaryKeyConstraint right = rightService.getPrimaryKeyConstraint(rightTable);

      if (left != null && right != null) {
        // primary keys exist on both sides - get the difference
        int diff = new PrimaryKeyDifferencer(getWorker().getOptions()).getDifference(left, right);
        if (diff != 0) {
          // found difference
          getWorker().printChangedIcon();
          getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/primaryKeyConstraintSmall"),
                                'P');
          // The changed line is named from the left key's constraint name, even when the name
          // itself is what differs.
          getWorker().println(res.getText("ComparisonWorker.msg.primaryKeyChanged",
                                          tableName + "." + left.getConstraintId().getConstraintName()),
                              null);
          changes++;

          // show differences
          if ((diff & PrimaryKeyDifferencer.NAME_DIFFERENCE) != 0) {
            getWorker().printSpacerIcon();
            getWorker().printSpacerIcon();
            getWorker().print(res.getText("ComparisonWorker.msg.primaryKeyChangedName"), null);
            // For a name change, the left and right constraint names are printed side by side.
            getWorker().printDifference(left.getConstraintId().getConstraintName(),
                                        right.getConstraintId().getConstraintName());
            getWorker().println();
          }

          if ((diff & PrimaryKeyDifferencer.COLUMN_DIFFERENCE) != 0) {
            getWorker().printSpacerIcon();
            getWorker().printSpacerIcon();
            // The column detail line prints only its heading, not the two column lists.
            getWorker().print(res.getText("ComparisonWorker.msg.primaryKeyChangedColumns"), null);
            getWorker().println();
          }
        }
      } else if (left == null && right != null) {
        // primary key added on right side
        getWorker().printAddedIcon();
        // Only the right table has a key, so it is reported as added and named from the right
        // side.
        getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/primaryKeyConstraintSmall"),
                              'P');
        getWorker().println(res.getText("ComparisonWorker.msg.primaryKeyAdded",
                                        tableName + "." + right.getConstraintId().getConstraintName()),
                            null);
        changes++;
      } else if (left != null && right == null) {
        // primary key removed on right side
        getWorker().printRemovedIcon();
        // Only the left table has a key, so it is reported as removed and named from the left
        // side.
        getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/primaryKeyConstraintSmall"),
                              'P');
        getWorker().println(res.getText("ComparisonWorker.msg.primaryKeyRemoved",
                                        tableName + "." + left.getConstraintId().getConstraintName()),
                            null);
        changes++;
      }
    } catch (Throwable t) {
      // error retrieving primary key
      getWorker().getEnvironment().getBaseContext().getLogger().log(Level.WARNING, "primary key constraint retrieval", t);
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.primaryKeyRetrievalError", tableName), ComparisonWorker.BOLD);
      errorHandler.primaryKeyRetrievalErrors++;
    }
    return changes;
  }

  /**
   * Compares the imported foreign keys of each table, as returned by getImportedKeyConstraints.
   * Both arrays are sorted by constraint name, paired, and each pair is reported as changed, added
   * or removed. Returns the number of such lines.
   */
  private int compareForeignKeyConstraints(LowLevelService leftService, GenericTableId leftTable,
                                           LowLevelService rightService, GenericTableId rightTable,
                                           ErrorHandler errorHandler, Resources res) {
    int changes = 0;
    String tableName = leftTable.getTableName();
    try {
      // get left foreign keys
      ConstraintComparator comparator = new ConstraintComparator(getWorker().getOptions());
      ForeignKeyDifferencer diff = new ForeignKeyDifferencer(getWorker().getOptions());
      GenericForeignKeyConstraint[] leftChecks = leftService.getImportedKeyConstraints(leftTable);
      Arrays.sort(leftChecks, comparator);

      // get right foreign keys
      GenericForeignKeyConstraint[] rightChecks = rightService.getImportedKeyConstraints(rightTable);
      Arrays.sort(rightChecks, comparator);

      // match foreign keys by key name
      Comparisons.Filter filter = getWorker().getOptions().getBoolean("ignoreGenerated") ?
                      new IgnoreGeneratedFilter() : null;
      // IgnoreGeneratedFilter returns false for generated objects. It is passed only when
      // ignoreGenerated is set, and null is passed otherwise.
      Comparisons.IndexPair[] checks = Comparisons.compare(leftChecks, rightChecks, comparator, filter);
      for (int n=0; n < checks.length; n++) {
        Comparisons.IndexPair pair = checks[n];
        GenericForeignKeyConstraint left = pair.getLeftIndex() == -1 ? null : leftChecks[pair.getLeftIndex()];
        GenericForeignKeyConstraint right = pair.getRightIndex() == -1 ? null : rightChecks[pair.getRightIndex()];

        if (left != null && right != null) {
          // constraint configured in both schemas - check integrity
          String constraintName = left.getConstraintId().getConstraintName();
          // The mask can combine PRIMARY_KEY_TABLE_DIFFERENCE, PRIMARY_KEY_NAME_DIFFERENCE and
          // COLUMN_DIFFERENCE. The key counts as one change, and each set bit prints its own line.
          int differences = diff.getDifference(left, right);
          if (differences != 0) {
            // found a difference
            getWorker().printChangedIcon();
            getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/foreignKeyConstraintSmall"),
                                  'F');
            getWorker().println(res.getText("ComparisonWorker.msg.foreignKeyChanged",
                                            tableName + "." + constraintName),
                                null);
            changes++;

            // show differences
            if ((differences & ForeignKeyDifferencer.PRIMARY_KEY_TABLE_DIFFERENCE) != 0) {
              getWorker().printSpacerIcon();
              getWorker().printSpacerIcon();
              getWorker().print(res.getText("ComparisonWorker.msg.foreignKeyChangedPrimaryKeyTable"), null);
              // A table difference prints the names of the referenced datasets on both sides.
              getWorker().printDifference(left.getPrimaryKeyDataSetId().getDataSetName(),
                                          right.getPrimaryKeyDataSetId().getDataSetName());
              getWorker().println();
            }

            if ((differences & ForeignKeyDifferencer.PRIMARY_KEY_NAME_DIFFERENCE) != 0) {
              getWorker().printSpacerIcon();
              getWorker().printSpacerIcon();
              getWorker().print(res.getText("ComparisonWorker.msg.foreignKeyChangedPrimaryKeyName"), null);
              // A name difference prints the referenced primary key constraint names from both
              // sides.
              getWorker().printDifference(left.getPrimaryKeyConstraintId().getConstraintName(),
                                          right.getPrimaryKeyConstraintId().getConstraintName());
              getWorker().println();
            }

            if ((differences & ForeignKeyDifferencer.COLUMN_DIFFERENCE) != 0) {
              getWorker().printSpacerIcon();
              getWorker().printSpacerIcon();
              // The column detail line prints only its heading, not the join columns.
              getWorker().print(res.getText("ComparisonWorker.msg.foreignKeyChangedColumns"), null);
              getWorker().println();
            }
          }
        } else if (left == null) {
          // foreign key added on right side
          getWorker().printAddedIcon();
          getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/foreignKeyConstraintSmall"),
                                'F');
          // An added foreign key is named from the right side, qualified by the left table name.
          getWorker().println(res.getText("ComparisonWorker.msg.foreignKeyAdded",
                                          tableName + "." + right.getConstraintId().getConstraintName()),
                              null);
          changes++;
        } else if (right == null) {
          // foreign key removed on right side
          getWorker().printRemovedIcon();
          getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/foreignKeyConstraintSmall"),
                                'F');
          // A removed foreign key is named from the left side.
          getWorker().println(res.getText("ComparisonWorker.msg.foreignKeyRemoved",
                                          tableName + "." + left.getConstraintId().getConstraintName()),
                              null);
          changes++;
        }
      }
    } catch (Throwable t) {
      // error retrieving foreign keys
      getWorker().getEnvironment().getBaseContext().getLogger().log(Level.WARNING, "foreign key constraint retrieval", t);
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.foreignKeyRetrievalError", tableName), ComparisonWorker.BOLD);
      errorHandler.foreignKeyRetrievalErrors++;
    }
    return changes;
  }

  /**
   * Compares unique key constraints with the same fetch, sort by name, optional filter and pairing
   * steps as the foreign key check. Only column lists are checked for paired keys.
   */
  private int compareUniqueKeyConstraints(LowLevelService leftService, GenericTableId leftTable,
                                          LowLevelService rightService, GenericTableId rightTable,
                                          ErrorHandler errorHandler, Resources res) {
    int changes = 0;
    String tableName = leftTable.getTableName();
    try {
      // get left unique keys
      ConstraintComparator comparator = new ConstraintComparator(getWorker().getOptions());
      UniqueKeyDifferencer diff = new UniqueKeyDifferencer(getWorker().getOptions());
      GenericUniqueKeyConstraint[] leftChecks = leftService.getUniqueKeyConstraints(leftTable);
      Arrays.sort(leftChecks, comparator);

      // get right unique keys
      GenericUniqueKeyConstraint[] rightChecks = rightService.getUniqueKeyConstraints(rightTable);
      Arrays.sort(rightChecks, comparator);

      // match unique keys by key name
      Comparisons.Filter filter = getWorker().getOptions().getBoolean("ignoreGenerated") ?
                      new IgnoreGeneratedFilter() : null;
      Comparisons.IndexPair[] checks = Comparisons.compare(leftChecks, rightChecks, comparator, filter);
      for (int n=0; n < checks.length; n++) {
        Comparisons.IndexPair pair = checks[n];
        GenericUniqueKeyConstraint left = pair.getLeftIndex() == -1 ? null : leftChecks[pair.getLeftIndex()];
        GenericUniqueKeyConstraint right = pair.getRightIndex() == -1 ? null : rightChecks[pair.getRightIndex()];

        if (left != null && right != null) {
          // constraint configured in both schemas - check integrity
          String constraintName = left.getConstraintId().getConstraintName();
          // UniqueKeyDifferencer sets only COLUMN_DIFFERENCE, so a changed unique key prints at
          // most one heading-only detail line.
          int differences = diff.getDifference(left, right);
          if (differences != 0) {
            // found a difference
            getWorker().printChangedIcon();
            getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/uniqueKeyConstraintSmall"),
                                  'U');
            getWorker().println(res.getText("ComparisonWorker.msg.uniqueKeyChanged",
                                            tableName + "." + constraintName),
                                null);
            changes++;

            // show differences
            if ((differences & UniqueKeyDifferencer.COLUMN_DIFFERENCE) != 0) {
              getWorker().printSpacerIcon();
              getWorker().printSpacerIcon();
              getWorker().print(res.getText("ComparisonWorker.msg.uniqueKeyChangedColumns"), null);
              getWorker().println();
            }
          }
        } else if (left == null) {
          // unique key added on right side
          getWorker().printAddedIcon();
          getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/uniqueKeyConstraintSmall"),
                                'U');
          // An added unique key is named from the right side, qualified by the left table name.
          getWorker().println(res.getText("ComparisonWorker.msg.uniqueKeyAdded",
                                          tableName + "." + right.getConstraintId().getConstraintName()),
                              null);
          changes++;
        } else if (right == null) {
          // unique key removed on right side
          getWorker().printRemovedIcon();
          getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/uniqueKeyConstraintSmall"),
                                'U');
          // A removed unique key is named from the left side.
          getWorker().println(res.getText("ComparisonWorker.msg.uniqueKeyRemoved",
                                          tableName + "." + left.getConstraintId().getConstraintName()),
                              null);
          changes++;
        }
      }
    } catch (Throwable t) {
      // error retrieving unique keys
      getWorker().getEnvironment().getBaseContext().getLogger().log(Level.WARNING, "unique key constraint retrieval", t);
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.uniqueKeyRetrievalError", tableName), ComparisonWorker.BOLD);
      errorHandler.uniqueKeyRetrievalErrors++;
    }
    return changes;
  }

  /**
   * Compares check constraints using the same name-based sorting, optional filter and pairing. For
   * paired constraints, only the condition text is checked.
   */
  private int compareCheckConstraints(LowLevelService leftService, GenericTableId leftTable,
                                      LowLevelService rightService, GenericTableId rightTable,
                                      ErrorHandler errorHandler, Resources res) {
    int changes = 0;
    String tableName = leftTable.getTableName();
    try {
      // get left check constraints
      ConstraintComparator comparator = new ConstraintComparator(getWorker().getOptions());
      CheckConstraintDifferencer diff = new CheckConstraintDifferencer(getWorker().getOptions());
      GenericCheckConstraint[] leftChecks = leftService.getCheckConstraints(leftTable);
      Arrays.sort(leftChecks, comparator);

      // get right check constraints
      GenericCheckConstraint[] rightChecks = rightService.getCheckConstraints(rightTable);
      Arrays.sort(rightChecks, comparator);

      // match check constraints by constraint name
      Comparisons.Filter filter = getWorker().getOptions().getBoolean("ignoreGenerated") ?
                      new IgnoreGeneratedFilter() : null;
      Comparisons.IndexPair[] checks = Comparisons.compare(leftChecks, rightChecks, comparator, filter);
      for (int n=0; n < checks.length; n++) {
        Comparisons.IndexPair pair = checks[n];
        GenericCheckConstraint left = pair.getLeftIndex() == -1 ? null : leftChecks[pair.getLeftIndex()];
        GenericCheckConstraint right = pair.getRightIndex() == -1 ? null : rightChecks[pair.getRightIndex()];

        if (left != null && right != null) {
          // constraint configured in both schemas - check integrity
          String constraintName = left.getConstraintId().getConstraintName();
          // CONDITION_DIFFERENCE is the only bit. The detail line names the change but does not
          // print either condition.
          int differences = diff.getDifference(left, right);
          if (differences != 0) {
            // found a difference
            getWorker().printChangedIcon();
            getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/checkConstraintSmall"),
                                  'C');
            getWorker().println(res.getText("ComparisonWorker.msg.checkConstraintChanged",
                                            tableName + "." + constraintName),
                                null);
            changes++;

            // show differences
            if ((differences & CheckConstraintDifferencer.CONDITION_DIFFERENCE) != 0) {
              getWorker().printSpacerIcon();
              getWorker().printSpacerIcon();
              getWorker().print(res.getText("ComparisonWorker.msg.checkConstraintChangedCondition"), null);
              getWorker().println();
            }
          }
        } else if (left == null) {
          // check added on right side
          getWorker().printAddedIcon();
          getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/checkConstraintSmall"),
                                'C');
          // An added check is named from the right side, qualified by the left table name.
          getWorker().println(res.getText("ComparisonWorker.msg.checkConstraintAdded",
                                          tableName + "." + right.getConstraintId().getConstraintName()),
                              null);
          changes++;
        } else if (right == null) {
          // check removed on right side
          getWorker().printRemovedIcon();
          getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/checkConstraintSmall"),
                                'C');
          // A removed check is named from the left side.
          getWorker().println(res.getText("ComparisonWorker.msg.checkConstraintRemoved",
                                          tableName + "." + left.getConstraintId().getConstraintName()),
                              null);
          changes++;
        }
      }
    } catch (Throwable t) {
      // error retrieving check constraints
      getWorker().getEnvironment().getBaseContext().getLogger().log(Level.WARNING, "check constraint retrieval", t);
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.checkConstraintRetrievalError", tableName), ComparisonWorker.BOLD);
      errorHandler.checkConstraintRetrievalErrors++;
    }
    return changes;
  }

  /**
   * Compares indexes matched by index name through IndexComparator. Paired indexes are checked for
   * column names and sort direction, and the method returns the number of change lines.
   */
  private int compareIndexes(LowLevelService leftService, GenericTableId leftTable,
                             LowLevelService rightService, GenericTableId rightTable,
                             ErrorHandler errorHandler, Resources res) {
    int changes = 0;
    String tableName = leftTable.getTableName();
    try {
      // get left indexes
      IndexComparator comparator = new IndexComparator(getWorker().getOptions());
      IndexDifferencer diff = new IndexDifferencer(getWorker().getOptions());
      GenericIndex[] leftIndexes = leftService.getDataSetIndexes(leftTable);
      Arrays.sort(leftIndexes, comparator);

      // get right indexes
      GenericIndex[] rightIndexes = rightService.getDataSetIndexes(rightTable);
      Arrays.sort(rightIndexes, comparator);

      // match indexes by index name
      Comparisons.Filter filter = getWorker().getOptions().getBoolean("ignoreGenerated") ?
                      new IgnoreGeneratedFilter() : null;
      Comparisons.IndexPair[] indexes = Comparisons.compare(leftIndexes, rightIndexes, comparator, filter);
      for (int n=0; n < indexes.length; n++) {
        Comparisons.IndexPair pair = indexes[n];
        GenericIndex left = pair.getLeftIndex() == -1 ? null : leftIndexes[pair.getLeftIndex()];
        GenericIndex right = pair.getRightIndex() == -1 ? null : rightIndexes[pair.getRightIndex()];

        if (left != null && right != null) {
          // index exists in both schemas - check integrity
          String indexName = left.getIndexId().getIndexName();
          // COLUMN_DIFFERENCE and ORDER_DIFFERENCE can both be set, giving one changed line
          // followed by two heading-only detail lines.
          int differences = diff.getDifference(left, right);
          if (differences != 0) {
            // found a difference
            getWorker().printChangedIcon();
            getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/indexSmall"),
                                  'I');
            getWorker().println(res.getText("ComparisonWorker.msg.indexChanged",
                                            tableName + "." + indexName),
                                null);
            changes++;

            // show differences
            if ((differences & IndexDifferencer.COLUMN_DIFFERENCE) != 0) {
              getWorker().printSpacerIcon();
              getWorker().printSpacerIcon();
              getWorker().print(res.getText("ComparisonWorker.msg.indexChangedColumns"), null);
              getWorker().println();
            }

            if ((differences & IndexDifferencer.ORDER_DIFFERENCE) != 0) {
              getWorker().printSpacerIcon();
              getWorker().printSpacerIcon();
              getWorker().print(res.getText("ComparisonWorker.msg.indexChangedOrder"), null);
              getWorker().println();
            }
          }
        } else if (left == null) {
          // index added on right side
          getWorker().printAddedIcon();
          getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/indexSmall"),
                                'I');
          // An added index is named from the right side, qualified by the left table name.
          getWorker().println(res.getText("ComparisonWorker.msg.indexAdded",
                                          tableName + "." + right.getIndexId().getIndexName()),
                              null);
          changes++;
        } else if (right == null) {
          // index removed on right side
          getWorker().printRemovedIcon();
          getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/indexSmall"),
                                'I');
          // A removed index is named from the left side.
          getWorker().println(res.getText("ComparisonWorker.msg.indexRemoved",
                                          tableName + "." + left.getIndexId().getIndexName()),
                              null);
          changes++;
        }
      }
    } catch (Throwable t) {
      // error retrieving indexes
      getWorker().getEnvironment().getBaseContext().getLogger().log(Level.WARNING, "index retrieval", t);
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.indexRetrievalError", tableName), ComparisonWorker.BOLD);
      errorHandler.indexRetrievalErrors++;
    }
    return changes;
  }

  /**
   * Compares triggers by name only. A trigger found on both sides is not examined further and
   * prints nothing, so only added or removed triggers count as changes.
   */
  private int compareTriggers(LowLevelService leftService, GenericTableId leftTable,
                              LowLevelService rightService, GenericTableId rightTable,
                              ErrorHandler errorHandler, Resources res) {
    int changes = 0;
    String tableName = leftTable.getTableName();
    try {
      // get left triggers
      TriggerComparator comparator = new TriggerComparator(getWorker().getOptions());
      GenericTrigger[] leftTriggers = leftService.getTableTriggers(leftTable);
      Arrays.sort(leftTriggers, comparator);

      // get right triggers
      GenericTrigger[] rightTriggers = rightService.getTableTriggers(rightTable);
      Arrays.sort(rightTriggers, comparator);

      // match triggers by trigger name
      Comparisons.Filter filter = getWorker().getOptions().getBoolean("ignoreGenerated") ?
                      new IgnoreGeneratedFilter() : null;
      Comparisons.IndexPair[] triggers = Comparisons.compare(leftTriggers, rightTriggers, comparator, filter);
      for (int n=0; n < triggers.length; n++) {
        Comparisons.IndexPair pair = triggers[n];
        GenericTrigger left = pair.getLeftIndex() == -1 ? null : leftTriggers[pair.getLeftIndex()];
        GenericTrigger right = pair.getRightIndex() == -1 ? null : rightTriggers[pair.getRightIndex()];

        // Only one-sided pairs enter this branch. Exactly one of left and right is null here.
        if (left == null || right == null) {
          if (left == null) {
            // trigger added on right side
            getWorker().printAddedIcon();
            getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/triggerSmall"),
                                  'T');
            // The message takes two arguments, trigger name then table name. For an added trigger,
            // both come from the right side.
            getWorker().println(res.getText("ComparisonWorker.msg.triggerAdded",
                                            new Object[] {right.getTriggerId().getTriggerName(), rightTable.getTableName()}),
                                null);
            changes++;
          } else if (right == null) {
            // trigger removed on right side
            getWorker().printRemovedIcon();
            getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/triggerSmall"),
                                  'T');
            // For a removed trigger, both arguments come from the left side.
            getWorker().println(res.getText("ComparisonWorker.msg.triggerRemoved",
                                            new Object[] {left.getTriggerId().getTriggerName(), leftTable.getTableName()}),
                                null);
            changes++;
          }
        }
      }
    } catch (Throwable t) {
      // error retrieving triggers
      getWorker().getEnvironment().getBaseContext().getLogger().log(Level.WARNING, "trigger retrieval", t);
      getWorker().printWarningIcon();
      getWorker().println(res.getText("ComparisonWorker.TableComparison.msg.triggerRetrievalError", tableName), ComparisonWorker.BOLD);
      errorHandler.triggerRetrievalErrors++;
    }
    return changes;
  }

  /**
   * Builds a bit mask of how two paired indexes differ: COLUMN_DIFFERENCE for column names or
   * count, ORDER_DIFFERENCE for ascending or descending flags.
   */
  private static class IndexDifferencer {
    public static final int COLUMN_DIFFERENCE = 0x0001;
    public static final int ORDER_DIFFERENCE  = 0x0002;

    private final ComparisonOptions _options;

    public IndexDifferencer(ComparisonOptions options) {
      _options = options;
    }

    /**
     * Columns are compared position by position and stop at the first name mismatch, keeping any
     * order bit already found. For left (A asc, B desc) and right (A desc, C asc): n=0 matches
     * names but differs in order, giving 0x2; n=1 compares B to C and returns 0x3.
     */
    public int getDifference(GenericIndex left, GenericIndex right) {
      int differences = 0;

      // compare columns
      GenericIndexColumn[] leftColumns = left.getIndexColumns();
      GenericIndexColumn[] rightColumns = right.getIndexColumns();
      // When the column counts differ, only COLUMN_DIFFERENCE is set and sort direction is never
      // checked.
      if (leftColumns.length == rightColumns.length) {
        // same number of columns - check column names & sort order
        for (int n=0; n < leftColumns.length; n++) {
          String leftColumn = leftColumns[n].getDataSetColumnId().getColumnName();
          String rightColumn = rightColumns[n].getDataSetColumnId().getColumnName();
          // The ignoreCase option is read again for every column pair, so it affects both the
          // early return and the comparison.
          if (_options.getBoolean("ignoreCase")) {
            if (!leftColumn.equalsIgnoreCase(rightColumn)) {
              return (differences | COLUMN_DIFFERENCE);
            }
          } else {
            if (!leftColumn.equals(rightColumn)) {
              // bail out on first difference - assume entire index different
              return (differences | COLUMN_DIFFERENCE);
            }
          }

          // Direction is compared only after the names at this position have matched.
          if (leftColumns[n].isDescending() != rightColumns[n].isDescending()) {
            differences |= ORDER_DIFFERENCE;
          }
        }
      } else {
        // different number of columns
        differences |= COLUMN_DIFFERENCE;
      }
      return differences;
    }
  }

  /**
   * Sets CONDITION_DIFFERENCE when two paired check constraints have different condition text.
   */
  private static class CheckConstraintDifferencer {
    public static final int CONDITION_DIFFERENCE  = 0x0001;

    private final ComparisonOptions _options;

    public CheckConstraintDifferencer(ComparisonOptions options) {
      _options = options;
    }

    /**
     * Both conditions null gives 0, and exactly one null gives CONDITION_DIFFERENCE. Otherwise the
     * texts are compared exactly, or case-folded under ignoreCase, so spacing differences still
     * count: "a > 0" and "a>0" differ.
     */
    public int getDifference(GenericCheckConstraint left, GenericCheckConstraint right) {
      int differences = 0;

      // compare condition
      String leftCondition = left.getCondition();
      String rightCondition = right.getCondition();
      if (leftCondition != null && rightCondition != null) {
        if (_options.getBoolean("ignoreCase")) {
          if (!leftCondition.equalsIgnoreCase(rightCondition)) {
            differences |= CONDITION_DIFFERENCE;
          }
        } else {
          if (!leftCondition.equals(rightCondition)) {
            differences |= CONDITION_DIFFERENCE;
          }
        }
      } else if (leftCondition != null || rightCondition != null) {
        // only one side has a condition
        differences |= CONDITION_DIFFERENCE;
      }
      return differences;
    }
  }

  /**
   * Sets COLUMN_DIFFERENCE when two paired unique keys differ in column count or in column names
   * at any position.
   */
  private static class UniqueKeyDifferencer {
    public static final int COLUMN_DIFFERENCE = 0x0001;

    private final ComparisonOptions _options;

    public UniqueKeyDifferencer(ComparisonOptions options) {
      _options = options;
    }

    /**
     * Order matters: ["ID","CODE"] against ["CODE","ID"] returns COLUMN_DIFFERENCE at n=0, even
     * though both hold the same names.
     */
    public int getDifference(GenericUniqueKeyConstraint left, GenericUniqueKeyConstraint right) {
      int differences = 0;

      // compare unique key columns
      GenericDataSetColumnId[] leftColumns = left.getDataSetColumnIds();
      GenericDataSetColumnId[] rightColumns = right.getDataSetColumnIds();
      if (leftColumns.length == rightColumns.length) {
        // same number of columns - check sequence and name
        for (int n=0; n < leftColumns.length; n++) {
          // get column names
          String leftColumn = leftColumns[n].getColumnName();
          String rightColumn = rightColumns[n].getColumnName();
          if (_options.getBoolean("ignoreCase")) {
            if (!leftColumn.equalsIgnoreCase(rightColumn)) {
              return (differences | COLUMN_DIFFERENCE);
            }
          } else {
            if (!leftColumn.equals(rightColumn)) {
              // found difference - no point comparing rest - assume all different
              return (differences | COLUMN_DIFFERENCE);
            }
          }
        }
      } else {
        // different number of columns
        differences |= COLUMN_DIFFERENCE;
      }
      return differences;
    }
  }

  /**
   * Builds a bit mask for two paired foreign keys from the referenced table, the referenced key
   * name and the column joins.
   */
  private static class ForeignKeyDifferencer {
    public static final int PRIMARY_KEY_TABLE_DIFFERENCE  = 0x0002;
    public static final int PRIMARY_KEY_NAME_DIFFERENCE   = 0x0004;
    public static final int COLUMN_DIFFERENCE             = 0x0008;

    private final ComparisonOptions _options;

    public ForeignKeyDifferencer(ComparisonOptions options) {
      _options = options;
    }

    /**
     * The table and key-name bits are set independently, then the joins are checked. A join
     * mismatch returns early with those earlier bits kept: a different referenced table plus a
     * different join gives 0x2|0x8 = 0xA. String.valueOf turns a null key name into text, so the
     * name comparison does not throw on null, and two null names compare equal.
     */
    public int getDifference(GenericForeignKeyConstraint left, GenericForeignKeyConstraint right) {
      int differences = 0;

      // compare primary key table
      if (_options.getBoolean("ignoreCase")) {
        if (!left.getPrimaryKeyDataSetId().getDataSetName().equalsIgnoreCase(right.getPrimaryKeyDataSetId().getDataSetName())) {
          differences |= PRIMARY_KEY_TABLE_DIFFERENCE;
        }
      } else {
        if (!left.getPrimaryKeyDataSetId().getDataSetName().equals(right.getPrimaryKeyDataSetId().getDataSetName())) {
          differences |= PRIMARY_KEY_TABLE_DIFFERENCE;
        }
      }

      // compare primary key name
      if (_options.getBoolean("ignoreCase")) {
        if (!String.valueOf(left.getPrimaryKeyConstraintId().getConstraintName()).equalsIgnoreCase(String.valueOf(right.getPrimaryKeyConstraintId().getConstraintName()))) {
          differences |= PRIMARY_KEY_NAME_DIFFERENCE;
        }
      } else {
        if (!String.valueOf(left.getPrimaryKeyConstraintId().getConstraintName()).equals(String.valueOf(right.getPrimaryKeyConstraintId().getConstraintName()))) {
          differences |= PRIMARY_KEY_NAME_DIFFERENCE;
        }
      }

      // compare foreign key columns
      GenericDataSetColumnJoin[] leftColumns = left.getColumnJoins();
      GenericDataSetColumnJoin[] rightColumns = right.getColumnJoins();
      // Joins are checked in order. At each position the source column is compared before the
      // target, and the first mismatch of either ends the check.
      if (leftColumns.length == rightColumns.length) {
        // same number of columns - check sequence and name
        for (int n=0; n < leftColumns.length; n++) {
          // get source column names
          String leftSourceColumn = leftColumns[n].getSourceDataSetColumnId().getColumnName();
          String rightSourceColumn = rightColumns[n].getSourceDataSetColumnId().getColumnName();
          if (_options.getBoolean("ignoreCase")) {
            if (!leftSourceColumn.equalsIgnoreCase(rightSourceColumn)) {
              return (differences | COLUMN_DIFFERENCE);
            }
          } else {
            if (!leftSourceColumn.equals(rightSourceColumn)) {
              // found difference - no point comparing rest - assume all different
              return (differences | COLUMN_DIFFERENCE);
            }
          }

          // get target column names
          String leftTargetColumn = leftColumns[n].getTargetDataSetColumnId().getColumnName();
          String rightTargetColumn = rightColumns[n].getTargetDataSetColumnId().getColumnName();
          if (_options.getBoolean("ignoreCase")) {
            if (!leftTargetColumn.equalsIgnoreCase(rightTargetColumn)) {
              return (differences | COLUMN_DIFFERENCE);
            }
          } else {
            if (!leftTargetColumn.equals(rightTargetColumn)) {
              // found difference - no point comparing rest - assume all different
              return (differences | COLUMN_DIFFERENCE);
            }
          }
        }
      } else {
        // different number of columns
        differences |= COLUMN_DIFFERENCE;
      }
      return differences;
    }
  }

  /**
   * Builds a bit mask for two primary keys: NAME_DIFFERENCE for the key name, COLUMN_DIFFERENCE
   * for column count or names.
   */
  private static class PrimaryKeyDifferencer {
    public static final int NAME_DIFFERENCE   = 0x0001;
    public static final int COLUMN_DIFFERENCE = 0x0002;

    private final ComparisonOptions _options;

    public PrimaryKeyDifferencer(ComparisonOptions options) {
      _options = options;
    }

    /**
     * The name bit is set first and kept when the column check returns early. A renamed key with
     * reordered columns yields 0x1|0x2 = 0x3.
     */
    public int getDifference(GenericPrimaryKeyConstraint left, GenericPrimaryKeyConstraint right) {
      int differences = 0;

      // compare primary key name
      if (_options.getBoolean("ignoreCase")) {
        if (!left.getPrimaryKeyConstraintId().getConstraintName().equalsIgnoreCase(right.getPrimaryKeyConstraintId().getConstraintName())) {
          differences |= NAME_DIFFERENCE;
        }
      } else {
        if (!left.getPrimaryKeyConstraintId().getConstraintName().equals(right.getPrimaryKeyConstraintId().getConstraintName())) {
          differences |= NAME_DIFFERENCE;
        }
      }

      // compare primary key columns
      GenericDataSetColumnId[] leftColumns = left.getDataSetColumnIds();
      GenericDataSetColumnId[] rightColumns = right.getDataSetColumnIds();
      // Columns are compared in sequence, so the same columns in another order count as a column
      // difference.
      if (leftColumns.length == rightColumns.length) {
        // same number of columns - check sequence and name
        for (int n=0; n < leftColumns.length; n++) {
          // get column names
          String leftColumn = leftColumns[n].getColumnName();
          String rightColumn = rightColumns[n].getColumnName();
          if (_options.getBoolean("ignoreCase")) {
            if (!leftColumn.equalsIgnoreCase(rightColumn)) {
              return (differences | COLUMN_DIFFERENCE);
            }
          } else {
            if (!leftColumn.equals(rightColumn)) {
              // found difference - no point comparing rest - assume all different
              return (differences | COLUMN_DIFFERENCE);
            }
          }
        }
      } else {
        // different number of columns
        differences |= COLUMN_DIFFERENCE;
      }
      return differences;
    }
  }

  /**
   * Orders triggers by trigger name, case-folded when ignoreCase is set. This ordering is used for
   * both sorting and pairing in compareTriggers.
   */
  private static class TriggerComparator implements Comparator {
    private final ComparisonOptions _options;

    public TriggerComparator(ComparisonOptions options) {
      _options = options;
    }

    /**
     * The raw Comparator entry casts and delegates to the typed overload. Anything other than a
     * GenericTrigger fails with ClassCastException.
     */
    public int compare(Object o1, Object o2) {
      return compare((GenericTrigger)o1, (GenericTrigger)o2);
    }

    /**
     * The result comes straight from String.compareTo or compareToIgnoreCase, so ordering is
     * lexicographic by UTF-16 code unit.
     */
    public int compare(GenericTrigger left, GenericTrigger right) {
      if (_options.getBoolean("ignoreCase")) {
        return left.getTriggerId().getTriggerName().compareToIgnoreCase(right.getTriggerId().getTriggerName());
      } else {
        return left.getTriggerId().getTriggerName().compareTo(right.getTriggerId().getTriggerName());
      }
    }
  }

  /**
   * Orders indexes by index name, case-folded when ignoreCase is set, for sorting and pairing in
   * compareIndexes.
   */
  private static class IndexComparator implements Comparator {
    private final ComparisonOptions _options;

    public IndexComparator(ComparisonOptions options) {
      _options = options;
    }

    /**
     * Casts to GenericIndex and delegates to the typed overload.
     */
    public int compare(Object o1, Object o2) {
      return compare((GenericIndex)o1, (GenericIndex)o2);
    }

    public int compare(GenericIndex left, GenericIndex right) {
      if (_options.getBoolean("ignoreCase")) {
        return left.getIndexId().getIndexName().compareToIgnoreCase(right.getIndexId().getIndexName());
      } else {
        return left.getIndexId().getIndexName().compareTo(right.getIndexId().getIndexName());
      }
    }
  }

  /**
   * Orders any GenericConstraint by constraint name. The foreign key, unique key and check
   * constraint helpers each create one for sorting and pairing.
   */
  private static class ConstraintComparator implements Comparator {
    private final ComparisonOptions _options;

    public ConstraintComparator(ComparisonOptions options) {
      _options = options;
    }

    public int compare(Object o1, Object o2) {
      return compare((GenericConstraint)o1, (GenericConstraint)o2);
    }

    /**
     * String.valueOf turns a null constraint name into the text "null", so unnamed constraints
     * sort as that text instead of throwing.
     */
    public int compare(GenericConstraint left, GenericConstraint right) {
      if (_options.getBoolean("ignoreCase")) {
        return String.valueOf(left.getConstraintId().getConstraintName()).compareToIgnoreCase(String.valueOf(right.getConstraintId().getConstraintName()));
      } else {
        return String.valueOf(left.getConstraintId().getConstraintName()).compareTo(String.valueOf(right.getConstraintId().getConstraintName()));
      }
    }
  }

  /**
   * Filter handed to Comparisons.compare when ignoreGenerated is set.
   */
  private static class IgnoreGeneratedFilter implements Comparisons.Filter {
    /**
     * Returns false for a generated GenericObject and for anything that is not a GenericObject.
     * Only non-generated GenericObjects are accepted.
     */
    public boolean accept(Object o) {
      if (o instanceof GenericObject) {
        return !((GenericObject)o).isGenerated();
      }
      return false;
    }
  }

  /**
   * Per-run failure counters, one per retrieval category. The helpers and the row count step
   * increment them directly, and run only checks whether each is above zero to print its summary
   * warning.
   */
  private static class ErrorHandler {
    public int primaryKeyRetrievalErrors = 0;
    public int foreignKeyRetrievalErrors = 0;
    public int uniqueKeyRetrievalErrors = 0;
    public int checkConstraintRetrievalErrors = 0;
    public int indexRetrievalErrors = 0;
    public int triggerRetrievalErrors = 0;
    public int rowCountRetrievalErrors = 0;
  }
}
