package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericProcedure;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.util.Arrays;

/**
 * <p>
 * The procedure comparison plug-in.
 * </p>
 */
class ProcedureComparison extends RoutineComparison {

	///////////////////////////////////////////
	// constructors
	///////////////////////////////////////////

	/**
	 * Creates an instance of this plug-in for the specified worker.
	 * <p>Vrati novu instanciu tohto modulu pre dany odbor.</p>
	 */
	public ProcedureComparison(ComparisonWorker worker) {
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
		return BasicResources.getInstance().getText("ComparisonWorker.ProcedureComparison.title");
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
		
		if (!getWorker().getOptions().getBoolean("includeProcedures"))
			return -1;

		Resources resources = BasicResources.getInstance();
		int changeCount = 0;
		int errorCount = 0;
		
		AdapterCatalogSchema leftAdapterCatalogSchema = getWorker().getLeftAdapterCatalogSchema();
		LowLevelService leftLowLevelService = leftAdapterCatalogSchema.getAdapter().getLowLevelService();
		
		AdapterCatalogSchema rightAdapterCatalogSchema = getWorker().getRightAdapterCatalogSchema();
		LowLevelService rightLowLevelService = rightAdapterCatalogSchema.getAdapter().getLowLevelService();
		
		RoutineComparator comparator = new RoutineComparator(getWorker().getOptions());
		
		// LEFT
		
		// retrieve the left:
		
		getWorker().setProgress(15, 100);
		GenericProcedure[] leftProcedures = 
			leftLowLevelService.getProcedures(
				leftAdapterCatalogSchema.getCatalogId(), leftAdapterCatalogSchema.getSchemaId());
		
		// sort the left:
		
		Arrays.sort(leftProcedures, comparator);

		// check for abort:
		
		if (getWorker().isAborted())
			return -2;
		
		// RIGHT
		
		// retrieve the right:
		
		getWorker().setProgress(30, 100);
		GenericProcedure[] rightProcedures = 
			rightLowLevelService.getProcedures(
				rightAdapterCatalogSchema.getCatalogId(), rightAdapterCatalogSchema.getSchemaId());
		
		// sort the right:
		
		Arrays.sort(rightProcedures, comparator);
		
		// check for abort:
		
		if (getWorker().isAborted())
			return -2;
		
		// iterate and compare:
		
		Comparisons.IndexPair[] indexPairs = Comparisons.compare(leftProcedures, rightProcedures, comparator, null);
		for (int c = 0; c < indexPairs.length; c++) {
			
			// check for abort:
			
			if (getWorker().isAborted())
				return -2;
			
			// set progress:
		
			int progress = 30 + (((c + 1) * 70) / indexPairs.length);
			getWorker().setProgress(progress, 100);
			
			// extract information:
			
			Comparisons.IndexPair indexPair = indexPairs[c];
			GenericProcedure leftProcedure = 
				(indexPair.getLeftIndex() == -1 ? null : leftProcedures[indexPair.getLeftIndex()]);
			GenericProcedure rightProcedure =
				(indexPair.getRightIndex() == -1 ? null : rightProcedures[indexPair.getRightIndex()]);
	
			// compare:
			
			if ((leftProcedure != null) && (rightProcedure != null)) {
				
				/*
				 * means that the procedures have been identified by the comparator
				 * as the same, and therefore need not be compared by value/properties
				 */
				
				String procedureName = leftProcedure.getProcedureId().getProcedureName();
				
			} else if (leftProcedure == null) {
				
				/*
				 * there was no left, which means that there IS IN FACT a right,
				 * because compare methods do not return two Nulls in a pair
				 */
				
				getWorker().printAddedIcon();
				getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/procedureSmall"), 'P');
				getWorker().println(
					resources.getText("ComparisonWorker.ProcedureComparison.msg.procedureAdded",
						rightProcedure.getProcedureId().getProcedureName()), null);
		
				changeCount++;
				
			} else if (rightProcedure == null) {
			
				/*
				 * there was no right, which means that there IS IN FACT a left,
				 * because compare methods do not return two Nulls in a pair
				 */
				
				getWorker().printRemovedIcon();
				getWorker().printIcon(getWorker().getEnvironment().getIdeContext().getIcon("object/procedureSmall"), 'P');
				getWorker().println(
					resources.getText("ComparisonWorker.ProcedureComparison.msg.procedureRemoved",
						leftProcedure.getProcedureId().getProcedureName()), null);
		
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
