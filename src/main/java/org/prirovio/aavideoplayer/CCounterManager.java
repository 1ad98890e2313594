/*
 * Runs repeating countdown timers that add to and subtract from the ad count, plus a separate
 * periodic timer for saving, and forwards their ticks and finishes to registered listeners. The
 * add and sub timers are Android CountDownTimer objects in a two-slot array indexed by _ADD_TINER
 * and _SUB_TINER. Each timer re-arms itself in onFinish while a listener is set, so it keeps
 * cycling until it is stopped. Durations are read from CInitDataManager when a timer is built, so
 * start picks up new settings while restart just reruns the existing timer.
 */
package org.prirovio.aavideoplayer;

import android.content.Context;
import android.os.CountDownTimer;

/**
 *  広告イベントを取り扱う
 *  コールバック型
 *  　 _iCounterListener
 *
 */
public class CCounterManager implements ICounterListener {
    /**
     * Slot index into _iCounterListener and _cdt, and also the value passed back as the first
     * argument of onTick and onFinish.
     */
    public static final int _ADD_TINER = 0; //広告数を加算するタイマー
    public static final int _SUB_TINER = 1; //広告数を減算するタイマー

    private Context _context;                       //アプリのコンテキスト

    //コールバック用ハンドラー
    private ICounterListener[] _iCounterListener = new ICounterListener[2];

    //定期保存用のコールバック呼び出し用リスナー
    private ICounterListener _iCounterPeriodicListener = null;

    /**
     * Each slot stays null until start runs for that index; restart and stop do nothing on a null
     * slot.
     */
    private CountDownTimer[] _cdt = new CountDownTimer[2];             //広告数の加算・減算カウンター

    /**
     * Built on the first start_periodic_timer call and reused by every later call.
     */
    private CountDownTimer _cdt_periodic_timer = null;             //定期保存用のタイマー

    /**
     * タイマーの実行期間を取得・設定
     */
    public long get_periodic_timer_millisInFuture()    {return CInitDataManager.getPeriodicMillisInFuture();}
    public long get_millisInFutureAddPoint()           {return CInitDataManager.getMillisInFutureAddPoint();}
    public long get_millisInFutureSubPoint()           {return CInitDataManager.getMillisInFutureSubPoint();}
    public long get_countDownInterval()                {return CInitDataManager.getCountDownInterval();}

    /**
     * The values live in CInitDataManager, so they are shared by every CCounterManager. Setters do
     * not touch running timers: the add and sub values are read on the next start, and the
     * periodic value only before the periodic timer is first built.
     */
    public void set_periodic_timer_millisInFuture(long millisInFuture) {CInitDataManager.setPeriodicMillisInFuture(millisInFuture);}
    public void set_millisInFutureAddPoint(long millisInFuture )       {CInitDataManager.setMillisInFutureAddPoint(millisInFuture);}
    public void set_millisInFutureSubPoint(long millisInFuture )       {CInitDataManager.setMillisInFutureSubPoint(millisInFuture);}
    public void set_countDownInterval(long countDownInterval)          {CInitDataManager.setCountDownInterval(countDownInterval);}

    /**
     * コールバック設定・削除
     */
    /**
     * 広告数カウント　コールバック設定
     */
    public void setListenerAdd(ICounterListener iCounterListener)
    {
        setListener(CCounterManager._ADD_TINER,    iCounterListener);
    }
    /**
     * 広告数カウント　コールバック設定
     */
    public void setListenerSub(ICounterListener iCounterListener)
    {
        setListener(CCounterManager._SUB_TINER,    iCounterListener);
    }

    /**
     * コールバック設定
     */
    private void setListener(int flag, ICounterListener iCounterListener)
    {
        // Writing the periodic slot too means the most recently registered add or sub listener
        // also gets periodic callbacks, unless setPeriodicListener is called after it.
        _iCounterListener[flag] = iCounterListener;
        _iCounterPeriodicListener = iCounterListener;
    }

    public void setPeriodicListener(ICounterListener iCounterListener)
    {
        _iCounterPeriodicListener = iCounterListener;
    }




    /**
     * 広告数カウント　再開
     */
    public void restartAdd()
    {
        restart(_ADD_TINER);
    }
    /**
     * 広告数カウント　再開
     */
    public void restarSubb()
    {
        restart(_SUB_TINER);
    }

    /**
     * タイマー再開
     */
    private void restart(int flag)
    {
        // CountDownTimer.start runs the countdown again from the full duration the timer was built
        // with, not from where stop left it, and keeps that old duration even if the settings have
        // since changed.
        if (_cdt[flag] != null)
            _cdt[flag].start();
    }

    /**
     * 広告数カウント　停止
     */
    public void stopAdd()
    {
        stop(_ADD_TINER);
    }

    /**
     * 広告数カウント　停止
     */
    public void stopSub()
    {
        stop(_SUB_TINER);
    }

    /**
     * 広告数カウント全部停止する
     */
    public void stopAll()
    {
        stopAdd();
        stopSub();
    }

    /**
     * タイマー停止
     */
    private void stop(int flag)
    {
        // cancel stops further onTick and onFinish calls but keeps the timer object, so restart
        // can run it again.
        if (_cdt[flag] != null)
            _cdt[flag].cancel();
    }

    /**
     * 広告数カウント　起動
     */
    public void startAdd()
    {
        start(_ADD_TINER);
    }

    /**
     * 広告数カウント　起動
     */
    public void startSub()
    {
        start(_SUB_TINER);
    }

    /**
     * 広告数カウント全部起動する
     */
    public void startAll()
    {
        startAdd();
        startSub();
    }

    /**
     * タイマースタート
     */
    private void start(int flag)
    {
        // Cancelling first keeps two timers from running for one slot, because the slot is about
        // to be overwritten with a new object.
        stop(flag); //前のタイマーを止める
        // Stays 0 only for a flag other than the two constants, which gives a timer that finishes
        // at once.
        long millisInFuture = 0;
        switch (flag) {
            case _ADD_TINER:
                millisInFuture = get_millisInFutureAddPoint();
                break;
            case _SUB_TINER:
                millisInFuture = get_millisInFutureSubPoint();
                break;
        }

        long countDownInterval  = get_countDownInterval();
        // For example, with 60000 ms and a 1000 ms interval, onTick reports the remaining
        // milliseconds about once a second, and onFinish follows after about 60 seconds.
        _cdt[flag] = new CountDownTimer(millisInFuture, countDownInterval) {  //time [ms], time to count down to [ms]
            @Override
            public void onTick(long l) {
                if (_iCounterListener[flag] != null)
                    {_iCounterListener[flag].onTick(flag, l);}
            }

            @Override
            public void onFinish() {
                // The timer re-arms only when a listener is set. With no listener it runs a single
                // period and then stays stopped.
                if (_iCounterListener[flag] != null)
                {
                    _iCounterListener[flag].onFinish(flag);
                    // Restarting from inside onFinish makes the countdown cycle, so the listener
                    // gets one onFinish per period until stop is called.
                    _cdt[flag].start();
                }
            }
        };
        _cdt[flag].start();
    }

    /**
     * asset定期保存用のカウンター開始
     */
    public void start_periodic_timer()
    {
        // Because of the null check, the first call fixes the periodic duration. Later calls only
        // restart the same timer from its full duration.
        if (_cdt_periodic_timer == null) {
            long millisInFuture = get_periodic_timer_millisInFuture();
            long countDownInterval  = get_countDownInterval();
            _cdt_periodic_timer = new CountDownTimer(millisInFuture, countDownInterval) {  //time [ms], time to count down to [ms]
                @Override
                public void onTick(long l) {
                    if (_iCounterPeriodicListener != null)
                        _iCounterPeriodicListener.onPeriodicTimerTick(l);
                }

                @Override
                public void onFinish() {
                    // Like the add and sub timers, the periodic timer loops only while
                    // _iCounterPeriodicListener is non-null.
                    if (_iCounterPeriodicListener != null) {
                        _iCounterPeriodicListener.onPeriodicTimerFinish();
                        _cdt_periodic_timer.start();
                    }
                }
            };
        }
        _cdt_periodic_timer.start();
    }

    /**
     * asset定期保存用のカウンター再開
     */
    public void restart_periodic_timer()
    {
        // Does nothing until start_periodic_timer has built the timer.
        if (_cdt_periodic_timer != null) {
            _cdt_periodic_timer.start();
        }
    }

    /**
     *  定期保存用カウンター停止
     */
    public void stop_periodic_timer()
    {
        if (_cdt_periodic_timer != null) {
            _cdt_periodic_timer.cancel();
        }
    }

    /**
     * for onTick
     * @param what  ADD = 0 , SUB = 1
     * @param l     millisUntilFinished
     */
    @Override
    public void onTick(int what, long l) {

    }

    /**
     * for onFinish
     * @param what  ADD = 0 , SUB = 1
     */
    @Override
    public void onFinish(int what) {
    }

    /**
     * Like the onTick and onFinish overrides above, this body does nothing. Timer events reach
     * only the listeners registered through the setters.
     */
    @Override
    public void onPeriodicTimerFinish() { return;}

    /**
     * for onPeriodicTimerTick
     * @param diff  millisUntilFinished
     */
    @Override
    public void onPeriodicTimerTick(long diff) {
        return;
    }
}
