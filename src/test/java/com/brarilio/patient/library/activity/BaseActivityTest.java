/*
 * Builds the terms screen under an AppCompat theme without an action bar, confirms that
 * getSupportActionBar is null, and checks that addFragment still attaches a fragment to the
 * content root.
 */
package com.brarilio.patient.library.activity;

import android.support.v4.app.Fragment;

import com.brarilio.patient.ui.activity.TermsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A screen whose theme has no action bar still adds fragments through the shared helpers. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void fragmentHelpersWorkWithoutActionBar() {
        ActivityController<TermsActivity_> controller = Robolectric.buildActivity(TermsActivity_.class);
        // The theme is set on the activity from get() before setup creates it, otherwise the theme
        // it would otherwise get applies instead.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        TermsActivity_ terms = controller.setup().get();
        assertNull(terms.getSupportActionBar());
        Fragment fragment = new Fragment();
        terms.addFragment(android.R.id.content, fragment, false);
        // Runs the queued transaction at once, so isAdded reflects it without idling the looper.
        terms.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.isAdded());
    }
}
