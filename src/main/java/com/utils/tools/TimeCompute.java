/*
 * Formats a second count as minutes and seconds; minutes are not capped, so 3600 gives "60分00秒".
 */
package com.utils.tools;

import java.util.Locale;

public class TimeCompute {

    /**
     * 倒计时的显示，例如 899 秒为 "14分59秒"
     */
    public static String jisuanshijian(int seconds) {
        return String.format(Locale.CHINA, "%02d分%02d秒", seconds / 60, seconds % 60);
    }
}
