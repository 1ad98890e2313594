package org.prirovio.aavideoplayer;

/**
 * The car side's twin of ActivityPhoneAccessHelper: the car activity and whether the car screen
 * is showing, as static state shared by every caller in the process.
 */
public class ActivityAccessHelper {

    /**
     * Whether the car screen is showing. It is private, so it is read and written only through the
     * synchronized accessors below.
     */
    private static volatile boolean _situation;

    /**
     * Null until a car activity assigns itself. It is volatile, so every thread sees the latest
     * activity.
     */
    public static volatile WebViewAutoActivity activity;

    // プライベートコンストラクタ
    private ActivityAccessHelper() { }

    private static volatile ActivityAccessHelper instance = null;

    /**
     * Creates the single instance on the first call. Synchronized so that two threads cannot each
     * create one.
     */
    synchronized static public ActivityAccessHelper getInstance() {
        if (instance == null) {
            instance = new ActivityAccessHelper();
        }
        return instance;
    }

    synchronized public static boolean getSituation() {
        return _situation;
    }
    synchronized public static void setSituation(boolean situation) {
        _situation = situation;
    }
}
