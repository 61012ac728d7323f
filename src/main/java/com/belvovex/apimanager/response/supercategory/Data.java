/*
 * Holds one super category as a name plus its list of type groups. The list stays null until
 * setTypeGroupArrayList is called, so callers must handle a missing list.
 */
package com.belvovex.apimanager.response.supercategory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model class for data
 */

public class Data implements Serializable {
  public String name;
  public ArrayList<TypeGroup> typeGroupArrayList;

  public String getName() {
    return name;
  }

  public ArrayList<TypeGroup> getTypeGroupArrayList() {
    return typeGroupArrayList;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTypeGroupArrayList(ArrayList<TypeGroup> typeGroupArrayList) {
    this.typeGroupArrayList = typeGroupArrayList;
  }
}
