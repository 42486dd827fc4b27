/*
 * Builds a pull-to-refresh list screen from a layout the subclass supplies. It finds the refresh
 * frame, the load-more container and the list view by fixed ids, and starts one refresh shortly
 * after the view is created. Pull-down refreshes go to queryData and load-more requests go to
 * queryNextPage. Subclasses supply the layout, the adapter and both queries, and keep their own
 * paging state.
 */
package com.brarilio.patient.library.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarilio.patient.R;
import com.brarilio.patient.library.adapter.CommonAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * ListFragment
 * <p/>
 */
public abstract class BaseListFragment extends BaseFragment {

    PtrClassicFrameLayout ptrlayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout from getLayoutInflaterId must contain views with the ids ptr_layout,
        // load_more_list_view_container and load_more_small_image_list_view, or the lookups below
        // yield null and the calls on them fail.
        View view = inflater.inflate(getLayoutInflaterId(), container, false);
        ptrlayout =
                (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        // Runs 150 ms later, after onCreateView has returned; the refresh it starts triggers
        // onRefreshBegin and so queryData.
        ptrlayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrlayout.autoRefresh(false);
            }
        }, 150);

        ptrlayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                queryData();
            }
        });

        LoadMoreListViewContainer loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                queryNextPage();
            }
        });

        // get listview
        ListView mListView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);

        // initAdapter is called each time the view is created, so a recreated view gets the
        // adapter it returns then.
        mListView.setAdapter(initAdapter());
        return view;
    }

    protected abstract int getLayoutInflaterId();

    protected abstract CommonAdapter initAdapter();

    protected abstract void queryData();

    protected abstract void queryNextPage();
}
