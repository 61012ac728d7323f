/*
 * Callback contract that passes changed search text to the implementer as a String.
 */
package com.belvovex.app.module.interfaces;

public interface SearchTextListener {

    void onSearchTextChanged(String searchText);

}
