/*
 * Checks the cab list adapter row by row inside a bare activity's ListView, flattening each row
 * into "provider|name|fare|eta|icon|colour". The provider, minimum fare and surcharge values are
 * built with new String, so the expected rows only come out when the adapter compares text by
 * content. refreshEvents must then replace the whole list.
 */
package com.telbetro.powercabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomCabAdapterTest {

    /** Values as a parser gives them: new strings, never the interned literals. */
    private static CabUtils cab(String provider, String name, String min, String max, String surcharge, String eta) {
        // The provider, minimum fare and surcharge are new strings, while the name, maximum fare
        // and ETA stay literals.
        CabUtils cab = new CabUtils();
        cab.setOla(new String(provider));
        cab.setCabName(name);
        cab.setMin_amt_ola(new String(min));
        cab.setMax_amt_ola(max);
        cab.setSurcharge(new String(surcharge));
        cab.setCabEta(eta);
        return cab;
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        ImageView image = (ImageView) row.findViewById(R.id.surcharge);
        // Reads the name, fare and ETA text views in the same order as the expected strings.
        return ((TextView) row.findViewById(R.id.cabname)).getText() + "|" + ((TextView) row.findViewById(R.id.textView5)).getText()
                + "|" + ((TextView) row.findViewById(R.id.textView7)).getText() + "|" + ((TextView) row.findViewById(R.id.textView6)).getText()
                + "|" + (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.surcharge ? "surcharge" : "none")
                + "|" + Integer.toHexString(((ColorDrawable) row.findViewById(R.id.surchargeref).getBackground()).getColor());
    }

    @Test
    public void rowsCompareParsedValuesAsTextAndRefreshReplacesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // The three cases are a normal fare with a surcharge, fares of four spaces that are kept
        // as "    -    ", and fares spelled "null" that leave the fare text empty.
        List<CabUtils> cabs = new ArrayList<>(Arrays.asList(cab("ola", "Mini", "120", "150", "true", "5"),
                cab("uber", "UberGo", "    ", "    ", "false", "7"), cab("ola", "Prime", "null", "null", "false", "9")));
        CustomCabAdapter adapter = new CustomCabAdapter(activity, cabs);
        list.setAdapter(adapter);

        // The provider "ola" is capitalised to "Ola", the fare becomes "₹120-150" and the ETA "5
        // mins". The surcharge "true" selects both the icon and the #fe6d50 colour; "false" gives
        // #323232.
        assertEquals("Ola|Mini|₹120-150|5 mins|surcharge|" + Integer.toHexString(Color.parseColor("#fe6d50")), row(list, 0));
        assertEquals("Uber|UberGo|    -    |7 mins|none|" + Integer.toHexString(Color.parseColor("#323232")), row(list, 1));
        assertEquals("Ola|Prime||9 mins|none|" + Integer.toHexString(Color.parseColor("#323232")), row(list, 2));

        // refreshEvents replaces the list rather than appending to it, so the count drops from 3
        // to 1.
        adapter.refreshEvents(Arrays.asList(cab("uber", "UberX", "200", "240", "true", "3")));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Uber|UberX|₹200-240|3 mins|surcharge|" + Integer.toHexString(Color.parseColor("#fe6d50")), row(list, 0));
    }
}
