package com.prirodor.awt.dnd;

/**
 * Collection of Constants useful for Drag-and-Drop programming.
 */
public interface DnDConstantsInterface
{

    /**
     * Represents no Drag Action.
     */
    int ACTION_NONE = 0;

    /**
     * The Transferable is Copyable.
     */
    int ACTION_COPY = 1;

    /**
     * The Transferable is Moveable.
     */
    int ACTION_MOVE = 2;

    /**
     * The Transferable allows copy and move.
     */
    int ACTION_COPY_OR_MOVE = 3;


    /**
     * A shortcut or a reference is linked.
     */
    int ACTION_LINK = 1073741824;
    int ACTION_REFERENCE = ACTION_LINK;
    
}
