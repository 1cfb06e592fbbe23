/*
 * One helper scales a bitmap and turns it into a one-line Base64 PNG string through BitmapUtil;
 * the other appends timestamped lines to a file in the app's files directory.
 */
package com.utils.tools;

import android.graphics.Bitmap;
import android.util.Base64;

import com.fenvizo.ddpz.MApplication;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * 缩放到width x height，PNG压缩后转成Base64（不换行）
     */
    public static String converBM2String(Bitmap bm, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bm, width, height, true);
        return Base64.encodeToString(BitmapUtil.Bitmap2Bytes(scaled), Base64.NO_WRAP);
    }

    /**
     * 在应用私有目录（files）的fileName后追加一行（时间 + content），出错时不处理
     */
    public static void logToFile(String content, String fileName) {
        try {
            // The true argument opens the file in append mode, so earlier lines are kept.
            FileWriter writer = new FileWriter(new File(MApplication.getInstance().getFilesDir(), fileName), true);
            // The time is written as year-month-day with 24-hour hours:minutes:seconds, then a
            // space and the content.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            writer.write(time + " " + content + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
