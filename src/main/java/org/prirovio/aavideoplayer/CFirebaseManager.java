/*
 * Signs the device in to Firebase with an account derived from a device identifier, then reads,
 * writes, updates, increments and watches Firestore documents. The constructor runs initMyself,
 * which builds or reuses the FirebaseApp from string resources, gets the Firestore and Auth
 * instances, and forms the sign-in name from the device ID. autoLogin then either reuses the
 * current user or goes through login and, if that fails, newUser. The data calls are asynchronous.
 * setData, updateData and the three-argument getData report through the listener given to
 * setListener. The other getData overload and RealTimeUpdateEvent use the listener passed to them,
 * and increment reports nothing.
 */
package org.prirovio.aavideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaDrm;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Firebaseへのアクセスを管理するクラス
 */
public class CFirebaseManager implements IFirebaseListener {

    /**
     * Static, so every instance shares whichever app the latest initMyself call assigned.
     */
    private static FirebaseApp _FirebaseApp;

    // Access a Cloud Firestore instance from your Activity
    private FirebaseFirestore _db = null;

    //メアド代わり
    private String _email;
    //パスワードは適当に決め打ち
    private final String _PASS = "YOUR_PASSWORD_HERE";     //文字は何でもいい

    private FirebaseAuth _mAuth = null;
    /**
     * Set only after a sign-in or account creation succeeds, or in autoLogin's already-signed-in
     * branch. Until then getUserId returns an empty string.
     */
    private FirebaseUser _user;

    /**
     * Each call site checks this for null, so when no listener is set the results are dropped
     * without notice.
     */
    private IFirebaseListener _iFirebaseListener;

    //上位カンプから後付けでコンテクストを貰う。
    private Context _Context = null;

    private static volatile boolean _init_flg = false;

    /**
     * コンストラクタ
     * @param context  上位ActivityのContext
     */
    public CFirebaseManager(Context context)
    {
        // _Context has to be assigned before initMyself, which reads resources through it. It must
        // also be an Activity, because login and newUser cast it to one.
        _Context = context;
        initMyself(context);
    }

    /**
     *  FireBaseにログインして、暗黙的に引数にしたiFirebaseListernerにコールバックする。
     *  ログイン成功は以下処理
     *  onLoginCompleted()           FireBase認証にユーザーがすでに存在、もしくは新規作成し、認証すみ
     *  ログイン失敗は以下処理
     *  onLoginError()               認証しましたが、FireBase認証中にエラー
     */
    public void autoLogin()
    {
        // When Auth already holds a user from an earlier session, no network sign-in happens and
        // onLoginCompleted is reported directly.
        if (getIsLogin() == false)
        {
            login(); //ログイン
        }
        else
        {
            FirebaseUser user = _mAuth.getCurrentUser();
            // reload returns a task that is not waited on. So onLoginCompleted below fires
            // synchronously in this branch, and _user is the locally cached user.
            user.reload(); //ローカルに残ってると信じた証明を最新にする。
            _user = _mAuth.getCurrentUser();
            if (_iFirebaseListener != null)
                _iFirebaseListener.onLoginCompleted();
        }
    }

    public boolean getIsLogin()
    {
        // True whenever Auth has a current user, including one persisted from an earlier run.
        if (_mAuth.getCurrentUser() != null) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setListener(IFirebaseListener iFirebaseListener)
    {
        this._iFirebaseListener = iFirebaseListener;
    }

    public void getData(String collection, String docId, int taskNb)
    {
        getData(collection, docId, taskNb, _iFirebaseListener);
    }

    /**
     * A missing document and a failed read both end in onGetDataError, which carries no taskNb. So
     * the caller cannot tell from the callback which read failed.
     */
    public void getData(final String collection, final String docId, final int taskNb, final IFirebaseListener iFirebaseListener){
        //ドキュメントの参照の取得
        DocumentReference docRef = _db.collection(collection).document(docId);

        // taskNb is passed back unchanged in onGetData, so a caller running several reads can tell
        // which one completed.
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        if (iFirebaseListener != null)
                            iFirebaseListener.onGetData(document.getData(), taskNb);
                    } else {
                        if (iFirebaseListener != null)
                            iFirebaseListener.onGetDataError();
                    }
                } else {
                    if (iFirebaseListener != null)
                        iFirebaseListener.onGetDataError();
                }
            }
        });
    }

    /**
     * set replaces the whole document, creating it if needed. The method returns null right away,
     * and the outcome arrives later as onSetData(taskNb) or onSetDataError.
     */
    public <T> T setData(final String collection, final String docId, final int taskNb, T data){
        _db.collection(collection).document(docId).set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (_iFirebaseListener != null) {
                            Log.d("", "DocumentSnapshot successfully written!");
                            _iFirebaseListener.onSetData(taskNb);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (_iFirebaseListener != null) {
                            Log.w("", "Error writing document", e);
                            _iFirebaseListener.onSetDataError();
                        }
                    }
                });
        return null;
    }

    /**
     * When what is null, data must be a Map of field names to values, and all of them are updated
     * in one call. Otherwise data becomes the value of the single field what; for example, what
     * "TapPoint" with data 5 changes only TapPoint. Firestore update fails when the document does
     * not exist, which leads to onUpdateDataError.
     */
    public <T> T updateData(final String collection, final String docId, final String what, final T data)
    {
        DocumentReference docRef = _db.collection(collection).document(docId);
        if (what == null)
        {
            // The unchecked cast throws ClassCastException if a non-Map is passed while what is
            // null.
            docRef.update((Map<String, Object>)data)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void al) {
                            if (_iFirebaseListener != null) {
                                Log.d("", "DocumentSnapshot successfully written!");
                                _iFirebaseListener.onUpdateData();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (_iFirebaseListener != null) {
                                Log.w("", "Error writing document", e);
                                _iFirebaseListener.onUpdateDataError();
                            }
                        }
                    });
        }
        else {
            docRef.update(what, data)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void al) {
                            if (_iFirebaseListener != null) {
                                Log.d("", "DocumentSnapshot successfully written!");
                                _iFirebaseListener.onUpdateData();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (_iFirebaseListener != null) {
                                Log.w("", "Error writing document", e);
                                _iFirebaseListener.onUpdateDataError();
                            }
                        }
                    });
        }
        return null;
    }

    public void increment(final String collection, final String docId, final String what, long val)
    {
        DocumentReference docRef = _db.collection(collection).document(docId);
        // FieldValue.increment adds on the server, so increments sent at the same time from
        // several devices all count, and a negative val subtracts. No callback follows, whether
        // the update succeeds or fails.
        docRef.update(what, FieldValue.increment(val));
    }

    public String getUserId()
    {
        // Returns an empty string rather than null before any successful sign-in.
        return _user != null ? _user.getUid() : "";
    }

    public FirebaseFunctions getFunctions(){
        // Bound to the shared _FirebaseApp, so it uses the same project as the other calls.
        return FirebaseFunctions.getInstance(_FirebaseApp);
    }

    /**
     * 他人の電話機からの、　Firebaseの変更のイベントを取得する関数
     * @param collection Firebase上のcollectionの名前
     * @param docId Firebase上のdocumentIDの名前
     * @param key Firebase上のフィールド名
     * @param listener RealTimeUpdateEventのインターフェースリスナー
     */
    public void RealTimeUpdateEvent(final String collection, final String docId, final String key, final IRealTimeUpdateEventListener listener)
    {
        final DocumentReference docRef = _db.collection(collection).document(docId);
        // The snapshot listener fires once with the document's current state and again on each
        // later change, from any device.
        docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                @Nullable FirebaseFirestoreException e) {
                // On an error, the listener gets the exception text and receives no value for this
                // event.
                if (e != null) {
                    Log.e("", "Error found is");
                    listener.onRealTimeUpdateEventError(e.toString());
                    return;
                }

                // A missing or deleted document produces no callback. A document that lacks the
                // key produces onRealTimeUpdateEvent(null), because map.get returns null for a
                // missing key.
                if (snapshot != null && snapshot.exists()) {
                    //MAP[KEY]で保存されているデーターを取得して、コールバック　例)TapPointをTapPointとして呼び出す。
                    Map<String, Object> map = snapshot.getData();
                    listener.onRealTimeUpdateEvent(map.get(key));
                }
                return;
            }
        });
    }


    //FireBaseにログインする　ログインできない場合は新規作成する
    private void login() {
        // Sign-in and account creation use the same derived name and password, so the account
        // newUser creates is the one that later login calls find.
        _mAuth.signInWithEmailAndPassword(_email, _PASS)
                .addOnCompleteListener((Activity) _Context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Any sign-in failure, not only an unknown account, falls through to
                        // newUser.
                        if (task.isSuccessful()) {
                            _user = _mAuth.getCurrentUser();
                            if (_iFirebaseListener != null)
                                _iFirebaseListener.onLoginCompleted();
                        } else {
                            //ログイン出来なければ、新規登録する。
                            newUser();
                        }
                    }
                });
    }

    //新規ユーザー登録する。
    private void newUser() {
        _mAuth.createUserWithEmailAndPassword(_email, _PASS)
                .addOnCompleteListener((Activity) _Context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Only a newly created account yields onNewLoginCompleted, which lets the
                        // caller tell a first-time setup from a returning user.
                        if (task.isSuccessful()) {
                            _user = _mAuth.getCurrentUser();
                            if (_iFirebaseListener != null)
                                _iFirebaseListener.onNewLoginCompleted();
                        } else {
                            //メッセージ
                            Toast toast = Toast.makeText(_Context, _Context.getText(R.string.Toast_new_login_error), Toast.LENGTH_LONG);
                            // The failure message is shown centred, and then onLoginError lets the
                            // caller react.
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            if (_iFirebaseListener != null)
                                _iFirebaseListener.onLoginError();
                        }
                    }
                });
    }



    //端末IDを取得する
    private static String getUniqueID() {
        // Stays null when any step throws, and initMyself treats null as the cue to use ANDROID_ID
        // instead.
        String myAndroidDeviceId = null;
        MediaDrm wvDrm = null;
        try {
            final String MY_UUID = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";
            UUID WidevineUUID = UUID.fromString(MY_UUID);
            // The fixed UUID selects the DRM scheme that MediaDrm opens. Its device-unique-ID
            // property is then read as raw bytes.
            wvDrm = new MediaDrm(WidevineUUID);
            byte[] widewineId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            StringBuilder sb = new StringBuilder(widewineId.length * 2);
            for (int i = 0; i < widewineId.length; i++)
                sb.append(String.format("%02x", widewineId[i] & 0xFF));
            myAndroidDeviceId = sb.toString();
        } catch (Exception e) {
        } finally {
            // Releasing in finally frees the DRM object on both the success path and the exception
            // path.
            if (wvDrm != null)
                wvDrm.release();
        }
        return myAndroidDeviceId;
    }

    //初期化
    private void initMyself(Context context) {

        // Every option comes from string resources, so the resources rather than the code decide
        // which project is used.
        String project_id = context.getString(R.string.project_id);
        String google_storage_bucket = _Context.getString(R.string.google_storage_bucket);
        String google_app_id = _Context.getString(R.string.google_app_id);
        String google_api_key = _Context.getString(R.string.google_api_key);
        String gcm_defaultSenderId = _Context.getString(R.string.gcm_defaultSenderId);


        List<FirebaseApp> list = FirebaseApp.getApps(context);
        // A new app is created only when none is registered. Otherwise the first registered app is
        // reused whatever its name, and the options built from resources go unused.
        if (list.size() == 0) {

            FirebaseOptions firebaseOptions = new FirebaseOptions.Builder()
                    .setProjectId(project_id)
                    .setStorageBucket(google_storage_bucket)
                    .setApplicationId(google_app_id)
                    .setApiKey(google_api_key)
                    .setGcmSenderId(gcm_defaultSenderId)
                    .build();

            // The app is registered under a fixed name, and initializeApp rejects a name that is
            // already taken. The size check above keeps this line from running while any app
            // exists.
            _FirebaseApp = FirebaseApp.initializeApp(_Context, firebaseOptions, "myself");
        }
        else{
            _FirebaseApp = list.get(0);
        }

        // A new instance always starts with both fields null, so each instance fetches these once,
        // from the app chosen just above.
        if (_db == null)
            _db = FirebaseFirestore.getInstance(_FirebaseApp);
        if (_mAuth == null)
            _mAuth = FirebaseAuth.getInstance(_FirebaseApp);

        String id = getUniqueID();
        if (id == null) //DRMで取れない端末はANDROID_IDを使う
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ID plus a fixed domain suffix forms an email-style sign-in name, so the same device
        // ID always maps to the same account.
        _email = id + "@gmail.com";  //実在しないメールアドレスを登録して、ログインに利用
    }

    /**
     * FriebaseManager　後付けCallback
     * 以下end　FriebaseManager　後付けCallback
     */
    @Override
    public void onLoginCompleted() {

    }
    @Override
    public void onNewLoginCompleted() {

    }
    @Override
    public void onLoginError() {

    }
    /**
     * Like the other IFirebaseListener overrides here, this body does nothing. Results reach
     * callers only through the listener set with setListener or passed to getData.
     */
    @Override
    public void onGetData(Map<String, Object> map, int taskNb) {

    }
    @Override
    public void onGetDataError() {

    }
    @Override
    public void onSetData(int taskNb) {

    }
    @Override
    public void onSetDataError() {

    }
    @Override
    public void onUpdateData() {

    }
    @Override
    public void onUpdateDataError() {

    }
}
