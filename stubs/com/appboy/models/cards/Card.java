// Stand-in for Appboy's news feed Card: a card read from its JSON.
package com.appboy.models.cards;

import org.json.JSONObject;

public class Card {

    private final JSONObject json;

    public Card(JSONObject json) {
        this.json = json;
    }

    public String getUrl() {
        return json.optString("url", null);
    }
}
