package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a synonym and the id of its target (null if unknown).
 */

public class GenericSynonym extends GenericObject {

	// --- Members.

	private final GenericId _targetId;

	// --- Constructors.

	public GenericSynonym(GenericSynonymId id, GenericId targetId) {

		super(id);
		_targetId = targetId;
	} // GenericSynonym ()

	// --- Methods.

	public GenericSynonymId getSynonymId() {
		return (GenericSynonymId) getId();
	} // getSynonymId ()

	public GenericId getTargetId() {
		return _targetId;
	} // getTargetId ()

} // class GenericSynonym
