package com.prirodor.findreplace.text;

import com.prirodor.findreplace.Operation;
import com.prirodor.findreplace.Position;
import com.prirodor.findreplace.UITarget;

import java.awt.Component;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextField;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * This is a UI target that uses a text component as the target.
 */
public class TextComponentUITarget extends AbstractDocumentTarget implements UITarget
{
	private final JTextComponent _textComponent;
	private final boolean _multiline;
	
	/**
	 * This constructor determines if the target is multi-line according
	 * to whether or not <code>component</code> is a <code>JTextField</code>.
	 *
	 * @param component The text component
	 */
	public TextComponentUITarget(JTextComponent component)
	{
		_textComponent=component;
		_multiline=(_textComponent instanceof JTextField?false:true);
	}
	
	/**
	 * This gets the text component.
	 *
	 * @return The text component.
	 */
	public JTextComponent getTextComponent()
	{
		return _textComponent;
	}

	/**
	 * @see AbstractDocumentTarget#getDocument()
	 */
	public Document getDocument()
	{
		return _textComponent.getDocument();
	}
	
	/**
	 * @see AbstractCharacterTarget#isMultilineTarget()
	 */
	protected boolean isMultilineTarget()
	{
		return _multiline;
	}

	/**
	 * @see UITarget#getPosition(Component)
	 */
	public Position getPosition(Component component)
	{
		if(_textComponent.equals(component))
		{
			Caret caret=_textComponent.getCaret();
			int dot=caret.getDot();
			int mark=caret.getMark();
			if(dot==mark)
			{
				return new TextPosition(dot);
			}
			else
			{
				return new TextMatch(dot<mark?dot:mark,Math.abs(dot-mark));
			}
		}
		return null;
	}

	/**
	 * @see UITarget#selectPosition(Position)
	 */
	public void selectPosition(Position position)
	{
		if(position!=null)
		{
			int offset=((TextPosition) position).getOffset();
			int length=(position instanceof TextMatch?((TextMatch) position).getLength():0);
			_textComponent.getCaret().setSelectionVisible(true);
			_textComponent.select(offset,offset+length);
		}
		else
		{
			_textComponent.getCaret().setSelectionVisible(false);
		}
	}

	/**
	 * @see UITarget#focusPosition(Position)
	 */
	public void focusPosition(Position position)
	{
		_textComponent.requestFocus();
	}

	/**
	 * @see UITarget#getPluginTypes(Operation)
	 */
	public Set getPluginTypes(Operation operation)
	{
		Set pluginTypes;
		if(operation.equals(Operation.FIND))
		{
			pluginTypes=new HashSet();
			pluginTypes.add(TextPluginType.FIND);
		}
		else if(operation.equals(Operation.REPLACE))
		{
			pluginTypes=new HashSet();
			pluginTypes.add(TextPluginType.REPLACE);
		}
		else
		{
			pluginTypes=Collections.EMPTY_SET;
		}
		return pluginTypes;
	}
}
