/*
 * Builds a set of indicator circles as children of this LinearLayout and highlights one of them.
 * inflateCircle rebuilds the children and highlights the first, then selectedCircle moves the
 * highlight by swapping background drawables.
 */
package com.brarilio.patient.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarilio.patient.R;

public class CircleLayout extends LinearLayout{
	private LayoutInflater inflater;
	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears the old children first, so repeated calls replace the circles instead of appending; a
	 * length of zero leaves the layout empty.
	 */
	public void inflateCircle(int length){
		this.removeAllViews();
		for (int i = 0; i < length; i++) {
			// Inflating with a null parent drops the root's layout_ attributes, so addView gives
			// each circle default LinearLayout params.
			View circle = inflater.inflate(R.layout.layout_circle,null);
			addView(circle);
			// Only the first circle starts selected; the others keep the background their inflated
			// layout gives them.
			if (i == 0){
				ViewGroup layout = (ViewGroup) getChildAt(i);
				layout.getChildAt(0).setBackgroundResource(R.drawable.draw_back_circle);
			}
		}
		
	}
	
	/**
	 * Each child must be a ViewGroup whose first child carries the background; an index outside
	 * 0..count-1 leaves every circle unselected.
	 */
	public void selectedCircle(int index){
		int cn = getChildCount();
		for (int i = 0; i < cn; i++) {
			ViewGroup layout = (ViewGroup) getChildAt(i);
			View view = layout.getChildAt(0);
			if (index == i) {
				view.setBackgroundResource(R.drawable.draw_back_circle);
			}else {
				view.setBackgroundResource(R.drawable.draw_home_circle_enabled);
			}
		}
	}
}
