/*
 * Holds process-wide boolean flags and a static WebViewPhoneActivity reference so separate parts
 * of the app can share state. Every flag accessor is static synchronized on the class. getInstance
 * lazily creates a single instance that carries no fields of its own.
 */
package org.prirovio.aavideoplayer;

public class ActivityPhoneAccessHelper {

    private static volatile boolean _isbillingPoints;
    private static volatile boolean _isRuning;
    private static volatile boolean _isInti;
    private static volatile boolean _isAllNoPoints;

    /**
     * Public and volatile with no accessor, so readers see whatever was last assigned, or null
     * before any assignment.
     */
    public static volatile WebViewPhoneActivity activity;

    synchronized public static boolean isIsbillingPoints() {
        return _isbillingPoints;
    }
    synchronized public static void setIsbillingPoints(boolean isbillingPoints) {
        _isbillingPoints = isbillingPoints;
    }

    // プライベートコンストラクタ
    private ActivityPhoneAccessHelper() { }

    // instanceは外部から直接アクセス不可。
    private static volatile ActivityPhoneAccessHelper instance = null;

    static public ActivityPhoneAccessHelper getInstance() {
        ActivityPhoneAccessHelper outer = null;
        // インスタンス化
        synchronized (ActivityPhoneAccessHelper.class) {
            if (instance == null) {
                synchronized (ActivityPhoneAccessHelper.class) {
                    if (instance == null) {
                        instance = new ActivityPhoneAccessHelper();
                    }
                }
            }
            outer = instance;
        }
        return outer;
    }

    synchronized public static boolean getIsRuningSituation() {
        return _isRuning;
    }
    synchronized public static void setIsRuningSituation(boolean isRuning) {
        _isRuning = isRuning;
    }
    synchronized public static boolean getIsInit() {
        return _isInti;
    }
    synchronized public static void setIsInti(boolean isInti) {
        _isInti = isInti;
    }
    synchronized public static boolean getIsAllNoPoints() {
        return _isAllNoPoints;
    }

    synchronized public static void setIsAllNoPoints(boolean isAllNoPoints) {
        _isAllNoPoints = isAllNoPoints;
    }
}
