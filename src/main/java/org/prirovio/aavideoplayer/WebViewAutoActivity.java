/*
 * Runs the Android Auto screen of a web browser whose page loading is gated by state the
 * phone-side activity publishes through static helpers. onCreate registers this activity and
 * builds a CWebViewManeger bound to the phone activity. A CCounterManager periodic timer, running
 * between onStart and onStop, drives onPeriodicTimerTick as a small step machine. Step 0 waits for
 * the phone side to report init, then copies its timer settings and start URL. Step 1 re-checks
 * the point flags on every tick to show a full-screen message and blank the page, or to load the
 * page again. Navigation calls from outside are dropped while checkPoint fails.
 */
package org.prirovio.aavideoplayer;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.auto.sdk.CarActivity;

import java.util.ArrayList;
import java.util.List;

public class WebViewAutoActivity extends CarActivity implements ICounterListener{
    public String homeURL = "";
    public String _currentURL = "";
    private enum BrowserInputMode { URL_INPUT_MODE, CONTENT_INPUT_MODE }
    public BrowserInputMode inputMode = BrowserInputMode.URL_INPUT_MODE;
    public String originalAgentString = "";
    public String currentBrowserMode = "MOBILE";
    /**
     * Gets an entry on every load done here, blank loads included; duplicates are allowed and
     * nothing here trims it.
     */
    public List<String> urlHistory = new ArrayList<>();

    /**
     * Static, so it is shared across instances and replaced on each onCreate.
     */
    private static CWebViewManeger _CWebViewManeger;
    private static final String CURRENT_FRAGMENT_KEY = "app_current_fragment";
    private String mCurrentFragmentTag;
    private String _oldUrl ="";
    private CCounterManager _CCounterManager;
    /**
     * Current step of onPeriodicTimerTick: 0 until the phone side reports init, then 1.
     */
    private int _onPeriodicTimerTickPhoneTaskNb = 0;

    /**
     * Codes passed to setTextViewVisibilityAllScreen to pick the overlay message.
     */
    private static final int _NOT_OPEN_APP_ERR = 0;
    private static final int _NO_POINT_ERR = 1;
    private static final int _NO_BILLING_POINT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("", "onCreate*****************************------------------WebViewAutoActivity: ");
        //Use for communicate from default activity to this activity
        ActivityAccessHelper.getInstance().activity = WebViewAutoActivity.this;
        // Marks the car screen as active; onStop and onDestroy set it back to false.
        ActivityAccessHelper.setSituation(true);

        setTheme(R.style.AppTheme_Car);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auto_webview);

        init();
        _CWebViewManeger = new CWebViewManeger(this,ActivityPhoneAccessHelper.getInstance().activity);
        _CWebViewManeger.inti(ActivityPhoneAccessHelper.getInstance().activity);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Store the last known fragment tag.
        outState.putString(CURRENT_FRAGMENT_KEY, mCurrentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityAccessHelper.setSituation(true);
        if (_CCounterManager != null){
            _CCounterManager.restart_periodic_timer();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityAccessHelper.setSituation(false);
        if (_CCounterManager != null) {
            _CCounterManager.stop_periodic_timer();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityAccessHelper.setSituation(false);
        if (_CCounterManager != null) {
            _CCounterManager.stop_periodic_timer();
        }

    }
    /**
     * The timer is started and stopped at once, so it is configured but idle; onStart calls
     * restart_periodic_timer to run it. 10000000 ms at 1000 ms steps gives about 10000 ticks,
     * until setTimerInit swaps in the phone's values.
     */
    private void init(){
        _CCounterManager = new CCounterManager();
        _CCounterManager.setPeriodicListener(this);
        _CCounterManager.set_periodic_timer_millisInFuture(10000000);
        _CCounterManager.set_countDownInterval(1000);
        _CCounterManager.start_periodic_timer();
        _CCounterManager.stop_periodic_timer();

    }

    //send string to car
    public void sendStringToCar(String string){
        // Unlike the navigation methods below, this does not go through checkPoint.
        _CWebViewManeger.sendStringToCar(string);
    }

    public void goBack() {
        if (!checkPoint())
            return;

        _CWebViewManeger.goBack();
    }

    public void goForward() {
        if (!checkPoint())
            return;

        _CWebViewManeger.goForward();
    }


    public void loadUrl(String url) {
        if (!checkPoint())
            return;

        _CWebViewManeger.loadUrl(url);
    }

    public void setDesktopMode() {
        if (!checkPoint())
            return;

        _CWebViewManeger.setDesktopMode();
    }

    public void setMobileMode() {
        if (!checkPoint())
            return;

        _CWebViewManeger.setMobileMode();
    }

    /**
     * Called once, from step 0 of the tick. The car timer takes the phone timer's interval and
     * duration, and the start URL may be replaced by loadHistoryURL. The timer is then stopped and
     * started again after the copy.
     */
    private void setTimerInit(){
        //by below method we can get data from phone app
        CCounterManager ccotmanger = ActivityPhoneAccessHelper.getInstance().activity.get_CCounterManager();
        long carcountdowninterval = ccotmanger.get_countDownInterval();
        long carmillisinfuture = ccotmanger.get_periodic_timer_millisInFuture();

        //set to Car app
        _CCounterManager.set_countDownInterval(carcountdowninterval);
        _CCounterManager.set_periodic_timer_millisInFuture(carmillisinfuture);

        _currentURL = CInitDataManager.getInit_url();
        _currentURL = _CWebViewManeger.loadHistoryURL(_currentURL);

        _CCounterManager.stop_periodic_timer();
        _CCounterManager.start_periodic_timer();
    }

    /**
     * All three codes write to the same TextView, so hiding with any code hides whatever message
     * is shown. An unknown code sets empty text. The listener consumes every touch on the overlay,
     * and any exception, such as a missing view, is swallowed.
     */
    private void setTextViewVisibilityAllScreen(int visibility, int messageCode){
        try{
            TextView textView_all_screen = findViewById(R.id.textView_all_screen);
            String message ="";
            switch (messageCode){
                case _NOT_OPEN_APP_ERR:
                    message = getResources().getString(R.string.TextView_all_screen_not_open_app);
                    break;
                case _NO_POINT_ERR:
                    message = getResources().getString(R.string.TextView_all_screen_no_point);
                    break;
                case _NO_BILLING_POINT:
                    message = getResources().getString(R.string.TextView_all_screen_no_billing_point);
                    break;
            }
            textView_all_screen.setText(message);
            textView_all_screen.setVisibility(visibility);

            textView_all_screen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    // all touches disabled
                    return true;
                }
            });
        }
        catch (Exception e){}
    }

    /**
     * Returns false only when the phone side is running and reports no points at all; when it is
     * not running this returns true whatever the points. For example, running with all points gone
     * gives false, while not running with all points gone gives true.
     */
    private boolean checkPoint(){
        if (ActivityPhoneAccessHelper.getIsRuningSituation()) {
            if (ActivityPhoneAccessHelper.getIsAllNoPoints()){
                return false;
            }
        }
        return true;
    }

    /**
     * Loads only when the URL is empty, which happens after settingWebViewNonePoint blanked it.
     * Repeated ticks with points therefore do not reload the page.
     */
    private void settingWebViewHavePoint(){
        if (_currentURL.length() <= 0){
            _currentURL = CInitDataManager.getInit_url();
            _CWebViewManeger.loadUrl(_currentURL);
            urlHistory.add(_currentURL);
        }
    }

    private void settingWebViewNonePoint() {
        // Only blanks the page once, so repeated ticks without points do not reload it or add
        // another empty entry to urlHistory.
        if (_currentURL.length() > 0){
            _currentURL = "";
            _CWebViewManeger.loadUrl(_currentURL);
            urlHistory.add(_currentURL);
        }
    }

    /**
     * Only the periodic tick drives this screen; per-counter ticks and finishes are ignored.
     */
    @Override
    public void onTick(int what, long millisUntilFinished) {

    }

    @Override
    public void onFinish(int finishCode) {

    }

    @Override
    public void onPeriodicTimerTick(long millisUntilFinished) {
        Log.d("", "----------getIsInit: " + ActivityPhoneAccessHelper.getIsInit() + "-----getSituation---" +ActivityAccessHelper.getSituation()+ "------_onPeriodicTimerTickTaskNb--" + _onPeriodicTimerTickPhoneTaskNb );
        try{
            // The tick can arrive before onCreate has built the manager, so it is skipped until
            // then.
            if (_CWebViewManeger == null)
                return;

            switch (_onPeriodicTimerTickPhoneTaskNb){
                case 0:
                    // Until the phone side is initialised, the "not open" message stays up and the
                    // step stays 0, so each tick retries. Once it is ready, the settings are
                    // copied, the manager is rebound to the phone activity, the start URL is
                    // loaded and the step moves to 1.
                    if (ActivityPhoneAccessHelper.getIsInit()){
                        setTextViewVisibilityAllScreen(View.GONE,_NOT_OPEN_APP_ERR);
                        setTimerInit();
                        _CWebViewManeger.setBaseContext(ActivityPhoneAccessHelper.getInstance().activity);
                        _CWebViewManeger.setCcontrollerView(ActivityPhoneAccessHelper.getInstance().activity);
                        _CWebViewManeger.loadUrl(_currentURL);
                        urlHistory.add(_currentURL);
                        _onPeriodicTimerTickPhoneTaskNb = 1;

                    }else {
                        setTextViewVisibilityAllScreen(View.VISIBLE,_NOT_OPEN_APP_ERR);
                        return;
                    }
                    break;
                case 1:
                    // Clears any message first, so a message is re-shown only while its condition
                    // still holds on this tick.
                    setTextViewVisibilityAllScreen(View.GONE,_NOT_OPEN_APP_ERR);
                    setTextViewVisibilityAllScreen(View.GONE,_NO_POINT_ERR);

                    // Having no points at all takes precedence over the running and billing
                    // checks.
                    if (ActivityPhoneAccessHelper.getIsAllNoPoints()){
                        setTextViewVisibilityAllScreen(View.VISIBLE,_NO_POINT_ERR);
                        settingWebViewNonePoint();

                        return;
                    }

                    // When the phone side is running, any remaining points allow loading.
                    // Otherwise billing points decide, and without them the billing message is
                    // shown and the page is blanked.
                    if (ActivityPhoneAccessHelper.getIsRuningSituation()){
                        settingWebViewHavePoint();
                    }else {
                        if (ActivityPhoneAccessHelper.isIsbillingPoints()){
                            settingWebViewHavePoint();
                        }else {
                            setTextViewVisibilityAllScreen(View.VISIBLE,_NO_BILLING_POINT);
                            settingWebViewNonePoint();
                        }
                    }

                    break;
                case 99:
                    if (ActivityPhoneAccessHelper.getIsInit()){
                        _CWebViewManeger.inti(ActivityPhoneAccessHelper.getInstance().activity);

                        _currentURL = CInitDataManager.getInit_url();
                        _CWebViewManeger.loadUrl(_currentURL);

                        _onPeriodicTimerTickPhoneTaskNb = 1;
                    }
                    break;
            }
        }catch (Exception e){
            // Errors are only logged and the step is left unchanged, so the next tick tries again.
            Log.e("", "onPeriodicTimerTick: ", e);
        }
    }

    @Override
    public void onPeriodicTimerFinish() {

    }
}
