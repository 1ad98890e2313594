/*
 * Shows a notice dialog until the user accepts it once. The constructor reads a boolean flag from
 * private shared preferences and, if the flag is not set, shows a single-button dialog whose OK
 * handler writes the flag.
 */
package org.prirovio.aavideoplayer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

public class CInitDocManager {
    private SharedPreferences _sharedPref = null;
    private String _SHARE_KEY = "initDoc";

    public CInitDocManager(AppCompatActivity activity) {
        _sharedPref = activity.getSharedPreferences("initDoc", Context.MODE_PRIVATE);
        // A missing key reads as false, so on first use the dialog is shown.
        boolean isExist = _sharedPref.getBoolean(_SHARE_KEY, false);

        if(!isExist) {
            String title = activity.getString(R.string.dialog_doc_title);
            String message = activity.getString(R.string.dialog_doc_point);
            CDialogFragmentManager cDialogFragmentManager = new CDialogFragmentManager(title, message, CDialogFragmentManager.ONE_BUTTON_MODE, new IDialogFragmentListener() {
                @Override
                public void onOk(String url, long pt) {}
                @Override
                public void onOk() {
                    // The flag is written only from onOk, so until OK is tapped every new instance
                    // shows the dialog again.
                    SharedPreferences.Editor editor = _sharedPref.edit();
                    editor.putBoolean(_SHARE_KEY, true);
                    editor.apply();
                }
                @Override
                public void onNo() {}
            });
            // Non-cancelable, so back or an outside tap cannot close it without OK.
            cDialogFragmentManager.setCancelable(false);
            cDialogFragmentManager.show(activity.getSupportFragmentManager(), "my_dialog");
        }
    }
}
