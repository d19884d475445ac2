package com.prirodor.findreplace.text;

import com.prirodor.findreplace.Expression;
import com.prirodor.findreplace.FindReplaceException;
import com.prirodor.findreplace.FindReplaceResources;
import com.prirodor.findreplace.Match;
import com.prirodor.findreplace.Operation;
import com.prirodor.findreplace.Position;
import com.prirodor.findreplace.Target;
import com.prirodor.text.CharSequences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This provides an abstract implementation of targets that operate on character sequences.
 */
public abstract class AbstractCharacterTarget implements Target
{
	/**
	 * This gets all the characters in the target.
	 *
	 * @return The character sequence
	 */
	protected abstract CharSequence getCharacters();
	
	/**
	 * This gets the specified characters in the target.
	 *
	 * @param offset The character offset
	 * @param length The number of characters
	 * @return The character sequence
	 */
	protected abstract CharSequence getCharacters(int offset, int length);
	
	/**
	 * This removes the specified characters in the target.
	 *
	 * @param offset The character offset
	 * @param length The number of characters
	 */
	protected abstract void removeCharacters(int offset, int length);
	
	/**
	 * This inserts the specified characters in the target.
	 *
	 * @param offset The character offset
	 * @param characters The character sequence 
	 */
	protected abstract void insertCharacters(int offset, CharSequence characters);
	
	/**
	 * This determines whether this is a multi-line target.  If the target is multi-line then regular 
	 * expressions will be treated as multi-line: "^" and "$" will match lines in the middle of the
	 * text that begin after and end before line separators, respectively.  If the target is not
	 * multi-line then "^" and "$" will match only the beginning and end of the entire source,
	 * respectively.
	 *
	 * @return The multi-line target flag
	 */
	protected abstract boolean isMultilineTarget();
	
	/**
	 * @see com.prirodor.findreplace.Target#findMatch(Expression,Position,Position,boolean) 
	 */
	public Match findMatch(Expression expression,Position start,Position end,boolean backward) throws FindReplaceException
	{
		// Verify that we can handle the expression:
		if(!(expression instanceof TextExpression))
		{
			return null;
		}
		
		//
		// Setup:
		//
		TextExpression textExpression=(TextExpression) expression;
		CharSequence text=getCharacters();
		int startOffset=0;
		if(start!=null)
		{
			if(!(start instanceof TextPosition))
			{
				throw new IllegalArgumentException("start position must be of type TextPosition");
			}
			TextPosition textStart=(TextPosition) start;
			startOffset=textStart.getOffset();
			if(start instanceof TextMatch)
			{
				TextMatch textMatch=(TextMatch) start;
				startOffset+=textMatch.getLength();
			}
		}
		int endOffset=text.length();
		if(end!=null)
		{
			if(!(end instanceof TextPosition))
			{
				throw new IllegalArgumentException("end position must be of type TextPosition");
			}
			TextPosition textEnd=(TextPosition) end;
			endOffset=textEnd.getOffset();
		}
		if(startOffset>endOffset)
		{
			System.err.println("warning: start position ("+startOffset+
				") must not be greater than end position ("+endOffset+")");
		}
		
		//
		// Find match:
		//
		TextMatch result=null;
		while(startOffset<=endOffset)
		{
			int offset=-1;
			int length=0;
			TextGroup[] groups=null;
			if(!textExpression.isRegularExpression())
			{
				CharSequence subsequence=text.subSequence(startOffset,endOffset);
				int relativeOffset;
				if(backward)
				{
					relativeOffset=CharSequences.lastIndexOf(subsequence,
						textExpression.getFindText(),!textExpression.isCaseSensitive());
				}
				else
				{
					relativeOffset=CharSequences.indexOf(subsequence,
						textExpression.getFindText(),!textExpression.isCaseSensitive());
				}
				offset=(relativeOffset==-1?-1:startOffset+relativeOffset);
				length=textExpression.getFindText().length();
			}
			else
			{
				int flags=(isMultilineTarget()?Pattern.MULTILINE:0);
				if(!textExpression.isCaseSensitive())
				{
					flags|=(Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE);
				}
				Pattern pattern;
				try
				{
					pattern=Pattern.compile(textExpression.getFindText(),flags);
				}
				catch(PatternSyntaxException exception)
				{
					throw new FindReplaceException(exception.getMessage());
				}
				Matcher matcher=pattern.matcher(text);
				if(matcher.find(startOffset))
				{
					while(matcher.end()<=endOffset)
					{
						offset=matcher.start();
						length=matcher.end()-offset;
						groups=new TextGroup[matcher.groupCount()+1];
						groups[0]=new TextGroup(matcher.start(),matcher.end()-matcher.start());
						for(int index=1;index<=matcher.groupCount();index++)
						{
							groups[index]=new TextGroup(matcher.start(index),matcher.end(index)-matcher.start(index));
						}
						if(backward)
						{
							if(!matcher.find())
							{
								break;
							}
						}
						else
						{
							break;
						}
					}
				}
			}
			if(offset<0)
			{
				break;
			}
			if(!textExpression.isWholeWord()||isWholeWord(text,offset,length))
			{
				result=new TextMatch(offset,length,groups);
				break;
			}
			if(backward)
			{
				endOffset=(length==0?offset-1:offset);
			}
			else
			{
				startOffset=(length==0?offset+1:offset+length);
			}
		}
		return result;
	}
	
	/**
	 * This determines whether the specified region of the text is a whole word.
	 *
	 * @param text The text
	 * @param offset The offset
	 * @param length The length
	 * @return True, if it is a whole word
	 */
	protected boolean isWholeWord(CharSequence text,int offset,int length)
	{
		if(offset>0&&Character.isLetterOrDigit(text.charAt(offset-1)))
		{
			return false;
		}
		if(offset+length<text.length()&&Character.isLetterOrDigit(text.charAt(offset+length)))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * @see com.prirodor.findreplace.Target#operateMatch(Match,Expression) 
	 */
	public Match operateMatch(Match match,Expression expression) throws FindReplaceException
	{
		// Verify that we can handle the expression:
		if(!(expression instanceof TextExpression))
		{
			return null;
		}
		
		//
		// Setup:
		//
		TextMatch textMatch=(TextMatch) match;
		TextExpression textExpression=(TextExpression) expression;
		if(!Operation.REPLACE.equals(textExpression.getOperation()))
		{
			throw new IllegalArgumentException("expression must be a replace operation expression");
		}
		
		//
		// This handles '\n', '\t' and group references:
		//
		String replacementText=textExpression.getReplaceText();
		if(textExpression.isRegularExpression())
		{
			StringBuffer buffer=new StringBuffer();
			boolean escape=false;
			for(int index=0;index<replacementText.length();index++)
			{
				char ch=replacementText.charAt(index);
				if(escape)
				{
					if(ch=='n')
					{
						buffer.append('\n');				
					}
					else if(ch=='t')
					{
						buffer.append('\t');
					}
					else if(ch>='0'&&ch<='9')
					{
						int number=(int)(ch-'0');
						if(textMatch.getGroups()==null||number>=textMatch.getGroups().length)
						{
							throw new FindReplaceException(FindReplaceResources.getInstance().getText(
								"AbstractCharacterTarget.msg.groupIndexOutOfBounds",new Integer(number)));
						}
						TextGroup textGroup=textMatch.getGroups()[number];
						buffer.append(getCharacters(textGroup.getOffset(),textGroup.getLength()));
					}
					else
					{
						buffer.append(ch);
					}
					escape=false;
				}
				else
				{
					if(ch=='\\')
					{
                                                escape=true;
					}
					else
					{
						buffer.append(ch);
					}
				}
			}
			replacementText=buffer.toString();
		}
		
		//
		// Replace:
		//
		removeCharacters(textMatch.getOffset(),textMatch.getLength());
		insertCharacters(textMatch.getOffset(),replacementText);
		return new TextMatch(textMatch.getOffset(),replacementText.length());
	}
}
