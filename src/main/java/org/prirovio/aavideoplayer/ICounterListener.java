package org.prirovio.aavideoplayer;

/**
 * CCounterManagerのタイマーイベントを受け取るリスナー
 */
public interface ICounterListener {
    /**
     * @param what  ADD = 0 , SUB = 1
     * @param millisUntilFinished 残り時間[ms]
     */
    void onTick(int what, long millisUntilFinished);
    void onFinish(int what);
    /**
     * The periodic timer reports through these two callbacks, which carry no what code.
     */
    void onPeriodicTimerTick(long millisUntilFinished);
    void onPeriodicTimerFinish();
}
