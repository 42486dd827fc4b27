/*
 * Base for the app's fragments, which require the host activity to implement FragmentCallBack.
 * Add, remove and replace requests and data bundles are routed to that host, so those transactions
 * run on the activity's fragment manager. Switching between nested fragments uses this fragment's
 * own child fragment manager instead, and title changes go to the host cast as BaseActivity.
 */
package com.brarilio.patient.library.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.brarilio.patient.library.activity.BaseActivity;

/**
 * BaseFragment
 * <p/>
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    protected Activity mActivity;
    protected boolean hasInitData = false;
    protected FragmentCallBack mFragmentCallBack;
    protected FragmentManager mFragmentManager;

    /**
     * Defaults to the simple name of the runtime subclass, not of BaseFragment.
     */
    public String mTitle =getClass().getSimpleName();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Attaching to a host without FragmentCallBack fails at once with a RuntimeException, so
        // every later mFragmentCallBack call can rely on it being set.
        if (activity instanceof FragmentCallBack) {
            mFragmentCallBack = (FragmentCallBack) activity;
        } else {
            throw new RuntimeException("the activity must implements FragmentCallBack");
        }

        // Child manager, so switchFragment here swaps fragments nested inside this fragment rather
        // than the activity's.
        mFragmentManager = getChildFragmentManager();
    }

    /**
     * Requires the host to be a BaseActivity; any other host fails with a ClassCastException.
     */
    protected void setActionBarTitle(String str) {
        ((BaseActivity) getActivity()).setActionBarTitle(str);
    }

    protected void setActionBarTitle(int str) {
        ((BaseActivity) getActivity()).setActionBarTitle(str);
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Unlike BaseActivity, this logs on every build, not only in debug builds.
        Log.e(TAG, "from:\t" + this + "\t\t\tto:\t" + intent + "]");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void addFragment(int id, BaseFragment fragment, boolean addToBackStack) {
        mFragmentCallBack.addFragment(id, fragment, addToBackStack);
    }

    protected void removeFragment(BaseFragment mBaseFragment) {
        mFragmentCallBack.removeFragment(mBaseFragment);
    }

    protected void replaceFragment(int id, BaseFragment fragment, boolean addToBackStack) {
        mFragmentCallBack.replaceFragment(id, fragment, addToBackStack);
    }

    protected void fragmentCallBack(Bundle data){
        mFragmentCallBack.onFragmentCallBack(data);
    }

    /**
     * Same hide/show switching as BaseActivity.switchFragment, but applied to the child fragment
     * manager.
     */
    public void switchFragment(int containerViewId, BaseFragment from,
                               BaseFragment to) {
        if (from == null) {
            mFragmentManager.beginTransaction().add(containerViewId, to)
                    .commit();
        } else if (!to.isAdded()) {
            mFragmentManager.beginTransaction().hide(from)
                    .add(containerViewId, to).commit();
        } else {
            mFragmentManager.beginTransaction().hide(from).show(to).commit();
        }
    }

    public final void initData() {
        if (!hasInitData) {
        }
        hasInitData = true;
    }

    /**
     * Same cast as setActionBarTitle, so it has the same BaseActivity requirement.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

}
