/*
 * Checks that RoutineListActivity's adView is visible with no reward stored, gone once
 * MiscUtility.addReward has stored one, and visible again after the stored reward time is moved 25
 * hours into the past. Each visibility check sets up a fresh activity, which reads the preferences
 * as they stand at that moment.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obvonor.simpleworkout1.Utility.Constant;
import com.obvonor.simpleworkout1.Utility.MiscUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads show unless a reward of the last 24 hours is stored. */
@RunWith(RobolectricTestRunner.class)
public class AdRewardTest {

    @Before
    public void setUp() throws Exception {
        TestState.freshService();
    }

    private static int adVisibility() {
        return Robolectric.setupActivity(RoutineListActivity.class)
                .findViewById(R.id.adView).getVisibility();
    }

    @Test
    public void rewardOfTheLastDayHidesAds() {
        assertEquals(View.VISIBLE, adVisibility());

        Activity screen = Robolectric.setupActivity(RoutineListActivity.class);
        MiscUtility.addReward(screen);
        assertTrue(MiscUtility.hasReward(screen));
        assertEquals(View.GONE, adVisibility());

        screen.getSharedPreferences(Constant.PreferencesKeys.PREFS_FILENAME, Context.MODE_PRIVATE)
                .edit().putLong(Constant.PreferencesKeys.REWARD_ACHIEVED_DATE,
                        System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        assertFalse(MiscUtility.hasReward(screen));
        assertEquals(View.VISIBLE, adVisibility());
    }
}
