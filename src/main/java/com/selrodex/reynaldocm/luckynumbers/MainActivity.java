/*
 * Shows a draw of three lucky numbers behind a countdown, with banner and interstitial ads, and
 * restores that countdown across restarts. onCreate binds the views, wires the number button and
 * restores any saved countdown through timeControl, then loads the banner. A button press draws
 * numbers, starts the full-length timer and schedules an interstitial. Each tick writes the
 * current wall-clock time and the remaining milliseconds to Preferences, and so does onDestroy.
 * timeControl later subtracts the elapsed time from that saved remainder to resume, while
 * restartSavedData clears all three saved values when the countdown ends or has already run out.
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
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.selrodex.reynaldocm.luckynumbers.utils.LService;
import com.selrodex.reynaldocm.luckynumbers.utils.Preferences;
import com.richi.numerologiard.R;

public class MainActivity extends AppCompatActivity {
    private static final String TOAST_TEXT = "Test ads are being shown. " +
            "To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";
    private Button mGetnumbersButton;
    private Button btnResults, btnResults2;
    private ProgressBar progressBarCircle;
    private LinearLayout numbersLayout;
    private TextView textViewTime;
    private TextView randomNumbers,randomNumbers2, randomNumbers3;
    private RelativeLayout countDownLayout;
    private InterstitialAd mInterstitialAd;
    private InternetUtils connection;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in minutes: setTimerValues turns 660 into 660 × 60 × 1000 = 39,600,000 ms
     * (11 hours), and setProgressBarValues uses 660 × 60 = 39,600 seconds as the bar's maximum.
     */
    private int time = 660; // 60 x n; 60 is the seconds equivalent of 1 min
    private Preferences pref;
    /**
     * Length of the next countdown in milliseconds; a button press replaces it with the full
     * duration, or timeControl replaces it with the restored remainder, before the timer is built.
     */
    private long timeCountInMilliSeconds = 1 * 60000;
    private TextView message;
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    /**
     * Runs the delayed interstitial display; onDestroy drops its pending callbacks.
     */
    private Handler adMobHandler = new Handler();
    /**
     * Last remaining time reported by onTick; it stays 0 if the timer never ticked, and onDestroy
     * saves it either way.
     */
    private long millisUntilFinishedCopy;

    /** States of the countdown timer*/
    private enum TimerStatus {
        STARTED,
        STOPPED
    }

    /** method to init the activity*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connection = new InternetUtils(MainActivity.this);
        pref = new Preferences(MainActivity.this);
        // Both fields are still null on a new instance because initViews has not run yet, so the
        // layout and toolbar are set on every creation; all later view lookups depend on this.
        if (progressBarCircle == null && mGetnumbersButton == null){
            setContentView(R.layout.activity_main);
            Toolbar myToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(myToolbar);
        }
        btnResults = findViewById(R.id.btn_results);

        // Starts LService each time this activity is created.
        Intent serviceIntent = new Intent(MainActivity.this, LService.class);
        startService(serviceIntent);

        initViews();
        prepareNumberButton();
        // Must run after initViews because it writes to the number views and toggles visibility.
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
     * Scans the services reported by ActivityManager and matches them by fully qualified class
     * name; returns false when none match.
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
        // Drops the pending interstitial callback so it cannot fire after the activity is gone.
        adMobHandler.removeCallbacksAndMessages(null);
        // Saves the moment of leaving with the last remaining time; if the timer never ticked the
        // remainder is 0, so timeControl computes a negative remainder and clears the data.
        pref.setTimeOnOut(String.valueOf(System.currentTimeMillis()));
        pref.setLeftTimeOnOut(String.valueOf(millisUntilFinishedCopy));

        // countDownTimer is null if no countdown was started in this instance, so cancel can
        // throw; the catch absorbs that.
        try
        {
            countDownTimer.cancel();
        }
        catch(Exception e)
        {
            // the timer may never have been started
        }

    }

    /**
     * Resumes a countdown from the saved exit time and remainder. Example: 600,000 ms were left
     * and the app returns 240,000 ms later, so futureTime is 360,000 and the timer restarts with
     * that length; if 700,000 ms had passed, futureTime is negative and all saved data is cleared.
     */
    private void timeControl(){
        String timeOut = pref.getTimeOnOut();
        String leftTimeOut = pref.getLeftTimeOnOut();

        // Both values must be non-empty because Long.valueOf cannot parse an empty string; an
        // empty value means no countdown is saved.
        if(!timeOut.isEmpty() && !leftTimeOut.isEmpty()) {
            long savedTime = Long.valueOf(timeOut);
            long now = System.currentTimeMillis();
            long diff = now - savedTime;
            long leftTime = Long.valueOf(leftTimeOut);
            long futureTime = leftTime - diff;
            if (futureTime > 0) {
                timeCountInMilliSeconds = futureTime;
                startTimer();
                // Expects the saved lucky number as three dash-separated parts, the format that
                // setRandomNumbers stores.
                String[] arrExploded = explodeStringUsingCoreJava(pref.getLuckyNumber(), "-");
                Log.d("MainActivity Numeros", arrExploded[0] + " " + arrExploded[1] + " " + arrExploded[2]);
                randomNumbers.setText(arrExploded[0]+ "-");
                randomNumbers2.setText(arrExploded[1]+ "-");
                randomNumbers3.setText(arrExploded[2]);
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

    /**
     * String.split treats the separator as a regular expression; "-" matches itself, and trailing
     * empty parts are dropped.
     */
    public static String[] explodeStringUsingCoreJava(String stringToExplode, String separator) {
        return stringToExplode.split(separator);
    }

    /**Este método se encarga de obtener los numeros aleatorios para la apuesta
     * */
    private void setRandomNumbers() {
        // These locals look up the same view ids as the fields set in initViews.
        TextView randomNumbers = findViewById(R.id.random_numbers);
        TextView randomNumbers2 = findViewById(R.id.random_numbers2);
        TextView randomNumbers3 = findViewById(R.id.random_numbers3);
        GetNumbers numbers = new GetNumbers();
        Numbers drawnNumbers = GetNumbers.getNumbers(numbers);
        // The numbers are joined with dashes for storage and then split again so each view shows
        // one part, with a trailing dash on the first two; for example "7-23-41" displays as "7-",
        // "23-", "41".
        String textNumbers = drawnNumbers.getFirstNumber() + "-" + drawnNumbers.getSecondNumber() + "-" + drawnNumbers.getThirdNumber();
        String[] arrExploded = explodeStringUsingCoreJava(textNumbers, "-");
        randomNumbers.setText(arrExploded[0]+ "-");
        randomNumbers2.setText(arrExploded[1]+ "-");
        randomNumbers3.setText(arrExploded[2]);
        // Stored so that timeControl can show the same numbers after a restart.
        pref.setLuckyNumber(textNumbers);
    }

    /**
     * Este método se encarga de inicializar las vistas de la activity
     *
     */
    private void initViews() {
        countDownLayout = findViewById(R.id.count_down_part);
        numbersLayout = findViewById(R.id.linearLayout);
        progressBarCircle = findViewById(R.id.progressBarCircle);
        textViewTime = findViewById(R.id.textViewTime);
        mGetnumbersButton = findViewById(R.id.give_me_numbers);
        randomNumbers = findViewById(R.id.random_numbers);
        randomNumbers2 = findViewById(R.id.random_numbers2);
        randomNumbers3 = findViewById(R.id.random_numbers3);
        message = findViewById(R.id.view_text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_number_main, menu);
        return true;
    }

    private void startCountDownTimer() {
        // Ticks once per second for timeCountInMilliSeconds.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                textViewTime.setText(CountDownUtils.hmsTimeFormatter(millisUntilFinished));
                // Progress is in whole seconds, matching the maximum of time × 60 set in
                // setProgressBarValues.
                progressBarCircle.setProgress((int)(millisUntilFinished/1000));
                millisUntilFinishedCopy = millisUntilFinished;
                // Each tick overwrites the saved exit time and remainder, so the stored state
                // stays current even if onDestroy is never reached.
                pref.setTimeOnOut(String.valueOf(System.currentTimeMillis()));
                pref.setLeftTimeOnOut(String.valueOf(millisUntilFinishedCopy));
            }


            @Override
            public void onFinish() {
                // When the countdown ends, the label shows the full length this timer was created
                // with, the saved data is cleared and the number button returns.
                textViewTime.setText(CountDownUtils.hmsTimeFormatter(timeCountInMilliSeconds));
                restartSavedData();
                stopCountDownTimer();
            }
        }.start();
        countDownTimer.start();
    }

    /**
     * method to stop the count down timer
     */
    private void stopCountDownTimer() {
        // Cancels the timer, then switches the screen back to showing only the button.
        countDownTimer.cancel();
        visibilityControlTimerAndButton(false);
    }

    /**
     * method to set circular progress bar values
     */
    private void setProgressBarValues() {

        // Maximum in seconds: 660 × 60 = 39,600.
        progressBarCircle.setMax(time*60 );
        // The cast applies before the division, so the millisecond count is narrowed to int first
        // and then turned into seconds; 39,600,000 fits in an int.
        progressBarCircle.setProgress((int)timeCountInMilliSeconds / 1000);
    }

    /**
     * Metodo para inicializar el Timer de la activity
     */
    private void startTimer(){
        setProgressBarValues();
        startCountDownTimer();
    }

    private void setTimerValues() {
        // Computed in int arithmetic: 660 × 60 × 1000 = 39,600,000, within int range, then widened
        // to long on assignment.
        timeCountInMilliSeconds = time * 60 * 1000;
    }

    private void goResults() {
        Intent resultsIntent = new Intent(MainActivity.this, ResultsLotterysActivity.class);
        startActivity(resultsIntent);
    }

    /**
     * Método que se encarga de hacer visible/no visible el timer con la leyenda, el boton, y
     * los numeros aleatorios de la apuesta
     * @param timerVisible
     */
    private void visibilityControlTimerAndButton(boolean timerVisible) {
        // true shows the message, countdown and numbers and hides the button; false does the
        // reverse, so the button is offered only while no countdown runs.
        if (timerVisible) {
            message.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.VISIBLE);
            mGetnumbersButton.setVisibility(View.GONE);
            numbersLayout.setVisibility(View.VISIBLE);
        } else {
            message.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.GONE);
            mGetnumbersButton.setVisibility(View.VISIBLE);
            numbersLayout.setVisibility(View.GONE);
        }
    }

    private InterstitialAd newInterstitialAd() {
        // Builds a new ad object on each button press; loadInterstitial starts loading it.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        return interstitialAd;
    }

    private void prepareNumberButton(){
        mGetnumbersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast appears; no numbers are drawn and no timer is
                // started.
                if(connection.isOnline()){
                    // The interstitial starts loading first, so it has the 5000 ms delay below to
                    // finish before showInterstitial checks it.
                    mInterstitialAd = newInterstitialAd();
                    loadInterstitial();
                    setRandomNumbers();

                    // A fresh press always uses the full duration, replacing any restored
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

    /**
     * Método que se encarga de llamar al adView que se utilizará como banner
     */
    private void addBanner() {

        // Loads the banner in the layout's AdView once per creation.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Método que cargará un Interstitial
     */
    private void loadInterstitial() {

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Método que mostrará el Interstitial en caso de que realmente se haya cargado se hace lo siguiente:
     * Se muestra el Interstitial creado o recreado
     *
     * */
    private void showInterstitial() {


        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // If the ad has not finished loading when this runs, nothing is shown and there is no
            // retry.
            mInterstitialAd.show();
        }
    }

    // Clears the saved countdown and lucky number
    private void restartSavedData(){
        // timeControl reads empty strings as no saved countdown, so clearing all three values
        // prevents any resume on the next creation.
        pref.setLeftTimeOnOut("");
        pref.setLuckyNumber("");
        pref.setTimeOnOut("");
    }


}
