/*
 * Plain holder of a user's ID and three point and money totals as public fields, set by the
 * constructor in argument order.
 */
package org.prirovio.aavideoplayer;

/**
 * 新規端末がuser_data_rootに書き込むユーザードキュメント
 * (フィールド名はLOGINで読み戻すキー)
 */
public class DPoint {
    public String user_id;
    public long now_point;
    public long billing_point;
    public long my_support_money;

    public DPoint(String user_id, long now_point, long billing_point, long my_support_money) {
        this.user_id = user_id;
        this.now_point = now_point;
        this.billing_point = billing_point;
        this.my_support_money = my_support_money;
    }
}
