/*
 * Runs the booking screen end to end against the local server. Setup routes every https request in
 * the JVM to that server and stores a token through the launcher's static preferences. Each test
 * then starts the screen with a pickup, an optional drop and the category "mini", and checks both
 * the requests sent and what is shown. The three cases are a ride with a drop (estimate, map,
 * coupon, booking and details screen), a ride without a drop whose booking reply lacks an OTP, and
 * a rejected coupon followed by a 404 booking.
 */
package com.telbetro.powercabs;

import static com.telbetro.powercabs.LocalServer.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class BookingActivityTest {
    /**
     * The booking reply is left without its closing brace. A test appends either an otp object and
     * the brace, or only the brace, which gives a reply without an OTP.
     */
    private static final String BOOKING = "{\"booking_id\":\"B77\",\"crn\":\"CRN4242\",\"driver_name\":\"Ravi\","
            + "\"driver_number\":\"9800000001\",\"car_model\":\"Indica\",\"cab_number\":\"KA01 1234\",\"car_color\":\"White\","
            + "\"eta\":\"4\",\"driver_lat\":12.9,\"driver_lng\":77.5";
    /**
     * The server's handler thread reads this map while the test thread writes to it, hence a
     * concurrent map.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private LocalServer server;

    @Before
    public void serveApiAndSignIn() throws Exception {
        server = new LocalServer(bodies);
        // Routes https before any activity is built, so every https call the screens make reaches
        // this server.
        server.takeHttps();
        // preferences is static and assigned only in MapsActivity.onCreate, so the launcher must
        // be built before the token can be written.
        Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity.preferences.edit().putString("Token", "tok123").commit();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private BookingActivity start(double dropLat, double dropLng, String dropAddr) {
        // The second and third tests pass a drop of 0.0, 0.0 and no dropAddr. Their asserts then
        // show a pickup-only map and no products request.
        Intent intent = new Intent().putExtra("olaCabId", "mini").putExtra("olaCablat", 12.97).putExtra("olaCablang", 77.59)
                .putExtra("olaCabDroplat", dropLat).putExtra("olaCabDroplong", dropLng).putExtra("pickAddr", "MG Road");
        if (dropAddr != null) {
            intent.putExtra("dropAddr", dropAddr);
        }
        return Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
    }

    /**
     * Collects the messages logged under the GoogleMap tag, in order, so the map calls can be
     * compared as one list.
     */
    private static List<String> mapLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private TextView applyCoupon(BookingActivity activity, String code) throws InterruptedException {
        activity.findViewById(R.id.ACoupon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The assertion below that the dialog is still showing checks that the Apply click did not
        // close it.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's show listener swaps in Apply's handler
        ((EditText) dialog.findViewById(R.id.couponcode)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView message = (TextView) dialog.findViewById(R.id.coupon_message);
        // The message view stays empty until the validate reply has been handled on the main
        // looper.
        idleMainUntil(() -> message.getText().length() > 0);
        assertTrue(dialog.isShowing());
        return message;
    }

    @Test
    public void rideWithDropShowsEstimateAppliesCouponAndBooks() throws Exception {
        bodies.put("/v1/products", "{\"ride_estimate\":[{\"category\":\"mini\",\"distance\":\"5.2\",\"travel_time_in_minutes\":\"18\",\"amount_min\":150,\"amount_max\":180}]}".getBytes("UTF-8"));
        bodies.put("/v1/coupons/validate", "{\"code\":\"COUPON_APPLIED\"}".getBytes("UTF-8"));
        bodies.put("/v1/bookings/create", (BOOKING + ",\"otp\":{\"start_trip\":{\"value\":\"5123\"}}}").getBytes("UTF-8"));
        BookingActivity activity = start(13.02, 77.64, "Airport");
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen: OLA Ride 2.0"));
        assertEquals("MG Road", activity.pickupAddressInput.getText().toString());
        assertEquals("Airport", activity.dropAddressInput.getText().toString());

        idleMainUntil(() -> activity.estimatePopup.getVisibility() == View.VISIBLE);
        // request returns the first recorded request whose text starts with the prefix. contains
        // is used because the line goes on with the header and body.
        assertTrue(server.request("GET /v1/products?").contains("pickup_lat=12.97&pickup_lng=77.59&drop_lat=13.02&drop_lng=77.64&category=mini"));
        // amount_min 150 and amount_max 180 show as "₹150 - 180" here, while the estimate text
        // below uses "150-180" with no spaces.
        assertEquals("₹150 - 180", activity.estPriceView.getText().toString());
        assertEquals("mini", activity.cabTypeView.getText().toString());
        assertEquals("5.2 km", activity.estDistanceView.getText().toString());
        assertEquals("Cab Type: mini Distance: 5.2 Estimate Min: 18 Estimate Amt: 150-180", activity.estimateText.getText().toString());
        // With a drop set, there are two markers, then a camera fit to both points with padding
        // 200.
        assertEquals(List.of("marker Pickup Location at (12.97,77.59)", "marker Drop Location at (13.02,77.64)",
                "camera bounds [(12.97,77.59) (13.02,77.64)] padding 200"), mapLog());

        assertEquals("Applied Successfully", applyCoupon(activity, "FIRST50").getText().toString());
        assertEquals("COUPON_APPLIED", ShadowToast.getTextOfLatestToast());
        // The coupon check is a GET with query parameters and carries the stored token as "Bearer
        // tok123".
        assertTrue(server.request("GET /v1/coupons/validate?").startsWith(
                "GET /v1/coupons/validate?coupon_code=FIRST50&category=mini&pickup_lat=12.97&pickup_lng=77.59 Bearer tok123"));

        activity.findViewById(R.id.button).performClick();
        // The loading dialog is shown as soon as the click is handled, before any reply arrives.
        assertTrue(activity.loadingDialog.isShowing());
        idleMainUntil(() -> activity.bookingDetailsView.getText().length() > 0);
        assertTrue(server.request("GET /v1/bookings/create?").startsWith("GET /v1/bookings/create?pickup_lat=12.97&pickup_lng=77.59"
                + "&drop_lat=13.02&drop_lng=77.64&pickup_mode=NOW&category=mini Bearer tok123"));
        assertFalse(activity.loadingDialog.isShowing());
        // The details view lists, one per line, booking id, CRN, driver name, driver number, cab
        // number, colour, ETA, driver latitude and driver longitude. The car model is not among
        // them.
        assertEquals("B77\nCRN4242\nRavi\n9800000001\nKA01 1234\nWhite\n4\n12.9\n77.5", activity.bookingDetailsView.getText().toString());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OlaBookingDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Building the details screen from the captured intent checks that the extra keys match
        // between the two activities. The OTP 5123 comes from otp.start_trip.value in the reply.
        OlaBookingDetailsActivity detailsScreen = Robolectric.buildActivity(OlaBookingDetailsActivity.class, details).setup().get();
        assertEquals("CRN: CRN4242\nDriver: Ravi 9800000001\nCar: Indica White KA01 1234\nETA: 4\nOTP: 5123",
                detailsScreen.detailsView.getText().toString());
    }

    @Test
    public void rideWithoutDropMarksPickupOnlyAndAnIncompleteBookingOpensNothing() throws Exception {
        bodies.put("/v1/bookings/create", (BOOKING + "}").getBytes("UTF-8"));
        BookingActivity activity = start(0.0, 0.0, null);
        // Without a drop, there is one marker and a camera centred on the pickup at zoom 15.
        assertEquals(List.of("marker Location at (12.97,77.59)", "camera center (12.97,77.59) zoom 15.0"), mapLog());
        assertEquals(View.GONE, activity.estimatePopup.getVisibility());

        activity.findViewById(R.id.button).performClick();
        // Waiting for crn shows that the reply was parsed even though it has no otp.
        idleMainUntil(() -> server.request("GET /v1/bookings/create?") != null && activity.crn != null);
        // Compared exactly: the query has no drop parameters, and the request ends in "\n"
        // followed by an empty body.
        assertEquals("GET /v1/bookings/create?pickup_lat=12.97&pickup_lng=77.59&pickup_mode=NOW&category=mini Bearer tok123\n",
                server.request("GET /v1/bookings/create?"));
        // No products request means no estimate was fetched without a drop.
        assertNull(server.request("GET /v1/products"));
        // With no OTP in the reply, no details screen opens, the details view stays empty and an
        // error toast is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", activity.bookingDetailsView.getText().toString());
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals("Something Went Wrong In Booking", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidCouponReadsInvalidCodeAndAFailedBookingSaysSo() throws Exception {
        bodies.put("/v1/coupons/validate", "{\"code\":\"INVALID_COUPON\"}".getBytes("UTF-8"));
        BookingActivity activity = start(0.0, 0.0, null);
        // The reply code INVALID_COUPON shows "Invalid Code" in the dialog and also toasts the raw
        // code.
        assertEquals("Invalid Code", applyCoupon(activity, "NOPE").getText().toString());
        assertEquals("INVALID_COUPON", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button).performClick(); // nothing is served for the booking: 404
        // With no body served for the booking path, the server answers 404, and the dialog closing
        // marks the end of the request.
        idleMainUntil(() -> !activity.loadingDialog.isShowing());
        assertEquals("Something Went Wrong In Booking", ShadowToast.getTextOfLatestToast());
    }
}
