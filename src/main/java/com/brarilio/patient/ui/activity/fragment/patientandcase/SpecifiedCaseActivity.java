/*
 * Lists the user's medical cases with one doctor, chosen by the stewardId extra, and narrows them
 * by a search word. Each edit of the search box rebuilds the list helper with a new request URL
 * that carries the person id, the steward id and the URL-encoded keywords. The helper passes each
 * result to onSuccess and each row to convertView. convertView fills in the clinic, time, doctor
 * and case text, then chooses an image layout by count: no image, one image in a single view, or
 * several in a grid. Tapping a row opens the detail screen for that case's id.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_specified_case)
public class SpecifiedCaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById PtrClassicFrameLayout ptr_layout;
    @ViewById ListView ptr_list_view;
    @Pref UserShare_ share;
    @ViewById EditText keyWord;
    LayoutInflater inflater;
    /**
     * Starts empty, so the first request sends an empty keywords parameter; it is updated from the
     * search box on each edit.
     */
    String keywords = "";
    /**
     * Replaced on every text change; onItemClick reads the data of the newest instance.
     */
    PtrListLayoutHelper ptrListLayoutHelper;

    @Extra String stewardId = "";
    /**
     * Name shown in the title when no docName extra is passed.
     */
    @Extra String docName = "xx医生";

    @AfterViews
    void init() {
        setActionBarTitle("我的病历(" + docName + ")");

        inflater = LayoutInflater.from(this);
        ptr_list_view.setOnItemClickListener(this);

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
                // Every edit, down to a single typed or deleted character, rebuilds the helper and
                // so starts a new query.
                keywords = keyWord.getText().toString();
                initRefresh();
            }
        });

    }

    private void initRefresh() {
        // 搜索词作为查询参数需要编码
        String encodedKeywords;
        try {
            // Encoding stops spaces and '&' from breaking the query, so "a b&c" is sent as
            // "a+b%26c". Only keywords is encoded; personId and stewardId are appended as they
            // are.
            encodedKeywords = URLEncoder.encode(keywords, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw text is not expected to run.
            encodedKeywords = keywords;
        }
        ptrListLayoutHelper = new PtrListLayoutHelper(this, ptr_layout, MyCaseResult.class,
                Constant.AppService.theDoctorCase + "?personId=" +
                share.personId().get() + "&stewardId=" + stewardId + "&keywords=" + encodedKeywords, R.layout.item_case, new PtrListRefreshListener<MyCaseResult, MyCaseResult.Case>() {
            @Override
            public void convertView(int position, ViewHolder viewHolder, MyCaseResult.Case item) {
                final NoScrollGridView gridView = viewHolder.getView(R.id.caseInfoGridView);
                // Every view the branches below switch is first reset to a default, because each
                // branch changes only some of them.
                gridView.setVisibility(View.GONE);
                viewHolder.getView(R.id.emptyWord).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.wordCaseInfo).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.onlyOneImage).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.divider).setVisibility(View.GONE);
                viewHolder.getView(R.id.line).setVisibility(View.VISIBLE);

                viewHolder.setText(R.id.clinicName, item.getUnit_name());

                viewHolder.setText(R.id.addTime,item.getAdd_time());
                final String docName = item.getSteward_name();
                viewHolder.setText(R.id.docName, docName);

                final String wordCaseInfo = item.getCase_info();
                viewHolder.setText(R.id.wordCaseInfo, wordCaseInfo);
                // Empty or null case text hides the text view; the emptyWord and line views are
                // set later, according to the image count.
                if (TextUtils.isEmpty(wordCaseInfo)) {
                    viewHolder.getView(R.id.wordCaseInfo).setVisibility(View.GONE);
                }
                final List<String> cases = item.getCase_img_thumb();
                final List<String> drugs = item.getPrescription_img_thumb();
                // Case thumbnails come first, then prescription thumbnails; a null or empty list
                // adds nothing.
                final List<String> image = new ArrayList<>();
                if (cases != null && cases.size() > 0) {
                    image.addAll(cases);
                }
                if (drugs != null && drugs.size() > 0) {
                    image.addAll(drugs);
                }

                if (image.size() > 0) {
                    int length = image.size();
                    if (length == 1) {
                        ImageView imageView = viewHolder.getView(R.id.imageCaseInfo);
                        // A single image goes into the one image view, with Constant.img_path
                        // prefixed to its relative path.
                        Glide.with(SpecifiedCaseActivity.this).load(Constant.img_path + image.get(0)).into(imageView);
                    } else if (length > 1) {

                        // An empty entry is added as an extra last cell that loads no image. With
                        // 2 case thumbnails and 1 prescription thumbnail the grid has 4 cells:
                        // cells 0 to 2 load images and cell 3 shows the doctor name.
                        image.add("");

                        // When both text and grid are shown, the divider separates them; with no
                        // text, the emptyWord view is hidden instead.
                        if (!TextUtils.isEmpty(wordCaseInfo)) {
                            viewHolder.getView(R.id.divider).setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getView(R.id.emptyWord).setVisibility(View.GONE);
                        }
                        viewHolder.getView(R.id.onlyOneImage).setVisibility(View.GONE);

                        //多张图
                        gridView.setVisibility(View.VISIBLE);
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
                                // The grid's click, press and enabled states are turned off each
                                // time a cell is built, so the grid itself does not react to
                                // touches.
                                gridView.setClickable(false);
                                gridView.setPressed(false);
                                gridView.setEnabled(false);
                                View view = inflater.inflate(R.layout.item_image_case_info, null);
                                TextView textView = (TextView) view.findViewById(R.id.docName);
                                // Every cell's label gets the row's doctor name, but only the last
                                // cell makes the label visible.
                                textView.setText(docName);

                                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                                // Positions below size minus one are real thumbnails; the last
                                // position is the added empty entry.
                                if (position < image.size() - 1) {
                                    Glide.with(SpecifiedCaseActivity.this).load(Constant.img_path + image.get(position)).into(imageView);
                                } else {
                                    //最后一张显示角标
                                    view.findViewById(R.id.docName).setVisibility(View.VISIBLE);
                                }
                                return view;
                            }
                        });



                    }
                } else {
                    viewHolder.getView(R.id.caseInfoGridView).setVisibility(View.GONE);
                    // With no images the grid stays hidden, and the single image view is given the
                    // bare base path with no file name.
                    Glide.with(SpecifiedCaseActivity.this).load("" + Constant.img_path).into((ImageView) viewHolder.getView(R.id
                            .imageCaseInfo));
                    // With neither images nor text, the emptyWord and line views are hidden too.
                    if (TextUtils.isEmpty(wordCaseInfo)) {
                        viewHolder.getView(R.id.emptyWord).setVisibility(View.GONE);
                        viewHolder.getView(R.id.line).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public List<MyCaseResult.Case> onSuccess(MyCaseResult result) {
                // Stores the page's cases in the list field and returns them for the helper to
                // show.
                list = result.getData();
                return list;
            }
        });
    }

    List<MyCaseResult.Case> list = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the helper's data directly; that item is cast to Case to
        // get the id passed to the detail screen.
        CaseDetailActivity_.intent(this).id(((MyCaseResult.Case) ptrListLayoutHelper.getData().get(position)).getId()).start();
    }
}
