/*
 * Starts a gallery-pick or camera-capture activity for an image, and writes a Bitmap as JPEG to a
 * file in the disk cache directory. The results come back to the activity's onActivityResult under
 * the request codes from IntentConstant. createFile sets the static IMG_PATH_NAME, and saveImage
 * writes to that path, so createFile must run first. Because createFile acts only while the path
 * is empty, later saves overwrite the same file.
 */
package com.utils.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.pztools.IntentConstant;
import com.brivirix.imageloader.ImageCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CameraUtils {
    private static final String PICTURES = "picture";
    /**
     * Set once by createFile and kept for the life of the process; empty until then.
     */
    private static String IMG_PATH_NAME = "";

    public static void getImageFromAlbum(Activity act) {
        Intent getImage = new Intent(Intent.ACTION_PICK);
        getImage.setType("image/*");
        act.startActivityForResult(getImage, IntentConstant.RequestCode.REQUEST_CODE_PICK_IMAGE);
    }

    public static void getImageFromCamera(Activity act) {
        String sdState = Environment.getExternalStorageState();
        // The camera is launched only while external storage is mounted; otherwise a toast is
        // shown, which needs XToaster.init to have run.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            act.startActivityForResult(getImageByCamera, IntentConstant.RequestCode.REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            XToaster.show(R.string.qqryjcrSDk);
        }
    }

    public static void createFile(Activity act) {
        if (TextUtils.isEmpty(IMG_PATH_NAME)) {
            String path = ImageCache.getDiskCacheDir(act, PICTURES)
                    .getAbsolutePath();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Builds "<cache dir>/picture/<current millis>.jpg", so the name changes only when the
            // path is first set.
            IMG_PATH_NAME = new StringBuilder(path).append("/")
                    .append(System.currentTimeMillis()).append(".jpg")
                    .toString();
        }
    }

    /**
     * 缓存图片
     */
    public static boolean saveImage(Bitmap photo) {
        boolean result = false;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(IMG_PATH_NAME, false));
            // Quality 100 is the highest JPEG setting, giving the largest file.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            result = true;
        } catch (Exception e) {
        }
        // Any exception, such as the empty path when createFile never ran, leaves result false.
        return result;
    }
}
