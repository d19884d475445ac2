/*
 * Extends the collection model contract so that its contents can also be read as a Set.
 */
package com.prirodor.util.model;

import java.util.Set;

public interface SetModel extends CollectionModel
{
	Set getSet();
}
