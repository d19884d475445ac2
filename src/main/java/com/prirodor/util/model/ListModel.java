/*
 * A collection model whose contents can also be read as an ordered List.
 */
package com.prirodor.util.model;

import java.util.List;

public interface ListModel extends CollectionModel {

  public List getList();

}
