/*
 * A Serializable type with no fields or methods, so each instance carries no data.
 */
package com.belvovex.apimanager.response.apptimizewidgets;

import java.io.Serializable;

public class Track implements Serializable {
}
