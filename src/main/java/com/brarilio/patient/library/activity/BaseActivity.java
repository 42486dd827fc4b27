/*
 * Provides the common base for the app's screens: on creation it installs a centered custom title
 * in the support action bar, tints the system bars and passes itself to App.pushActivity, and on
 * destruction it calls App.popActivity. It hosts fragments for BaseFragment subclasses through the
 * FragmentCallBack methods, and each of those runs its transaction on the activity's support
 * fragment manager. Up navigation pops that manager's back stack before it finishes the screen,
 * and finishing first hides the soft keyboard. Analytics sessions are reported on resume and
 * pause.
 */
package com.brarilio.patient.library.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilio.patient.App;
import com.brarilio.patient.BuildConfig;
import com.brarilio.patient.R;
import com.brarilio.patient.library.fragment.FragmentCallBack;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 * BaseActivity
 * <p/>
 */
public class BaseActivity extends AppCompatActivity implements FragmentCallBack {
    protected static final String TAG = "BaseActivity";

    /**
     * Support fragment manager captured in onCreate; every fragment helper below uses it, so none
     * of them may run before onCreate.
     */
    protected FragmentManager mFragmentManager;
    private ActionBar mActionBar;
    /**
     * Set only in onCreate, and only when an action bar exists; getTintHeight and
     * setStatusBarColor call it without a null check and need that to have happened.
     */
    private SystemBarTintManager tintManager;
    /**
     * Title views from the inflated custom layout; they stay null when there is no action bar, and
     * the title setters check this through txtTitle.
     */
    private TextView txtTitle;
    private ImageView img_title;

    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        mFragmentManager = getSupportFragmentManager();

        // The tint manager, title views and App registration are set up only when the theme
        // supplies a support action bar; the tint helpers depend on them.
        if (null != mActionBar) {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setDisplayShowCustomEnabled(true);

            View v = getLayoutInflater().inflate(R.layout.tv_tbb_title, null);

            txtTitle = (TextView) v.findViewById(R.id.txt_title);
            img_title = (ImageView) v.findViewById(R.id.img_title);
            mActionBar.setDisplayShowHomeEnabled(true);

            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Clears only the horizontal gravity bits and then sets them to center, leaving any
            // vertical gravity as it was, so the custom title sits in the middle of the bar.
            layoutParams.gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
            layoutParams.gravity |= Gravity.CENTER_HORIZONTAL;
            mActionBar.setCustomView(v, layoutParams);

            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setElevation(1f);

            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);

            // White is the default status bar tint; subclasses can recolor it through
            // setStatusBarColor.
            setStatusBarColor(Color.WHITE);

            tintManager.setNavigationBarTintColor(Color.TRANSPARENT);

            App.pushActivity(this);
        }
    }

    /**
     * Returns the navigation bar height from the tint manager's system bar config; it is valid
     * only after onCreate has created the tint manager.
     */
    protected int getTintHeight(){
        // get System bar tint config
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();

        return config.getNavigationBarHeight();

    }

    protected void setStatusBarColor(int color){
        tintManager.setStatusBarTintColor(color);
    }

    @Override
    protected void onDestroy() {
        App.popActivity(this);
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard for the focused view; it does nothing when no view has focus or the
     * focused view has no window token.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Shows the text title and hides the logo image; without an action bar the call does nothing.
     */
    public void setActionBarTitle(String str) {
        if (txtTitle != null) {
            txtTitle.setVisibility(View.VISIBLE);
            img_title.setVisibility(View.GONE);
            txtTitle.setText(str);
        }
    }

    /**
     * Same as the String version but takes a string resource id.
     */
    public void setActionBarTitle(int str) {
        if (txtTitle != null) {
            txtTitle.setVisibility(View.VISIBLE);
            img_title.setVisibility(View.GONE);
            txtTitle.setText(str);
        }
    }

    /**
     * Swaps the title text for the logo drawable, the inverse of setActionBarTitle.
     */
    public void showActionBarImage() {
        if (txtTitle != null) {
            txtTitle.setVisibility(View.GONE);
            img_title.setVisibility(View.VISIBLE);
            img_title.setBackgroundResource(R.drawable.ic_toplogo);
        }
    }

    protected void hideActionBar() {
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The start always happens first; the navigation is logged only in debug builds.
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "from:\t" + this + "\t\t\tto:\t" + intent + "]");
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "from:\t" + this + "\t\t\tto:\t" + intent + "]");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the Umeng analytics agent sees each time this
        // screen becomes visible and hidden.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * With addToBackStack true the add becomes an unnamed back stack entry that Up or Back undoes;
     * commit is asynchronous, so the fragment is not yet attached when this returns.
     */
    public void addFragment(int id, Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            mFragmentManager.beginTransaction().add(id, fragment).addToBackStack(null).commit();
        } else {
            mFragmentManager.beginTransaction().add(id, fragment).commit();
        }
    }

    public void removeFragment(Fragment mBaseFragment) {
        mFragmentManager.beginTransaction().remove(mBaseFragment).commit();
    }

    /**
     * Replace removes what the container holds before adding; the back stack flag works as in
     * addFragment.
     */
    public void replaceFragment(int id, Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            mFragmentManager.beginTransaction().replace(id, fragment).addToBackStack(null).commit();
        } else {
            mFragmentManager.beginTransaction().replace(id, fragment).commit();
        }
    }

    /**
     * Switches by hiding instead of replacing, so the previous fragment keeps its view and state:
     * with no from, to is only added; if to was never added it is added while from is hidden;
     * otherwise from is hidden and the existing to is shown. None of these go on the back stack.
     */
    @Override
    public void switchFragment(int containerViewId, Fragment from, Fragment to) {
        if (from == null) {
            mFragmentManager.beginTransaction().add(containerViewId, to).commit();
        } else if (!to.isAdded()) {
            mFragmentManager.beginTransaction().hide(from).add(containerViewId, to).commit();
        } else {
            mFragmentManager.beginTransaction().hide(from).show(to).commit();
        }
    }

    /**
     * Hides the keyboard while the focused view still has its window token, before the window goes
     * away.
     */
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (Up) unwinds fragment back stack entries one per press, so two entries take two
        // presses and the third press finishes the activity; the event is still passed to super
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    hideKeyboard();
                    mFragmentManager.popBackStack();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Empty by default; subclasses override it to receive bundles that fragments send through
     * BaseFragment.fragmentCallBack.
     */
    @Override
    public void onFragmentCallBack(Bundle data) {

    }

    /**
     * Hides the Up arrow; it has no effect when the theme gives no action bar.
     */
    public void disableBack() {
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }
}
