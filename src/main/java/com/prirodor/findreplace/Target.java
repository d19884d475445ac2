package com.prirodor.findreplace;

/**
 *  Represents a data target of a find/replace operation instance.
 *
 */
public interface Target {

    /**
     *  Returns the position of the next match to the expression
     *  after the specified start position and before the specified
     *  end position.
     *
     *  @param  expression    the expression which the match is to fulfill.
     *  @param  start         the point in the target after which the
     *                        search begins.  If null is passed, then
     *                        the search begins at the beginning of
     *                        the target.
     *  @param  end           the point in the target before which the
     *                        search ends.  If null is passed, then
     *                        the match is allowed to land at the end
     *                        of the target.
     *  @param  backward      whether to search backwards.
     *  @return  a match object satisfying the expression after the
     *           start and before the end, or null if no such object is
     *           found.
     */
    public Match findMatch(Expression expression, Position start, 
                           Position end, boolean backward)
        throws FindReplaceException;

    /**
     *  Applies the given expression to the specified match according to
     *  the target.  In a find/replace operation, a replace
     *  operation will generally be applied to the data.
     *
     *  Returns the position following the match that was operated on
     *  (within the modified target data.)
     */
    public Match operateMatch(Match match, Expression expression) 
        throws FindReplaceException;

}
