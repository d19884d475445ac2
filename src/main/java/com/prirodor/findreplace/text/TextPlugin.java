/*
 * Builds the Swing panel where a user enters find or replace parameters, and converts between its
 * widgets and a TextExpression. The constructor accepts only FIND or REPLACE and creates the
 * replacement field and its label only for REPLACE. getExpression reads the current field text and
 * checkbox states into a new expression, and setExpression pushes an expression's values back into
 * the same widgets. The panel itself is the component handed to the host, and the reported plugin
 * type follows the operation. Labels, titles and mnemonics are looked up in the shared
 * find/replace resources.
 */
package com.prirodor.findreplace.text;

import com.prirodor.findreplace.Expression;
import com.prirodor.findreplace.FindReplaceResources;
import com.prirodor.findreplace.Operation;
import com.prirodor.findreplace.Plugin;
import com.prirodor.findreplace.PluginType;
import com.prirodor.layout.BarLayout;
import com.prirodor.layout.TableLayout;
import com.prirodor.util.Resources;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is a generic plugin for matching and operating on character sequences.
 */
public class TextPlugin extends JPanel implements Plugin
{
	private final Operation _operation;
	private final Resources _resources;
	private final JTextField _findText;
	/**
	 * Stays null for a FIND plugin; every use is guarded by a REPLACE check.
	 */
	private final JTextField _replaceText;
	private final JCheckBox _caseSensitive;
	private final JCheckBox _wholeWord;
	private final JCheckBox _regularExpression;
	
	/**
	 * @param operation The operation (must be FIND or REPLACE)
	 */
	public TextPlugin(Operation operation)
	{
		super(new BarLayout(1,-1,1,4));
		_operation=operation;
		// The check sits here so that an unsupported operation fails before any widget or resource
		// lookup is made.
		if(_operation.equals(Operation.FIND)||_operation.equals(Operation.REPLACE))
		{
			_resources=FindReplaceResources.getInstance();
			_findText=new JTextField(30);
			if(Operation.REPLACE.equals(_operation))
			{
				_replaceText=new JTextField(30);
			}
			else
			{
				_replaceText=null;
			}
			_caseSensitive=new JCheckBox(_resources.getText(
				"TextPlugin.field.caseSensitive"),false);
			_caseSensitive.setMnemonic(_resources.getMnemonic("TextPlugin.field.caseSensitive"));
			_wholeWord=new JCheckBox(_resources.getText(
				"TextPlugin.field.wholeWord"),false);
			_wholeWord.setMnemonic(_resources.getMnemonic("TextPlugin.field.wholeWord"));
			_regularExpression=new JCheckBox(_resources.getText(
				"TextPlugin.field.regularExpression"),false);
			_regularExpression.setMnemonic(_resources.getMnemonic("TextPlugin.field.regularExpression"));
			
			// Holds the find field and, for REPLACE only, the replace field, each preceded by a
			// label that setLabelFor ties to its field.
			JPanel panel1=new JPanel(new TableLayout());
			panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				_resources.getText("TextPlugin.field.pattern")),
				BorderFactory.createEmptyBorder(0,4,4,4)));
			JLabel label=new JLabel(_resources.getText("TextPlugin.field.find")+":");
			label.setDisplayedMnemonic(_resources.getMnemonic("TextPlugin.field.find"));
			label.setLabelFor(_findText);
			panel1.add(label);
			panel1.add(_findText);
			if(Operation.REPLACE.equals(_operation))
			{
				label=new JLabel(_resources.getText("TextPlugin.field.replace")+":");
				label.setDisplayedMnemonic(_resources.getMnemonic("TextPlugin.field.replace"));
				label.setLabelFor(_replaceText);
				panel1.add(label);
				panel1.add(_replaceText);
			}
			add(panel1);
			
			// Zero rows with two columns lets the grid add rows as needed, so the three options
			// fill two rows with an 8-pixel horizontal gap.
			JPanel panel2=new JPanel(new GridLayout(0,2,8,0));
			panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				_resources.getText("TextPlugin.field.options")),
				BorderFactory.createEmptyBorder(0,4,4,4)));
			panel2.add(_caseSensitive);
			panel2.add(_wholeWord);
			panel2.add(_regularExpression);
			add(panel2);
		}
		else
		{
			throw new IllegalArgumentException("operation must be FIND or REPLACE");
		}
	}
	
	/**
	 * @see com.prirodor.findreplace.Plugin#getPluginType() 
	 */
	public PluginType getPluginType()
	{
		// Any operation other than FIND maps to REPLACE, which holds because the constructor
		// admits only those two.
		return Operation.FIND.equals(_operation)?TextPluginType.FIND:TextPluginType.REPLACE;
	}

	/**
	 * @see com.prirodor.findreplace.Plugin#getTitle()
	 */
	public String getTitle()
	{
		return _resources.getText("TextPlugin.title");
	}
	
	/**
	 * @see com.prirodor.findreplace.Plugin#getComponent() 
	 */
	public Component getComponent()
	{
		return this;
	}
	
	/**
	 * @see com.prirodor.findreplace.Plugin#getExpression() 
	 */
	public Expression getExpression()
	{
		if(Operation.FIND.equals(_operation))
		{
			// A find expression carries null replacement text, which setExpression later shows as
			// an empty replace field.
			return new TextExpression(_operation,
				_findText.getText(),null,
				_caseSensitive.isSelected(),_wholeWord.isSelected(),_regularExpression.isSelected());
		}
		else
		{
			return new TextExpression(_operation,
				_findText.getText(),_replaceText.getText(),
				_caseSensitive.isSelected(),_wholeWord.isSelected(),_regularExpression.isSelected());
		}
	}
	
	/**
	 * @see com.prirodor.findreplace.Plugin#setExpression(Expression) 
	 */
	public void setExpression(Expression expression)
	{
		// A non-TextExpression here throws ClassCastException; callers can test with
		// isExpressionSupported first.
		TextExpression textExpression=(TextExpression)expression;
		_findText.setText(textExpression.getFindText());
		// Only a REPLACE plugin has a replacement field, so the replacement text of an expression
		// is ignored by a FIND plugin.
		if(Operation.REPLACE.equals(_operation))
		{
			if(textExpression.getReplaceText()!=null)
			{
				_replaceText.setText(textExpression.getReplaceText());
			}
			else
			{
				_replaceText.setText("");
			}
		}
		_caseSensitive.setSelected(textExpression.isCaseSensitive());
		_wholeWord.setSelected(textExpression.isWholeWord());
		_regularExpression.setSelected(textExpression.isRegularExpression());
	}

	/**
	 * @see com.prirodor.findreplace.Plugin#isExpressionSupported(Expression) 
	 */
	public boolean isExpressionSupported(Expression expression)
	{
		return expression instanceof TextExpression;
	}
}
