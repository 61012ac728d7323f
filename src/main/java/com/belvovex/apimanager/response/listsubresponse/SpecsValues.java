/*
 * Extends Values with one isTitle flag that starts false and changes only through setIsTitle or
 * direct access to the public field.
 */
package com.belvovex.apimanager.response.listsubresponse;

import java.io.Serializable;

public class SpecsValues extends Values implements Serializable{

	public boolean isTitle = false;

	public boolean isTitle() {return isTitle;}

	public void setIsTitle(boolean isTitle) {this.isTitle = isTitle;}

}
