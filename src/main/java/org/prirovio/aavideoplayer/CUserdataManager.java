/*
 * Declares two private static fields, a user id and a point count.
 */
package org.prirovio.aavideoplayer;

public class CUserdataManager {
    private static String user_id = "";
    private static long now_point;

}
