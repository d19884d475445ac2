package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.generic.GenericRoutine;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineId;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineParameter;

import java.util.Comparator;

/**
 * <p>
 * This partial extension of the {@link ComparisonWorkerPlugin} class 
 * provides some service classes for routine comparisons.
 * </p>
 */
abstract class RoutineComparison extends ComparisonWorkerPlugin {

	///////////////////////////////////////////
	// constructors
	///////////////////////////////////////////

	/**
	 * Creates an instance of this class with the specified worker.
	 * <p>Vrati novu instanciu tejto triedy s danym odborom.</p>
	 * 
	 * @param worker
	 *      <p>Worker thread object that will be used by the plug-in 
	 *         for retrieving service data and for reporting.</p>
	 *      <p>Odbor (thread) ktory modul pouzije k zistovaniu servisnych
	 *         dat a pre reportovanie.</p> 
	 */
	public RoutineComparison(ComparisonWorker worker) {
		super(worker);
	}

	
	///////////////////////////////////////////
	// protected subclasses
	///////////////////////////////////////////
	
	//----------------------------------------
	// protected static RoutineComparator
	//----------------------------------------
	
	/**
	 * <p>An object that compares routines by name. The comparison
	 * occurs according to the ignoreCase option value.</p>
	 * <p>Objekt na porovnanie rutin. Porovnanie sa riadi nastavenim
	 * ignoreCase.</p>
	 */
	protected static class RoutineComparator implements Comparator {

		///////////////////////////////////////////
		// fields
		///////////////////////////////////////////
		
		/**
		 * Options for the comparison.
		 * <p>Nastavenia porovnania.</p>
		 */
		private final ComparisonOptions _options;
		
		
		///////////////////////////////////////////
		// constructors
		///////////////////////////////////////////
		
		/**
		 * Creates a routine comparator bound to a given set of comparison options.
		 * <p>Vrati novy objekt pre porovnanie rutin pre zadane nastavenia
		 * porovnania.</p>
		 * 
		 * @param options
		 *      <p>Comparison options. Cannot be Null.</p>
		 *      <p>Nastavenia porovnania. Nemoze byt Null.</p>
		 */
		public RoutineComparator(ComparisonOptions options) {
			_options = options;
		}
		
		
		///////////////////////////////////////////
		// Comparator implementation
		///////////////////////////////////////////
		
		/**
		 * <p>Compares two routines.</p>
		 * <p>Porovna dve rutiny.</p>
		 * 
		 * @return
		 *      <ul><li>a negative value if the first routine's name is less than the second's</li>
		 * <li>0 if the names are equal</li>
		 * <li>a positive value if the first routine's name is greater than the second's</li>
		 * <li>An exception if the two elements are not routines</li></ul>
		 */
		public int compare(Object obj1, Object obj2) {
			return compare((GenericRoutine)obj1, (GenericRoutine)obj2);
		}
		
		
		///////////////////////////////////////////
		// public methods
		///////////////////////////////////////////
		
		/**
		 * Performs the comparison.
		 * <p>Vikona porovnanie.</p>
		 * 
		 * @return
		 *      <ul><li>a negative value if the first routine's name is less than the second's</li>
		 * <li>0 if the names are equal</li>
		 * <li>a positive value if the first routine's name is greater than the second's</li></ul>
		 */
		public int compare(GenericRoutine routine1, GenericRoutine routine2) {
			
			GenericRoutineId routineId1 = routine1.getRoutineId();
			GenericRoutineId routineId2 = routine2.getRoutineId();

			if (_options.getBoolean("ignoreCase")) {
				return routineId1.getRoutineName().compareToIgnoreCase(routineId2.getRoutineName());
			} else {
				return routineId1.getRoutineName().compareTo(routineId2.getRoutineName());
			}
			
		}
		
	}

	
	//----------------------------------------
	// protected static RoutineParameterDifferencer
	//----------------------------------------
	
	/**
	 * This class identifies differences between routine parameters.
	 * <p>Tato trieda identifikuje zhody a rozdiely parametrov rutin.</p>
	 */
	protected static class RoutineParameterDifferencer {
		
		///////////////////////////////////////////
		// public constants
		///////////////////////////////////////////
		
		/**
		 * Bitmask signalling the detection of a difference in the parameter's name.
		 * <p>Bitmaska signalizuje ze sa identifikoval rozdiel v nazve parametra.
		 */
		public static final int NAME_DIFFERENCE = 1;
		
		/**
		 * Bitmask signalling the detection of a difference in the parameter's data type.
		 * <p>Bitmaska signalizuje ze sa identifikoval rozdiel v type parametra.
		 */
		public static final int DATA_TYPE_DIFFERENCE = 2;
		
		/**
		 * Bitmask signalling the detection of a difference in the parameter's data type
		 * as specified by the RDBMS.
		 * <p>Bitmaska signalizuje ze sa identifikoval rozdiel v typu parametra
		 * zadehotneho konkretnou DBMS.</p>
		 */
		public static final int TYPE_NAME_DIFFERENCE = 4;
		
		/**
		 * Bitmask signalling the detection of a difference in the parameter's size.
		 * <p>Bitmaska signalizuje ze sa identifikoval rozdiel v velkosti parametra.</p>
		 */
		public static final int SIZE_DIFFERENCE = 8;
		
		/**
		 * Bitmask signalling the detection of a difference in the parameter's
		 * scale.
		 * <p>Bitmaska signalizuje ze sa identifikoval rozdiel v presnosti parametra.</p>
		 */
		public static final int SCALE_DIFFERENCE = 16;
		
		/**
		 * Bitmask signalling the detection of a difference in the parameter's
		 * nullability.
		 * <p>Bitmaska signalizuje ze sa identifikoval rozdiel v nullovatelnosti parametra.</p>
		 */
		public static final int NULLABLE_DIFFERENCE = 32;
		
		/**
		 * Bitmask signalling the detection of a difference in the parameter's
		 * modifier.
		 * <p>Bitmaska signalizuje ze sa identifikoval rozdiel v modifikacii parametra.</p>
		 */
		public static final int MODIFIER_DIFFERENCE = 128;
		
		/**
		 * Bitmask signalling the detection of a difference in the parameter's
		 * remarks.
		 * <p>Bitmaska signalizuje ze sa identifikoval rozdiel v poznamke parametra.</p>
		 */
		public static final int REMARKS_DIFFERENCE = 64;

		
		///////////////////////////////////////////
		// fields
		///////////////////////////////////////////
		
		/**
		 * Options for the comparison.
		 * <p>Nastavenia porovnania.</p>
		 */
		private final ComparisonOptions _options;
		
		
		///////////////////////////////////////////
		// constructors
		///////////////////////////////////////////
		
		/**
		 * Creates a differencer with a specific set of comparision options.
		 * <p>Vrati novy objekt pre identifikaciu rozdielov parametrov rutiny pre
		 * zadane nastavenia porovnania.</p>
		 * 
		 * @param options
		 *      <p>The comparison options.</p>
		 *      <p>Nastavenia porovnania.</p>
		 */
		public RoutineParameterDifferencer(ComparisonOptions options) {
			_options = options;
		}
		
		///////////////////////////////////////////
		// public methods
		///////////////////////////////////////////
		
		//----------------------------------------
		// Identifies differences between the two parameters.
		//----------------------------------------
		
		/**
		 * Identifies differences between the two parameters.
		 * <p>Vo vrateni bitmaska zhod/rozdielov medzi danymi parametrami.</p>
		 * 
		 * @param param1
		 *      <p>First parameter to compare.</p>
		 *      <p>Prvy parameter na porovnanie.</p>
		 * @param index1
		 *      <p>Ordinal position of the first parameter in the RDBMS.</p>
		 *      <p>Poradie prveho parametra v DBMS.</p>
		 * @param param2
		 *      <p>Second parameter to compare.</p>
		 *      <p>Druhy parameter na porovnanie.</p>
		 * @param index2
		 *      <p>Ordinal position of the second parameter in the RDBMS.</p>
		 *      <p>Poradie druheho parametra v DBMS.</p>
		 *      
		 * @return
		 *      <p>A bitmask compiled from the bitmask constants defined by this
		 *      class.</p>
		 *      <p>Bitova maska zlozena zo stalych tejto triedy.</p>
		 */
		public int getDifference(GenericRoutineParameter param1, int index1, GenericRoutineParameter param2, int index2) {
			
			int result = 0;
			
			// check name:
			
			if (_options.getBoolean("ignoreCase")) {
				if (!param1.getRoutineParameterId().getParameterName().equalsIgnoreCase(
						param2.getRoutineParameterId().getParameterName()))
					result |= NAME_DIFFERENCE;
			} else {
				if (!param1.getRoutineParameterId().getParameterName().equals(
						param2.getRoutineParameterId().getParameterName()))
					result |= NAME_DIFFERENCE;
			}
		
			// check data type:
			
			if (_options.getBoolean("includeColumnDataType")) {
				if (param1.getDataType().getType() != param2.getDataType().getType())
					result |= DATA_TYPE_DIFFERENCE;
			}
			
			// check type name:
			
			if (_options.getBoolean("includeColumnTypeName")) {
				if (!param1.getDataType().getTypeName().equalsIgnoreCase(param2.getDataType().getTypeName()))
					result |= TYPE_NAME_DIFFERENCE;
			}
			
			// check size:
			
			if (_options.getBoolean("includeColumnSize")) {
				if (param1.getDataType().getSize() == null) {
					if (param2.getDataType().getSize() != null)
						result |= SIZE_DIFFERENCE;
				} else if (!param1.getDataType().getSize().equals(param2.getDataType().getSize()))
					result |= SIZE_DIFFERENCE;
			}
				
			// check scale (governed by the size option):
			
			if (_options.getBoolean("includeColumnSize")) {
				if (param1.getDataType().getScale() == null) {
					if (param2.getDataType().getScale() != null)
						result |= SCALE_DIFFERENCE;
				} else if (!param1.getDataType().getScale().equals(param2.getDataType().getScale()))
					result |= SCALE_DIFFERENCE;
			}
			
			// check modifier:
			
			if (_options.getBoolean("includeRoutineModifiers")) {
				if (param1.getModifier() == null) {
					if (param2.getModifier() != null)
						result |= MODIFIER_DIFFERENCE;
				} else if (!param1.getModifier().equals(param2.getModifier()))
					result |= MODIFIER_DIFFERENCE;
			}			
			
			// check nullable:
			
			if (_options.getBoolean("includeColumnNullable")) {
				if (param1.isNullable() != param2.isNullable())
					result |= NULLABLE_DIFFERENCE;
			}
			
			// check remarks:
			
			if (_options.getBoolean("includeColumnRemarks")) {
				if (param1.getRemarks() == null) {
					if (param2.getRemarks() != null)
						result |= REMARKS_DIFFERENCE;
				} else if (!param1.getRemarks().equals(param2.getRemarks()))
					result |= REMARKS_DIFFERENCE;
			}
			
			return result;
			
		}

	}

}
