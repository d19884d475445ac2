package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.util.Arrays;

/**
 * <p>
 * The view comparison plug-in.
 * </p>
 */
class ViewComparison extends DataSetComparison {

	///////////////////////////////////////////
	// constructors
	///////////////////////////////////////////

	/**
	 * Creates an instance of this plug-in for the specified worker.
	 * <p>Vrati novu instanciu tohto modulu pre dany odbor.</p>
	 * 
	 * @param worker
	 *      <p>Worker thread object that will be used by the plug-in 
	 *         for retrieving service data and for reporting.</p>
	 *      <p>Odbor (thread) ktory modul pouzije k zistovaniu servisnych
	 *         dat a pre reportovanie.</p>
	 */
	public ViewComparison(ComparisonWorker worker) {
		super(worker);
	}

	
	///////////////////////////////////////////
	// public methods
	///////////////////////////////////////////
	
	/**
	 * <p>Returns the title of this plug-in (for use in the GUI).</p>
	 * <p>Nazov tohto modulu na pouzitie v uzivatelskom rozhrani.</p>
	 */
	public String getTitle() {
		return BasicResources.getInstance().getText("ComparisonWorker.ViewComparison.title");
	}
	
	
	/**
	 * <p>Performs the comparison.</p>
	 * <p>Vykona porovnanie.</p>
	 * 
	 * @return
	 * 		<p>-1 if the check was disabled via options</p>
	 *      <p>-1 ak neboli kontroly aktivovane nastaveniami</p>
	 * @return
	 * 		<p>-2 if aborted by user</p>
	 *      <p>-2 ak porovnavanie preruseny pouzivatelom</p>
	 */
	public int run() throws Exception {
		
		if (!getWorker().getOptions().getBoolean("includeViews"))
			return -1;

		Resources resources = BasicResources.getInstance();
		int changeCount = 0;
		int errorCount = 0;
		
		AdapterCatalogSchema leftAdapterCatalogSchema = getWorker().getLeftAdapterCatalogSchema();
		LowLevelService leftLowLevelService = leftAdapterCatalogSchema.getAdapter().getLowLevelService();
		
		AdapterCatalogSchema rightAdapterCatalogSchema = getWorker().getRightAdapterCatalogSchema();
		LowLevelService rightLowLevelService = rightAdapterCatalogSchema.getAdapter().getLowLevelService();
		
		DataSetComparator comparator = new DataSetComparator(getWorker().getOptions());
		
		// LEFT
		
		// retrieve the left:
		
		getWorker().setProgress(15, 100);
		GenericView[] leftViews = 
			leftLowLevelService.getViews(
				leftAdapterCatalogSchema.getCatalogId(), leftAdapterCatalogSchema.getSchemaId());
		
		// sort the left:
		
		Arrays.sort(leftViews, comparator);

		// check for abort:
		
		if (getWorker().isAborted())
			return -2;
		
		// RIGHT
		
		// retrieve the right:
		
		getWorker().setProgress(30, 100);
		GenericView[] rightViews = 
			rightLowLevelService.getViews(
				rightAdapterCatalogSchema.getCatalogId(), rightAdapterCatalogSchema.getSchemaId());
		
		// sort the right:
		
		Arrays.sort(rightViews, comparator);
		
		// check for abort:
		
		if (getWorker().isAborted())
			return -2;
		
		// iterate and compare:
		
		Comparisons.IndexPair[] indexPairs = Comparisons.compare(leftViews, rightViews, comparator, null);
		DataSetColumnComparator columnComparator = new DataSetColumnComparator(getWorker().getOptions());
		DataSetColumnDifferencer columnDifferencer = new DataSetColumnDifferencer(getWorker().getOptions());
		for (int c = 0; c < indexPairs.length; c++) {
			
			// check for abort:
			
			if (getWorker().isAborted())
				return -2;
			
			// set progress:
		
			int progress = 30 + (((c + 1) * 70) / indexPairs.length);
			getWorker().setProgress(progress, 100);
			
			// extract information:
			
			Comparisons.IndexPair indexPair = indexPairs[c];
			GenericView leftView = 
				(indexPair.getLeftIndex() == -1 ? null : leftViews[indexPair.getLeftIndex()]);
			GenericView rightView = 
				(indexPair.getRightIndex() == -1 ? null : rightViews[indexPair.getRightIndex()]);
	
			// compare:
			
			if ((leftView != null) && (rightView != null)) {
				
				String viewName = leftView.getViewId().getViewName();
				
				// check columns:
				
				GenericViewColumn[] leftColumns = leftLowLevelService.getViewColumns(leftView.getViewId());
				Arrays.sort(leftColumns, columnComparator);
				GenericViewColumn[] rightColumns = rightLowLevelService.getViewColumns(rightView.getViewId());
				Arrays.sort(rightColumns, columnComparator);
				Comparisons.IndexPair[] columnIndexPairs = Comparisons.compare(leftColumns, rightColumns, columnComparator, null);
				for (int d = 0; d < columnIndexPairs.length; d++) {
					
					Comparisons.IndexPair columnIndexPair = columnIndexPairs[d];
					GenericDataSetColumn leftColumn = 
						(columnIndexPair.getLeftIndex() == -1 ? null : leftColumns[columnIndexPair.getLeftIndex()]);
					GenericDataSetColumn rightColumn =
						(columnIndexPair.getRightIndex() == -1 ? null : rightColumns[columnIndexPair.getRightIndex()]);
					
					if ((leftColumn != null) && (rightColumn != null)) {
						
						// both columns exist, check them out:
						
						String columnName = leftColumn.getDataSetColumnId().getColumnName();	

						int columnDifferences = 
							columnDifferencer.getDifference(
								leftColumn, columnIndexPair.getLeftIndex(), 
								rightColumn, columnIndexPair.getRightIndex());
						if (columnDifferences != 0) {
								
							getWorker().printChangedIcon();
							getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/tableColumnSmall"), 'C');
							getWorker().println(resources.getText("ComparisonWorker.msg.columnChanged", viewName + "." + columnName), null);
							
							changeCount++;
							
							// check differences:
							
							// data type
							if ((columnDifferences & 0x2) != 0) {
								
								getWorker().printSpacerIcon();
								getWorker().printSpacerIcon();
								getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedDataType"), null);
								getWorker().printDifference(
									getWorker().getDataTypeRepresentation(leftColumn.getDataType().getType()),
									getWorker().getDataTypeRepresentation(rightColumn.getDataType().getType()));
								getWorker().println();
								
							}
							
							// type name
							if ((columnDifferences & 0x4) != 0) {
								
								getWorker().printSpacerIcon();
								getWorker().printSpacerIcon();
								getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedTypeName"), null);
								getWorker().printDifference(
									leftColumn.getDataType().getTypeName(), rightColumn.getDataType().getTypeName());
								getWorker().println();
								
							}

							// size or scale
							if ((columnDifferences & 0x18) != 0) {
								
								getWorker().printSpacerIcon();
								getWorker().printSpacerIcon();
								getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedSize"), null);
								getWorker().printDifference(
									getWorker().getSizeRepresentation(leftColumn), 
									getWorker().getSizeRepresentation(rightColumn));
								getWorker().println();
								
							}

							// remarks
							if ((columnDifferences & 0x40) != 0) {
								
								getWorker().printSpacerIcon();
								getWorker().printSpacerIcon();
								getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedRemarks"), null);
								getWorker().printDifference(leftColumn.getRemarks(), rightColumn.getRemarks());
								getWorker().println();
								
							}

							// nullable
							if ((columnDifferences & 0x20) != 0) {
								
								getWorker().printSpacerIcon();
								getWorker().printSpacerIcon();
								getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedNullable"), null);
								getWorker().printDifference(
									getWorker().getNullableRepresentation(leftColumn.isNullable()), 
									getWorker().getNullableRepresentation(rightColumn.isNullable()));
								getWorker().println();
								
							}
							
							// default value
							if ((columnDifferences & 0x80) != 0) {
								
								getWorker().printSpacerIcon();
								getWorker().printSpacerIcon();
								getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedDefaultValue"), null);
								getWorker().printDifference(leftColumn.getDefaultValue(), rightColumn.getDefaultValue());
								getWorker().println();
								
							}
							
							// ordinal position
							if ((columnDifferences & 0x100) != 0) {
								
								getWorker().printSpacerIcon();
								getWorker().printSpacerIcon();
								getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedOrdinalPosition"), null);
								getWorker().printDifference(
									Integer.toString(columnIndexPair.getLeftIndex() + 1), 
									Integer.toString(columnIndexPair.getRightIndex() + 1));
								getWorker().println();
								
							}

						}
						
					} else if (leftColumn == null) {
						
						/*
						 * there was no left, which means that there IS IN FACT a right,
						 * because compare methods do not return two Nulls in a pair
						 */
						
						getWorker().printAddedIcon();
						getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/tableColumnSmall"), 'C');
						getWorker().println(
							resources.getText("ComparisonWorker.msg.columnAdded",
								viewName + "." + rightColumn.getDataSetColumnId().getColumnName()),
							null);
						
						changeCount++;
						
					} else if (rightColumn == null) {
						
						/*
						 * there was no right, which means that there IS IN FACT a left,
						 * because compare methods do not return two Nulls in a pair
						 */
						
						getWorker().printRemovedIcon();
						getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/tableColumnSmall"), 'C');
						getWorker().println(
							resources.getText("ComparisonWorker.msg.columnRemoved",
								viewName + "." + leftColumn.getDataSetColumnId().getColumnName()),
							null);
						
						changeCount++;
						
					}
					
				}
				
				// check row counts:
				
				if (getWorker().getOptions().getBoolean("includeViewRowCount")) {
					try {
						int leftRowCount = 
							getRowCount(
								leftAdapterCatalogSchema.getAdapter(), leftView.getViewId().getCatalogId(), 
								leftView.getViewId().getSchemaId(), leftView.getViewId().getViewName());
						int rightRowCount = 
							getRowCount(
								rightAdapterCatalogSchema.getAdapter(), rightView.getViewId().getCatalogId(), 
								rightView.getViewId().getSchemaId(), rightView.getViewId().getViewName());
						if (leftRowCount != rightRowCount) {
							
							getWorker().printChangedIcon();
							getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("countSmall"), '#');
							getWorker().print(resources.getText("ComparisonWorker.msg.rowCountChanged", viewName), null);
							getWorker().printDifference(Integer.toString(leftRowCount), Integer.toString(rightRowCount));
							getWorker().println();
							
							changeCount++;
							
						}
					} catch (Throwable t) {
						 
						getWorker().printWarningIcon();
						getWorker().println(resources.getText("ComparisonWorker.msg.rowCountRetrievalError", viewName), ComparisonWorker.BOLD);
						t.printStackTrace();
						errorCount++;
						
					}
				}

			} else if (leftView == null) {
				
				/*
				 * there was no left, which means that there IS IN FACT a right,
				 * because compare methods do not return two Nulls in a pair
				 */
				
				getWorker().printAddedIcon();
				getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/viewSmall"), 'V');
				getWorker().println(
					resources.getText("ComparisonWorker.ViewComparison.msg.viewAdded",
						rightView.getViewId().getViewName()), null);
		
				changeCount++;
				
			} else if (rightView == null) {
			
				/*
				 * there was no right, which means that there IS IN FACT a left,
				 * because compare methods do not return two Nulls in a pair
				 */
				
				getWorker().printRemovedIcon();
				getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/viewSmall"), 'V');
				getWorker().println(
					resources.getText("ComparisonWorker.ViewComparison.msg.viewRemoved",
						leftView.getViewId().getViewName()), null);
		
				changeCount++;
				
			}
			
		}
	
		getWorker().println();
		
		// report errors:
		
		if (errorCount > 0) {
		
			getWorker().printWarningIcon();
			getWorker().println(resources.getText("ComparisonWorker.msg.rowCountRetrievalErrors"), ComparisonWorker.BOLD);
			
		}

		getWorker().println();
		
		return changeCount;
		
	}

}
