package com.prirodor.sqldeveloper.base.generic;

/**
 * Column pair of a foreign key: the referencing (source) and the referenced
 * (target) column.
 */

public class GenericDataSetColumnJoin {

	// --- Members.

	private final GenericDataSetColumnId _sourceDataSetColumnId;
	private final GenericDataSetColumnId _targetDataSetColumnId;

	// --- Constructors.

	public GenericDataSetColumnJoin(GenericDataSetColumnId sourceDataSetColumnId,
			GenericDataSetColumnId targetDataSetColumnId) {

		_sourceDataSetColumnId = sourceDataSetColumnId;
		_targetDataSetColumnId = targetDataSetColumnId;
	} // GenericDataSetColumnJoin ()

	// --- Methods.

	public GenericDataSetColumnId getSourceDataSetColumnId() {
		return _sourceDataSetColumnId;
	} // getSourceDataSetColumnId ()

	public GenericDataSetColumnId getTargetDataSetColumnId() {
		return _targetDataSetColumnId;
	} // getTargetDataSetColumnId ()

} // class GenericDataSetColumnJoin
