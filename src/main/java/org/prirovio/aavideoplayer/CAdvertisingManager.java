/*
 * Shows nend and i-mobile banners plus a self-refreshing ad WebView in three layouts of the given
 * activity, and hides or restores them by polling the billing-point state. The constructor asks
 * CFirebaseManager for "ad_root"/"ad_data" with id 0. When that data arrives, the ad ids and
 * WebView refresh period are copied into static fields, the ads are built at once or deferred, and
 * the polling timer starts. Ad clicks reach the registered IAdvertisingListener only on a random
 * one-in-four chance. stopTimers should be called when the screen closes.
 */
package org.prirovio.aavideoplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;
import java.util.Random;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

import net.nend.android.NendAdInformationListener;
import net.nend.android.NendAdView;

public class CAdvertisingManager implements IAdvertisingListener {

    /**
     * Empty until the Firebase callback fills them. init() runs only after that, so the SDKs
     * receive the fetched ids. Being static, they are shared by every instance.
     */
    static String IMOBILE_BANNER_PID = "";
    static String IMOBILE_BANNER_MID = "";
    static String IMOBILE_BANNER_SID = "";

    static int NEND_SPOT_ID = 0;
    static String NEND_apiKey = "";

    public Activity _activity;

    private TextView[] g_buttonTextViews = new TextView[] {null,null};

    private FrameLayout[] _adLayouts = new FrameLayout[] { null, null, null };
    /**
     * Index order must match the switch in init(): 0 is nend, 1 is i-mobile, 2 is the WebView.
     */
    private static int[] layout_ids = new int[] { R.id.layout_nend_ad, R.id.layout_i_mobile_ad,R.id.FrameLayout_ad };

    private boolean[]  _onTouchFlgs = new boolean[] {false,false,false};
    static final String TEXT = "                                     ";
    static final int TEXT_SIZE = 42;

    private NendAdView _nendAdView;

    private CFirebaseManager _CFirebaseManager=null;
    private CPointManager _CPointManager;

    /**
     * State for the polling timer: 0 means ads are built and shown, 1 means ads are stopped and
     * hidden, 10 means ads were never built because billing points existed when the data arrived.
     */
    private int _adStopTaskNb = 0;

    public CAdvertisingManager(final Activity activity) {

        this._activity = activity;

        for ( int i=0; i < layout_ids.length; i++) {
            _adLayouts[i] = _activity.findViewById(layout_ids[i]);
        }

        if ( _CFirebaseManager==null) {
            _CFirebaseManager = new CFirebaseManager(_activity);
            _CFirebaseManager.setListener(new IFirebaseListener() {

                @Override
                public void onGetDataError() {

                }

                @Override
                public void onGetData(Map<String, Object> key_maps,int cId)
                {
                    if ( cId==0) {
                        IMOBILE_BANNER_MID= (String) key_maps.get("IMOBILE_BANNER_MID");
                        IMOBILE_BANNER_PID= (String)key_maps.get("IMOBILE_BANNER_PID");
                        IMOBILE_BANNER_SID= (String)key_maps.get("IMOBILE_BANNER_SID");
                        // The map value must be a Long: it is unboxed, then narrowed to int. A
                        // missing key throws NullPointerException and another boxed type throws
                        // ClassCastException. The same holds for the refresh period below.
                        NEND_SPOT_ID= (int)(long) key_maps.get("NEND_SPOT_ID");
                        NEND_apiKey = (String)key_maps.get("NEND_apiKey");
                        // Set before init() so the WebView refresh timer uses the fetched period.
                        // Being static, later instances start with it as well.
                        _ad_webview_millisInFuture = (long) key_maps.get("AD_WEBVIEW_MILLISINFUTURE");

                        _CPointManager = CPointManager.getInstance(_activity);

                        // No billing points means the ads are built now. Otherwise state 10 defers
                        // building until polling sees the points are gone.
                        if ( _CPointManager.checkBillingPoint()==false) {

                            _adStopTaskNb=0;
                            init();
                        } else {

                            _adStopTaskNb=10;
                        }
                        // Polling starts in both branches and relies on _CPointManager, which was
                        // assigned just above.
                        checkAdStopAndResume();


                    }
                }

                @Override	public void onNewLoginCompleted() {	}
                @Override	public void onLoginCompleted() { }
                @Override	public void onLoginError() { }
                @Override	public void onSetData(int cId) { }
                @Override	public void onUpdateData() { }
                @Override	public void onSetDataError() { }
                @Override	public void onUpdateDataError() { }
            });
        }

        // Only the result for id 0 drives ad setup, so nothing is shown until this data arrives.
        _CFirebaseManager.getData("ad_root","ad_data",0);
    }
    private CountDownTimer _cdt_timer;
    private CountDownTimer _cdt_timer_for_checkAdStop;

    private WebView _ad_webView;

    /**
     * Defaults to 20000 ms with 1000 ms ticks. Since onTick does nothing, only the total period
     * matters.
     */
    static private long _ad_webview_millisInFuture = 20000;
    static private long _ad_webview_countDownInterval = 1000;

    private void init(){

        for (int i=0; i<_adLayouts.length;i++) {


            switch ( i ) {

                case 0:
                    Log.d("", "-----init:nend ");
                    init_nend(i);
                    break;

                case 1:
                    init_i_mobiele(i);
                    Log.d("", "-----init:i-mobile ");
                    break;

                case 2:

                    setAdWebView();

                    break;
            }
        }
    }

    private IAdvertisingListener _IAdvertisingListener;
    public void setListener(IAdvertisingListener listener) {
        _IAdvertisingListener = listener;
    }

    @Override
    public void onClick() {

    }

    /**
     * 画面を閉じるときに、広告の更新タイマーと課金状態の監視タイマーを止める
     */
    public void stopTimers() {
        // Both timers are created only after the Firebase data arrives, and the refresh timer only
        // once ads are built, so either may still be null here.
        if ( _cdt_timer_for_checkAdStop != null ) {
            _cdt_timer_for_checkAdStop.cancel();
        }
        if ( _cdt_timer != null ) {
            _cdt_timer.cancel();
        }
    }

    private void setAdWebView() {

        // Settings, client and first load happen only on the first call, while the refresh timer
        // below is created on every call.
        if ( _ad_webView == null ) {

            _ad_webView = _activity.findViewById(R.id.ad_webview);
            WebSettings webSettings = _ad_webView.getSettings();
            //jsを有効にする
            webSettings.setJavaScriptEnabled(true);
            // localStorageを有効にする
            webSettings.setDomStorageEnabled(true);
            // 音声付き動画を自動再生可能にする
            webSettings.setMediaPlaybackRequiresUserGesture(false);

            // サードパーティーcookieを受け入れるようにする
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies( _ad_webView, true );

            //特定のURLを開く
            String url = "https://ad-page.example/?" + CUtility.dateToString();

            //Webのクライアントの設定
            _ad_webView.setWebViewClient(new WebViewClient() {

                @ Override
                public boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request) {

                    super.shouldOverrideUrlLoading(view, request);
                    String _url = request.getUrl().toString();

                    //URLが"market://"で開始する場合、GooglePlayアプリへ推移する
                    if (_url.startsWith("market://")) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));

                            _activity.startActivity(intent);

                            // The listener is reached only after startActivity succeeds. If no app
                            // handles the intent, the catch shows a toast and falls through to
                            // return false.
                            if ( _IAdvertisingListener!=null && checkProbability( ) ) {
                                _IAdvertisingListener.onClick();
                            }

                            return true;

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(_activity, R.string.cwebviewautoclient_open_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    return false;
                }
            });

            //特定のURLを開く
            _ad_webView.loadUrl(url);

        }


        //WebViewの更新タイマー
        _cdt_timer =  new CountDownTimer(_ad_webview_millisInFuture, _ad_webview_countDownInterval) {

            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                String url = "https://ad-page.example/?" + CUtility.dateToString();
                _ad_webView.loadUrl(url);
                _cdt_timer.start();

            }
        }.start();



    }

    private void setButtonTextView() {
        int length = g_buttonTextViews.length;
    }

    private void init_nend(int i){

        // Uses the spot id and API key that the Firebase callback stored before init() ran.
        _nendAdView = new NendAdView(_activity, NEND_SPOT_ID, NEND_apiKey, true);
        _adLayouts[i].addView(_nendAdView);

        _nendAdView.setListener(new NendAdInformationListener() {
            @Override	public void onDismissScreen(NendAdView adView) { }
            @Override	public void onInformationButtonClick(NendAdView adView) { }

            @Override
            public void onReceiveAd(NendAdView adView) {
                setButtonTextView();
            }
            @Override
            public void onFailedToReceiveAd(NendAdView adView) {
                Log.d("","onFailedToReceiveAd: ");
            }

            @Override
            public void onClick(NendAdView adView) {

                if ( _IAdvertisingListener!=null && checkProbability( ) ) {
                    _IAdvertisingListener.onClick();
                }
            }

        });
        _nendAdView.loadAd();
    }

    private void init_i_mobiele(int i) {

        // The listener and the start and show calls are all keyed by the SID, so the three ids
        // must be set before this runs. The ad is placed in layout index 1.
        ImobileSdkAd.registerSpotInline(_activity, IMOBILE_BANNER_PID, IMOBILE_BANNER_MID, IMOBILE_BANNER_SID);
        ImobileSdkAd.setImobileSdkAdListener(IMOBILE_BANNER_SID, new ImobileSdkAdListener() {
            @Override
            public void onFailed(FailNotificationReason reason) {
                Log.d("", "onFailed: ");
            }

            @Override
            public void onAdReadyCompleted() {
                setButtonTextView();
            }

            @Override
            public void onAdShowCompleted() {
            }

            @Override
            public void onAdCloseCompleted() {
            }

            @Override
            public void onAdCliclkCompleted() {
                if (_IAdvertisingListener != null && checkProbability( ) ) {
                    _IAdvertisingListener.onClick();
                }
            }
        });
        ImobileSdkAd.start(IMOBILE_BANNER_SID);
        ImobileSdkAd.showAd(_activity, IMOBILE_BANNER_SID, _adLayouts[i], true);
    }

    private void setTransparentButtonListener(final boolean _isNEND,final int finalI) {

        g_buttonTextViews[finalI].setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean preFlg = _onTouchFlgs[finalI];
                _onTouchFlgs[finalI] = true;

                g_buttonTextViews[finalI].setBackgroundColor(0x3FFF0000);

                if ( preFlg==true) {

                    return true;
                }

                return false;
            }
        });
    }

    //	＃クリックの確率0～4　ひとつ出る
    private boolean checkProbability(){

        // nextInt(4) returns 0 to 3, and only 1 gives true, so the chance is 1 in 4. For example,
        // a draw of 2 returns false.
        int n = new Random().nextInt(4);
        boolean isTrue = false;
        if ( n==1) {
            isTrue = true;
        }

        return isTrue;
    }
    private void checkAdStopAndResume() {

        // The period is 100000000 ms, about 27.8 hours, with a billing check every second.
        // onFinish restarts the timer, so polling continues until stopTimers cancels it.
        _cdt_timer_for_checkAdStop =  new CountDownTimer(100000000, 1000) {

            public void onTick(long millisUntilFinished) {

                switch (_adStopTaskNb) {

                    case 0:
                        // State 0 is reached only after init(), so the WebView timer and nend view
                        // exist here. When points appear, the ads are stopped and all three
                        // layouts hidden, then the state moves to 1.
                        if ( _CPointManager.checkBillingPoint() )
                        {
                               _cdt_timer.cancel();

                            //ロードしない
                            ImobileSdkAd.stopAll();
                            _nendAdView.pause();

                            for (int i=0;i<g_buttonTextViews.length;i++) {
                                if (g_buttonTextViews[i] != null) {
                                    g_buttonTextViews[i].setVisibility(View.INVISIBLE);
                                }
                            }

                            for (int i=0;i<layout_ids.length;i++) {

                                _adLayouts[i].setVisibility(View.INVISIBLE);
                            }

                            _adStopTaskNb=1;
                        }
                        break;
                    case 1:

                        if ( _CPointManager.checkBillingPoint() ==false) {

                               // start() runs the countdown again from the full refresh period.
                               _cdt_timer.start();

                            ImobileSdkAd.startAll();
                            _nendAdView.resume();

                            for (int i=0;i<g_buttonTextViews.length;i++) {
                                if (g_buttonTextViews[i] != null) {
                                    g_buttonTextViews[i].setVisibility(View.VISIBLE);
                                }
                            }

                            for (int i=0;i<layout_ids.length;i++) {

                                _adLayouts[i].setVisibility(View.VISIBLE);
                            }
                            _adStopTaskNb = 0;
                        }
                        break;
                    // When points run out, the ads are built for the first time, and state 0
                    // resumes normal stop and resume checks on the next tick.
                    case 10:

                        if ( _CPointManager.checkBillingPoint() ==false) {

                           init();
                           _adStopTaskNb=0;
                        }
                        break;
                }
            }

            public void onFinish() {
                 _cdt_timer_for_checkAdStop.start();
            }
        }.start();
    }
}
