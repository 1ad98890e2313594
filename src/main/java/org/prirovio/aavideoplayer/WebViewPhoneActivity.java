/*
 * Phone-side control screen that drives a separate car-side web view activity and runs a point
 * economy backed by a remote data store. Its buttons reach the car activity through the static
 * ActivityAccessHelper.activity and send text, page navigation, mobile or desktop mode, and
 * configured URLs to it. Startup runs as a callback chain: init() starts auto login, then
 * onGetData and onSetData load the user record and the init_data config, and setTimerPrim copies
 * that config into CInitDataManager before initLast starts the timers and enables the content
 * buttons. After that, a periodic timer switches add and subtract counters according to the car
 * side's situation flag, and each counter finish saves now_point and billing_point. Two Stripe
 * payment flows buy billing points, and each one credits points and records support money through
 * purchase(). Shared state lives in static helpers (ActivityPhoneAccessHelper, CInitDataManager,
 * CPointManager), so every callback reads and writes the same values.
 */
package org.prirovio.aavideoplayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.stripe.android.paymentsheet.PaymentSheetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements four listener interfaces so that the counters, the remote store manager, the network
 * monitor and the advertising manager all call back into this one activity, and every callback
 * mutates the same fields.
 */
public class WebViewPhoneActivity extends AppCompatActivity implements ICounterListener, IFirebaseListener, INetWorkListener, IAdvertisingListener {

    private ImageView _imageViewAmazon, _imageViewTikTok, _imageViewYoutube, _imageViewGoogle, _imageViewHero;
    private Button _button_buy;
    /**
     * Two separate payment managers, built with modes 0 and 1; purchase() uses the same codes,
     * with 0 for the buy-button amount chosen in the dialog and 1 for the fixed hero price.
     */
    private CStripePaymentManager _cStripePaymentManager, _cStripePaymentManager_hero;
    private LinearLayout _linear_layout_progress;
    /**
     * Filled from config in setTimerPrim; the hero pair is passed straight to callPayApi, while
     * the buy flow reads the chosen amount and point from CInitDataManager instead.
     */
    private String _amount, _hero_price;
    private long _purchase_point, _hero_purchase_point;
    private CAdvertisingManager _cadvertisingManager;
    private CCounterManager _CCounterManager;
    private CNetWorkManager _CNetWorkManager;

    private CPermissionManager _CPermissionManager;
    private CFirebaseManager _CFirebaseManager;
    public CCounterManager get_CCounterManager() { return _CCounterManager; }
    /**
     * State of the add/subtract switch in checkAutoPointAddition: 0 means no mode chosen yet, 10
     * means adding, 20 means subtracting; a network reconnection resets it to 0.
     */
    private int _onPeriodicTimerTick = 0;
    /**
     * 0 while connected and 1 once a disconnection has been handled, so the toast and stopAll run
     * once per outage and the reset runs once per reconnection.
     */
    private int _onNetworkConnectionTask = 0;
    /**
     * True between onStop and onStart; it blocks add-timer credits and is passed to subNowPoint
     * when the subtract timer finishes.
     */
    private boolean _onStopFlg = false;

    /**
     * Placeholder tokens substituted into resource strings: the xxxx token takes a price, total or
     * point count, and the yyyy token takes the hero point count.
     */
    private String _RE_XXXX = "xxxx";
    private String _RE_YYYY = "yyyy";

    private CVersionManeger _CVersionManeger;
    private CPointManager _cPointManager;

    /**
     * Mirrors the mouse checkbox; when true, the subtract timer deducts the mouse-cursor rate
     * instead of the normal rate.
     */
    private boolean _isCheckBoxMouse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Publishes this activity in the static helper before anything else, so other classes can
        // reach it; onDestroy sets it back to null.
        ActivityPhoneAccessHelper.getInstance();
        ActivityPhoneAccessHelper.activity = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Creates the managers that the click listeners below and the permission call at the end
        // of onCreate depend on, and starts the auto login whose callbacks drive the rest of
        // startup.
        init();
        CInitDocManager _CInitDocManager = new CInitDocManager(this);

        // --------------------------------------------------------------------------------
        EditText text_to_car_text = findViewById(R.id.text_to_car_text);
        Button text_to_car_button = findViewById(R.id.text_to_car_button);
        // If no car activity exists, the text stays in the field, but the keyboard is hidden in
        // either case.
        text_to_car_button.setOnClickListener(v -> {
            ActivityAccessHelper.getInstance();
            // The car activity reference is null when the car screen is not running; every button
            // here checks for it and does nothing in that case.
            WebViewAutoActivity CActivity = ActivityAccessHelper.activity;
            if (CActivity != null) {
                CActivity.sendStringToCar(text_to_car_text.getText().toString());
                text_to_car_text.setText("");
            }
            if (getCurrentFocus() != null) { // キーボードを非表示にする
                InputMethodManager imm = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
            }
        });

        // The next four buttons follow the same null-checked pattern and forward back, forward,
        // mobile mode and desktop mode to the car activity.
        Button back_to_car_button = findViewById(R.id.back_to_car_button);
        back_to_car_button.setOnClickListener(v -> {
            ActivityAccessHelper.getInstance();
            WebViewAutoActivity CActivity = ActivityAccessHelper.activity;
            if(CActivity!= null) {
                CActivity.goBack();
            }
        });

        Button next_car_to_button = findViewById(R.id.next_car_to_button);
        next_car_to_button.setOnClickListener(v -> {
            ActivityAccessHelper.getInstance();
            WebViewAutoActivity CActivity = ActivityAccessHelper.activity;
            if(CActivity!= null) {
                CActivity.goForward();
            }
        });

        Button button_mobile = findViewById(R.id.button_mobile);
        button_mobile.setOnClickListener(v -> {
            ActivityAccessHelper.getInstance();
            WebViewAutoActivity CActivity = ActivityAccessHelper.activity;
            if(CActivity!= null) {
                CActivity.setMobileMode();
            }
        });
        Button button_pc = findViewById(R.id.button_pc);
        button_pc.setOnClickListener(v -> {
            ActivityAccessHelper.getInstance();
            WebViewAutoActivity CActivity = ActivityAccessHelper.activity;
            if(CActivity!= null) {
                CActivity.setDesktopMode();
            }
        });


        _imageViewAmazon = findViewById(R.id.imageView_amazon);
        // Each content image loads a URL from CInitDataManager, which setTimerPrim fills from the
        // remote config; until initLast enables them, disabledContentsButtonAll keeps most of them
        // disabled.
        _imageViewAmazon.setOnClickListener(v -> {
            ActivityAccessHelper.getInstance();
            WebViewAutoActivity CActivity = ActivityAccessHelper.activity;
            if(CActivity!= null) {
                CActivity.loadUrl(CInitDataManager.getAmazon_video_url()); // Amazon_video_url
            }
        });
        _imageViewYoutube = findViewById(R.id.imageView_youtube);
        _imageViewYoutube.setOnClickListener(v -> {
            ActivityAccessHelper.getInstance();
            WebViewAutoActivity CActivity = ActivityAccessHelper.activity;
            if(CActivity!= null) {
                CActivity.loadUrl(CInitDataManager.getYoutube_url()); // YouTubeのURL
            }
        });
        _imageViewTikTok = findViewById(R.id.imageView_tiktok);
        _imageViewTikTok.setOnClickListener(v -> {
            ActivityAccessHelper.getInstance();
            WebViewAutoActivity CActivity = ActivityAccessHelper.activity;
            if(CActivity!= null) {
                CActivity.loadUrl(CInitDataManager.getTiktok_url()); // TiktokのURL
            }
        });
        _imageViewGoogle = findViewById(R.id.imageView_u_next);
        _imageViewGoogle.setOnClickListener(v -> {
            ActivityAccessHelper.getInstance();
            WebViewAutoActivity CActivity = ActivityAccessHelper.activity;
            if(CActivity!= null) {
                CActivity.loadUrl(CInitDataManager.getGoogle_url());
            }
        });

        // 決算パーツ ---
        _linear_layout_progress = findViewById(R.id.linear_layout_progress);
        _cStripePaymentManager = new CStripePaymentManager(this, 0);
        _button_buy = findViewById(R.id.button_buy);
        _button_buy.setOnClickListener(view -> {
            // Disabled at once to block a second purchase; each exit path re-enables it: onNo, and
            // the success, failure, cancel and error callbacks.
            _button_buy.setEnabled( false );

            String message = getString(R.string.dialog_message);
            String title = getString(R.string.dialog_title);

            // Built by setTimerPrim from the config map; RADIO_MODE lets the user pick an entry,
            // which arrives in the two-argument onOk.
            CSupportMoneyList _CSupportMoneyList = CInitDataManager.getSupport_money_list();

            // ダイアログの表示
            CDialogFragmentManager newFragment =
                    new CDialogFragmentManager(title, message, CDialogFragmentManager.RADIO_MODE, _CSupportMoneyList,  new IDialogFragmentListener() {
                        @Override
                        public void onOk() {}
                        @Override
                        public void onOk(String amount, long purchase_point) {
                            // 購入処理を開始
                            CInitDataManager.setAmount(amount);
                            CInitDataManager.setPurchase_point(purchase_point);

                            _linear_layout_progress.setVisibility(View.VISIBLE);
                            // The listener is replaced on every confirmed purchase; the flow runs
                            // callPayApi, then onPaymentInitComplete shows the payment sheet, then
                            // exactly one of success, failure, cancel or error.
                            _cStripePaymentManager.setListener(new IStripePaymentListener() {
                                @Override
                                public void onPaymentInitComplete(CStripePaymentManager cStripePaymentManager) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    _cStripePaymentManager.showPaymentUI();
                                }

                                @Override
                                public void onPaymentSuccess(Map<String, Object> status, int purchase_maode) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    // ストライプの場合レシートはない。
                                    purchase(status, 0);
                                    _button_buy.setEnabled( true );
                                }

                                @Override
                                public void onPaymentFailed(PaymentSheetResult result, int purchase_maode) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    _button_buy.setEnabled( true );
                                }

                                @Override
                                public void onPaymentCanceled(PaymentSheetResult result, int purchase_maode) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    _button_buy.setEnabled( true );
                                }

                                @Override
                                public void onPaymentError(String error, int purchase_maode) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                                    _button_buy.setEnabled( true );
                                }
                            });


                            String uid = _CFirebaseManager.getUserId();
                            // The progress overlay shown above stays visible until init completes
                            // or an error callback hides it.
                            _cStripePaymentManager.callPayApi(purchase_point, amount, uid);

                        }

                        @Override
                        public void onNo() {
                            _button_buy.setEnabled( true );
                        }
                    });
            // Not cancelable, so the dialog can only close through onOk or onNo, the paths that
            // re-enable the button.
            newFragment.setCancelable( false );
            newFragment.show(getSupportFragmentManager(), "my_dialog");
        });

        // 決算2パーツ -----
        _cStripePaymentManager_hero = new CStripePaymentManager(this, 1);
        _imageViewHero = findViewById(R.id.imageView_hero);
        _imageViewHero.setOnClickListener(view -> {
            // Same guard as the buy button: the hero image stays disabled until one of the dialog
            // or payment callbacks re-enables it.
            _imageViewHero.setEnabled( false );

            String price = CInitDataManager.getHero_price();
            long point = CInitDataManager.getHero_purchase_point();

            String message = getString(R.string.dialog_message_hero);
            String title = getString(R.string.dialog_title);

            // For example, with a hero price of "500" and a hero point count of 1000, the xxxx
            // token becomes 500 and the yyyy token becomes 1000 in the dialog text.
            String final_message = message.replace(_RE_XXXX, price ).replace(_RE_YYYY, String.valueOf( point ));
            // ダイアログの表示
            CDialogFragmentManager newFragment =
                    new CDialogFragmentManager(title, final_message, CDialogFragmentManager.NORMAL, new IDialogFragmentListener() {
                        @Override
                        public void onOk() {

                            // 購入処理を開始
                            _linear_layout_progress.setVisibility(View.VISIBLE);
                            _cStripePaymentManager_hero.setListener(new IStripePaymentListener() {
                                @Override
                                public void onPaymentInitComplete(CStripePaymentManager cStripePaymentManager) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    _cStripePaymentManager_hero.showPaymentUI();
                                }

                                @Override
                                public void onPaymentSuccess(Map<String, Object> status, int purchase_maode) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    // ストライプの場合レシートはない。
                                    purchase(status, 1);
                                    _imageViewHero.setEnabled( true );
                                }

                                @Override
                                public void onPaymentFailed(PaymentSheetResult result, int purchase_maode) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    _imageViewHero.setEnabled( true );
                                }

                                @Override
                                public void onPaymentCanceled(PaymentSheetResult result, int purchase_maode) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    _imageViewHero.setEnabled( true );
                                }

                                @Override
                                public void onPaymentError(String error, int purchase_maode) {
                                    _linear_layout_progress.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                                    _imageViewHero.setEnabled( true );
                                }
                            });


                            String uid = _CFirebaseManager.getUserId();
                            // Passes the fields that setTimerPrim filled, while purchase(status,
                            // 1) reads the matching CInitDataManager values; setTimerPrim sets
                            // both from the same config entries.
                            _cStripePaymentManager_hero.callPayApi(_hero_purchase_point, _hero_price, uid);

                        }

                        @Override
                        public void onNo() {
                            _imageViewHero.setEnabled( true );
                        }

                        @Override
                        public void onOk(String amount, long purchase_point) {}
                    });
            newFragment.setCancelable( false );
            newFragment.show(getSupportFragmentManager(), "my_dialog");
        });

        TextView _textView_version = findViewById(R.id.textView_version);

        // getPackageAppVersion returns null if the package lookup throws.
        String str = "Vr" + getPackageAppVersion();
        _textView_version.setText( str );

        // Content buttons start dimmed and disabled; initLast re-enables them once login data and
        // config have loaded.
        disabledContentsButtonAll();

        // ***Read and Write のパーミッションをリクストする
        _CPermissionManager.checkReadAndWritePermissions(); // ここがかなり重要
    }

    // ------------------
    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag lets add-timer finishes credit points again and tells subNowPoint that
        // the app is in the foreground.
        _onStopFlg = false;
        ActivityPhoneAccessHelper.setIsRuningSituation(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        _onStopFlg = true;
        ActivityPhoneAccessHelper.setIsRuningSituation(false);
    }

    @Override
    protected void onDestroy() {
        // Stops every counter, the periodic timer and the ad timers, clears the init flag and the
        // static reference, then kills the process, so no static manager state carries over into
        // the next launch.
        super.onDestroy();
        ActivityPhoneAccessHelper.setIsRuningSituation(false);
        if(_CCounterManager!= null) {
            _CCounterManager.stopAll();
            _CCounterManager.stop_periodic_timer();
        }
        if(_cadvertisingManager != null) {
            _cadvertisingManager.stopTimers();
        }
        ActivityPhoneAccessHelper.setIsInti(false);
        ActivityPhoneAccessHelper.getInstance();
        ActivityPhoneAccessHelper.activity = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // ------------------
    private void init() {
        // The only point-manager instance kept here; most point reads and writes below go through
        // CPointManager's static methods.
        _cPointManager = CPointManager.getInstance(this);

        // The listener is set before autoLogin below, so the login callbacks reach this activity.
        _CFirebaseManager = new CFirebaseManager(this);
        _CFirebaseManager.setListener(this);

        _CCounterManager = new CCounterManager();
        // The same activity listens to both counters; onTick and onFinish tell them apart by the
        // key argument.
        _CCounterManager.setListenerAdd(this);
        _CCounterManager.setListenerSub(this);

        _CVersionManeger = new CVersionManeger(this);

        _CPermissionManager = new CPermissionManager(this);

        // Leads to onNewLoginCompleted or onLoginCompleted, which start the data-loading chain in
        // onGetData.
        _CFirebaseManager.autoLogin();

        _CNetWorkManager = new CNetWorkManager(getApplicationContext());
        _CNetWorkManager.setListener(this);
    }

    /**
     * Called on every periodic tick, it moves between adding (10) and subtracting (20) to match
     * the car-side situation flag, where false means add and true means subtract.
     */
    private void checkAutoPointAddition() {

        // With no network, no transition happens; onNetworkDisconnection has already stopped the
        // counters, and reconnection resets the state to 0 so the next tick restarts the right
        // one.
        if(_CNetWorkManager.is_isNetWorkConnection() == false) {
            return;
        }

        boolean _situation = ActivityAccessHelper.getSituation();

        switch (_onPeriodicTimerTick)
        {
            // For example, state 0 with situation true moves to 20 and restarts subtraction; if
            // situation is false on a later tick, the state moves to 10, restarts adding and stops
            // subtracting.
            case 0:
                if(_situation == false) {
                    // 加算モード
                    _onPeriodicTimerTick = 10;
                    // Case 0 starts one counter without stopping the other; it is reached after
                    // initLast's stopAll or after onNetworkDisconnection's stopAll.
                    _CCounterManager.restartAdd();
                } else {
                    _onPeriodicTimerTick = 20;
                    _CCounterManager.restarSubb();
                }
                break;

            case 10:
                if(_situation == true) // 減算モードに切り替え
                {
                    _onPeriodicTimerTick = 20;
                    if(_CCounterManager!= null) {
                        _CCounterManager.stopAdd();
                        _CCounterManager.restarSubb();
                    }
                }
                break;

            case 20:
                if(_situation == false) // 加算モードに切り替え
                {
                    _onPeriodicTimerTick = 10;
                    if(_CCounterManager!= null) {
                        _CCounterManager.restartAdd();
                        _CCounterManager.stopSub();
                    }
                }
                break;
        }
    }

    // -------------------------------
    private void setTimerPrim(Map<String, Object> data)
    {
        long millisInFutureAddPoint = (long) data.get("millisInFutureAddPoint");
        long millisInFutureSubPoint = (long) data.get("millisInFutureSubPoint");

        long countDownInterval = (long) data.get("countDownInterval");
        long periodic_timer_millisInFuture = (long) data.get("periodicMillisInFuture");

        // Counter durations in milliseconds; they must be set before initLast starts the periodic
        // timer.
        _CCounterManager.set_millisInFutureAddPoint(millisInFutureAddPoint);
        _CCounterManager.set_millisInFutureSubPoint(millisInFutureSubPoint);
        _CCounterManager.set_countDownInterval(countDownInterval);
        _CCounterManager.set_periodic_timer_millisInFuture(periodic_timer_millisInFuture);

        // ------------------
        String init_url = (String) data.get("init_url");
        CInitDataManager.setInit_url(init_url);

        // -------------------------------------------------
        String youtube_url = (String) data.get("youtube_url");
        String amazon_video_url = (String) data.get("amazon_video_url"); // Amazon_video_url
        String tiktok_url = (String) data.get("tiktok_url");
        String google_url = (String) data.get("google_url");
        CInitDataManager.setYoutube_url(youtube_url);
        CInitDataManager.setAmazon_video_url(amazon_video_url);
        CInitDataManager.setTiktok_url(tiktok_url);
        CInitDataManager.setGoogle_url(google_url);

        // ----------------
        setActivityPhoneAccessHelperIsNoPoints(CPointManager.get_all_point());

        // -------------------------
        _amount = (String) data.get("amount");
        CInitDataManager.setAmount(_amount);
        // -------------------------
        _purchase_point = (long) data.get("purchase_point");
        CInitDataManager.setPurchase_point(_purchase_point);
        // -------------------------
        String t = getResources().getString(R.string.button_buy);
        _button_buy.setText( t );
        // -------------------------

        _hero_price = (String) data.get("hero_price");
        CInitDataManager.setHero_price(_hero_price);
        _hero_purchase_point = (long)data.get("hero_purchase_point");
        CInitDataManager.setHero_purchase_point(_hero_purchase_point);

        long total_support_money = (long) data.get("total_support_money");
        CInitDataManager.setTotal_support_money(total_support_money);

        long normal_sub_point = (long) data.get("normal_sub_point");
        long mouse_cursor_sub_point = (long) data.get("mouse_cursor_sub_point");

        CInitDataManager.setNormal_sub_point(normal_sub_point);
        CInitDataManager.setMouse_cursor_sub_point(mouse_cursor_sub_point);

        // -------------------

        CSupportMoneyList _CSupportMoneyList = CSupportMoneyList.getInstance(data);
        CInitDataManager.setSupport_money_list(_CSupportMoneyList);
    }

    // ---------------------------------------------
    private void disabledContentsButtonAll() {
        _imageViewYoutube.setEnabled(false);
        _imageViewYoutube.setAlpha( 0.5f );
        _imageViewAmazon.setEnabled(false);
        _imageViewAmazon.setAlpha( 0.5f );
        _button_buy.setEnabled(false);
        _button_buy.setAlpha( 0.5f );
        _imageViewGoogle.setEnabled(false);
        _imageViewGoogle.setAlpha( 0.5f );
    }

    private void enableContentsButtonAll() {
        _imageViewYoutube.setEnabled(true);
        _imageViewYoutube.setAlpha( 1.0f );
        _imageViewAmazon.setEnabled(true);
        _imageViewAmazon.setAlpha( 1.0f );
        _button_buy.setEnabled(true);
        _button_buy.setAlpha( 1.0f );
        _imageViewGoogle.setEnabled(true);
        _imageViewGoogle.setAlpha( 1.0f );
    }


// *** 重要ポイント ************************************************************************************
    private synchronized  long saveDatabaseAllPoint() {

        String uid = _CFirebaseManager.getUserId();
        long now_point = CPointManager.get_now_point();
        long billing_point = CPointManager.get_billing_point();

        // --------------------------------------
        Map<String, Object> updates = new HashMap<>();
        updates.put("now_point", now_point);
        updates.put("billing_point", billing_point);
         _CFirebaseManager.updateData("user_data_root", uid, null, updates);
        
        // --------------------------------------
        return (now_point+billing_point);
    }

    /**
     * Adds purchase_date to the caller's status map in place, then writes the whole map into the
     * user's record.
     */
    private synchronized void savePurchaseDate(Map<String, Object> status) {
        
        String _purunchase_date = CUtility.dateToString();
        String uid = _CFirebaseManager.getUserId();

        // --------------------------------------
        status.put("purchase_date", _purunchase_date);
         _CFirebaseManager.updateData("user_data_root", uid, null, status);

    }

    /**
     * Increments the remote my_support_money by the amount and adds the same amount to the local
     * copy, so both stay in step.
     */
    private synchronized void addMySupportMoney(long _my_amount) {
        
        String uid = _CFirebaseManager.getUserId();
        _CFirebaseManager.increment("user_data_root", uid, "my_support_money", _my_amount);

        long now_support_money = CPointManager.get_my_support_money();
        CPointManager.set_my_support_money(now_support_money+_my_amount);
    }

    /**
     * Only the remote global total is incremented here; the local copy and the label update
     * through the listener set up in monitorTotalSupportMoney.
     */
    private synchronized void addTotalMySupportMoney(long _my_amount) {
        
        String uid = _CFirebaseManager.getUserId();
        _CFirebaseManager.increment("init_data_root", "init_data", "total_support_money", _my_amount);

    }

    private String getPackageAppVersion()
    {
        String version = null;
        try {
            String pkgName = this.getPackageName();
            PackageInfo info = this.getPackageManager().getPackageInfo( pkgName, 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * A total of zero or below marks the user as having no points at all.
     */
    public void setActivityPhoneAccessHelperIsNoPoints(long total_point) {
        if(total_point <= 0) {
            ActivityPhoneAccessHelper.setIsAllNoPoints( true );
        } else {
            ActivityPhoneAccessHelper.setIsAllNoPoints( false );
        }
    }

    /**
     * Adds purchased points to the billing balance, then refreshes the display and saves; for
     * example, billing 5 plus 100 gives 105, and with now_point 20 the total is 125, so the
     * no-points flag is cleared.
     */
    private void addPointsBillingPurchases(long purchase_point) {
        long now_point = CPointManager.get_now_point();
        long pp = CPointManager.get_billing_point()+purchase_point;
        CPointManager.set_billing_point(pp);
        _cPointManager.displayTexViewPoint();
        saveDatabaseAllPoint();

        long _total_point = now_point+pp;
        setActivityPhoneAccessHelperIsNoPoints(_total_point);
    }
    private void monitorTotalSupportMoney() {
        // Each remote change to total_support_money updates CInitDataManager and then rewrites the
        // label; runOnUiThread is used because the view must be changed on the UI thread.
        _CFirebaseManager.RealTimeUpdateEvent("init_data_root", "init_data", "total_support_money", new IRealTimeUpdateEventListener() {
            @Override
            public <T> T onRealTimeUpdateEvent(T data) {
                CInitDataManager.setTotal_support_money((long)data);
                ActivityPhoneAccessHelper.getInstance();
                ActivityPhoneAccessHelper.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView _textView_total_support_money = findViewById( R.id.textView_total_support_money );
                        String str = String.valueOf((long)data);

                        String t = getResources().getString(R.string.TextView_view_total_support_money);
                        // For example, a total of 12000 replaces the xxxx token with "12000" in
                        // the label text.
                        t = t.replace(_RE_XXXX, str);

                        _textView_total_support_money.setText( t );
                    }
                });
                return null;
            }

            @Override
            public void onRealTimeUpdateEventError(String message) {}
        });
    }


    /**
     * Credits a completed payment: the mode chooses which stored amount and point to use, then
     * points, purchase date, the user's support money and the global total are all updated.
     */
    private void purchase(Map<String, Object> status, int purchase_maode)
    {
        String amount_str = "";
        long purchase_point = 0;

        switch (purchase_maode) {
            case 0:
                amount_str = CInitDataManager.getAmount();
                purchase_point = CInitDataManager.getPurchase_point();
                break;

            case 1:
                amount_str = CInitDataManager.getHero_price();
                purchase_point = CInitDataManager.getHero_purchase_point();
                break;
        }

        // 購入点を加算(P)
        addPointsBillingPurchases(purchase_point);

        // 購入日を保存
        savePurchaseDate(status);

        // StripePayに寄付(pay)したマネー(明細)を記録
        long my_amount = Long.parseLong(amount_str);
        // for My
        addMySupportMoney(my_amount);
        // for All
        addTotalMySupportMoney(my_amount);

        String t = getResources().getString(R.string.toast_payment_addpoing);
        t = t.replace(_RE_XXXX, String.valueOf(purchase_point));
        Toast.makeText(this.getApplicationContext(),  t, Toast.LENGTH_LONG).show();
    }

    // ---------------------------------------------
    private void initLast() {

        // startAll is immediately followed by stopAll, leaving the add and subtract counters to
        // checkAutoPointAddition, which the periodic timer calls on every tick.
        _CCounterManager.startAll();
        _CCounterManager.stopAll();

        _CCounterManager.start_periodic_timer();

        // -------------------------
        _cPointManager.displayTexViewPoint();
        enableContentsButtonAll();

        // -------------------------
        _cadvertisingManager = new CAdvertisingManager(this);
        _cadvertisingManager.setListener(this);

    }

    // ---------------------------------------- INTERFACE ------------------------------------------
    // ---------------------------------------- ICounterListener -------------------------
    @Override
    public void onTick(int key, long millisUntilFinished) {
        switch (key) {
            case CCounterManager._ADD_TINER: // for Add
                _cPointManager.setTextViewAddCounter(millisUntilFinished);
                break;
        }
    }

    @Override
    public void onFinish(int key) {
        switch (key) {
            case CCounterManager._ADD_TINER: // for Add

                if(_onStopFlg == false) {

                    _cPointManager.addTextViewNowPoint();
                }
                break;

            case CCounterManager._SUB_TINER: // for Sub
                // スリープとクローズのみ停止
                long _sub_point = CInitDataManager.getNormal_sub_point();
                if(_isCheckBoxMouse == true) {
                    _sub_point = CInitDataManager.getMouse_cursor_sub_point();
                }
                _cPointManager.subNowPoint(_onStopFlg, _sub_point);
                break;
        }
        long total_point = saveDatabaseAllPoint();
        setActivityPhoneAccessHelperIsNoPoints(total_point);
    }

    @Override
    public void onPeriodicTimerTick(long millisUntilFinished) {
        // いま何が起きとるか？
        checkAutoPointAddition();

        // ネットワーク接続を監視
        _CNetWorkManager.check();

        // ------------------------------------------------------------
        if(CPointManager.get_billing_point() <= 0) {

            findViewById( R.id.LinearLayout_controllerView ).setVisibility(View.GONE);
            ActivityPhoneAccessHelper.setIsbillingPoints(false);

        } else {

            findViewById( R.id.LinearLayout_controllerView ).setVisibility(View.VISIBLE);
            ActivityPhoneAccessHelper.setIsbillingPoints(true);

            // Runs on every tick with billing points, registering a fresh checkbox listener each
            // time; the newest one replaces the previous one.
            managerMouse();
        }

    }

    /**
     * Binds the mouse checkbox to the cursor controller's visibility and to _isCheckBoxMouse,
     * which selects the subtract rate in onFinish.
     */
    private void managerMouse() {

        ConstraintLayout constraintLayout = findViewById( R.id.ConstraintLayout_ccontrollerView );
        CheckBox checkBox_mouse = findViewById( R.id.checkBox_mouse );
        checkBox_mouse.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                _isCheckBoxMouse = isChecked;

                if(isChecked == false) {
                    constraintLayout.setVisibility( View.GONE );
                } else {
                    constraintLayout.setVisibility( View.VISIBLE );
                }
            }
        });
    }

    @Override
    public void onPeriodicTimerFinish() {}

    // ---------------------------------------- ICounterListener -------------------------

    @Override
    public void onClick() {
        // クリック直後にポイントを確定させる。
        _cPointManager.addTextViewNowPoint();
        long total_point = saveDatabaseAllPoint();
        setActivityPhoneAccessHelperIsNoPoints(total_point);

    }

    // ========================================
    //        ---------------------------------------- IFirebaseListener ------------------------
    // ========================================
    // *** MUST FIREBASE ALL ERROR ***
    @Override public void onGetDataError() {}
    @Override public void onSetDataError() {}
    @Override public void onUpdateDataError() {}

    @Override
    public void onGetData(Map<String, Object> data, int request_code) {

        switch (request_code)
        {
            case 0: // NEW LOGIN

                // A new user starts with the configured init_point, with zero billing points and
                // zero support money.
                long init_point = (long)data.get("init_point");

                CPointManager.set_now_point(init_point);

                CPointManager.set_billing_point(0);
                CPointManager.set_my_support_money(0);
                long total_support_money = (long)data.get("total_support_money");
                CPointManager.set_total_support_money(total_support_money);

                // TIMER SETTING
                setTimerPrim(data);

                String uid = _CFirebaseManager.getUserId();
                DPoint _DPoint = new DPoint(uid, init_point, 0, 0);
                // Creates the user's record with request code 0; onSetData case 0 then finishes
                // startup.
                _CFirebaseManager.setData("user_data_root", uid, 0, _DPoint);
                break;

            case 1: // LOGIN

                long now_point = (long)data.get("now_point");
                CPointManager.set_now_point(now_point);

                // billing_point and my_support_money are optional: a missing or non-Long value is
                // caught and left at 0, while now_point must be present.
                long billingPoint = 0;
                try{
                    billingPoint = (long)data.get("billing_point");
                } catch (Exception e) { }
                CPointManager.set_billing_point(billingPoint);

                long my_support_money = 0;
                try {
                    my_support_money = (long) data.get("my_support_money");
                } catch (Exception e) {}
                CPointManager.set_my_support_money(my_support_money);

                // Existing users still need the config, so startup continues in case 2.
                _CFirebaseManager.getData("init_data_root", "init_data", 2);
                
                break;

            case 2:

                long total_support_money2 = (long)data.get("total_support_money");
                CPointManager.set_total_support_money(total_support_money2);

                // TIMER SETTING
                setTimerPrim(data);

                // Same finishing steps as onSetData case 0, plus the notification permission
                // request.
                initLast();

                monitorTotalSupportMoney();

                ActivityPhoneAccessHelper.setIsInti(true);

                // ***Notification のパーミッションをリクストする
                _CPermissionManager.checkNotificationPermission();
                break;
        }
    }

    @Override
    public void onSetData(int request_code) {

        Log.d("", "sssssssssssssssssssssssssssssssssssssssssssssssssssssssssssonSetData: ");
        switch (request_code)
        {
            // Reached after the new user's record is written in onGetData case 0.
            case 0:
                initLast();

                monitorTotalSupportMoney();

                ActivityPhoneAccessHelper.setIsInti(true);
                break;
        }
    }

    @Override
    public void onUpdateData() {}

    @Override
    public void onNewLoginCompleted() {
        // A new user needs the config first; code 0 makes onGetData create the user record from
        // it.
        _CFirebaseManager.getData("init_data_root", "init_data", 0);
    }

    @Override
    public void onLoginCompleted() {
        String uid = _CFirebaseManager.getUserId();
        // An existing user's record is loaded first with code 1, and the config follows as code 2.
        _CFirebaseManager.getData("user_data_root", uid, 1);
    }

    @Override
    public void onLoginError() {
        Log.e("", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee===onLoginError: ");
    }

    // =======================================
    @Override
    public void onNetworkConnection() {
        // Acts only if a disconnection was handled; resetting the state to 0 makes the next
        // periodic tick restart the right counter.
        if(_onNetworkConnectionTask == 1) {
            // ネットワークが接続された
            _onPeriodicTimerTick = 0;
            _onNetworkConnectionTask = 0;
        }
    }

    @Override
    public void onNetworkDisconnection() {
        // Runs once per outage: shows a toast, stops all counters and marks the disconnection as
        // handled until onNetworkConnection clears it.
        if(_onNetworkConnectionTask == 0) {
            // ネットワーク接続が切断された時
            int toastDuration = Toast.LENGTH_SHORT;
            final Toast toast = Toast.makeText(this, R.string.Toast_no_network_connection_message, toastDuration);
            toast.show();

            _CCounterManager.stopAll();
            _onNetworkConnectionTask = 1;
        }
    }
}
