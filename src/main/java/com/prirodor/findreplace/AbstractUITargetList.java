package com.prirodor.findreplace;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

/**
 * Base class for a list of targets. A target list might be used to find and replace
 * data in a combination of different components.
 * <BR>A UITargetList uses subclasses of Position and Match which describe its child Positions
 * and Matches by an additional index denoting which child contains this position.
 * @see DefaultUITargetList
 */
public abstract class AbstractUITargetList implements UITarget
{

    /**
     * The name if this target list.
     */
    private final String _name;



    /**
     * Create an AbstractUITargetList without a name. Calls this(null).
     */
    public AbstractUITargetList()
    {
        this(null);
    }


    /**
     * Create an AbstractUITargetList with given name.
     * @param name the name for this target list.
     */
    public AbstractUITargetList(String name)
    {
        _name = name;
    }



    /**
     * Get the name of this target.
     * @return the name of this target list.
     */
    public String getName()
    {
        return _name;
    }


    /**
     * Abstract method returing the currently number of managed UITargets.
     * Please note that this number may change during runtime.
     * @return the current number of added UITargets.
     */
    protected abstract int getUITargetCount();


    /**
     * Abstract method returing the UITarget at the given index.
     * @param index the index between 0 and <code>getUITargetCount()-1</code> inclusive.
     * @return the UITarget found at the given position.
     */
    protected abstract UITarget getUITarget(int index);


    /**
     * Get String representation of this UITarget.
     * @return the String representation of this UITarget.
     */
    public String toString()
    {
        return getClass().getName() + "[name="+getName()+",tragetCount="+getUITargetCount()+"]";
    }


    /**
     * Find the next Match of the given expression between the start and the end position.
     * A <code>ListPosition</code> indicates a child <code>UITarget</code> by its index and an optional
     * child <code>Position</code>, which is passed on only to the child at that index.
     * The children are searched in order (or in reverse order if searching backward) and the first
     * Match found is returned wrapped in a <code>ListMatch</code>.
     * @param expression the Expression to be found in this UITarget.
     * @param startPosition the optional ListPosition from where the Match has to be found; if <code>null</code>
     *        the search starts at the first child.
     * @param endPosition the optional ListPosition to where the Match is limited; if <code>null</code>
     *        the search ends at the last child.
     * @param backward true to search from the end position towards the start position.
     * @return the Match or <code>null</code> if there is no possible Match.
     * @throws IllegalArgumentException if the start index is greater than the end index.
     * @see Match
     * @see ListPosition
     * @see ListMatch
     */
    public Match findMatch(Expression expression, Position startPosition, Position endPosition, boolean backward)
      throws FindReplaceException
    {
        int targetCount = getUITargetCount();
        if (targetCount == 0)
        {
            return null;
        }
        ListPosition startListPosition = (ListPosition)startPosition;
        ListPosition endListPosition = (ListPosition)endPosition;
        int startIndex = (startListPosition!=null) ? startListPosition.getIndex() : 0;
        int endIndex = (endListPosition!=null) ? endListPosition.getIndex() : targetCount-1;
        if (startIndex > endIndex)
        {
            throw new IllegalArgumentException("start position must not be greater than end position");
        }
        ListMatch result = null;
        if (!backward)
        {
            for (int i = startIndex;i <= endIndex; i++)
            {
                Position startPositionOfTarget = (startListPosition!=null && startListPosition.getIndex()==i) ? startListPosition.getPosition() : null;
                Position endPositionOfTarget = (endListPosition!=null && endListPosition.getIndex()==i) ? endListPosition.getPosition() : null;
                Match targetMatch = getUITarget(i).findMatch(expression, startPositionOfTarget, endPositionOfTarget, backward);
                if (targetMatch!=null)
                {
                    return new ListMatch(i, targetMatch);
                }
            }
        }
        else /* backwards */
        {
            for (int i = endIndex;i >= startIndex; i--)
            {
                Position startPositionRangeOfTarget = (startListPosition!=null && startListPosition.getIndex()==i) ? startListPosition.getPosition() : null;
                Position endPositionRangOfTarget = (endListPosition!=null && endListPosition.getIndex()==i) ? endListPosition.getPosition() : null;
                Match targetMatch = getUITarget(i).findMatch(expression, startPositionRangeOfTarget, endPositionRangOfTarget, backward);
                if (targetMatch!=null)
                {
                    result =  new ListMatch(i, targetMatch);
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Perform an Operation on the given Match which has been found for the associated Expression.
     * The call is passed on to the UITarget at the index of the given ListMatch.
     * @param match the List Match being processed for the given Expression.
     * @param expression the Expression specifying what to do.
     * @return the resulting Match wrapped in a ListMatch, or <code>null</code> if the target returned none.
     * @throws FindReplaceException if the operation fails.
     */
    public Match operateMatch(Match match, Expression expression)
      throws FindReplaceException
    {
        ListMatch listMatch = (ListMatch)match;
        Match resultMatch = getUITarget(listMatch.getIndex()).operateMatch(listMatch.getMatch(), expression);
        return (resultMatch != null) ? new ListMatch(listMatch.getIndex(), resultMatch) : null;
    }


    /**
     * Get a Position or a Match inside a list of UITargets.
     * The first UITarget returning a Position for the given component determines the result,
     * which is wrapped in a ListMatch if it is a Match and in a ListPosition otherwise.
     * @param component the Component to get as Position.
     * @return the Position or Match allowing identification of the given component, or <code>null</code>.
     */
    public Position getPosition(Component component)
    {
        if (component != null)
        {
            for (int i = 0; i < getUITargetCount(); i++)
            {
                Position result = getUITarget(i).getPosition(component);
                if (result != null)
                {
                    if (result instanceof Match)
                    {
                        return new ListMatch(i, (Match)result);
                    }
                    return new ListPosition(i, result);
                }
            }
        }
        return null;
    }


    /**
     * Select the given position of this UITargetList.
     * Selecting is passed on to the target at the index given by ListPosition.getIndex().
     * If <code>null</code> is given, all targets are asked to select <code>null</code>.
     * @param position the ListPosition or ListMatch to be selected.
     * @see Match
     */
    public void selectPosition(Position position)
    {
        ListPosition listPosition = (ListPosition)position;
        if (listPosition != null)
        {
            getUITarget(listPosition.getIndex()).selectPosition(listPosition.getPosition());
        }
        else
        {
            for (int i = 0; i < getUITargetCount(); i++)
            {
                getUITarget(i).selectPosition(null);
            }
        }
    }


    /**
     * Set focus to the given range of this UITarget.
     * The call is passed to the UITarget that contains the given range.
     * @param range the Range describing the Position to be focused.
     */
    public void focusPosition(Position range)
    {
        ListPosition listRange = (ListPosition)range;
        if (listRange != null)
        {
            getUITarget(listRange.getIndex()).focusPosition(listRange.getPosition());
        }
    }


    /**
     * Get the Set of plugin types of all UITargets available for the given Operation.
     * @return the Set of all plugin types registered for the given Operation (never null)
     */
    public Set getPluginTypes(Operation operation)
    {
        Set plugins = new HashSet();
        for (int i  = 0; i < getUITargetCount(); i++)
        {
            plugins.addAll(getUITarget(i).getPluginTypes(operation));
        }
        return plugins;
    }


    /**
     * Match inside of an <code>AbstractUITargetList</code>.
     * This match will contain the index of the UITarget containing this Match.
     * @see ListPosition
     */
    protected class ListMatch extends ListPosition implements Match
    {
        /**
         * Create a new ListMatch
         * @param index the index of the UITarget this Match was found in.
         * @param match the Match inside the given UITarget.
         */
        public ListMatch(int index, Match match)
        {
            super(index, match);
        }
        /**
         * Get the <code>Match</code> for this ListMatch.
         * @return the <code>Match</code> for this <code>ListMatch</code>.
         */
        public Match getMatch()
        {
            return (Match)super.getPosition();
        }
        /**
         * Get the String representation of this <code>ListMatch</code>.
         * @return the String representation of this <code>ListMatch</code>.
         */
        public String toString()
        {
            return "ListMatch[targetName="+AbstractUITargetList.this.getName()+",index="+getIndex()+",match="+getMatch()+"]";
        }
    } // end of ListMatch


    /**
     * Position inside of an <code>AbstractUITargetList</code>.
     * This position will contain the index of the UITarget containing this Position.
     * @see ListMatch
     */
    protected class ListPosition implements Position
    {
        /**
         * The index of this position, that is the index of the UITarget.
         */
        private final int _index;
        /**
         * The Position of this <code>ListPosition</code>.
         */
        private final Position _position;

        /**
         * Create a new ListPosition.
         * @param index the index of the UITarget this Position was found in.
         * @param position the Position inside the given UITarget.
         */
        public ListPosition(int index, Position position)
        {
            _index = index;
            _position = position;
        }
        /**
         * Get the index of this <code>ListPosition</code> (that is the index of the <code>UITarget</code>).
         * @return the index of this <code>ListPosition</code> (that is the index of the <code>UITarget</code>).
         */
        public int getIndex()
        {
            return _index;
        }
        /**
         * Get the <code>Position</code> for this <code>ListPosition</code>.
         * @return the <code>Position</code> for this <code>ListPosition</code>.
         */
        public Position getPosition()
        {
            return _position;
        }
        /**
         * Get the String representation of this <code>ListPosition</code>.
         * @return the String representation of this <code>ListPosition</code>.
         */
        public String toString()
        {
            return "ListPosition[targetName="+AbstractUITargetList.this.getName()+",index="+getIndex()+",position="+getPosition()+"]";
        }
    } // end of ListPosition



} // end of AbstractUITargetList
