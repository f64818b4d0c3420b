/*
 * Boots the launcher under Robolectric and checks the application class, that the static
 * preferences are set, and that the two buttons start the outstation and offers screens in turn.
 * It also prints the logo view's class and both button labels to standard output.
 */
package com.telbetro.powercabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /** The README's start command: the app and its launcher come up, and the screen is printed. */
    @Test
    public void launcherStartsAndOpensOutstationAndOffers() {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AnalyticsApplication);
        // The preferences field is assigned in MapsActivity.onCreate, so a null here would mean
        // setup did not reach it.
        assertNotNull(MapsActivity.preferences);

        Button outstation = (Button) activity.findViewById(R.id.outstationbtn);
        Button offers = (Button) activity.findViewById(R.id.offersbtn);
        System.out.println("Launcher screen: " + activity.getSupportActionBar().getCustomView().getClass().getSimpleName()
                + " logo, buttons [" + outstation.getText() + "] [" + offers.getText() + "]");

        outstation.performClick();
        assertEquals(OutstationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        offers.performClick();
        assertEquals(AdsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
