/*
 * Shows the signed-in user's medical cases in a pull-to-refresh list and opens a case's detail
 * screen when a row is tapped. The request URL is built from the stored personId and the
 * URL-encoded search keywords. initRefresh creates the list helper with that URL, and each edit of
 * the search box passes a rebuilt URL to the helper's update. Each row shows clinic, time, steward
 * name, case text, and the case and prescription thumbnails, either as one image or as a grid.
 * onSuccess keeps the latest data in list, and row clicks read the item from the helper's data.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.adapter.ViewHolder;
import com.brarilio.patient.library.fragment.PtrListLayoutHelper;
import com.brarilio.patient.library.utils.PtrListRefreshListener;
import com.brarilio.patient.library.widget.NoScrollGridView;
import com.brarilio.patient.result.MyCaseResult;
import com.brarilio.patient.util.Constant;
import com.brarilio.patient.util.UserShare_;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 我的病例
 */
@EActivity(R.layout.activity_my_case)
public class MyCaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Pref
    UserShare_ share;

    @ViewById
    EditText keyWord;
    /**
     * Current search text; it stays empty until the user types, so the first request carries an
     * empty keywords parameter.
     */
    String keywords = "";

    @ViewById
    PtrClassicFrameLayout ptr_layout;

    @ViewById
    ListView ptr_list_view;

    @ViewById
    TextView txt_null_prompt;

    PtrListLayoutHelper ptrListLayoutHelper;

    LayoutInflater inflater;

    /**
     * Latest data returned through onSuccess.
     */
    List<MyCaseResult.Case> list = new ArrayList<>();

    @AfterViews
    void init() {
        setActionBarTitle("我的病历");

        inflater = LayoutInflater.from(this);
        ptr_list_view.setOnItemClickListener(this);

        // Creates ptrListLayoutHelper before the text watcher is registered, because
        // afterTextChanged dereferences it.
        initRefresh();

        keyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deletions, triggers a new request; Uri.encode keeps spaces
                // and non-ASCII text such as Chinese from breaking the query string.
                keywords = keyWord.getText().toString();
                ptrListLayoutHelper.update("http://clinic.example/PersonalService/Service/getMyCase.html?personId=" + share.personId().get() + "&keywords=" + Uri.encode(keywords));
            }
        });
    }

    private void initRefresh() {
        // The helper receives the result class, the request URL, the row layout item_case, and a
        // listener. Its convertView binds each case, and its onSuccess supplies the rows from a
        // parsed response.
        ptrListLayoutHelper = new PtrListLayoutHelper(MyCaseActivity.this, ptr_layout, MyCaseResult.class, "http://clinic.example/PersonalService/Service/getMyCase.html?personId=" + share.personId().get() + "&keywords=" + Uri.encode(keywords), R.layout.item_case, new PtrListRefreshListener<MyCaseResult, MyCaseResult.Case>() {
            @Override
            public void convertView(int position, ViewHolder helper, final MyCaseResult.Case item) {
                final NoScrollGridView gridView = helper.getView(R.id.caseInfoGridView);
                // Every view is reset to a baseline before any branch runs: grid hidden,
                // single-image area, text, emptyWord and line shown, divider hidden. The branches
                // below change only what differs, so nothing set for a previous item survives.
                gridView.setVisibility(View.GONE);
                helper.getView(R.id.emptyWord).setVisibility(View.VISIBLE);

                helper.getView(R.id.wordCaseInfo).setVisibility(View.VISIBLE);
                helper.getView(R.id.onlyOneImage).setVisibility(View.VISIBLE);
                helper.getView(R.id.divider).setVisibility(View.GONE);
                helper.getView(R.id.line).setVisibility(View.VISIBLE);

                helper.setText(R.id.clinicName, item.getUnit_name());
                helper.setText(R.id.addTime, item.getAdd_time());

                final String docName = item.getSteward_name();
                helper.setText(R.id.docName, docName);

                final String wordCaseInfo = item.getCase_info();
                helper.setText(R.id.wordCaseInfo, wordCaseInfo);

                //如果病例信息为空隐藏控件
                if (TextUtils.isEmpty(wordCaseInfo))
                    helper.getView(R.id.wordCaseInfo).setVisibility(View.GONE);

                //处理图片（处方图和病历图）
                final List<String> cases = item.getCase_img_thumb();
                // Case thumbnails come first, then prescription thumbnails, so both appear in one
                // sequence; either list may be null or empty.
                final List<String> drugs = item.getPrescription_img_thumb();

                //把两种一起显示在grid上
                final List<String> image = new ArrayList<>();

                if (cases != null && cases.size() > 0)
                    image.addAll(cases);
                if (drugs != null && drugs.size() > 0)
                    image.addAll(drugs);

                if (image.size() > 0) {
                    int length = image.size();
                    // A single thumbnail goes into the imageCaseInfo view, and the grid stays
                    // hidden from the baseline.
                    if (length == 1) {
                        ImageView imageView = helper.getView(R.id.imageCaseInfo);

                        //只有一张图时直接显示
                        Glide.with(MyCaseActivity.this).load(Constant.img_path + image.get(0)).into(imageView);

                    } else if (length > 1) {
                        // For two or more thumbnails, an extra empty entry is appended, so the
                        // grid gets one more cell than there are images; that last cell shows the
                        // steward name instead of a picture. For example, two case images and one
                        // prescription image give four cells: positions 0 to 2 load images, and
                        // position 3 shows docName.
                        image.add("");
                        // With text present, a divider separates it from the grid; without text,
                        // the emptyWord view is hidden instead.
                        if(!TextUtils.isEmpty(wordCaseInfo)){
                            //有文字时显示分隔线
                            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                        }else{
                            helper.getView(R.id.emptyWord).setVisibility(View.GONE);
                        }

                        helper.getView(R.id.onlyOneImage).setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        // A fresh adapter is made for each binding, capturing this item's image
                        // list and docName, so the grid cells always match the current case.
                        gridView.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return image.size();
                            }

                            @Override
                            public Object getItem(int position) {
                                return image.get(position);
                            }

                            @Override
                            public long getItemId(int position) {
                                return position;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // The grid itself is made non-clickable, unpressed and disabled,
                                // so it does not take touches or show a pressed state.
                                gridView.setClickable(false);
                                gridView.setPressed(false);
                                gridView.setEnabled(false);
                                View view = inflater.inflate(R.layout.item_image_case_info, null);
                                TextView textView = (TextView) view.findViewById(R.id.docName);
                                textView.setText(docName);
                                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                                // Every position except the last loads its thumbnail from
                                // Constant.img_path; the last, empty entry only makes docName
                                // visible.
                                if (position < image.size() - 1)
                                    Glide.with(MyCaseActivity.this).load(Constant.img_path + image.get(position)).into(imageView);
                                else {
                                    view.findViewById(R.id.docName).setVisibility(View.VISIBLE);
                                }

                                return view;
                            }
                        });
                    }
                } else {
                    // With no thumbnails the grid stays hidden, and imageCaseInfo is given a load
                    // of the bare image path.
                    helper.getView(R.id.caseInfoGridView).setVisibility(View.GONE);

                    Glide.with(MyCaseActivity.this).load(Constant.img_path + "").into((ImageView) helper.getView(R.id.imageCaseInfo));

                    // With neither images nor text, the emptyWord view and the line are hidden as
                    // well.
                    if(TextUtils.isEmpty(wordCaseInfo)) {
                        helper.getView(R.id.emptyWord).setVisibility(View.GONE);
                        helper.getView(R.id.line).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public List<MyCaseResult.Case> onSuccess(MyCaseResult result) {
                // Stores the response data and returns it as the rows to show.
                list = result.getData();
                return list;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the tapped case in the helper's data by list position and passes its id to
        // CaseDetailActivity_.
        CaseDetailActivity_.intent(this).id(((MyCaseResult.Case) ptrListLayoutHelper.getData().get(position)).getId()).start();
    }
}
