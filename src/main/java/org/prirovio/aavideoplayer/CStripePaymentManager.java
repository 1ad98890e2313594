/*
 * Runs a Stripe PaymentSheet purchase in two stages through a Firebase callable function.
 * callPayApi sends the amount and description to "stripePaymentPost" and parses the JSON reply
 * into a customer configuration, a PaymentIntent client secret and a publishable key. It then
 * initializes PaymentConfiguration and tells the listener through onPaymentInitComplete. The
 * caller next calls showPaymentUI, which presents the sheet on the UI thread. The sheet's outcome
 * comes back to onPaymentSheetResult and goes to the listener as cancel, failure or success. Every
 * callback carries the task number given at construction, so one listener can tell several
 * managers apart.
 */
package org.prirovio.aavideoplayer;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CStripePaymentManager {
    private AppCompatActivity _appCompatActivity;
    private IStripePaymentListener _iStripePaymentListener;
    private PaymentSheet _paymentSheet;

    private PaymentSheet.CustomerConfiguration _customerConfig;
    private String _paymentIntentClientSecret;
    private CFirebaseManager _CFirebaseManager;

    private FirebaseFunctions _functions;
    private String _purchase_point;
    private String _RE_XXXX = "xxxx";
    /**
     * Set to 1 after a failure of the function call is reported and reset to 0 on the next
     * success; while it is 1, further call failures are not reported to the listener.
     */
    private int _FirebaseFunctionsExceptionTask = 0;
    /**
     * Filled during callPayApi with the amount and the Stripe customer id, then handed to
     * onPaymentSuccess.
     */
    private Map<String, Object> _saveDatas = null;
    /**
     * Task number echoed in every listener callback; it stays 0 when the listener constructor is
     * used.
     */
    private int _taslkNb = 0;
    /**
     * Self reference so the anonymous completion listener can pass this manager to
     * onPaymentInitComplete.
     */
    private CStripePaymentManager _cStripePaymentManager = this;

    public CStripePaymentManager(AppCompatActivity appCompatActivity, IStripePaymentListener iStripePaymentListener) {
        _appCompatActivity = appCompatActivity;
        // PaymentSheet registers for an activity result when constructed, so this manager must be
        // created before the activity is started.
        _paymentSheet = new PaymentSheet(_appCompatActivity, this::onPaymentSheetResult);
        _iStripePaymentListener = iStripePaymentListener;
        _CFirebaseManager = new CFirebaseManager(_appCompatActivity);
        _functions = _CFirebaseManager.getFunctions();

    }

    /**
     * Leaves the listener null, so setListener must be called before callPayApi or any callback.
     */
    public CStripePaymentManager(AppCompatActivity appCompatActivity, int taskNb) {
        _appCompatActivity = appCompatActivity;
        _paymentSheet = new PaymentSheet(_appCompatActivity, this::onPaymentSheetResult);
        _CFirebaseManager = new CFirebaseManager(_appCompatActivity);
        _functions = _CFirebaseManager.getFunctions();
        _taslkNb = taskNb;
    }

    public void setListener(IStripePaymentListener iStripePaymentListener) {
        _iStripePaymentListener = iStripePaymentListener;
    }

    /**
     * Returns the pending task, whose value is the function's reply as a JSON string, or null if
     * starting the call threw. The reply is already handled by the completion listener attached
     * here, so callers need not read the task.
     */
    public Task<String> callPayApi(long purchase_point, String amt, String orderDescription) {
        _saveDatas = new HashMap<>();
        this._purchase_point = String.valueOf(purchase_point);
        // Create data object to pass to function
        Map<String, Object> data = new HashMap<>();
        data.put("amt", amt);
        data.put("explanation", orderDescription);
        _saveDatas.put("amount",amt);
        try {

            // Call the function and extract the operation from the result
            return _functions.getHttpsCallable("stripePaymentPost").call(data)
                    .continueWith(new Continuation<HttpsCallableResult, String>() {
                        @Override
                        public String then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                            // This continuation runs on either success or failure, but if the task
                            // has failed then getResult() will throw an Exception which will be
                            // propagated down.
                            HashMap<String, String> result = (HashMap<String, String>) task.getResult().getData();
                            JSONObject json_value = new JSONObject(result);

                            return json_value.toString();
                        }
                    }).addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                Exception e = null;
                                try {
                                    if(_FirebaseFunctionsExceptionTask == 0){
                                        e = task.getException();
                                        // The cast throws ClassCastException for failures not
                                        // raised by Firebase Functions; the catch below reports
                                        // those with their own message.
                                        FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
                                        Toast.makeText(_appCompatActivity, ffe.getMessage(), Toast.LENGTH_LONG).show();

                                        _FirebaseFunctionsExceptionTask = 1;
                                        _iStripePaymentListener.onPaymentError(ffe.getMessage(), _taslkNb);
                                    }
                                }catch (Exception ee){
                                    Toast.makeText(_appCompatActivity, ee.getMessage(), Toast.LENGTH_LONG).show();
                                    _FirebaseFunctionsExceptionTask = 1;
                                    _iStripePaymentListener.onPaymentError(ee.getMessage(), _taslkNb);
                                }

                                return;
                            }else {
                                _FirebaseFunctionsExceptionTask = 0;
                            }

                            String result = task.getResult();

                            try {
                                JSONObject jsonBody = new JSONObject(result);
                                // The reply nests a status and a second JSON string, e.g.
                                // {"status":200,"responseJson":"{\"customer\":...}"}; any status
                                // other than 200 becomes an error carrying the reply's message.
                                int status = jsonBody.getInt("status");
                                if (status != 200) {
                                    String errorMessage = jsonBody.getString("message");
                                    throw new Exception(errorMessage);
                                }
                                String responseJson = jsonBody.getString("responseJson");
                                JSONObject responseJsonBody = new JSONObject(responseJson);

                                _customerConfig = new PaymentSheet.CustomerConfiguration(
                                        responseJsonBody.getString("customer"),
                                        responseJsonBody.getString("ephemeralKey")
                                );
                                _saveDatas.put("cus_id", responseJsonBody.getString("customer"));
                                _paymentIntentClientSecret = responseJsonBody.getString("paymentIntent");
                                // The publishable key comes from the server reply, so Stripe is
                                // configured on each payment rather than once at startup.
                                PaymentConfiguration.init(
                                        _appCompatActivity.getApplicationContext(),
                                        responseJsonBody.getString("publishableKey")
                                );
                            } catch (JSONException e) {
                                _iStripePaymentListener.onPaymentError(e.getMessage(), _taslkNb);
                                return;
                            } catch (Exception e) {
                                _iStripePaymentListener.onPaymentError(e.getMessage(), _taslkNb);
                                return;
                            }

                            // Reached only when every field parsed; the listener is expected to
                            // call showPaymentUI from here.
                            _iStripePaymentListener.onPaymentInitComplete(_cStripePaymentManager);
                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown while starting the call; failures after that go
            // through the completion listener.
            _iStripePaymentListener.onPaymentError(e.getMessage(), _taslkNb);
        }
        return null;
    }

    public void showPaymentUI(){
        // Posts to the UI thread, so showPaymentUI can be called from any thread.
        _appCompatActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStripePaymentSheet();
            }
        });
    }



    private void showStripePaymentSheet(){
        // "sample_merchant" is the merchant display name shown in the sheet.
        PaymentSheet.Configuration configuration = new PaymentSheet.Configuration.Builder("sample_merchant")
                .customer(_customerConfig) // customerを設定しない場合、PaymentSheetを開いてもカード情報の保存されない
                .allowsDelayedPaymentMethods(false) // 遅延支払い方法（Klarna や Afterpay/Clearpay等）を許可するかどうか
                .build();
        // The client secret is set only after callPayApi succeeds, so an earlier call to
        // showPaymentUI reports an error with a null message.
        if (_paymentSheet != null && _paymentIntentClientSecret != null) {
            _paymentSheet.presentWithPaymentIntent(_paymentIntentClientSecret, configuration);
        }else {
            _iStripePaymentListener.onPaymentError(null, _taslkNb);
        }
    }


    // pulic void presentWithPaymentIntent公開するとここで処理
    private void onPaymentSheetResult(PaymentSheetResult paymentSheetResult) {
        // Each outcome is passed on with the task number; only success passes the saved map of
        // amount and customer id.
        if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
            _iStripePaymentListener.onPaymentCanceled(paymentSheetResult, _taslkNb);
            Toast.makeText(_appCompatActivity, R.string.toast_payment_cancel, Toast.LENGTH_LONG).show();

        } else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            _iStripePaymentListener.onPaymentFailed(paymentSheetResult, _taslkNb);
            Toast.makeText(_appCompatActivity, ((PaymentSheetResult.Failed) paymentSheetResult).getError().toString(), Toast.LENGTH_LONG).show();

        } else if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            _iStripePaymentListener.onPaymentSuccess(_saveDatas, _taslkNb);
        }
    }
}
