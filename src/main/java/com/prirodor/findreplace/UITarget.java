package com.prirodor.findreplace;

import java.awt.Component;
import java.util.Set;

/**
 *  Represents the visual data target of a find/replace
 *  operation instance.  This interface is a Target which is
 *  driven by a user interface.
 *
 */
public interface UITarget extends Target {

    /**
     *  Returns the position of a focusable UI component located in 
     *  the target, which determines the position to be used as the start of
     *  the operation if an operation is performed with a plugin while the
     *  specified component has the focus.
     *
     *  @param  focusOwner    the component which indicates the position.
     *  @return  a match or position object indicating the position of
     *           the focus owner.
     */
    public Position getPosition(Component focusOwner);

    /**
     *  Selects the location specified.  UI targets that support selection
     *  should select the specified token.  UI targets which do not support
     *  selection should ignore the call.  A null parameter
     *  indicates the need to clear the current selection in the target.
     */
    public void selectPosition(Position position);

    /**
     *  Focuses the location specified.  UI targets that support focusing
     *  should focus the specified position.  UI targets which do not support
     *  focusing should ignore the call.
     */
    public void focusPosition(Position position);

    /**
     *  Returns a set of PluginType objects for the represented
     *  UI target's plugins and the specified operation.
     */
    public Set getPluginTypes(Operation operation);

}
