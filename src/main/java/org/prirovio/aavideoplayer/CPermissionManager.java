/*
 * Requests runtime permissions for an AppCompatActivity and makes the app's version check wait on
 * notification permission. The constructor registers a permission launcher whose callback runs
 * CVersionManeger.checkVersion when access is granted and shows a warning toast when it is denied.
 * registerForActivityResult must be called before the activity is started, so this object has to
 * be constructed early in the activity's life. checkNotificationPermission runs the version check
 * directly when the permission already exists or the platform is older than Android 13.
 * checkReadAndWritePermissions asks for all missing media-read permissions in one dialog.
 */
package org.prirovio.aavideoplayer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class CPermissionManager {

    private ActivityResultLauncher<String> requestPermissionLauncher;
    private AppCompatActivity _appCompatActivity;
    private CVersionManeger _CVersionManeger;
    /**
     * Request code for requestPermissions; its results arrive in the activity's
     * onRequestPermissionsResult, not in this class.
     */
    private static final int REQUEST_MULTI_PERMISSIONS = 101;

    public CPermissionManager(AppCompatActivity appCompatActivity) {
        _appCompatActivity = appCompatActivity;

        // バージョン管理
        _CVersionManeger = new CVersionManeger(_appCompatActivity);



        // 通知権限
        this.requestPermissionLauncher =
                _appCompatActivity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                    // Runs after the user answers the system dialog launched from
                    // checkNotificationPermission.
                    if (isGranted) {
                        _CVersionManeger.checkVersion();
                    } else {
                        Toast.makeText(_appCompatActivity, R.string.Toast_notification_setting_warning, Toast.LENGTH_LONG).show();
                    }
                }
                );

    }



    public void checkNotificationPermission(){
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); below that no
        // grant is needed, so the version check runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(_appCompatActivity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                _CVersionManeger.checkVersion();
            } else if (_appCompatActivity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                Toast.makeText(_appCompatActivity, R.string.Toast_notification_setting_warning, Toast.LENGTH_LONG).show();
                Log.d("", "askNotificationPermission: ");
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            _CVersionManeger.checkVersion();
        }
    }

    public void checkReadAndWritePermissions(){


        //付与されていないPermissionだけ一つの配列にまとめる
        ArrayList<String> arr = new ArrayList<String>();

        // API 33 split external-storage reads into per-media permissions, while older versions use
        // READ_EXTERNAL_STORAGE alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(_appCompatActivity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                arr.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            if (ContextCompat.checkSelfPermission(_appCompatActivity, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                arr.add(Manifest.permission.READ_MEDIA_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(_appCompatActivity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                arr.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
        } else {
            if (ContextCompat.checkSelfPermission(_appCompatActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                arr.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        //パーミッションが付与されていないものがあったらダイアログ表示
        if(!arr.isEmpty()){
            //配列をString[]に変換
            String[] permissions = arr.toArray(new String[0]);
            // Only missing permissions are requested: if images are granted but audio and video
            // are not, the dialog asks for those two.
            ActivityCompat.requestPermissions(_appCompatActivity, permissions, REQUEST_MULTI_PERMISSIONS);
        }


    }

}
