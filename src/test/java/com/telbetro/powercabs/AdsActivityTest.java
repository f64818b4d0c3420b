/*
 * Drives the offers screen against a local HTTP server. The activity's feed URL is pointed at that
 * server before setup, and the server serves a JSON offer list and a PNG creative. The first test
 * checks filtering, row text, image loading and the link that a tap opens. The second test covers
 * a 404 and a feed entry without a link, each of which must close the progress dialog, toast an
 * error and leave the list with no adapter.
 */
package com.telbetro.powercabs;

import static com.telbetro.powercabs.LocalServer.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    /**
     * Builds one feed entry as JSON. A null countries argument drops the countries_supported key
     * entirely. size is a raw JSON fragment spliced in as given, so width and height can vary
     * between entries.
     */
    private static String offer(String countries, String title, String size, String image) {
        return "{" + (countries == null ? "" : "\"countries_supported\":\"" + countries + "\",")
                + "\"linkout_url\":\"https://track.example/" + title + "\",\"creatives\":[{\"creative_type\":\"banner\","
                + "\"title\":\"" + title + "\",\"description\":\"About " + title + "\"," + size + ",\"src_url\":\"" + image + "\"}]}";
    }

    @Test
    public void listsTheIndianOfferWithA120CreativeAndOpensItsLink() throws Exception {
        Map<String, byte[]> bodies = new HashMap<>();
        try (LocalServer server = new LocalServer(bodies)) {
            String image = server.url("/creative.png");
            bodies.put("/creative.png", Files.readAllBytes(Paths.get("src/main/res/drawable-mdpi/sedan.png")));
            // Of the four entries, only the first is both supported in IN and 120x120. Each of the
            // other three breaks one rule (wrong size, no IN, no countries key), so the count of 1
            // asserted below shows that each rule filters.
            bodies.put("/feed", ("[" + offer("US,IN", "Kept", "\"width\":120,\"height\":120", image) + ","
                    + offer("IN", "WrongSize", "\"width\":300,\"height\":250", image) + ","
                    + offer("US,GB", "NotInIndia", "\"width\":120,\"height\":120", image) + ","
                    + offer(null, "NoCountries", "\"width\":120,\"height\":120", image) + "]").getBytes("UTF-8"));

            ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class);
            AdsActivity activity = controller.get();
            // Must be set between buildActivity and setup, because setup runs onCreate, and that
            // starts the fetch.
            activity.resultsUrl = server.url("/feed");
            controller.setup();
            // The first log entry under the Tracker tag records the screen name reported when the
            // activity is created.
            assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen: Leadbolt Monetization 1.0"));

            ListView list = activity.adListView;
            // advId is also filled in asynchronously and the opened link is built from it, so the
            // wait covers both the adapter and the id.
            idleMainUntil(() -> list.getAdapter() != null && activity.advId != null);
            assertFalse(activity.progressDialog.isShowing());
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Kept", ((TextView) row.findViewById(R.id.adTitle)).getText().toString());
            assertEquals("About Kept", ((TextView) row.findViewById(R.id.adDesc)).getText().toString());
            ImageView imageView = (ImageView) row.findViewById(R.id.adimage);
            // The served creative is the 64x32 sedan picture; the placeholder is the 48x48 launcher icon.
            idleMainUntil(() -> {
                Drawable shown = imageView.getDrawable();
                return shown != null && shown.getIntrinsicWidth() == 64 && shown.getIntrinsicHeight() == 32;
            });

            list.performItemClick(row, 0, 0);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertFalse(activity.advId.isEmpty());
            // The session id must be an optional minus sign followed by 1 to 32 lowercase hex
            // digits.
            assertTrue(activity.sessionId.matches("-?[0-9a-f]{1,32}"));
            // The opened link is the offer's linkout_url plus "?devad_id=" and the advertising id,
            // then "&sid=" and the session id.
            assertEquals("https://track.example/Kept?devad_id=" + activity.advId + "&sid=" + activity.sessionId,
                    opened.getData().toString());
        }
    }

    @Test
    public void aFailedOrMalformedFeedClosesTheDialogAndSaysSo() throws Exception {
        Map<String, byte[]> bodies = new HashMap<>();
        try (LocalServer server = new LocalServer(bodies)) {
            // This entry passes the country check but has no linkout_url. The other path,
            // "/missing", has no body, so the server answers it with 404.
            bodies.put("/feed", "[{\"countries_supported\":\"IN\"}]".getBytes("UTF-8")); // no linkout_url
            // Each path gets a freshly built activity, and both must end in the same toast with no
            // adapter set.
            for (String path : new String[] {"/missing", "/feed"}) {
                ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class);
                controller.get().resultsUrl = server.url(path);
                AdsActivity activity = controller.setup().get();
                idleMainUntil(() -> !activity.progressDialog.isShowing());
                assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
                assertNull(activity.adListView.getAdapter());
            }
        }
    }
}
