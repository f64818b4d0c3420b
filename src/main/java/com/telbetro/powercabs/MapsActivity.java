/*
 * Acts as the launcher screen. onCreate sets the layout and a custom logo bar, loads the default
 * shared preferences into a static field, and wires two buttons that each start another screen.
 * The static preferences field is assigned only here, so screens that read it depend on this
 * activity having been created earlier in the same process; the booking test builds this activity
 * before it writes the token.
 */
package com.telbetro.powercabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The launcher. It opens the outstation search and the offers list, and holds the passenger
 * details (Username, Lastname, Mobile, Email, Token) that the booking screens read.
 */
public class MapsActivity extends AppCompatActivity {
    public static SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // DISPLAY_SHOW_CUSTOM alone hides the title and home items, so only the custom logo view
        // set next is shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_logo);

        // Because the field is static, it stays set after this activity finishes, and every later
        // creation overwrites it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Button outstationButton = (Button) findViewById(R.id.outstationbtn);
        Button offersButton = (Button) findViewById(R.id.offersbtn);
        outstationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MapsActivity.this, OutstationActivity.class));
            }
        });
        offersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MapsActivity.this, AdsActivity.class));
            }
        });
    }
}
