/*
 * Empty model type that declares no fields or behaviour beyond Object's.
 */
package com.belvovex.app.cookieSyncing.model;

public class StringValue {
}
