/*
 * Compares the installed app version with the latest version published in Firebase and posts an
 * update notification when the installed one is older. checkVersion asks CFirebaseManager for the
 * "version" data under "version_root", and only onGetData acts on the reply; the other callbacks
 * just log. Versions are compared as floats, so version names must parse as decimal numbers.
 */
package org.prirovio.aavideoplayer;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.ComponentActivity;

import java.util.Map;

public class CVersionManeger {
    private ComponentActivity _activity;
    private CFirebaseManager _cFirebaseManager;
    /**
     * Marker in the notification title resource that is replaced with the new version name.
     */
    private String _VERSION = "xxxx";

    public CVersionManeger(ComponentActivity activity) {
        this._activity = activity;
        this._cFirebaseManager = new CFirebaseManager(_activity);
    }

    /**
     * Returns 0 when versionName does not parse: "1.2.3" throws NumberFormatException, so any
     * remote version then looks newer.
     */
    public float getVersionName(){
        float result_version = 0;
        String version = null;
        // バージョン番号
        try {
            PackageInfo packageInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), PackageManager.GET_META_DATA);
            version = packageInfo.versionName;
            result_version = Float.parseFloat(version);
        } catch (Exception e) {
            Log.e("", "getVersionName: " );
        }
        return result_version;

    }

    public void checkVersion(){
        _cFirebaseManager.getData("version_root", "version", 0, new IFirebaseListener() {
            @Override
            public void onNewLoginCompleted() {
                Log.d("", "onGetDataError: ");
            }

            @Override
            public void onLoginCompleted() {
                Log.d("", "onGetDataError: ");
            }

            @Override
            public void onLoginError() {
                Log.d("", "onGetDataError: ");
            }

            @Override
            public void onGetData(Map<String, Object> result, int index) {
                String version_name = (String) result.get("version_name");
                String update_massage = (String) result.get("update_message");
                // Float comparison reads versions as decimals, so "1.10" (1.1) does not count as
                // newer than "1.9" (1.9).
                float float_version_name = Float.parseFloat(version_name);
                if (getVersionName() < float_version_name){
                    String Notification_setting_description = _activity.getString(R.string.Notification_setting_description);
                    String Notification_setting_message = _activity.getString(R.string.Notification_setting_message);
                    String Notification_title = _activity.getString(R.string.Notification_title);
                    // Puts the server's version name in place of the _VERSION marker in the title.
                    String Notification_title2 = Notification_title.replace(_VERSION, version_name);
                    CNotificationManager.setNotification(_activity,
                            Notification_setting_description,
                            Notification_setting_message,
                            Notification_title2,
                            update_massage);
                }
            }

            @Override
            public void onSetData(int index) {
                Log.d("", "onGetDataError: ");
            }

            @Override
            public void onUpdateData() {
                Log.d("", "onGetDataError: ");
            }

            @Override
            public void onGetDataError() {
                Log.d("", "onGetDataError: ");
            }

            @Override
            public void onSetDataError() {
                Log.d("", "onGetDataError: ");
            }

            @Override
            public void onUpdateDataError() {
                Log.d("", "onGetDataError: ");
            }
        });
    }
}
