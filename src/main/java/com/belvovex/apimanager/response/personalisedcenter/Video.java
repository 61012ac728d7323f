/*
 * Empty class with no fields or methods, carrying no data.
 */
package com.belvovex.apimanager.response.personalisedcenter;

public class Video {
}
