/*
 * Formats epoch milliseconds as day-month-year text on a 12-hour clock, and tests whether an
 * instant has already passed.
 */
package com.weldavan.datetime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static long SUBSCRIPTION_PERIOD = 2592000000L;

    public static String formatDate(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, hh:mm a", Locale.getDefault());
        return sdf.format(new Date(timeMillis));
    }

    public static boolean isExpired(long purchaseTime) {
        // True only when the time is strictly earlier than now; nothing is added to purchaseTime.
        return new Date(purchaseTime).compareTo(new Date()) < 0;
    }

}
