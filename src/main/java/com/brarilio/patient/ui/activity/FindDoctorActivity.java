/*
 * Lists doctors near the user's position, within a chosen radius. Location starts in init. The
 * first fix stores latitude and longitude, builds the pull-to-refresh list helper over a URL made
 * from them and the radius, then stops location. Picking a radius in the popup rebuilds the URL
 * and asks the helper to reload. Tapping a row opens that doctor's detail screen by steward id. A
 * non-null ptrListLayoutHelper is the shared sign that a position exists.
 */
package com.brarilio.patient.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.adapter.ViewHolder;
import com.brarilio.patient.library.fragment.PtrListLayoutHelper;
import com.brarilio.patient.library.utils.BaiduLocationHelper;
import com.brarilio.patient.library.utils.PtrListRefreshListener;
import com.brarilio.patient.library.widget.PopupWindows;
import com.brarilio.patient.result.ClinicDocListResult;
import com.brarilio.patient.ui.activity.fragment.patientandcase.DoctorDetailActivity_;
import com.brarilio.patient.ui.layout.FindDoctorDistanceLayout;
import com.brarilio.patient.ui.layout.FindDoctorDistanceLayout_;
import com.brarilio.patient.util.Constant;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_find_doctor)
public class FindDoctorActivity extends BaseActivity implements BDLocationListener,
        FindDoctorDistanceLayout.OnUpdateDistanceListener, AdapterView.OnItemClickListener {
    @ViewById
    TextView txt_distance;
    @ViewById
    PtrClassicFrameLayout ptr_layout;
    @ViewById
    ListView ptr_list_view;

    PopupWindows popupWindows;
    BaiduLocationHelper baiduLocationHelper;
    PtrListLayoutHelper ptrListLayoutHelper;
    double latitude;
    double longitude;
    /**
     * The radius in meters, sent as the distance query. It is 3000 until updateDistance replaces
     * it.
     */
    String distance = "3000";

    @AfterViews
    void init() {
        setActionBarTitle("找医生");
        // The activity handles row taps itself, resolving positions through the helper's data.
        ptr_list_view.setOnItemClickListener(this);
        FindDoctorDistanceLayout distanceLayout = FindDoctorDistanceLayout_.build(this, this);
        popupWindows = new PopupWindows(this, getWindow(), distanceLayout, true);
        baiduLocationHelper = new BaiduLocationHelper(this, this);
    }

    @Click(R.id.txt_distance)
    void showDistance() {
        popupWindows.showPopupTop(true);
    }

    private String url() {
        // Longitude goes in pos_x and latitude in pos_y. For example, latitude 31.2, longitude
        // 121.5 and the default radius give ...?pos_x=121.5&pos_y=31.2&distance=3000.
        return Constant.AppService.searchDoctor + "?pos_x=" + longitude + "&pos_y=" + latitude + "&distance=" + distance;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only the first fix builds the list; any fix after that returns here because the helper
        // already exists.
        if (ptrListLayoutHelper != null)
            return;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // This fix's position is used for every later query, because latitude and longitude are
        // not updated again.
        ptrListLayoutHelper = new PtrListLayoutHelper(getContext(), ptr_layout, ClinicDocListResult.class, url(),
                R.layout.item_doctor,
                new PtrListRefreshListener<ClinicDocListResult, ClinicDocListResult.ClinicDoc>() {
                    @Override
                    public void convertView(int position, ViewHolder holder, ClinicDocListResult.ClinicDoc item) {
                        holder.setText(R.id.name,item.getReal_name());
                        String wYears=item.getWork_years();
                        // An empty years value leaves the label blank, instead of showing the unit
                        // alone.
                        if (TextUtils.isEmpty(wYears))
                        {
                            holder.setText(R.id.workYears, "");
                        }else {
                            holder.setText(R.id.workYears,item.getWork_years()+"年");
                        }
                        String sex=item.getSex();
                        // Rows are recycled, so each branch sets or clears the image. Skipping the
                        // clear would leave a previous row's icon in place.
                        ImageView imageView=holder.getView(R.id.sex);
                        if (TextUtils.isEmpty(sex))
                        {
                            imageView.setImageDrawable(null);
                        }else {
                            // Only the two exact sex strings pick an icon; any other value clears
                            // it.
                            if (sex.equals("男")){
                                imageView.setImageResource(R.drawable.ic_man);
                            }else if (sex.equals("女")){
                                imageView.setImageResource(R.drawable.ic_women);
                            }else {
                                imageView.setImageDrawable(null);
                            }
                        }
                        holder.setText(R.id.intro, item.getExpertise());
                        // The photo path is appended to Constant.img_path and cropped to a circle.
                        // The default head is shown while the image loads.
                        Glide.with(holder.getView(R.id.sex).getContext())
                                .load(Constant.img_path+item.getPhoto_img())
                                .placeholder(R.drawable.ic_brarilio_head)
                                .bitmapTransform(new CropCircleTransformation(holder.getView(R.id.sex).getContext()))
                                .into((ImageView)holder.getView(R.id.head));
                    }

                    @Override
                    public List<ClinicDocListResult.ClinicDoc> onSuccess(ClinicDocListResult result) {
                        // The doctors from the response become the helper's rows; onItemClick
                        // reads them back through getData.
                        return result.getData();
                    }
                });
        // Location stops once the list exists, since any later fix would be ignored anyway.
        baiduLocationHelper.stop();
    }

    @Override
    public void updateDistance(String d) {
        popupWindows.dismiss();
        // The radius is stored even before any fix, so the first list query already uses it.
        distance = d;
        txt_distance.setText(d + "米 ▼");
        // With no position yet there is nothing to reload; the next fix builds the list with the
        // new radius.
        if (ptrListLayoutHelper != null)
            ptrListLayoutHelper.update(url());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the helper's data, and that doctor's steward_id opens the
        // detail screen.
        ClinicDocListResult.ClinicDoc doc = (ClinicDocListResult.ClinicDoc) ptrListLayoutHelper.getData().get(position);
        DoctorDetailActivity_.intent(this).stewardId(doc.getSteward_id()).start();
    }

    @Override
    protected void onDestroy() {
        // Location is stopped here too, because onReceiveLocation only stops it after a fix
        // arrives.
        baiduLocationHelper.stop();
        super.onDestroy();
    }
}
