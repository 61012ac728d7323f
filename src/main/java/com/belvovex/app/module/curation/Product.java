/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.belvovex.app.module.curation;

public class Product {
}
