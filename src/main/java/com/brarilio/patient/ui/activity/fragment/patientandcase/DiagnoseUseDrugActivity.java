/*
 * Shows the drug-use images of a diagnosis in a horizontally swipeable pager with zoomable pages.
 * imagePath is a comma-separated list of relative paths, and each page loads Constant.img_path
 * plus its entry through Glide. Unlike the diagnosis-detail screen, no adapter is attached at all
 * when the list yields no paths.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.util.Constant;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoView;

/**
 * 诊断用药
 */
@EActivity(R.layout.activity_diagnose_use_drug)
public class DiagnoseUseDrugActivity extends BaseActivity {

    @ViewById
    ViewPager pager;

    @SystemService
    LayoutInflater inflater;
    //接收传过来存放图片路径的字符串
    @Extra
    String imagePath;
    //把字符串用逗号分开后装入图片路径数组
    String[] imgs;

    @AfterViews
    void init(){
        setActionBarTitle("诊断用药");
        //把imagepath的字符串分成几张图片存进imgs数组中方便调用
        if (!TextUtils.isEmpty(imagePath)){
            // split drops trailing empty parts. For example "a.jpg,,b.jpg" yields three entries,
            // one of them empty, while "," yields none.
            imgs = imagePath.split(",");
        }

        // Skips the adapter when imagePath was empty (imgs is null) or held only commas (an empty
        // array), so the pager stays blank.
        if (imgs != null && imgs.length > 0) {
            pager.setPageMargin(18);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // imgs cannot be null here because the adapter exists only when the guard
                    // above passed.
                    return imgs.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Each page's root view is the key object returned by instantiateItem.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // The view is inflated without a parent and attached manually below, so the
                    // container owns it until destroyItem.
                    View view = inflater.inflate(R.layout.layout_case_img_detail, null);
                    PhotoView photoView = (PhotoView) view.findViewById(R.id.photo);
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // An empty entry still produces a page, loading Constant.img_path on its own.
                    Glide.with(DiagnoseUseDrugActivity.this)
                            .load(Constant.img_path + imgs[position])
                            .into(photoView);
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Detaches the page the pager no longer keeps, matching addView in
                    // instantiateItem.
                    container.removeView((View) object);
                }
            });
        }
    }
}
