/*
 * Lists the fragment operations and the data hand-off a host activity must offer; BaseFragment
 * refuses to attach to an activity without it, and BaseActivity implements it with its support
 * fragment manager.
 */
package com.brarilio.patient.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * FragmentCallBack
 * <p/>
 */
public interface FragmentCallBack {
    void addFragment(int id, Fragment mBaseFragment, boolean addToBackStack);

    void removeFragment(Fragment mBaseFragment);

    void replaceFragment(int id, Fragment mBaseFragment, boolean addToBackStack);

    void switchFragment(int containerViewId, Fragment from, Fragment to);
    void onFragmentCallBack(Bundle data);
}
