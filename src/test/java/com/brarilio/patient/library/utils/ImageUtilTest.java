/*
 * Writes a 40×30 PNG and runs it through ImageUtil.compress. The result must be a JPEG in the
 * cache directory named by the MD5 hex of the source path, a second call must return that file
 * without rewriting it, and a path with no decodable image must give null.
 */
package com.brarilio.patient.library.utils;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    @Test
    public void compressWritesOneCachedCopyPerPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // %032x pads to 32 hex digits because BigInteger drops leading zeros; the name comes from
        // the path string, not the file's content.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(photo.getPath().getBytes("UTF-8"))));

        String first = ImageUtil.compress(context, photo.getPath());
        File copy = new File(first);
        assertEquals(new File(context.getCacheDir(), md5 + ".jpg"), copy);
        assertTrue(copy.length() > 0);

        // Setting the timestamp to 1000 ms means a rewrite on the second call would change it, so
        // a value still at 1000 shows the cached copy was returned as it was.
        assertTrue(copy.setLastModified(1000));
        assertEquals(first, ImageUtil.compress(context, photo.getPath()));
        assertEquals(1000, copy.lastModified());

        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does: no image, no bitmap
        assertNull(ImageUtil.compress(context, new File(context.getFilesDir(), "missing.png").getPath()));
    }
}
