/*
 * Formats the current time as yyyyMMddHHmmss, using the US locale so the digits stay ASCII
 * whatever the device locale is.
 */
package org.prirovio.aavideoplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CUtility {
    /**
     * 現在日時を文字列にする (購入日と広告ページのクエリ文字列に使う) 例) 20261212153000
     */
    public static String dateToString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
