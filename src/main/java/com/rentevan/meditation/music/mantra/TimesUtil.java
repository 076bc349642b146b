package com.rentevan.meditation.music.mantra;

import java.util.Locale;

/**
 * Formats the sleep timer's countdown.
 */
public class TimesUtil {

    /**
     * Hours, minutes and seconds left, as "HH:MM:SS", a part second counting as a whole one: 299,000
     * ms gives "00:04:59", 298,001 ms too.
     */
    public String millisecondsLeftToTime(long millisecondsLeft) {
        // Hours are not capped at 24: 90,000,000 ms gives "25:00:00", and 0 gives "00:00:00".
        long seconds = (millisecondsLeft + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
