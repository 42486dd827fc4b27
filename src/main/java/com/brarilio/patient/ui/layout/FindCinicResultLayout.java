/*
 * Shows clinics found near the device's current location in a list and as map overlays, with a
 * progress bar while a request runs. Both search methods read the location from the supplied map
 * helper and query the health-unit list endpoint with that position. On success they replace the
 * adapter's rows and add one overlay per clinic. Only the keyword search also writes a
 * result-count caption, then resizes the layout and shows the popup through updateLayoutHeight, so
 * it needs the popup passed in. The views are injected after construction, so search must run
 * after init has bound the adapter.
 */
package com.brarilio.patient.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.brarilio.patient.R;
import com.brarilio.patient.library.adapter.CommonAdapter;
import com.brarilio.patient.library.adapter.ViewHolder;
import com.brarilio.patient.library.utils.BaiduMapHelper;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.library.widget.PopupWindows;
import com.brarilio.patient.result.FindHealthUnitListResult;
import com.brarilio.patient.ui.activity.fragment.patientandcase.ClinicDetailActivity_;
import com.brarilio.patient.util.Constant;
import com.koushikdutta.ion.Ion;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

@EViewGroup(R.layout.layout_find_result)
public class FindCinicResultLayout extends FrameLayout {

    @SystemService
    LayoutInflater inflater;

    @ViewById
    TextView txt_clinic_find;

    @ViewById
    ListView list_clinic;

    @ViewById
    ProgressBar progress_bar;

    /**
     * Set by each search call and kept so the response callbacks add overlays to the same map.
     */
    private BaiduMapHelper mMapHelper;

    /**
     * Set only by the keyword search; updateLayoutHeight reads it, so it must be set before that
     * runs.
     */
    private PopupWindows popupWindows;

    public FindCinicResultLayout(Context context) {
        super(context);
    }

    @AfterViews
    void init() {
        list_clinic.setAdapter(adapter);
    }

    /**
     * Built in a field initializer, which runs after the FrameLayout constructor, so getContext()
     * already returns the context here. Each row shows a round badge with the first character of
     * the clinic name, then the name, phone, address and distance.
     */
    CommonAdapter<FindHealthUnitListResult.DataEntity> adapter = new CommonAdapter<FindHealthUnitListResult.DataEntity>(getContext(), R.layout.layout_find_clinic_item) {
        @Override
        public void convertView(int position, ViewHolder holder, FindHealthUnitListResult.DataEntity item) {
            String name = item.getUnit_name();

            // A blank name leaves the badge and title unset for this row, while phone, address and
            // distance below are set in every case.
            if (StringUtils.isNotBlank(name)) {
                TextView txt = holder.getView(R.id.txt_user);
                GradientDrawable myGrad = (GradientDrawable) txt.getBackground();
                // The badge color comes from the first character's code modulo 6: a name starting
                // with 'A' (65) gives 65 % 6 = 5, the sixth color. The background is cast to
                // GradientDrawable, so txt_user's background in the row layout must be that type.
                myGrad.setColor(Color.parseColor(Constant.random_colors[name.charAt(0) % 6]));

                holder.setText(R.id.txt_user, name.substring(0, 1));
                holder.setText(R.id.txt_clinic_title, name);
            }

            holder.setText(R.id.txt_clinic_phone, item.getContact_tel());
            holder.setText(R.id.txt_clinic_addr, item.getCompany_addr());
            // Distance and unit are joined with no separator, so "350" and "m" give "350m".
            holder.setText(R.id.txt_clinic_distance, item.getDistance() + item.getUnit());
        }
    };

    @ItemClick(R.id.list_clinic)
    void onItemClick(int position) {
        // The position indexes the adapter's data, so the rows shown and adapter.getData() must
        // stay in the same order.
        ClinicDetailActivity_.intent(getContext()).
                id(adapter.getData().get(position).getUnit_id()).start();
    }

    /**
     * Keyword search. The map helper and popup are stored for the callback and for
     * updateLayoutHeight.
     */
    public void search(final String keyword, BaiduMapHelper mapHelper, PopupWindows popupWindows) {
        this.mMapHelper = mapHelper;
        this.popupWindows = popupWindows;
        progress_bar.setVisibility(VISIBLE);
        // Without a known location no request is sent, and the else branch hides the progress bar
        // again.
        BDLocation location = mMapHelper.getBdLocation();
        if (location != null) {
            // Longitude is sent as pos_x and latitude as pos_y; the overlay loop swaps them back
            // into LatLng's latitude-first order.
            String pos_x = Double.toString(location.getLongitude());
            String pos_y = Double.toString(location.getLatitude());
            // All query values go out as strings, including this distance limit and the request
            // for page 1 with a page size of 100.
            String max_distance = "100000000000";
            Ion.with(getContext())
                    .load(Constant.AppService.findHealthUnitList)
                    .addQuery("keywords", keyword)
                    .addQuery("pos_x", pos_x)
                    .addQuery("pos_y", pos_y)
                    .addQuery("max_distance", max_distance)
                    .addQuery("pageSize", "100")
                    .addQuery("pageNo", "1")
                    .as(FindHealthUnitListResult.class)
                    .setCallback(new BrarilioCallback<FindHealthUnitListResult>() {
                        @Override
                        protected void onSuccess(FindHealthUnitListResult result) {
                            // Clearing first makes each search replace the previous rows rather
                            // than append to them.
                            adapter.clearData();
                            progress_bar.setVisibility(GONE);
                            List<FindHealthUnitListResult.DataEntity> list = result.getData();
                            // The caption is filled from the clinic_search format with the keyword
                            // and the number of clinics returned.
                            txt_clinic_find.setText(String.format(getResources().getString(R.string.clinic_search), keyword, Integer.toString(list.size())));

                            for (FindHealthUnitListResult.DataEntity data : list) {
                                // Double.parseDouble throws on a null or non-numeric coordinate,
                                // which would end this callback before the rows are added.
                                mMapHelper.addOverlay(new LatLng(Double.parseDouble(data.getPos_y()), Double.parseDouble(data.getPos_x())), data);
                            }

                            adapter.addData(list);

                            // Runs after addData, so the list may already hold a row whose height
                            // can be measured.
                            updateLayoutHeight(list.size());
                        }

                        @Override
                        protected void onError(Exception e, FindHealthUnitListResult result) {
                            // On failure the previous rows and caption stay as they were.
                            progress_bar.setVisibility(GONE);
                        }
                    });
        } else {
            progress_bar.setVisibility(GONE);
        }
    }

    /**
     * Location-only search. It sends an empty keyword, sets no caption, and neither resizes the
     * layout nor shows the popup.
     */
    public void search(BaiduMapHelper mapHelper) {
        this.mMapHelper = mapHelper;

        progress_bar.setVisibility(VISIBLE);

        BDLocation location = mMapHelper.getBdLocation();
        if (location != null) {
            String pos_x = Double.toString(location.getLongitude());
            String pos_y = Double.toString(location.getLatitude());
            String max_distance = "100000000000";
            Ion.with(getContext())
                    .load(Constant.AppService.findHealthUnitList)
                    .addQuery("keywords", "")
                    .addQuery("pos_x", pos_x)
                    .addQuery("pos_y", pos_y)
                    .addQuery("max_distance", max_distance)
                    .addQuery("pageSize", "100")
                    .addQuery("pageNo", "1")
                    .as(FindHealthUnitListResult.class)
                    .setCallback(new BrarilioCallback<FindHealthUnitListResult>() {
                        @Override
                        protected void onSuccess(FindHealthUnitListResult result) {
                            adapter.clearData();
                            progress_bar.setVisibility(GONE);
                            List<FindHealthUnitListResult.DataEntity> list = result.getData();

                            for (FindHealthUnitListResult.DataEntity data : list) {
                                mMapHelper.addOverlay(new LatLng(Double.parseDouble(data.getPos_y()), Double.parseDouble(data.getPos_x())), data);
                            }

                            adapter.addData(list);
                        }

                        @Override
                        protected void onError(Exception e, FindHealthUnitListResult result) {
                            progress_bar.setVisibility(GONE);
                        }
                    });
        } else {
            progress_bar.setVisibility(GONE);
        }
    }

    /**
     * Runs on the UI thread. For fewer than four results the layout height becomes one row's
     * measured height times the count, so rows of 120 px with two results give 240 px. With four
     * or more results the height is left unchanged.
     */
    @UiThread
    void updateLayoutHeight(int size) {
        // Shrink the layout to fit when fewer than four results are shown
        if (size < 4) {
            // If no row view exists yet, the resize is skipped.
            View v = list_clinic.getChildAt(0);
            if (v != null) {
                int height = v.getMeasuredHeight();
                int total_height = height * size;
                ViewGroup.LayoutParams params = this.getLayoutParams();
                params.height = total_height;
                this.setLayoutParams(params);
            }
        }

        // Called whatever the result count, so popupWindows must already have been set by the
        // keyword search.
        popupWindows.showPopupBottom();
    }
}
