/*
 * Wraps the car activity's WebView for both screens. inti must run before the navigation, mode,
 * text and cursor methods, because it looks up the page and cursor views they use, turns on
 * JavaScript and DOM storage, and stores the WebView's stock user agent on the car activity. The
 * phone activity is held separately and can arrive later through the constructor, inti or
 * setBaseContext; setCcontrollerView then ties the phone's touchpad to the car's cursor. A mode
 * switch records the mode on the car activity and reloads the page, and phone text reaches the
 * page through injected script.
 */
package org.prirovio.aavideoplayer;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * 車載画面(WebViewAutoActivity)のブラウザを管理するクラス
 * スマホ側(WebViewPhoneActivity)は車載画面より後に起動することがあるので、nullでもよい。
 */
public class CWebViewManeger {
    /**
     * Desktop Chrome-on-Linux agent that setDesktopMode swaps in, so pages are requested as from a
     * desktop browser.
     */
    private static final String _DESKTOP_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    private WebViewAutoActivity _carActivity;
    private WebViewPhoneActivity _phoneActivity;
    private WebView _webView;
    private CMouseCursorView _mouseCursorView;

    /**
     * Touches no views, so the phone activity may be null here, and inti is still needed before
     * any WebView call.
     */
    public CWebViewManeger(WebViewAutoActivity carActivity, WebViewPhoneActivity phoneActivity) {
        _carActivity = carActivity;
        _phoneActivity = phoneActivity;
    }

    public void inti(WebViewPhoneActivity phoneActivity) {
        _phoneActivity = phoneActivity;
        _webView = _carActivity.findViewById(R.id.webView_car);
        _mouseCursorView = _carActivity.findViewById(R.id.mouseCursorView_car);

        WebSettings webSettings = _webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // リンクは外部ブラウザではなく、このWebViewで開く
        _webView.setWebViewClient(new WebViewClient());
        // Saved before any agent change, so setMobileMode can put back the WebView's own default
        // agent.
        _carActivity.originalAgentString = webSettings.getUserAgentString();
    }

    /**
     * スマホ側で動かす処理のためにスマホのActivityを保持する
     */
    public void setBaseContext(WebViewPhoneActivity phoneActivity) {
        _phoneActivity = phoneActivity;
    }

    /**
     * スマホのタッチパッド(CControllerView)で車載画面のマウスカーソルを動かす
     */
    public void setCcontrollerView(WebViewPhoneActivity phoneActivity) {
        // Needs inti first, since _mouseCursorView is null until then; the touchpad view comes
        // from the phone layout and the cursor's taps go to the car WebView.
        _mouseCursorView.setCcontrollerView(phoneActivity.findViewById(R.id.cControllerView));
        _mouseCursorView.setTouchView(_webView);
    }

    public void loadUrl(String url) {
        _webView.loadUrl(url);
    }

    public void goBack() {
        // Without history the call does nothing rather than leaving the page.
        if (_webView.canGoBack()) {
            _webView.goBack();
        }
    }

    public void goForward() {
        if (_webView.canGoForward()) {
            _webView.goForward();
        }
    }

    public void setDesktopMode() {
        setUserAgent(_DESKTOP_AGENT, "PC");
    }

    public void setMobileMode() {
        setUserAgent(_carActivity.originalAgentString, "MOBILE");
    }

    /**
     * The mode label, "PC" or "MOBILE", is kept on the car activity, and the reload fetches the
     * current page again under the new agent.
     */
    private void setUserAgent(String agent, String browserMode) {
        _webView.getSettings().setUserAgentString(agent);
        _carActivity.currentBrowserMode = browserMode;
        _webView.reload();
    }

    /**
     * 車載画面のページでフォーカスのある入力欄に文字列を入れる
     */
    public void sendStringToCar(String string) {
        // JSONObject.quote makes the text a quoted, escaped JavaScript string literal, so quotes
        // or line breaks in it cannot break the script; the bubbling input event lets page scripts
        // see the change. A focused element without a value property is left alone.
        _webView.evaluateJavascript("(function(e){if(e&&'value' in e){e.value=" + JSONObject.quote(string)
                + ";e.dispatchEvent(new Event('input',{bubbles:true}));}})(document.activeElement);", null);
    }

    /**
     * 車載画面がすでに表示しているページ(スマホアプリの再起動時に続きから)、なければurl
     */
    public String loadHistoryURL(String url) {
        String currentUrl = _webView.getUrl();
        // Null or empty means the car page has loaded nothing yet, so the given default is
        // returned.
        if (currentUrl == null || currentUrl.isEmpty()) {
            return url;
        }
        return currentUrl;
    }
}
