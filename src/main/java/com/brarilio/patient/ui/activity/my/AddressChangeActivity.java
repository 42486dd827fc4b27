/*
 * Lets the user change their area and street address. init loads a province, city and district
 * tree from a bundled JSON asset into three parallel lists that feed a three-column picker.
 * Picking a region shows the joined names and posts them to the server at once under one column.
 * The save button posts the street address under another column. Only after that succeeds does it
 * store both values in preferences and return them to the caller with result code 4.
 */
package com.brarilio.patient.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.result.Location;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_address_change)
public class AddressChangeActivity extends BaseActivity {

    @ViewById
    TextView txt_address;
    @ViewById
    EditText edt_address;
    /**
     * Created in init; onKeyDown and click both call it, so they assume init has run.
     */
    OptionsPopupWindow pwOptions;
    @Pref
    UserShare_ userShare;
    //省、市、区三级选择数据
    private ArrayList<String> options1Items = new ArrayList<String>();
    /**
     * Entry i holds the city names of province i, in the same order as options1Items.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    /**
     * Entry [i][j] holds the district names of city j in province i.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * Both are captured when save is tapped and read back in the success callback.
     */
    private String area_address;
    private String addres;


    @AfterViews
    void init(){
        setActionBarTitle("地址修改");
        // The stored area and address prefill the views at the end of init.
        String area = userShare.area().get();
        String address = userShare.address().get();
        pwOptions = new OptionsPopupWindow(this);
        try {
            // get() waits for Ion to read and parse the asset before the loops run.
            Location data = Ion.with(this).load("file:///android_asset/loca.json").as(Location.class).get();
            for (Location.ChinaEntity chinaEntity : data.getChina()) {
                List<Location.ChinaEntity.CityEntity> cityEntities = chinaEntity.getCity();
                ArrayList<String> cityArray = new ArrayList<>();
                ArrayList<ArrayList<String>> areaArray = new ArrayList<>();
                for (Location.ChinaEntity.CityEntity cityEntity : cityEntities) {
                    if(cityEntity==null){
                        Log.i("","");
                    }
                    cityArray.add(cityEntity.getName());
                    List<String> areaEntities = cityEntity.getArea();
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (String area2 : areaEntities) {
                        arrayList.add(area2);
                    }
                    // One district list per city, appended in step with cityArray so index j
                    // matches in both.
                    areaArray.add(arrayList);
                }
                // The three adds happen together, so index i lines up across all three lists.
                options1Items.add(chinaEntity.getName());
                options2Items.add(cityArray);
                options3Items.add(areaArray);

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(area)){
            txt_address.setText(area);
        }
        if(!TextUtils.isEmpty(address)){
            edt_address.setText(address);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only closes an open picker; with no picker showing, it finishes the
        // screen. Either way false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && pwOptions.isShowing()) {
            pwOptions.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
    @Click({R.id.but_address,R.id.txt_address})
    void click(View v){
        switch (v.getId()){
            case R.id.txt_address:
                // The picker is refilled on each tap and starts at the first province, city and
                // district, with cyclic wheels.
                pwOptions.setPicker(options1Items, options2Items, options3Items, true);
                pwOptions.setLabels("", "", "");
                pwOptions.setSelectOptions(0, 0 ,0);
                pwOptions.setCyclic(true);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Names are joined with no separator, e.g. selections (0, 1, 2) give
                        // province 0 + its city 1 + that city's district 2.
                        String str = options1Items.get(options1)
                                + options2Items.get(options1).get(option2)
                                + options3Items.get(options1).get(option2).get(options3);
                        txt_address.setText(str);
                        // The region is sent as soon as it is picked, under the CLASS_NAME column.
                        // Both callbacks are empty, so the outcome is ignored, and preferences are
                        // not touched here.
                        Ion.with(AddressChangeActivity.this)
                                .load("http://clinic.example//PersonalService/Service/updatePersonInfo.html")
                                .setBodyParameter("personId", userShare.personId().get())
                                .setBodyParameter("columnName", "CLASS_NAME")
                                .setBodyParameter("infoValue", str).as(Result.class)
                                .setCallback(new BrarilioCallback<Result>() {
                                    @Override
                                    protected void onSuccess(Result result) {
                                    }

                                    @Override
                                    protected void onError(Exception e, Result result) {

                                    }
                                });
                    }
                });
                pwOptions.showAtLocation(txt_address,Gravity.BOTTOM,0,getTintHeight());
                break;
            case R.id.but_address:
                area_address = txt_address.getText().toString();
                addres = edt_address.getText().toString();
                // Only the typed street address is sent here; the region was already posted when
                // it was picked.
                Ion.with(this)
                        .load("http://clinic.example//PersonalService/Service/updatePersonInfo.html")
                        .setBodyParameter("personId", userShare.personId().get())
                        .setBodyParameter("columnName", "ADDRESS")
                        .setBodyParameter("infoValue", addres).as(Result.class)
                        .setCallback(new BrarilioCallback<Result>() {
                            @Override
                            protected void onSuccess(Result result) {
                                // Preferences are updated only on success; on error nothing
                                // happens and the screen stays open.
                                userShare.area().put(area_address);
                                userShare.address().put(addres);
                                Intent intent=new Intent();
                                intent.putExtra("area", area_address);
                                intent.putExtra("address", addres);
                                // The caller gets result code 4 with the "area" and "address"
                                // extras.
                                setResult(4, intent);
                                finish();
                            }

                            @Override
                            protected void onError(Exception e, Result result) {

                            }
                        });
                break;
        }
    }

}
