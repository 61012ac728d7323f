package com.belvovex.app.customview.search_view;

/**
 * One row of the search suggestions: its text, a second line, an icon and, for server
 * suggestions, the suggestion's type as its id.
 */
public class SearchItem {

    public String id;
    public CharSequence _text;
    public CharSequence textSecondary;
    public int _icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CharSequence get_text() {
        return _text;
    }

    public void set_text(CharSequence text) {
        this._text = text;
    }

    public CharSequence getTextSecondary() {
        return textSecondary;
    }

    public void setTextSecondary(CharSequence textSecondary) {
        this.textSecondary = textSecondary;
    }

    public int get_icon() {
        return _icon;
    }

    public void set_icon(int icon) {
        this._icon = icon;
    }
}
