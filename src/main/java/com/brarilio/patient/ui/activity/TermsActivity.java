/*
 * Shows the user agreement by reading the bundled reg.html asset as UTF-8 text and loading it into
 * a WebView once the views are ready.
 */
package com.brarilio.patient.ui.activity;

import android.webkit.WebView;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.koushikdutta.ion.Ion;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutionException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_terms)
public class TermsActivity extends BaseActivity {


    @ViewById
    WebView web;

    @AfterViews
    void init() {
        setActionBarTitle("安心用户服务协议");

        try {
            // get() blocks until Ion has read the asset, so the page is loaded on the UI thread
            // before init returns.
            String s = Ion.with(this)
                    .load("file:///android_asset/reg.html")
                    .asString(Charset.forName("utf8"))
                    .get();
            // A blank result leaves the WebView empty, as does either caught exception.
            if(StringUtils.isNotBlank(s)){
                web.loadData(s,"text/html; charset=utf8", "utf8");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

}
