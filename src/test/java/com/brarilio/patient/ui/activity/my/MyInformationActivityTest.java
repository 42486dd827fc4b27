package com.brarilio.patient.ui.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.TestSupport;
import com.brarilio.patient.otto.OttoBus_;
import com.brarilio.patient.otto.UpdateUserPhoto;
import com.brarilio.patient.util.UserShare_;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.brarilio.patient.ui.activity.my.ChangeScreensTest.INFO;
import static com.brarilio.patient.ui.activity.my.ChangeScreensTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal details: loading, the sex dialog and the head photo (the change screens are in ChangeScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {
    /**
     * Preferences the screens read and write; personId is put here in setUp before any activity is
     * built.
     */
    private UserShare_ share;
    /**
     * Path taken from the last UpdateUserPhoto event; stays null until a crop result carries a
     * bitmap.
     */
    private String photo;

    @Before
    public void setUp() {
        TestSupport.server();
        share = new UserShare_(RuntimeEnvironment.getApplication());
        share.edit().personId().put("1001").apply();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MyInformationActivity_ open() throws Exception {
        MyInformationActivity_ a = Robolectric.buildActivity(MyInformationActivity_.class).setup().get();
        // Waiting for the name stands for waiting until the loaded details are shown, so the
        // callers read the other fields without waiting again.
        TestSupport.await(() -> text(a, R.id.txt_name).equals("张三"));
        return a;
    }

    @Test
    public void showsDetailsAndSavesSex() throws Exception {
        // Opened first so the test can check that a sex change made on the details screen also
        // reaches this screen, which is already running.
        MyActivity_ me = Robolectric.buildActivity(MyActivity_.class).setup().get();
        TestSupport.await(() -> text(me, R.id.user_sex).equals("男"));
        MyInformationActivity_ a = open();
        assertEquals("男 1990-05-01 13800138000 重庆市渝中区民权路28号 青霉素过敏", text(a, R.id.txt_sex) + " "
                + text(a, R.id.txt_birthday) + " " + text(a, R.id.txt_phone) + " " + text(a, R.id.txt_address) + " "
                + text(a, R.id.txt_remarks));
        assertEquals("1990-05-01 重庆市渝中区 民权路28号 青霉素过敏", share.date().get() + " " + share.area().get() + " "
                + share.address().get() + " " + share.remarks().get());

        a.findViewById(R.id.sex).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        TestSupport.await(() -> text(me, R.id.user_sex).equals("女"));
        assertEquals("女", share.sex().get());
        assertEquals("女", text(open(), R.id.txt_sex));
    }

    @Subscribe
    public void onPhoto(UpdateUserPhoto event) {
        photo = event.getPhoto();
    }

    @Test
    public void headPhotoIsCroppedSavedAndUploaded() throws Exception {
        MyInformationActivity_ a = open();
        // Registering the test object lets onPhoto receive UpdateUserPhoto posts from the screen
        // until the unregister below.
        OttoBus_.getInstance_(a).register(this);
        a.findViewById(R.id.head).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A crop result with no data bitmap must post no photo event, as the null check that
        // follows shows.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        assertNull(photo);
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        OttoBus_.getInstance_(a).unregister(this);

        assertEquals(a.getCacheDir(), new File(photo).getParentFile());
        assertTrue(new File(photo).length() > 0);
        TestSupport.await(() -> get(INFO).contains("\"photo_url\":\"upload/1.jpg\""));
        TestSupport.await(() -> "upload/1.jpg".equals(share.image_head_url().get()));
    }
}
