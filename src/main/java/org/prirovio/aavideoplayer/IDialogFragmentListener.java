/*
 * Dialog button callbacks; the two-argument onOk also carries the chosen amount and points.
 */
package org.prirovio.aavideoplayer;

/**
 * CDialogFragmentManagerのボタンを受け取るリスナー
 */
public interface IDialogFragmentListener {
    void onOk();
    /**
     * RADIO_MODEで選ばれた金額と購入ポイント
     */
    void onOk(String amount, long purchase_point);
    void onNo();
}
