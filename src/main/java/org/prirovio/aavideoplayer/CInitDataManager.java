/*
 * Holds process-wide settings in static fields, read and written through static getter/setter
 * pairs so any code can share them without an instance. Every accessor is synchronized on the
 * class object and every field is volatile, so a value set on one thread is seen by readers on
 * other threads. Setters store what they are given with no checks. A getter called before its
 * setter returns the field's default.
 */
package org.prirovio.aavideoplayer;

public class CInitDataManager {
    /**
     * String fields start empty rather than null, so readers can call string methods on them
     * before any set; amount is the only one with a non-empty default.
     */
    private static volatile String google_url = "";
    private static volatile String youtube_url = "";
    private static volatile String amazon_video_url = "";
    private static volatile String tiktok_url = "";
    /**
     * Long fields default to 0, except normal_sub_point (1) and mouse_cursor_sub_point (4).
     */
    private static volatile long total_support_money;
    /**
     * The only field that starts null; getSupport_money_list returns null until
     * setSupport_money_list has run.
     */
    private static volatile CSupportMoneyList support_money_list;
    private static volatile String init_url = "";
    private static volatile long purchase_point;
    private static volatile long hero_purchase_point;
    /**
     * Kept as text with default "100"; setAmount stores whatever string it gets without parsing
     * it.
     */
    private static volatile String amount = "100";
    private static volatile String hero_price = "";
    private static volatile long init_point;
    private static volatile long normal_sub_point = 1;
    private static volatile long mouse_cursor_sub_point = 4;
    /**
     * These four start at 0 and keep that value until their setters run.
     */
    private static volatile long millisInFutureSubPoint;
    private static volatile long millisInFutureAddPoint;
    private static volatile long periodicMillisInFuture;
    private static volatile long countDownInterval;

    /**
     * A static synchronized method locks CInitDataManager.class, so all accessors here exclude one
     * another. Each accessor touches a single field, though, so reading two fields one after
     * another can still see a set from another thread in between.
     */
    synchronized static public CSupportMoneyList getSupport_money_list() {
        return support_money_list;
    }

    synchronized static public void setSupport_money_list(CSupportMoneyList support_money_list) {
        CInitDataManager.support_money_list = support_money_list;
    }

    synchronized static public String getGoogle_url() {
        return google_url;
    }

    synchronized public static void setGoogle_url(String google_url) {
        CInitDataManager.google_url = google_url;
    }

    synchronized public static String getYoutube_url() {
        return youtube_url;
    }

    synchronized public static void setYoutube_url(String youtube_url) {
        CInitDataManager.youtube_url = youtube_url;
    }

    synchronized public static String getAmazon_video_url() {
        return amazon_video_url;
    }

    synchronized public static void setAmazon_video_url(String amazon_video_url) {
        CInitDataManager.amazon_video_url = amazon_video_url;
    }

    synchronized public static String getTiktok_url() {
        return tiktok_url;
    }

    synchronized public static void setTiktok_url(String tiktok_url) {
        CInitDataManager.tiktok_url = tiktok_url;
    }

    synchronized public static long getTotal_support_money() {
        return total_support_money;
    }

    synchronized public static void setTotal_support_money(long total_support_money) {
        CInitDataManager.total_support_money = total_support_money;
    }

    synchronized public static String getInit_url() {
        return init_url;
    }

    synchronized public static void setInit_url(String init_url) {
        CInitDataManager.init_url = init_url;
    }

    synchronized public static long getPurchase_point() {
        return purchase_point;
    }

    synchronized public static void setPurchase_point(long purchase_point) {
        CInitDataManager.purchase_point = purchase_point;
    }

    synchronized public static long getHero_purchase_point() {
        return hero_purchase_point;
    }

    /**
     * Writes hero_purchase_point only; purchase_point is left unchanged despite the parameter's
     * name.
     */
    synchronized public static void setHero_purchase_point(long purchase_point) {
        CInitDataManager.hero_purchase_point = purchase_point;
    }

    /**
     * Stores the reference as given, including null.
     */
    synchronized public static void setAmount(String amount) {
        CInitDataManager.amount = amount;
    }

    synchronized public static String getAmount() {
        return amount;
    }

    synchronized public static void setHero_price(String hero_price) {
        CInitDataManager.hero_price = hero_price;
    }

    synchronized public static String getHero_price() {
        return hero_price;
    }

    synchronized public static long getInit_point() {
        return init_point;
    }

    synchronized public static void setInit_point(long init_point) {
        CInitDataManager.init_point = init_point;
    }

    synchronized public static long getNormal_sub_point() {
        return normal_sub_point;
    }

    synchronized public static void setNormal_sub_point(long nomal_sub_point) {
        CInitDataManager.normal_sub_point = nomal_sub_point;
    }

    synchronized public static long getMouse_cursor_sub_point() {
        return mouse_cursor_sub_point;
    }

    synchronized public static void setMouse_cursor_sub_point(long mouse_sub_point) {
        CInitDataManager.mouse_cursor_sub_point = mouse_sub_point;
    }

    synchronized public static long getMillisInFutureSubPoint() {
        return millisInFutureSubPoint;
    }

    synchronized public static void setMillisInFutureSubPoint(long millisInFutureSubPoint) {
        CInitDataManager.millisInFutureSubPoint = millisInFutureSubPoint;
    }

    synchronized public static long getMillisInFutureAddPoint() {
        return millisInFutureAddPoint;
    }

    synchronized public static void setMillisInFutureAddPoint(long millisInFutureAddPoint) {
        CInitDataManager.millisInFutureAddPoint = millisInFutureAddPoint;
    }

    synchronized public static long getPeriodicMillisInFuture() {
        return periodicMillisInFuture;
    }

    synchronized public static void setPeriodicMillisInFuture(long periodicMillisInFuture) {
        CInitDataManager.periodicMillisInFuture = periodicMillisInFuture;
    }

    synchronized public static long getCountDownInterval() {
        return countDownInterval;
    }

    synchronized public static void setCountDownInterval(long countDownInterval) {
        CInitDataManager.countDownInterval = countDownInterval;
    }
}
