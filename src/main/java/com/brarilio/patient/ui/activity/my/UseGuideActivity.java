/*
 * Shows the usage guide by loading a fixed help page into a WebView once the views are bound.
 */
package com.brarilio.patient.ui.activity.my;

import android.webkit.WebView;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 使用指南
 */
@EActivity( R.layout.activity_use_guide)
public class UseGuideActivity extends BaseActivity {
    @ViewById
    WebView web_use_guide;
    @AfterViews
    void init(){
        setActionBarTitle("使用指南");
        // JavaScript is turned on before loadUrl so that scripts on the guide page run.
        web_use_guide.getSettings().setJavaScriptEnabled(true);
        web_use_guide.loadUrl("http://clinic.example/person/help/index.html");
    }
}
