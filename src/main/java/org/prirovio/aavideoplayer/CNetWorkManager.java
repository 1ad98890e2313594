/*
 * Reports whether the device has a connected network and tells a registered listener about it.
 * check() queries ConnectivityManager each time it is called, updates the stored flag and calls
 * the listener's connect or disconnect callback. The flag only changes while a listener is set, so
 * setListener must be called before check for the state to update.
 */
package org.prirovio.aavideoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CNetWorkManager implements INetWorkListener{
    private Context _conContext;
    /**
     * Starts true, so until check runs with a listener set, the manager reports a connection.
     */
    private boolean _isNetWorkConnection = true;
    private INetWorkListener _iNetWorkListener;


    public CNetWorkManager(Context _context) {
        this._conContext = _context;
    }

    public boolean is_isNetWorkConnection() {
        return _isNetWorkConnection;
    }

    public void set_isNetWorkConnection(boolean _isNetWorkConnection) {
        this._isNetWorkConnection = _isNetWorkConnection;
    }

    public void check(){
        ConnectivityManager conMgr = _conContext.getSystemService(ConnectivityManager.class);
        NetworkInfo nwInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and both null and
        // not-connected take the disconnected branch.
        if (nwInfo != null && nwInfo.isConnected()) {
            // ネットワークに接続されている場合の処理
            if (_iNetWorkListener != null){
                this._isNetWorkConnection = true;
                _iNetWorkListener.onNetworkConnection();
            }
        } else {
            // ネットワークに接続されていない場合の処理
            if (_iNetWorkListener != null){
                this._isNetWorkConnection = false;
                _iNetWorkListener.onNetworkDisconnection();
            }
        }

    }

    public void setListener(INetWorkListener listener){
        _iNetWorkListener = listener;
    }

    /**
     * The class implements its own listener interface but leaves these callbacks empty; events go
     * to the listener passed to setListener.
     */
    @Override
    public void onNetworkConnection() {

    }

    @Override
    public void onNetworkDisconnection() {

    }
}
