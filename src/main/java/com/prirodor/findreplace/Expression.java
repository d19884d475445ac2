package com.prirodor.findreplace;

/**
 * Search and/or replace Expression, providing the Operation of the expression.
 */
public interface Expression
{
    /**
     * Get the used operation for this expression.
     * @return the used operation for this expression.
     */
    public Operation getOperation();
    
} // end of Expression
