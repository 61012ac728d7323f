package com.belvovex.app.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belvovex.app.AppHarness;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.activity.MainLaunchActivity;
import com.belvovex.app.customview.recyclerview.HomeScreenRecyclerView;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, from the launcher to the home page with the stand-in's widgets. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    /** First run: splash, country/language pick, then home shows the stand-in's widgets; a later start skips the pick. */
    @Test
    public void firstRunPicksCountryThenHomeShowsWidgetsAndLaterStartGoesStraightHome() {
        MainLaunchActivity launch = AppHarness.launch();
        assertTrue("first run asks for country and language",
                AppHarness.idleUntil(() -> AppHarness.localePick(launch) != null, 10000));
        HomeActivity home = (HomeActivity) AppHarness.toHome(launch);
        assertNotNull(AppHarness.findFragment(home, HomeScreenFragment.class));
        // The login banner, a deals carousel and one of its products, all from the stand-in's data.
        HomeScreenRecyclerView list = AppHarness.find(home.getWindow().getDecorView(), HomeScreenRecyclerView.class);
        for (String text : new String[] {"Sign in to see your orders", "Deals of the day", "Nuvo X1 Smartphone 64GB"}) {
            assertTrue(text, AppHarness.idleUntil(() -> AppHarness.scrollToText(list, text) != null, 10000));
        }

        MainLaunchActivity again = AppHarness.launch();
        AppHarness.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 10000);
        assertNull("the saved choice is not asked again", AppHarness.localePick(again));
        Activity next = AppHarness.toHome(again);
        assertTrue(next instanceof HomeActivity);
        assertNotNull(AppHarness.findFragment((HomeActivity) next, HomeScreenFragment.class));
    }

    /** A device registration that the last process left in progress is sent again at the next start. */
    @Test
    public void aDeviceRegistrationLeftInProgressByAnEndedProcessIsSentAgainAtTheNextStart() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        PreferenceHandler.putBoolean(context, Constants.IS_REGISTERING_SOUQ, true);
        AppHarness.launchToHome();
        // The request went out and was answered, which ends the in-progress mark.
        assertTrue("still marked in progress", AppHarness.idleUntil(() -> !PreferenceHandler.getBoolean(context, Constants.IS_REGISTERING_SOUQ, true), 10000));
    }
}
