/*
 * Shows a confirmation dialog in one of three layouts chosen by _Kind_number and reports the
 * user's choice to an IDialogFragmentListener. The constructors store the title, message, kind,
 * optional price list and listener. onCreateDialog then builds an AlertDialog through setNormal,
 * setRadioMode or setOneButtonMode. In radio mode each entry of CSupportMoneyList becomes a radio
 * button whose id equals its list index, so the checked id maps straight back to the amount and
 * points passed to onOk. These values live only in fields, so a fragment recreated by the
 * framework has no listener and closes itself in onCreate.
 */
package org.prirovio.aavideoplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

public class CDialogFragmentManager extends DialogFragment {
    /**
     * Set only in radio mode, and read when the positive button is pressed.
     */
    private RadioGroup _radioGroup;

    public static final int NORMAL = 0;
    public static final int RADIO_MODE = 1; //Live画面動画購入
    public static final int ONE_BUTTON_MODE = 2; //購入アイテムが無いときのダイアログ

    /**
     * _daialog_title starts as null and _daialog_message as an empty string until a constructor
     * assigns them.
     */
    private String _daialog_title, _daialog_message = "";
    private int _Kind_number = NORMAL;



    private IDialogFragmentListener _IDialogFragmentListener;

    /**
     * Needed for RADIO_MODE. The four-argument constructor leaves it null, so that constructor
     * suits only NORMAL and ONE_BUTTON_MODE.
     */
    private CSupportMoneyList _support_money_list;  //Live画面動画購入のラジオボタンのリスト

    /**
     * 画面の再生成のときにフレームワークが使うコンストラクタ
     */
    public CDialogFragmentManager()
    {
    }

    /**
     * コンストラクタ
     * @param daialog_title     ダイアログタイトル
     * @param daialog_message   ダイアログメッセージ
     * @param Kind_number       ダイアログの種別
     * @param support_money_list ラジオボタンのアイテム情報
     * @param iDialogFragmentListener コールバックリスナー
     */
    public CDialogFragmentManager(String daialog_title, String daialog_message, int Kind_number, CSupportMoneyList support_money_list, IDialogFragmentListener iDialogFragmentListener)
    {
        _IDialogFragmentListener = iDialogFragmentListener;
        _daialog_message = daialog_message;
        _daialog_title = daialog_title;
        _Kind_number = Kind_number;
        _support_money_list = support_money_list;
    }

    /**
     * コンストラクタ
     * @param daialog_title     ダイアログタイトル
     * @param daialog_message   ダイアログメッセージ
     * @param Kind_number       ダイアログの種別
     * @param iDialogFragmentListener　コールバックリスナー
     */
    public CDialogFragmentManager(String daialog_title, String daialog_message, int Kind_number, IDialogFragmentListener iDialogFragmentListener)
    {
        _IDialogFragmentListener = iDialogFragmentListener;
        _daialog_message = daialog_message;
        _daialog_title = daialog_title;
        _Kind_number = Kind_number;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //再生成されたダイアログはリスナーを失っているので閉じる
        if (_IDialogFragmentListener == null)
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = null;

        // Each builder method creates its own AlertDialog.Builder from getActivity(), so dialog
        // creation depends on the fragment being attached.
        switch (_Kind_number)
        {
            case NORMAL:
                builder = setNormal();
            break;
            case RADIO_MODE:
                builder = setRadioMode();
            break;
            case ONE_BUTTON_MODE:
                builder = setOneButtonMode();
            break;
        }
        return builder.create();
    }

     /**
     * 以下NORMAL用ダイアログ
     */
    private AlertDialog.Builder setNormal()
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Yes maps to onOk() and No maps to onNo(). The No choice sits in the neutral button slot
        // rather than the negative one.
        builder.setTitle(_daialog_title)
                .setMessage(_daialog_message)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        _IDialogFragmentListener.onOk();
                    }
                })
                .setNeutralButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        _IDialogFragmentListener.onNo();
                    }
        });
        return builder;
    }

    /**
     * 以下RADIO_MODE用ダイアログ
     */
    private AlertDialog.Builder setRadioMode()
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //ラジオボタンリストを設定し直す
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment, null, false);
        // The group belongs to the inflated view, which is attached with builder.setView further
        // down so the buttons appear in the dialog.
        _radioGroup = view.findViewById(R.id.RadioGroup_dialog);

        int RaidoButton_Nb = _support_money_list.getSupport_money_list().size();
        String RadioButton_text_base =  getActivity().getString(R.string.RadioButton_text);

        for (int i = 0; i < RaidoButton_Nb; i++) {
            String fee = _support_money_list.getAmount(i);                          //通貨表示
            String purchase_point = String.valueOf(_support_money_list.getPurchase_point(i));  //購入ポイント
            // Each label starts from the RadioButton_text resource, with xxxx replaced by the
            // amount and yyyy by the points. For example, a template "xxxx / yyyy" with amount
            // "120" and 100 points gives "120 / 100".
            String RadioButton_text = RadioButton_text_base.replace("xxxx", fee);
            RadioButton_text = RadioButton_text.replace("yyyy", purchase_point);

            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(RadioButton_text);
            // Using the list index as the view id lets the positive button read the checked id
            // back as an index. A three-item list gets ids 0, 1 and 2.
            radioButton.setId(i);
            _radioGroup.addView(radioButton);
        }
        // Pre-selects the first entry, so a selection exists before the user taps anything.
        _radioGroup.check(0);

        // This listener only logs the new id. The selection is actually read when the positive
        // button is pressed.
        _radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                Log.d("", "aaaaaaaaaaaaaaaaaaaaaa" + "onCheckedChanged: " + group.getCheckedRadioButtonId());
            }
        });

        builder.setTitle(_daialog_title)
                .setMessage(_daialog_message)

                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The checked id equals the list index set in the loop, so id 2 picks the
                        // third entry's amount and points.
                        int RaidoButton_index = _radioGroup.getCheckedRadioButtonId();

                        String fee = _support_money_list.getAmount(RaidoButton_index);                          //通貨表示
                        long purchase_point = _support_money_list.getPurchase_point(RaidoButton_index);  //購入ポイント

                        _IDialogFragmentListener.onOk(fee, purchase_point);
                    }
                })
                .setNeutralButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        _IDialogFragmentListener.onNo();
                    }
                });
        builder.setView(view);
        return builder;
    }


    /**
     * ボタンが一つのダイアログ
     */
    private AlertDialog.Builder setOneButtonMode()
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only a positive button is set, so this dialog's buttons can produce onOk() but never
        // onNo().
        builder.setTitle(_daialog_title)
                .setMessage(_daialog_message)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        _IDialogFragmentListener.onOk();
                    }
                });
        return builder;
    }
}
