/*
 * Shows one clinic's detail screen for the id extra. When the views are bound, it fires two
 * asynchronous requests: one for the clinic record and one for a two-doctor preview list. The
 * detail response fills the header, photo pager and labels, and also stores the unit name,
 * coordinates, phone number and unit_id that the click handlers read later. Clicks dial the phone,
 * launch map navigation, toggle the collected state through one of two endpoints chosen by the
 * label's current text, or open the full doctor list. Tapping a preview row opens that doctor's
 * detail.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.adapter.CommonAdapter;
import com.brarilio.patient.library.adapter.ViewHolder;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.library.utils.ToastUtil;
import com.brarilio.patient.library.widget.CircleLayout;
import com.brarilio.patient.library.widget.NoScrollListView;
import com.brarilio.patient.result.ClinicDetailResult;
import com.brarilio.patient.result.ClinicDocListResult;
import com.brarilio.patient.util.Constant;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_clinic_detail)
public class ClinicDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Pref
    UserShare_ userShare;

    @ViewById
    TextView
            openTime,
            collect,
            tel,
            address,
            businessHours,
            seeDoctorNumber,
            focusNumber,
            clinicIntro;
    @ViewById
    ImageView
            phone,
            dress;

    @ViewById
    LinearLayout
            clinicDoc;
    @ViewById
    NoScrollListView doctorListView;
    @ViewById
    ScrollView scrollView;
    @ViewById
    CircleLayout circlePoint;
    @ViewById
    ViewPager viewPager;

    /**
     * Created in init and appended to by the doctor list callback.
     */
    CommonAdapter commonAdapter;
    /**
     * Holds the list handed to the adapter in getDoctorList, and onItemClick indexes it by row
     * position.
     */
    List<ClinicDocListResult.ClinicDoc> docList = new ArrayList<>();

    /**
     * Set from the unit name in setDetail and reused as the destination label in both navigation
     * intents.
     */
    String name = "";

    @AfterViews
    void init(){
        doctorListView.setFocusable(false);
        // Both requests return at once; their callbacks fill the views when the responses arrive.
        getDetail();
        getDoctorList();
        doctorListView.setOnItemClickListener(this);
        doctorListView.setAdapter(commonAdapter = new CommonAdapter<ClinicDocListResult.ClinicDoc>(this,R.layout.item_doctor){
            @Override
            public void convertView(int position, ViewHolder holder, ClinicDocListResult.ClinicDoc item) {
                holder.setText(R.id.name,item.getReal_name());
                // An empty work-years value leaves the workYears view as it was; otherwise the
                // value gets a unit suffix, so "5" is shown as 5 followed by that suffix.
                String wYears=item.getWork_years();
                if (TextUtils.isEmpty(wYears))
                {

                }else {
                    holder.setText(R.id.workYears,item.getWork_years()+"年");
                }
                String sex=item.getSex();
                ImageView imageView=holder.getView(R.id.sex);
                if (TextUtils.isEmpty(sex))
                {

                }else {
                    // Only the two values that map to ic_man and ic_women choose an icon; any
                    // other non-empty value leaves the sex image unchanged.
                    if (sex.equals("男")){
                        imageView.setImageResource(R.drawable.ic_man);
                    }else if (sex.equals("女")){
                        imageView.setImageResource(R.drawable.ic_women);
                    }
                }
                holder.setText(R.id.intro, item.getExpertise());
                // Loads the photo path under Constant.img_path, cropped to a circle, with the
                // default head image shown until it loads.
                Glide.with(holder.getView(R.id.sex).getContext())
                        .load(Constant.img_path+item.getPhoto_img())
                        .placeholder(R.drawable.ic_brarilio_head)
                        .bitmapTransform(new CropCircleTransformation(holder.getView(R.id.sex).getContext()))
                        .into((ImageView)holder.getView(R.id.head));
            }
        });
    }
    private void getDoctorList(){
        // Asks for page 0 with a page size of 2, so only a short preview appears here; the
        // clinicDoc click opens the full list.
        Ion.with(this)
                .load("http://api.example/PersonalService/Service/unitStewardList.html")
                .addQuery("unit_id",id)
                .addQuery("pageSize","2")
                .addQuery("pageNo","0")
                .as(ClinicDocListResult.class)
                .setCallback(new BrarilioCallback<ClinicDocListResult>() {
                    @Override
                    protected void onSuccess(ClinicDocListResult result) {
                        // Stores the page in docList and appends it to the adapter.
                        commonAdapter.addData(docList=result.getData());
                    }

                @Override
                protected void onError(Exception e, ClinicDocListResult result){

                }
                });
    }
    /**
     * Clinic id passed in by the caller; sent as unit_id for the doctor list and as id for the
     * detail request.
     */
    @Extra
    String id = "";

    private void getDetail() {
        Ion.with(this)
                .load("http://api.example/PersonalService/Service/getHealthUnitDetail.html")
                .addQuery("personId",userShare.personId().get())
                .addQuery("id",id)
                .as(ClinicDetailResult.class)
                .setCallback(new BrarilioCallback<ClinicDetailResult>() {
                    @Override
                    protected void onSuccess(ClinicDetailResult result) {
                        setDetail(result.getData());
                    }

                    @Override
                    protected void onError(Exception e, ClinicDetailResult result){

                    }
                });
    }

    /**
     * Clinic unit id from the detail response. It is empty until that response arrives and is used
     * by the collect requests and the more-doctors screen.
     */
    String unit_id="";
    private void setDetail(ClinicDetailResult.ClinicDetail clinicDetail) {
         setActionBarTitle(name=clinicDetail.getUnit_name());
        photoShow (clinicDetail.getPhoto_show());
        // Coordinates stay strings and are parsed only when Navigation runs; pos_y is used as
        // latitude and pos_x as longitude.
        posX=clinicDetail.getPos_x();
        posY=clinicDetail.getPos_y();
        openTime.setText(clinicDetail.getOpen_time());
        // A has_collect of 1 shows the collected label with ic_collect; any other value shows the
        // other label with ic_blue. handleCollect later reads this label text to pick an endpoint.
        if (clinicDetail.getHas_collect()==1){
            collect.setText("已收藏");
            collect.setBackgroundResource(R.drawable.ic_collect);
        }else {
            collect.setText("未收藏");
            collect.setBackgroundResource(R.drawable.ic_blue);
        }

        // The phone number is also stored in mobile for the dial click.
        tel.setText(mobile=clinicDetail.getContact_tel());
        address.setText(clinicDetail.getCompany_addr());
        businessHours.setText(clinicDetail.getBusiness_time());
        clinicIntro.setText(clinicDetail.getIntroduce());
        focusNumber.setText(clinicDetail.getCollect_count());
        seeDoctorNumber.setText(clinicDetail.getCase_count());
        unit_id=clinicDetail.getUnit_id();
    }
    private void photoShow(String photo_show){
        if (TextUtils.isEmpty(photo_show)) {

        }else {
            // Names are comma-separated; for example "a.jpg,b.jpg" gives two pages and two
            // indicator circles.
            final  String photos[]   = photo_show.split(",");

            circlePoint.inflateCircle(photos.length);

            // Keeps the indicator circle in step with the visible page.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    circlePoint.selectedCircle(position);
                }
            });


            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return photos.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    // instantiateItem returns the ImageView itself as the page key, so an identity
                    // comparison is enough.
                    return view==o;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView imageView=new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(getContext())
                            .load(Constant.img_path+photos[position])
                            .into(imageView);
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the view that instantiateItem added for that page.
                    container.removeView((View) object);
                }
            });
        }

    }
    String mobile;
    @Click({R.id.collect, R.id.phone, R.id.dress,R.id.clinicDoc})
    void click(View view){
        switch (view.getId()){
            case R.id.collect:
                handleCollect();

                break;
            case R.id.phone:
                // With no number from the detail response, only a toast is shown; otherwise
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show("该诊所暂未公布电话");
                }else {
                    Uri uri=Uri.parse("tel:"+mobile);
                    Intent intent=new Intent(Intent.ACTION_DIAL,uri);
                    startActivity(intent);
                }
                break;
            case R.id.dress:

                Navigation();
                break;
            case R.id.clinicDoc:
                // Passes the unit_id from the detail response, which is still empty if that
                // request has not returned.
                ClinicMoreDoctorActivity_.intent(this)
                        .unitId(unit_id)
                        .start();

                break;
        }
    }
    String posX,posY;
    // Opens a driving route in Baidu Maps, or in Amap if only that is installed
    private void Navigation() {
        try {

            // Each map app is detected by its data directory, and Baidu is checked first. It
            // receives the raw coordinates as a latlng destination in lat,lon order.
            if (new File("/data/data/com.baidu.BaiduMap").exists())
            {
                String por = "destination=latlng:" + posY+ "," + posX+ "|name:"+name;
                startActivity(Intent
                        .getIntent("intent://map/direction?"
                                + por
                                + "&mode=driving&region=重庆&src=example|com.brarilio.patient#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }else if (new File("/data/data/com.autonavi.minimap").exists())
            {
                // Amap gets converted coordinates; bd_decrypt returns "lat,lon", which is split
                // back into its two parts.
                String egd = bd_decrypt(Double.parseDouble(posY), Double.parseDouble(posX));

                String elat = egd.split(",")[0];

                String elon = egd.split(",")[1];
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String sname="示例诊所";
                // Builds the route URI from the converted destination and the clinic name; the
                // remaining parameters are fixed values.
                StringBuffer stringBuffer = new StringBuffer("androidamap://route?")
                        .append("sourceApplication=").append(sname)
                        .append("&dlat=").append(elat)
                        .append("&dlon=").append(elon)
                        .append("&dname=").append(name)
                        .append("&dev=0")
                        .append("&m=0&t=2");
                intent.setData(Uri.parse(stringBuffer.toString()));
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            else {
                // Neither app was found, so only a toast is shown.
                ToastUtil.show("请安装百度地图或者高德地图客户端");

            }
        } catch (URISyntaxException | RuntimeException e) {
            // Also coordinates that are missing or not numbers.
            e.printStackTrace();
        }

    }
    // Converts BD-09 coordinates to GCJ-02, returned as "lat,lon"
    private  String bd_decrypt(double bd_lat, double bd_lon) {
        // Shifts by fixed offsets, converts to polar form, nudges radius and angle by small
        // sinusoidal terms, then converts back. For example, bd_lat 0.006 and bd_lon 0.0065 shift
        // to x = y = 0, so z = 0 and both outputs are zero.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return gg_lat+","+gg_lon;

    }
    private void handleCollect() {
        // The label text doubles as the collected state: the uncollected label sends
        // collectHealthUnit, and any other text sends cancelUnitCollect.
        if (collect.getText().equals("未收藏")){
            Ion.with(this)
                    .load("http://api.example/PersonalService/Service/collectHealthUnit.html")
                    .addQuery("personId",userShare.personId().get())
                    .addQuery("unit_id",unit_id)
                    .as(Result.class)
                    .setCallback(new BrarilioCallback<Result>() {
                        @Override
                        protected void onSuccess(Result result) {
                            // The label flips only when the server reports result 1; other results
                            // and errors leave it unchanged, so the next tap sends the same
                            // request again.
                            if (result.getResult()==1){
                                collect.setText("已收藏");
                                collect.setBackgroundResource(R.drawable.ic_collect);
                                ToastUtil.show(result.getMessage());
                            }
                        }

                        @Override
                        protected void onError(Exception e, Result result){

                        }
                    });
        }else {
            Ion.with(this)
                    .load("http://api.example/PersonalService/Service/cancelUnitCollect.html")
                    .addQuery("personId",userShare.personId().get())
                    .addQuery("unit_id",unit_id)
                    .as(Result.class)
                    .setCallback(new BrarilioCallback<Result>() {
                        @Override
                        protected void onSuccess(Result result) {
                            // Same as the collect branch: a result of 1 restores the uncollected
                            // label and ic_blue.
                            if (result.getResult()==1){
                                collect.setText("未收藏");
                                collect.setBackgroundResource(R.drawable.ic_blue);
                                ToastUtil.show(result.getMessage());
                            }
                        }

                        @Override
                        protected void onError(Exception e, Result result){

                        }
                    });
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes docList, which holds the preview page from getDoctorList.
        DoctorDetailActivity_.intent(this).stewardId(docList.get(position).getSteward_id()).start();
    }
}
