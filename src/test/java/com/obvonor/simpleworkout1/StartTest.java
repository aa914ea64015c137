/*
 * Presses each launcher button and checks the class of the activity it starts, and that only the
 * workout button adds the startRoutine extra. It then launches that screen from the captured
 * intent and checks that it doesn't finish itself right away.
 */
package com.obvonor.simpleworkout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: the launcher screen opens each screen, and each screen comes up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensEachScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btnRoutines, R.id.btnWorkout, R.id.btnCalendar, R.id.btnHandbook,
                R.id.btnUserExercises};
        // The routines and workout buttons both open the routine list; the extra is what tells the
        // two modes apart.
        Class<?>[] screens = {RoutineListActivity.class, RoutineListActivity.class,
                CalendarActivity.class, HandbookActivity.class, AddUserExerciseActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(buttons[i] == R.id.btnWorkout, started.hasExtra("startRoutine"));
            Activity screen = Robolectric.buildActivity(
                    screens[i].asSubclass(Activity.class), started).setup().get();
            // Lets posted work and delays of up to 100 ms run, so a screen that closes itself
            // shortly after starting would be caught.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(screen.isFinishing());
        }
    }
}
