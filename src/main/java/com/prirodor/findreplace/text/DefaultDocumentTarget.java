package com.prirodor.findreplace.text;

import javax.swing.text.Document;

/**
 * This is a default implementation of a document target.
 */
public class DefaultDocumentTarget extends AbstractDocumentTarget
{
	private final Document _document;
	private final boolean _multiline;
	
	/**
	 * @param document The document
	 * @param multiline The multi-line flag
	 */
	public DefaultDocumentTarget(Document document,boolean multiline)
	{
		_document=document;
		_multiline=multiline;
	}
	
	/**
	 * @see AbstractDocumentTarget#getDocument()
	 */
	public Document getDocument()
	{
		return _document;
	}
	
	/**
	 * @see AbstractCharacterTarget#isMultilineTarget()
	 */
	protected boolean isMultilineTarget()
	{
		return _multiline;
	}
}
