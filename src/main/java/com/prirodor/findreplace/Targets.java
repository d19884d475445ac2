package com.prirodor.findreplace;

import java.awt.Component;
import java.util.Collections;
import java.util.Set;

/**
 *  Utility class for constructing canonical target
 *  instances.
 */
public class Targets {

    /**
     *  Target instance that does nothing.  All find operations
     *  return null, and all replace operations return the
     *  original position.
     */
    public static final UITarget EMPTY_TARGET = new UITarget() {

        public Match findMatch(Expression expression, Position start, 
                               Position end, boolean backward) {
            return null;
        }

        public Match operateMatch(Match match, Expression expression) {
            return match;
        }

        public Position getPosition(Component focusOwner) {
            return null;
        }

        public void selectPosition(Position position) {
        }

        public void focusPosition(Position position) {
        }

        public Set getPluginTypes(Operation operation) {
            return Collections.EMPTY_SET;
        }
    };

    /**
     *  Utility class is non-instantiatable.
     */
    private Targets() { }

}
