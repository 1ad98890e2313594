/*
 * Gives indexed access to a list of support-money entries read from a Firebase map. getInstance
 * stores the map's "support_money_list" in a static field and returns one shared instance. The
 * getters then read "amount" or "purchase_point" from the entry at an index, treating each element
 * as a HashMap whatever its declared type.
 */
package org.prirovio.aavideoplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSupportMoneyList {
    private static List<csupport_money> support_money_list;
    public class csupport_money {
        private String amount = "0";
        private long purchase_point = 0;
    }

    public List<csupport_money> getSupport_money_list() {
        return support_money_list;
    }

    public void setSupport_money_list(List<csupport_money> support_money_list) {
        CSupportMoneyList.support_money_list = support_money_list;
    }

    // 要素は実際にはFirebaseから取得したHashMap
    public String getAmount(int index) {
        return (String) ((HashMap) (Object) support_money_list.get(index)).get("amount");
    }

    public long getPurchase_point(int index) {
        // The cast to long unboxes a Long value, and an index out of range throws
        // IndexOutOfBoundsException.
        return (long) ((HashMap) (Object) support_money_list.get(index)).get("purchase_point");
    }

    public CSupportMoneyList(){};

    public static class CSupportMoneyListHolder{
        private static final CSupportMoneyList INSTANCE  = new CSupportMoneyList();
    }

    public static CSupportMoneyList getInstance(Map<String, Object> map){
        // A missing key stores null, so later getters throw NullPointerException.
        List support_money_list = (List) map.get("support_money_list");
        CSupportMoneyList.support_money_list = support_money_list;
        return CSupportMoneyListHolder.INSTANCE;
    }
}
