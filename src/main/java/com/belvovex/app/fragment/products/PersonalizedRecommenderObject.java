package com.belvovex.app.fragment.products;

/**
 * Identifier handed to the recommender module calls. It comes back as the response tag, so the
 * listing knows which carousel (title and slot position) the recommended products belong to.
 */
public class PersonalizedRecommenderObject {

    public String title;
    public int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
