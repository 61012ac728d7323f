package com.belvovex.app.customview.search_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fade animations for the search panel and the shade around it.
 */
public class SearchAnimator {

    /**
     * Shows the view and fades it in from transparent over the given milliseconds.
     */
    public static void fadeIn(View view, int duration) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(null);
    }

    /**
     * Fades the view out over the given milliseconds and then hides it.
     */
    public static void fadeOut(final View view, int duration) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                view.animate().setListener(null);
            }
        });
    }
}
