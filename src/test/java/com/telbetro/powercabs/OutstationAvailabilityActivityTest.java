/*
 * Tests OutstationAvailabilityActivity against a LocalServer that answers each request path with a
 * body from a shared map; a path with no body gets a 404. search builds the activity from trip
 * extras and points its searchUrl at the server before setup. Because results arrive
 * asynchronously, each test waits with idleMainUntil before it asserts. The tests cover the POSTed
 * search form, the list rows and cab images, the message shown in place of the list, and the form
 * the booking screen POSTs through a shadowed WebView.
 */
package com.telbetro.powercabs;

import static com.telbetro.powercabs.LocalServer.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class OutstationAvailabilityActivityTest {
    /**
     * The server was given this same map, so bodies put after it starts, such as /search, are
     * still served.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private LocalServer server;

    @Before
    public void serveSearch() throws Exception {
        server = new LocalServer(bodies);
        // The launcher icon is served as the first cab's picture; the first test waits for its
        // 48-pixel width.
        bodies.put("/cab.png", Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/ic_launcher.png")));
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * `toll` is a raw JSON fragment with its trailing comma, or "" to leave the field out.
     * basic_price is total minus 1500, so 4800 gives 3300, which the booking form must echo.
     */
    private String cab(String id, String type, String total, String toll, String image) {
        return "{\"cab_id\":\"" + id + "\",\"type\":\"" + type + "\",\"type_detail\":\"" + type + " or similar\",\"seat\":4,"
                + "\"baggage\":2,\"ac\":\"AC\",\"est_journey_time\":\"3 hrs\",\"smoking\":\"No Smoking\",\"image_url\":\""
                + server.url(image) + "\",\"surge_price\":0,\"basic_price\":" + (Integer.parseInt(total) - 1500) + "," + toll + "\"advance_price\":500,\"total_price\":" + total + "}";
    }

    /**
     * A null response leaves /search unserved. searchUrl is set on the bare activity before
     * setup(), so the search made during setup goes to the local server.
     */
    private OutstationAvailabilityActivity search(String response) throws Exception {
        if (response != null) {
            bodies.put("/search", response.getBytes("UTF-8"));
        }
        Intent trip = new Intent().putExtra("OutPickAdd", "12 MG Road, Bengaluru").putExtra("OutDropAdd", "4 Palace Road, Mysuru")
                .putExtra("OutPickCity", "Bengaluru").putExtra("OutDropCity", "Mysuru").putExtra("OutDate", "3/7/2027").putExtra("OutTime", "21:5:00");
        ActivityController<OutstationAvailabilityActivity> controller = Robolectric.buildActivity(OutstationAvailabilityActivity.class, trip);
        controller.get().searchUrl = server.url("/search");
        return controller.setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void listsCabsAndBooksTheSecondInTheWebView() throws Exception {
        // MapsActivity is set up only to create its static preferences, which supply the passenger
        // fields; Username and Lastname are joined with a space.
        Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity.preferences.edit().putString("Username", "Asha").putString("Lastname", "D'Souza")
                .putString("Mobile", "+919800000001").putString("Email", "asha@example.com").commit();
        OutstationAvailabilityActivity activity = search("{\"error\":false,\"message\":\"ok\",\"cabs\":["
                + cab("C1", "Sedan", "3500", "\"toll\":100,", "/cab.png") + "," + cab("C2", "SUV", "4800", "\"toll\":150,", "/none.png") + "]}");
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen: OS CAB SELECTION 2.0"));
        ListView list = activity.hippoListView;
        idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String posted = server.request("POST /search");
        // The form fields that follow are URL-encoded, so ", " becomes "+%2C" or "%2C", "/"
        // becomes "%2F" and ":" becomes "%3A".
        assertTrue(posted.startsWith("POST /search YOUR_API_KEY\n"));
        for (String field : new String[] {"start_city=Bengaluru", "end_city=Mysuru", "pickup=12+MG+Road%2C+Bengaluru",
                "dropoff=4+Palace+Road%2C+Mysuru", "date=3%2F7%2F2027", "time=21%3A5%3A00"}) {
            assertTrue(posted, posted.contains(field));
        }

        // The second row shows the SUV, with seat and bag counts given unit suffixes and the total
        // prefixed with ₹.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("SUV|SUV or similar|4 SEATS|AC|2 BAGS|No Smoking|₹4800", text(row, R.id.cabtype) + "|" + text(row, R.id.cabdetail) + "|"
                + text(row, R.id.seats) + "|" + text(row, R.id.ac) + "|" + text(row, R.id.bags) + "|" + text(row, R.id.smoke) + "|" + text(row, R.id.total_price));
        // The first cab's picture is served (48x48); the second's is not, so its row keeps the 64x32 sedan placeholder.
        ImageView served = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.cabImageView);
        // The test waits until the first picture has decoded and the second has been requested,
        // which returns a 404, so the placeholder check below is not racing the load.
        idleMainUntil(() -> served.getDrawable().getIntrinsicWidth() == 48 && server.request("GET /none.png") != null);
        assertEquals(64, ((ImageView) row.findViewById(R.id.cabImageView)).getDrawable().getIntrinsicWidth());

        row.findViewById(R.id.bookbutton).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutstationBookingActivity.class.getName(), booking.getComponent().getClassName());
        OutstationBookingActivity bookingScreen = Robolectric.buildActivity(OutstationBookingActivity.class, booking).setup().get();
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.contains("screen: OS Confirmation 2.0"));
        // Because of the @Config on this test, the booking screen's WebView is backed by
        // PostRecordingWebView.
        PostRecordingWebView web = Shadow.extract(bookingScreen.webView);
        assertEquals("https://hippocabs.com/m/affiliates_booking.php", web.postedUrl);
        String body = new String(web.postedData, "UTF-8");
        // URL encoding turns "'" into %27, "@" into %40 and "+" into %2B. The trailing "&" on the
        // cab fields keeps "hidden_toll=150" from also matching a longer value such as 1500.
        for (String field : new String[] {"pas_name=Asha+D%27Souza", "pas_email=asha%40example.com", "pas_contact1=%2B919800000001",
                "hidden_start_city=Bengaluru", "hidden_end_city=Mysuru", "hidden_pickup=12+MG+Road%2C+Bengaluru",
                "hidden_dropoff=4+Palace+Road%2C+Mysuru", "hidden_date=3%2F7%2F2027", "hidden_time=21%3A5%3A00",
                "hidden_cab_id=C2&", "hidden_cab_type=SUV&", "hidden_basic_price=3300&", "hidden_toll=150&"}) {
            assertTrue(body, body.contains(field));
        }
    }

    /** Robolectric's WebView does not keep what postUrl sent; this shadow does. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        /**
         * Only records the URL and data; nothing is loaded.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Test
    public void errorResponseOrFailedSearchShowsAMessageInPlaceOfTheList() throws Exception {
        OutstationAvailabilityActivity failed = search(null); // nothing served yet: 404
        // A failed request hides the list and shows the fixed text "Something Went Wrong".
        idleMainUntil(() -> failed.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.hippoListView.getVisibility());
        assertEquals("Something Went Wrong", failed.emptyView.getText().toString());

        // With "error":true the server's message is shown as sent.
        OutstationAvailabilityActivity activity = search("{\"error\":true,\"message\":\"No cabs on this route\"}");
        idleMainUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.hippoListView.getVisibility());
        assertEquals("No cabs on this route", activity.emptyView.getText().toString());
    }

    @Test
    public void aCabMissingAFieldLeavesTheListUnset() throws Exception {
        OutstationAvailabilityActivity activity = search("{\"error\":false,\"message\":\"ok\",\"cabs\":["
                + cab("C1", "Sedan", "3500", "\"toll\":100,", "/cab.png") + "," + cab("C2", "SUV", "4800", "", "/cab.png") + "]}");
        // The second cab has no toll, so parsing stops with only the first cab in cabList, and the
        // adapter is never set.
        idleMainUntil(() -> activity.cabList.size() == 1);
        assertNull(activity.hippoListView.getAdapter());
    }
}
