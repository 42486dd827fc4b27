/*
 * Wires an existing pull-to-refresh frame, with its load-more container and list view, to a paged
 * URL fetched through Ion. A pull-down, including the automatic one started on construction or by
 * update, resets pageNo to 1 and replaces the adapter's rows from a request without paging
 * parameters. Load-more increments pageNo and appends the page requested with pageNo and pageSize
 * 10. Each response is parsed into asClass and passed to the listener: its onSuccess returns the
 * item list and its convertView binds each row.
 */
package com.brarilio.patient.library.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarilio.patient.R;
import com.brarilio.patient.library.adapter.CommonAdapter;
import com.brarilio.patient.library.adapter.ViewHolder;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.library.utils.PtrListRefreshListener;
import com.koushikdutta.ion.Ion;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PtrListLayoutHelper {

    private ListView mListView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private CommonAdapter commonAdapter;
    private PtrListRefreshListener mPtrListRefreshListener;
    private Context context;
    private Class asClass;
    private String url;
    /**
     * 1-based page counter shared by both queries: a refresh sets it to 1, each load-more adds 1
     * before asking, and a failed load-more subtracts it again.
     */
    private int pageNo = 1;
    private ViewGroup layout_prompt;
    /**
     * Empty-list prompt looked up in the frame's parent; it is null when the parent has no such
     * view, which every use checks.
     */
    private View txt_null_prompt;


    public <A, B> PtrListLayoutHelper(Context context, final PtrClassicFrameLayout ptrClassicFrameLayout, Class asClass, String url, int itemId, final PtrListRefreshListener<A, B> ptrListRefreshListener) {
        this.asClass = asClass;
        this.ptrClassicFrameLayout = ptrClassicFrameLayout;
        // Keeps the header shown during a refresh until a query callback calls refreshComplete.
        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        layout_prompt = (ViewGroup) ptrClassicFrameLayout.getParent();
        if (layout_prompt != null){
            txt_null_prompt = layout_prompt.findViewById(R.id.txt_null_prompt);
        }


        // Initial refresh 150 ms after construction; it runs through onRefreshBegin below, so it
        // also resets pageNo and hides the prompt.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(false);
            }
        }, 150);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (txt_null_prompt!= null){
                    txt_null_prompt.setVisibility(View.GONE);
                }
                pageNo = 1;
                queryData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the list view rather than the content view passed in, so a pull starts
                // only when the list is scrolled to its top; mListView is assigned later in this
                // constructor, before any pull can be delivered.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

        });

        this.mPtrListRefreshListener = ptrListRefreshListener;

        loadMoreListViewContainer = (LoadMoreListViewContainer) ptrClassicFrameLayout.findViewById(R.id.ptr_more_container);

        // modify some properties
        loadMoreListViewContainer.setAutoLoadMore(false);
        loadMoreListViewContainer.useDefaultHeader();

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances before querying, so starting from page 1 the first load-more asks for
                // pageNo=2.
                pageNo++;
                queryNextPage();
            }
        });

        // get listview
        mListView = (ListView) ptrClassicFrameLayout.findViewById(R.id.ptr_list_view);
        this.context = context;
        // The anonymous adapter only delegates row binding to the listener; itemId is passed to it
        // unchanged.
        commonAdapter = new CommonAdapter<B>(context,
                itemId) {
            @Override
            public void convertView(int position, ViewHolder holder, B o) {
                ptrListRefreshListener.convertView(position, holder, o);

            }
        };
        mListView.setAdapter(commonAdapter);

        this.url = url;
    }

    private <T extends Result> void queryData() {
        Ion.with(context)
                .load(this.url)
                .as(asClass)
                .setCallback(new BrarilioCallback<T>() {
                    @Override
                    protected void onSuccess(T result) {
                        // Old rows are cleared before the result is checked, so a null or empty
                        // result leaves the list empty.
                        commonAdapter.clearData();
                        List list = mPtrListRefreshListener.onSuccess(result);

                        if (list != null && list.size() > 0) {
                            commonAdapter.addData(
                                    list
                            );
                            commonAdapter.notifyDataSetChanged();
                            // A full page of 10 keeps load-more open; fewer items close it.
                            if (list.size() >= 10){
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            }else{
                                loadMoreListViewContainer.loadMoreFinish(false,false);
                            }

                        } else {
                            // An empty first page still leaves load-more open, and the empty
                            // prompt is shown instead of rows.
                            loadMoreListViewContainer.loadMoreFinish(false, true);
                            if (txt_null_prompt!= null){
                                txt_null_prompt.setVisibility(View.VISIBLE);
                            }
                        }
                        // Ends the pull-down animation after either branch.
                        ptrClassicFrameLayout.refreshComplete();
                    }

                    @Override
                    protected void onError(Exception e, T result) {
                        // A failed refresh keeps the current rows, and pageNo stays at the 1 set
                        // by onRefreshBegin; only the animation stops.
                        ptrClassicFrameLayout.refreshComplete();
                    }
                });
    }

    /**
     * Requests the page in pageNo with a fixed size of 10, the size the item-count checks compare
     * against, and appends rows without clearing.
     */
    private <T extends Result> void queryNextPage() {
        Ion.with(context)
                .load(this.url)
                .addQuery("pageNo", Integer.toString(pageNo))
                .addQuery("pageSize", "10")
                .as(asClass)
                .setCallback(new BrarilioCallback<T>() {
                    @Override
                    protected void onSuccess(T result) {
                        List list = mPtrListRefreshListener.onSuccess(result);

                        if (list != null && list.size() > 0) {
                            commonAdapter.addData(
                                    list
                            );
                            if (txt_null_prompt!= null){
                                txt_null_prompt.setVisibility(View.GONE);
                            }
                            commonAdapter.notifyDataSetChanged();
                            if (list.size() >= 10){
                                loadMoreListViewContainer.loadMoreFinish(false, true);
                            }else{
                                loadMoreListViewContainer.loadMoreFinish(false,false);
                            }

                        } else {
                            // An empty page closes load-more; for example, 10 items on each of
                            // pages 1 and 2 and none on page 3 end paging after the third request.
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }

                        ptrClassicFrameLayout.refreshComplete();
                    }

                    @Override
                    protected void onError(Exception e, T result) {
                        // The same page is asked again on the next load-more.
                        pageNo--;
                        // For example, a failed request for page 3 drops pageNo back to 2 and
                        // keeps load-more open, so the next load-more raises it to 3 again.
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                        ptrClassicFrameLayout.refreshComplete();
                    }
                });
    }

    /**
     * Returns the adapter's data, which the queries here fill: a refresh clears it and each
     * further page is appended.
     */
    public List getData(){
        return commonAdapter.getData();
    }

    /**
     * Changing the URL starts a refresh right away, which through onRefreshBegin resets pageNo to
     * 1 before loading from the new URL.
     */
    public void update(String url){
        this.url = url;
        ptrClassicFrameLayout.autoRefresh(false);
    }
}
