/*
 * A dialog in the given theme style with an inflated layout whose text view shows a tip message,
 * and touches outside it do not cancel it. setTip replaces that text at any time after
 * construction.
 */
package com.brarilio.patient.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarilio.patient.R;

public class WaitDialog extends Dialog{

	Context mContext;
	LayoutInflater inflater;
	View dialog;
	TextView tip;

	public WaitDialog(Context context,int style) {
		super(context, style);
		mContext = context;
		inflater = LayoutInflater.from(context);
		dialog = inflater.inflate(R.layout.dialog_view, null);
		tip = (TextView) dialog.findViewById(R.id.tip);
		setContentView(dialog);
		setCanceledOnTouchOutside(false);
	}
	
	public void setTip(String content){
		tip.setText(content);
	}

	
}
