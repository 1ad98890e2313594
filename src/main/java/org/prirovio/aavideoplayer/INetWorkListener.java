/*
 * Two callbacks: one when the network connects, one when it drops.
 */
package org.prirovio.aavideoplayer;

/**
 * ネットワーク接続の監視結果を受け取るリスナー
 */
public interface INetWorkListener {
    void onNetworkConnection();
    void onNetworkDisconnection();
}
