/*
 * Paired success and error callbacks for sign-in, read, write and update; taskNb lets one listener
 * tell requests apart.
 */
package org.prirovio.aavideoplayer;

import java.util.Map;

/**
 * CFirebaseManagerの結果を受け取るリスナー
 */
public interface IFirebaseListener {
    void onLoginCompleted();
    void onNewLoginCompleted();
    void onLoginError();
    void onGetData(Map<String, Object> data, int taskNb);
    void onGetDataError();
    void onSetData(int taskNb);
    void onSetDataError();
    void onUpdateData();
    void onUpdateDataError();
}
