/*
 * The change callback is generic, returning the same type it receives; errors arrive as messages.
 */
package org.prirovio.aavideoplayer;

/**
 * CFirebaseManager.RealTimeUpdateEventの変更を受け取るリスナー
 */
public interface IRealTimeUpdateEventListener {
    <T> T onRealTimeUpdateEvent(T data);
    void onRealTimeUpdateEventError(String message);
}
