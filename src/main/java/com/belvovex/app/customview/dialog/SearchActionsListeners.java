package com.belvovex.app.customview.dialog;

/**
 * interface to listen for search callbacks.
 */
public interface SearchActionsListeners {
    /**
     * Receives the submitted query text.
     */
    void onQueryTextSubmit(String textSubmitted);

    /**
     * Receives the clicked suggestion's text and its slug.
     */
    void onSearchSuggestedItemClicked(String clickedItem,String clickedItemSlug);
}
