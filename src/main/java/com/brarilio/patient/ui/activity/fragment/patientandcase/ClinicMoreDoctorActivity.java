/*
 * Shows every doctor of one clinic in a pull-to-refresh list that PtrListLayoutHelper loads from
 * the unitStewardList endpoint, with unitId in the query. The helper calls convertView to bind
 * each row and onSuccess to extract each response's items. A row tap looks the doctor up in the
 * helper's data and opens that doctor's detail screen.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.adapter.ViewHolder;
import com.brarilio.patient.library.fragment.PtrListLayoutHelper;
import com.brarilio.patient.library.utils.PtrListRefreshListener;
import com.brarilio.patient.result.ClinicDocListResult;
import com.brarilio.patient.util.Constant;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_clinic_more_doctor)
public class ClinicMoreDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById
    PtrClassicFrameLayout ptr_layout;
    @ViewById
    ListView ptr_list_view;

    PtrListLayoutHelper ptrListLayoutHelper;
    /**
     * Clinic unit id from the caller, read only once in init to build the request URL.
     */
    @Extra
    String unitId="236";
    @AfterViews
    void init(){
        setActionBarTitle("诊所医生");
        ptr_list_view.setOnItemClickListener(this);
        // The helper handles loading, refresh and the row layout. Because unitId is put into the
        // URL here, a later change to unitId does not affect the requests.
        ptrListLayoutHelper=new PtrListLayoutHelper(getContext(),ptr_layout,ClinicDocListResult.class,
                "http://api.example/PersonalService/Service/unitStewardList.html?unit_id="+unitId,
                R.layout.item_clinic_doctor,
                new PtrListRefreshListener<ClinicDocListResult,ClinicDocListResult.ClinicDoc>() {
                    @Override
                    public void convertView(int position, ViewHolder holder, ClinicDocListResult.ClinicDoc item) {
                        holder.setText(R.id.name,item.getReal_name());
                        String wYears=item.getWork_years();
                        // Every branch writes the view, including blanks for empty or unknown
                        // values, so a reused row never keeps the previous doctor's text or icon.
                        if (TextUtils.isEmpty(wYears))
                        {
                            holder.setText(R.id.workYears, "");
                        }else {
                            holder.setText(R.id.workYears,item.getWork_years()+"年");
                        }
                        String sex=item.getSex();
                        ImageView imageView=holder.getView(R.id.sex);
                        if (TextUtils.isEmpty(sex))
                        {
                            imageView.setImageDrawable(null);
                        }else {
                            if (sex.equals("男")){
                                imageView.setImageResource(R.drawable.ic_man);
                            }else if (sex.equals("女")){
                                imageView.setImageResource(R.drawable.ic_women);
                            }else {
                                imageView.setImageDrawable(null);
                            }
                        }
                        holder.setText(R.id.intro, item.getExpertise());
                        // Same circular head image as the preview list, with the default head
                        // image shown until the photo loads.
                        Glide.with(holder.getView(R.id.sex).getContext())
                                .load(Constant.img_path+item.getPhoto_img())
                                .placeholder(R.drawable.ic_brarilio_head)
                                .bitmapTransform(new CropCircleTransformation(holder.getView(R.id.sex).getContext()))
                                .into((ImageView)holder.getView(R.id.head));
                    }

                    @Override
                    public List<ClinicDocListResult.ClinicDoc> onSuccess(ClinicDocListResult result) {
                        // Returns the page items to the helper and also keeps them in list.
                        return list=result.getData();
                    }
                });
    }
    List<ClinicDocListResult.ClinicDoc> list;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the helper's data rather than list, casting the element to ClinicDoc;
        // position is the tapped row's index.
        DoctorDetailActivity_.intent(this).stewardId(((ClinicDocListResult.ClinicDoc) ptrListLayoutHelper.getData().get(position)).getSteward_id()).start();
    }
}
