/*
 * Keeps the user's point balances, free points and purchased (billing) points, in static fields
 * and shows them in three TextViews of the current activity. getInstance(Context) must first be
 * called with an Activity to bind the context and views. getInstance() returns the same singleton,
 * which works on that shared static state. The mutators update balances through synchronized
 * static accessors and then redraw through displayTexViewPoint. subNowPoint spends purchased
 * points before free points and keeps both at zero or above.
 */
package org.prirovio.aavideoplayer;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

public class CPointManager {
    private static Context _context;
    private static TextView _textView_counter;
    private static TextView _textView_add_counter;
    public static long _now_point = 0;
    public static long _billing_point = 0;
    /**
     * Computed once at class load from the two zero starting values; it stays current only because
     * get_all_point recomputes it on each read.
     */
    public static long _all_point = _now_point + _billing_point;
    private static TextView _textView_billing_point;

    private static long _total_support_money;
    private static long _my_support_money;
    
    public static synchronized long get_total_support_money() {
        return _total_support_money;
    }

    public static synchronized void set_total_support_money(long _total_support_money) {
        CPointManager._total_support_money = _total_support_money;
    }
    
        public static synchronized long get_my_support_money() {
        return _my_support_money;
    }

    public static synchronized void set_my_support_money(long _my_support_money) {
        CPointManager._my_support_money = _my_support_money;
    }

    public static synchronized long get_now_point() {
        return _now_point;
    }

    public static synchronized void set_now_point(long _now_point) {
        CPointManager._now_point = _now_point;
    }

    public static synchronized long get_billing_point() {
        return _billing_point;
    }

    public static synchronized void set_billing_point(long _billing_point) {
        CPointManager._billing_point = _billing_point;
    }
    
       /**
        * Recomputes the total before returning, so callers always get now plus billing, even after
        * set_all_point was called with another value.
        */
       public static synchronized long get_all_point() {
           set_all_point(_now_point + _billing_point);
        return _all_point;
    }

    public static synchronized void set_all_point(long _all_point) {
        CPointManager._all_point = _all_point;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    public static class CPointManagerHolder{
        private static final CPointManager INSTANCE = new CPointManager();

    }

    public CPointManager(){};

    public CPointManager(Context context) {

    }

    public static CPointManager getInstance(){

        return CPointManagerHolder.INSTANCE;
    }

    /**
     * The cast throws ClassCastException if the context is not an Activity; views missing from the
     * current layout come back null and are skipped when drawing.
     */
    public static CPointManager getInstance(Context _context){
        CPointManager._context = _context;
        _textView_add_counter=((Activity)_context).findViewById(R.id.textView_add_counter);
        _textView_counter=((Activity)CPointManager._context).findViewById(R.id.textView_counter);
        _textView_billing_point=((Activity)CPointManager._context).findViewById(R.id.textView_Billing_point);
        return CPointManagerHolder.INSTANCE;
    }

    public void setTextViewAddCounter(long millisUntilFinished){
        try {
            // The int cast applies before the division, and the result truncates to whole seconds:
            // 4_999 ms shows "4".
            String strCounter = Integer.valueOf((int) millisUntilFinished / 1_000).toString();
            if (_textView_add_counter != null){
                _textView_add_counter.setText(strCounter);
            }

        } catch (Exception e) {
        }
    }

    public synchronized void setTextViewNowPoint(long now_point){
        set_now_point(now_point);
        displayTexViewPoint();
    }

    public synchronized void setTextViewBillingPoint(long billing_point){
        set_billing_point(billing_point);
        displayTexViewPoint();
    }

    public synchronized void setTextViewPoint(long now_point, long billing_point){
        set_now_point(now_point);
        set_billing_point(billing_point);
        displayTexViewPoint();
    }

    public void addTextViewNowPoint(){
        set_now_point(get_now_point() + 1);
        displayTexViewPoint();
    }

    /**
     * Purchased points go first: with billing 3 and use_point 5, billing becomes -2 and is clamped
     * to 0 while free points stay the same. Free points drop only when billing is not positive, by
     * exactly 1 whatever use_point is, and only when _billing_point_use is false.
     */
    public void subNowPoint(boolean _billing_point_use,long use_point){
        if (get_billing_point() > 0){
            set_billing_point(get_billing_point() - use_point);
            if (get_billing_point() <= 0){
                set_billing_point(0L);
            }

        }else {
            if (_billing_point_use == false){
                set_now_point(get_now_point() - 1);
            }
            if (get_now_point() <= 0){
                set_now_point(0L);
            }
        }
        // If neither balance is positive, both are set to zero before redrawing.
        if (get_now_point() <= 0 && get_billing_point() <= 0){
            // ポイントが全くない時
            set_now_point(0L);
            set_billing_point(0L);
        }
        displayTexViewPoint();

    }


    public  void  displayTexViewPoint(){
        try {
            String strCounter = Integer.valueOf((int) get_now_point()).toString();
            if (_textView_counter != null){
                _textView_counter.setText(strCounter);
            }
            if (_textView_billing_point != null){
                String str_Billing_point_str = Integer.valueOf((int) get_billing_point()).toString();
                // The "----" marker in the string resource is replaced with the billing count.
                String str_Billing_point = _context.getResources().getString(R.string.TextView_billing_point).replace("----", str_Billing_point_str);
                _textView_billing_point.setText(str_Billing_point);
            }


        } catch (Exception e) {
        }
    }

    /**
     * True only when the purchased balance is strictly positive.
     */
    public boolean checkBillingPoint(){
        boolean result = false;
        if (get_billing_point() > 0){
            result = true;
        }
        return result;
    }

}
