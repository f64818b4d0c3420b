/*
 * Renders the booking extras from its starting intent as one five-line text block. It keeps no
 * other state and makes no network calls. A key that is missing from the extras comes back as null
 * and prints as the word "null" through string concatenation.
 */
package com.telbetro.powercabs;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the booking that BookingActivity.bookingdetailsintent() passes on: CRN, driver, car, ETA
 * and OTP.
 */
public class OlaBookingDetailsActivity extends AppCompatActivity {
    TextView detailsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ola_booking_details);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_logo);

        // These keys have to match the ones BookingActivity.bookingdetailsintent() puts.
        Bundle booking = getIntent().getExtras();
        detailsView = (TextView) findViewById(R.id.olabookingdetails);
        // With the booking test's values, the car line reads "Car: Indica White KA01 1234", in the
        // order model, colour, cab number. The driver line joins name and number with one space.
        detailsView.setText("CRN: " + booking.getString("ola_crn") + "\n"
                + "Driver: " + booking.getString("ola_driver_name") + " " + booking.getString("ola_driver_number") + "\n"
                + "Car: " + booking.getString("ola_car_model") + " " + booking.getString("ola_car_color") + " " + booking.getString("ola_cab_number") + "\n"
                + "ETA: " + booking.getString("ola_eta") + "\n"
                + "OTP: " + booking.getString("ola_otp"));
    }
}
