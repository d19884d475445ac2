package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a foreign key constraint: the referencing and the
 * referenced row source, the referenced key and the column pairs.
 */

public class GenericForeignKeyConstraint extends GenericConstraint {

	// --- Members.

	private final GenericPrimaryKeyConstraintId _primaryKeyConstraintId;
	private final GenericDataSetId _primaryKeyDataSetId;
	private final GenericDataSetColumnJoin[] _columnJoins;

	// --- Constructors.

	public GenericForeignKeyConstraint(GenericForeignKeyConstraintId id,
			GenericDataSetId foreignKeyDataSetId, GenericPrimaryKeyConstraintId primaryKeyConstraintId,
			GenericDataSetId primaryKeyDataSetId, GenericDataSetColumnJoin[] columnJoins) {

		super(id, foreignKeyDataSetId);
		_primaryKeyConstraintId = primaryKeyConstraintId;
		_primaryKeyDataSetId = primaryKeyDataSetId;
		_columnJoins = columnJoins;
	} // GenericForeignKeyConstraint ()

	// --- Methods.

	public GenericForeignKeyConstraintId getForeignKeyConstraintId() {
		return (GenericForeignKeyConstraintId) getId();
	} // getForeignKeyConstraintId ()

	public GenericDataSetId getForeignKeyDataSetId() {
		return getDataSetId();
	} // getForeignKeyDataSetId ()

	public GenericPrimaryKeyConstraintId getPrimaryKeyConstraintId() {
		return _primaryKeyConstraintId;
	} // getPrimaryKeyConstraintId ()

	public GenericDataSetId getPrimaryKeyDataSetId() {
		return _primaryKeyDataSetId;
	} // getPrimaryKeyDataSetId ()

	public GenericDataSetColumnJoin[] getColumnJoins() {
		return _columnJoins;
	} // getColumnJoins ()

} // class GenericForeignKeyConstraint
