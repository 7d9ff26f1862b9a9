/*
 * Screen that sets its layout, makes the toolbar its action bar and fills one text view with the
 * saved lucky number.
 */
package com.selrodex.reynaldocm.luckynumbers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selrodex.reynaldocm.luckynumbers.utils.Preferences;
import com.richi.numerologiard.R;

/** Shows the numbers of the last draw, "a-b-c", or nothing when no draw was made. */
public class ResultsLotterysActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_lotterys);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        TextView lastNumbers = findViewById(R.id.last_numbers);
        // Read only here in onCreate, so a draw saved while this screen exists appears only once
        // the screen is created anew.
        lastNumbers.setText(new Preferences(ResultsLotterysActivity.this).getLuckyNumber());
    }
}
