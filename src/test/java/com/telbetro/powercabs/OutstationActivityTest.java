/*
 * Tests OutstationActivity under Robolectric, checking the default date and time, the date and
 * time pickers, and how pickup and drop are chosen and sent on. A field is filled by answering the
 * place search with coordinates, then running FetchAddressIntentService by hand against a shadow
 * geocoder loaded with the addresses the test wants. The search button should then either start
 * OutstationAvailabilityActivity with six string extras or refuse with a toast. Each test sets the
 * activity up before it calls choosePlace.
 */
package com.telbetro.powercabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OutstationActivityTest {

    private static Address address(String line, String area, String city, String street) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setAddressLine(1, city);
        address.setSubLocality(area);
        address.setLocality(city);
        address.setThoroughfare(street);
        return address;
    }

    /** Taps a field, answers the place search with a place, and runs the address service as the device would. */
    private static void choosePlace(OutstationActivity activity, int field, int requestCode, List<Address> found) {
        // The pickup field must start its search with request code 1 and the drop field with 2;
        // that code is how the activity tells the two results apart.
        activity.findViewById(field).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlaceAutocomplete.ACTION, search.intent.getAction());
        assertEquals(requestCode, search.requestCode);
        // Every search answers with the same point (12.97, 77.59), so only the `found` list
        // decides what a field shows.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, 12.97).putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, 77.59));
        // Robolectric records the started service but does not run it, so the service is built
        // from that Intent and its intent is handled here.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(FetchAddressIntentService.class.getName(), service.getComponent().getClassName());
        IntentServiceController<FetchAddressIntentService> controller =
                Robolectric.buildIntentService(FetchAddressIntentService.class, service).create();
        // The geocoder answer must be in place before handleIntent runs the lookup.
        shadowOf(controller.get().geocoder).setFromLocation(found);
        controller.handleIntent();
        // Drains the main looper so that anything the service posted there reaches the activity
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickupAndDropFromTheGeocoderOpenTheCabSearch() {
        OutstationActivity activity = Robolectric.buildActivity(OutstationActivity.class).setup().get();
        // The Tracker stub logs each hit under "Tracker" instead of sending it, so the first log
        // entry is this screen's view.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen: OS 2.0"));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added: for 7 March 2027 the default text is "3 / 7
        // / 2027".
        assertEquals((today.get(Calendar.MONTH) + 1) + " / " + today.get(Calendar.DAY_OF_MONTH) + " / " + today.get(Calendar.YEAR),
                activity.dateText.getText().toString());
        // Splitting on ':' and space turns "21:5 PM" into ["21", "5", "PM"]; the suffix must be AM
        // for a 24-hour value below 12 and PM otherwise.
        String[] time = activity.timeText.getText().toString().split("[: ]");
        assertEquals(Integer.parseInt(time[0]) < 12 ? "AM" : "PM", time[2]);

        choosePlace(activity, R.id.editTextpick, 1, Collections.singletonList(address("12 MG Road", "Ashok Nagar", "Bengaluru", "MG Road")));
        choosePlace(activity, R.id.editTextdrop, 2, Collections.singletonList(address("4 Palace Road", "Chamrajpura", "Mysuru", "Palace Road")));
        assertEquals("12 MG Road, Bengaluru", activity.pickEditText.getText().toString());
        assertEquals("4 Palace Road, Mysuru", activity.dropEditText.getText().toString());

        activity.searchButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutstationAvailabilityActivity.class.getName(), next.getComponent().getClassName());
        // The date and time extras are compared with the activity's own travelDate and travelTime,
        // because their defaults depend on when the test runs.
        assertEquals(Arrays.asList("12 MG Road, Bengaluru", "4 Palace Road, Mysuru", "Bengaluru", "Mysuru", activity.travelDate, activity.travelTime),
                Arrays.asList(next.getStringExtra("OutPickAdd"), next.getStringExtra("OutDropAdd"), next.getStringExtra("OutPickCity"),
                        next.getStringExtra("OutDropCity"), next.getStringExtra("OutDate"), next.getStringExtra("OutTime")));
    }

    @Test
    public void dropWithoutAreaOrAddressIsNotTakenAndSearchAsksForAllFields() {
        OutstationActivity activity = Robolectric.buildActivity(OutstationActivity.class).setup().get();
        choosePlace(activity, R.id.editTextpick, 1, Collections.singletonList(address("12 MG Road", "Ashok Nagar", "Bengaluru", "MG Road")));
        choosePlace(activity, R.id.editTextdrop, 2, Collections.singletonList(address("4 Palace Road", "Chamrajpura", "Mysuru", "Palace Road")));
        // An address with no sub-locality is refused, and the drop field is cleared, even though
        // it held a valid drop a moment earlier.
        choosePlace(activity, R.id.editTextdrop, 2, Collections.singletonList(address("NH 275", null, "Mandya", "NH 275")));
        assertEquals("", activity.dropEditText.getText().toString());

        // An empty geocoder answer sets the message "No address found", leaves area and city null
        // and keeps the field empty.
        choosePlace(activity, R.id.editTextdrop, 2, Collections.<Address>emptyList());
        assertEquals("No address found", activity.addressOutput);
        assertNull(activity.areaOutput);
        assertNull(activity.cityOutput);
        assertEquals("", activity.dropEditText.getText().toString());

        // The searches started earlier are drained, so the null check below sees only what the
        // search click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the place searches recorded so far
        }
        activity.searchButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Pickup is set but drop is empty, so no screen opens and the toast shows the app's text,
        // spelling and all.
        assertEquals("Check if all feilds are filled.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickersSetTheShownAndSentDateAndTime() {
        OutstationActivity activity = Robolectric.buildActivity(OutstationActivity.class).setup().get();
        TextView date = (TextView) activity.findViewById(R.id.dater);
        date.performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months also count from 0: (2027, 2, 7) is 7 March, shown as "3 / 7 / 2027"
        // and sent without spaces.
        datePicker.updateDate(2027, 2, 7);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 / 7 / 2027", date.getText().toString());
        assertEquals("3/7/2027", activity.travelDate);

        activity.findViewById(R.id.timer).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are not zero-padded and the hour stays in 24-hour form: 21:05 is shown as "21:5
        // PM" and sent as "21:5:00".
        timePicker.updateTime(21, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21:5 PM", activity.timeText.getText().toString());
        assertEquals("21:5:00", activity.travelTime);
    }
}
