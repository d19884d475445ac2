package com.prirodor.findreplace;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple list of sub targets managed in the order they were added.
 */
public class DefaultUITargetList extends AbstractUITargetList
{

    /**
     * The managed targets.
     */
    private final List _targets = new ArrayList();


    /**
     * Create an <code>DefaultUITargetList</code> with the given name.
     * @param name the name of this list.
     */
    public DefaultUITargetList(String name)
    {
        super(name);
    }


    /**
     * Add a UITarget to the Collection of managed targets.
     */
    public void addUITarget(UITarget target)
    {
        _targets.add(target);
    }


    /**
     * Insert a UITarget at the given position of the Collection of managed targets.
     * @param index the index where the target has to be inserted.
     */
    public void addUITarget(int index, UITarget target)
    {
        _targets.add(index, target);
    }


    /**
     * Remove a UITarget from the Collection of managed targets.
     */
    public void removeUITarget(UITarget target)
    {
        _targets.remove(target);
    }


    /**
     * Remove all UITargets from the list.
     */
    public void removeAllUITargets()
    {
        _targets.clear();
    }


    /**
     * Get current number of managed UITargets.
     * @return the current number of added UITargets.
     */
    protected int getUITargetCount()
    {
        return _targets.size();
    }

    /**
     * Get the UITarget at the given index.
     * @param index the index between 0 and <code>getUITargetCount()-1</code> inclusive.
     * @return the UITarget found at the given position.
     */
    protected UITarget getUITarget(int index)
    {
        return (UITarget)_targets.get(index);
    }


} // end of DefaultUITargetList
