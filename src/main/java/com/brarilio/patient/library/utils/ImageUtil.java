/*
 * Sends an image to the upload endpoint as a one-file multipart request, logging progress and
 * handing the parsed ImageUrlResult to a BrarilioCallback, which does the result-code routing.
 * compress makes a small JPEG copy of a local image in the app cache dir and returns its path, or
 * null when the source can't be decoded or the copy can't be written. It is meant to run before
 * upload so that less data is sent.
 */
package com.brarilio.patient.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brarilio.patient.library.result.ImageUrlResult;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;
import com.sea_monster.common.Md5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private class ImageUrlCallback<T extends ImageUrlResult> extends BrarilioCallback<T> {

        @Override
        protected void onSuccess(T result) {
            result.getData();
        }

        @Override
        protected void onError(Exception e, T result) {

        }
    }

    public static void uploadFile(Context context, File file, BrarilioCallback<ImageUrlResult> callback) {
        Builders.Any.B builder = Ion.with(context).load("http://api.example/StewardService/Service/uploadFile.html");
        builder.uploadProgress(new ProgressCallback() {
            @Override
            public void onProgress(long downloaded, long total) {
                Log.e("uploadProgress", "downloaded :" + downloaded + "\t total:" + total);
            }
        });
        builder.progressHandler(new ProgressCallback() {

            @Override
            public void onProgress(long downloaded, long total) {
                Log.e("progressHandler", "downloaded :" + downloaded + "\t total:" + total);
            }
        });

        // Setting a multipart parameter turns the builder into a multipart builder, so the file
        // part is added through build.
        Builders.Any.M build = builder.setMultipartParameter("fileCount", "1");
        build.setMultipartFile("photo1", file);
        build.as(ImageUrlResult.class).setCallback(callback);
    }

    public static void uploadFiles(Context context, File[] files, BrarilioCallback callback) {
    }

    public static String compress(Context context, String filePath) {
        // The name hashes the source path, so the same path always maps to the same file. An
        // existing copy is returned as it is, even if the source image has changed since.
        String destPath = context.getCacheDir().getAbsolutePath() + "/" + Md5.encode(filePath) + ".jpg";
        File file = new File(destPath);
        if (!file.exists()) {
            Log.e("ImageUtil compress", filePath);
            Bitmap bm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at full size. RGB_565 uses 2 bytes per pixel, so a 4000x3000 photo takes
            // 24,000,000 bytes instead of 48,000,000 with ARGB_8888.
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bm = BitmapFactory.decodeFile(filePath, options);
            // A missing or undecodable source gives no copy.
            if (bm == null)
                return null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // Quality 30 on JPEG's 0–100 scale. The whole result is kept in memory before
                // anything is written to disk.
                bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(destPath);
                // On failure null is returned in place of a path, so callers must check for it.
                out.write(baos.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
                // A partly written copy is not kept, so the next call compresses again.
                file.delete();
                destPath = null;
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Frees the bitmap's pixel memory once the bytes are written.
            if (bm != null)
                bm.recycle();
        }
        return destPath;
    }


}
