/*
 * Shows a single-line lucky-number draw behind a countdown of 780 × 60 × 1000 ms, with banner and
 * interstitial ads. onCreate binds the views, wires the number button and restores any saved
 * countdown through timeControl, then loads the banner. Pressing the button while online draws
 * numbers, starts the full countdown and, 5000 ms later, shows the interstitial if it has loaded.
 * Each timer tick and onDestroy store the wall-clock time and the remaining milliseconds in
 * Preferences. timeControl subtracts the time passed since then to resume, and restartSavedData
 * clears the stored values once the countdown ends or has run out.
 */
package com.selrodex.reynaldocm.luckynumbers;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selrodex.reynaldocm.luckynumbers.models.Numbers;
import com.selrodex.reynaldocm.luckynumbers.utils.CountDownUtils;
import com.selrodex.reynaldocm.luckynumbers.utils.GetNumbers;
import com.selrodex.reynaldocm.luckynumbers.utils.InternetUtils;
import com.selrodex.reynaldocm.luckynumbers.utils.Preferences;
import com.richi.numerologiard.R;

public class NumberMainActivity extends AppCompatActivity {
    private static final String TOAST_TEXT = "Test ads are being shown. " +
            "To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";
    private Button mGetnumbersButton;
    private Button btnResults, btnResults2;
    private ProgressBar progressBarCircle;
    private TextView textViewTime;
    private TextView randomNumbers;
    private RelativeLayout countDownLayout;
    private InterstitialAd mInterstitialAd;
    private InternetUtils connection;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in minutes: 780 × 60 × 1000 = 46,800,000 ms (13 hours) per press, and 780 ×
     * 60 = 46,800 seconds as the progress bar maximum.
     */
    private int time = 780; // 60 x n; 60 is the seconds equivalent of 1 min
    private Preferences pref;
    /**
     * A press replaces this with the full duration, or timeControl replaces it with the restored
     * remainder, before the timer is built.
     */
    private long timeCountInMilliSeconds = 1 * 60000;
    private TextView message;
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    private Handler adMobHandler = new Handler();
    /**
     * Remainder from the latest tick; it stays 0 if no tick happened, and that saved 0 makes
     * timeControl clear the data.
     */
    private long millisUntilFinishedCopy;

    /** States of the countdown timer*/
    private enum TimerStatus {
        STARTED,
        STOPPED
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connection = new InternetUtils(NumberMainActivity.this);
        pref = new Preferences(NumberMainActivity.this);
        // The fields are still null on a fresh instance, so the layout is set here every time,
        // before any view lookup.
        if (progressBarCircle == null && mGetnumbersButton == null){
            setContentView(R.layout.activity_number_main);
            Toolbar myToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(myToolbar);
        }
        btnResults = findViewById(R.id.btn_results);

        initViews();
        prepareNumberButton();
        // Runs after initViews because it fills randomNumbers and toggles visibility.
        timeControl();
        addBanner();
        btnResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goResults();
            }
        });


    }


    /**
     * Matches running services by fully qualified class name; returns false when none match.
     */
    private boolean isServiceRunning(Class<?> serviceClass)  {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the delayed interstitial so it cannot run after destruction.
        adMobHandler.removeCallbacksAndMessages(null);
        pref.setTimeOnOut(String.valueOf(System.currentTimeMillis()));
        pref.setLeftTimeOnOut(String.valueOf(millisUntilFinishedCopy));

        try
        {
            // countDownTimer stays null if no countdown started in this instance; the catch
            // absorbs the resulting exception.
            countDownTimer.cancel();
        }
        catch(Exception e)
        {
            // the timer may never have been started
        }

    }

    /**
     * Example: 300,000 ms were left and 120,000 ms passed since the save, so the timer resumes at
     * 180,000 ms; a result of zero or less clears the saved data and shows the button.
     */
    private void timeControl(){
        String timeOut = pref.getTimeOnOut();
        String leftTimeOut = pref.getLeftTimeOnOut();

        // An empty value marks no saved countdown, and Long.valueOf could not parse it.
        if(!timeOut.isEmpty() && !leftTimeOut.isEmpty()) {
            long savedTime = Long.valueOf(timeOut);
            long now = System.currentTimeMillis();
            long diff = now - savedTime;
            long leftTime = Long.valueOf(leftTimeOut);
            long futureTime = leftTime - diff;
            if (futureTime > 0) {
                timeCountInMilliSeconds = futureTime;
                startTimer();
                // Shows the whole stored string, such as "7-23-41", in the single view.
                randomNumbers.setText(pref.getLuckyNumber());
                visibilityControlTimerAndButton(true);
            } else {
                restartSavedData();
                visibilityControlTimerAndButton(false);
            }
        }else{
            restartSavedData();
            visibilityControlTimerAndButton(false);
        }



    }

    private void setRandomNumbers() {
        // A local lookup of the same id held by the randomNumbers field.
        TextView randomNumbers = findViewById(R.id.random_numbers);
        GetNumbers numbers = new GetNumbers();
        Numbers drawnNumbers = GetNumbers.getNumbers(numbers);
        String textNumbers = drawnNumbers.getFirstNumber() + "-" + drawnNumbers.getSecondNumber() + "-" + drawnNumbers.getThirdNumber();
        randomNumbers.setText(textNumbers);
        // Stored so a later timeControl can show the same draw while the countdown resumes.
        pref.setLuckyNumber(textNumbers);
    }


    private void initViews() {
        countDownLayout = findViewById(R.id.count_down_part);
        progressBarCircle = findViewById(R.id.progressBarCircle);
        textViewTime = findViewById(R.id.textViewTime);
        mGetnumbersButton = findViewById(R.id.give_me_numbers);
        randomNumbers = findViewById(R.id.random_numbers);
        message = findViewById(R.id.view_text);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_number_main, menu);
        return true;
    }


    private void startCountDownTimer() {
        // Ticks once per second over timeCountInMilliSeconds.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                textViewTime.setText(CountDownUtils.hmsTimeFormatter(millisUntilFinished));
                // Progress counts seconds, the unit of the maximum set in setProgressBarValues.
                progressBarCircle.setProgress((int)(millisUntilFinished/1000));
                millisUntilFinishedCopy = millisUntilFinished;
                // Overwriting the saved state on every tick keeps it current even if onDestroy is
                // never reached.
                pref.setTimeOnOut(String.valueOf(System.currentTimeMillis()));
                pref.setLeftTimeOnOut(String.valueOf(millisUntilFinishedCopy));
            }


            @Override
            public void onFinish() {
                // Resets the label to the length this timer started with, clears the saved state
                // and brings the button back.
                textViewTime.setText(CountDownUtils.hmsTimeFormatter(timeCountInMilliSeconds));
                restartSavedData();
                stopCountDownTimer();
            }
        }.start();
        countDownTimer.start();
    }

    /**
     * method to stop count down timer
     */
    private void stopCountDownTimer() {
        countDownTimer.cancel();
        visibilityControlTimerAndButton(false);
    }

    /**
     * method to set circular progress bar values
     */
    private void setProgressBarValues() {

        progressBarCircle.setMax(time*60 );
        // The cast to int happens before the division by 1000, so the value is narrowed while
        // still in milliseconds; 46,800,000 fits in an int.
        progressBarCircle.setProgress((int)timeCountInMilliSeconds / 1000);
    }

    private void startTimer(){
        setProgressBarValues();
        startCountDownTimer();
    }

    private void setTimerValues() {
        // 780 × 60 × 1000 = 46,800,000 fits in an int before widening to long.
        timeCountInMilliSeconds = time * 60 * 1000;
    }

    private void goResults() {
        Intent resultsIntent = new Intent(NumberMainActivity.this, ResultsLotterysActivity.class);
        startActivity(resultsIntent);
    }

    /**
     * Método que se encarga de hacer visible/no visible el timer con la leyenda, el boton, y
     * los numeros aleatorios de la apuesta
     * @param timerVisible
     */
    private void visibilityControlTimerAndButton(boolean timerVisible) {
        // The timer, message and numbers are shown only while counting, and the button only when
        // not.
        if (timerVisible) {
            message.setVisibility(View.VISIBLE);
            randomNumbers.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.VISIBLE);
            mGetnumbersButton.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.GONE);
            randomNumbers.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.GONE);
            mGetnumbersButton.setVisibility(View.VISIBLE);
        }
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        return interstitialAd;
    }

    private void prepareNumberButton(){
        mGetnumbersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a toast appears; nothing is drawn and no timer starts.
                if(connection.isOnline()){
                    // Loading starts before the 5000 ms delay, so the ad has that long to become
                    // ready.
                    mInterstitialAd = newInterstitialAd();
                    loadInterstitial();
                    setRandomNumbers();

                    // A press always restarts from the full duration, discarding any restored
                    // remainder.
                    setTimerValues();

                    startTimer();
                    visibilityControlTimerAndButton(true);
                    adMobHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInterstitial();
                        }
                    }, 5000);
                }else{
                    Toast.makeText(getApplicationContext(),
                            getApplicationContext().getString(R.string.text_no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    private void addBanner() {

        // Loads the banner once per creation.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Loads an {@link InterstitialAd}.
     */
    private void loadInterstitial() {

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {


        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // An ad that has not finished loading is skipped, with no retry.
            mInterstitialAd.show();
        }
    }

    // Clears the saved countdown and lucky number
    private void restartSavedData(){
        // Empty values make timeControl treat the countdown as absent on the next creation.
        pref.setLeftTimeOnOut("");
        pref.setLuckyNumber("");
        pref.setTimeOnOut("");
    }


}
