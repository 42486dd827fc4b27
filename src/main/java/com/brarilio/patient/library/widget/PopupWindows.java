/*
 * Wraps a PopupWindow that shows a given content view at the bottom of a window, just below the
 * action and status bars, or under an anchor view, optionally sliding it in and out. Each show
 * method loads its own in and out animations, hides the soft keyboard and may dim the host window.
 * The overridden dismiss plays the out animation and only closes the popup once it ends, through a
 * Handler message that calls the superclass dismiss. The dismiss listener restores full window
 * opacity.
 */
package com.brarilio.patient.library.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.brarilio.patient.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 弹窗
 */
@SuppressLint("HandlerLeak")
public class PopupWindows extends PopupWindow {

	private Activity mActivity; // 窗体
	private Window window;
	private View contentView; // view
	/**
	 * Replaced by every show method, so dismiss plays the out animation that matches the most
	 * recent show.
	 */
	private Animation in, out;
	/**
	 * Set only by showPopupTop and never reset, so the bottom and anchor variants dim the window
	 * only if an earlier top show left it true.
	 */
	private boolean alpha; // 是否改变透明度

	private boolean showAnimation = false; // 是否显示动画
	/**
	 * Message 0 does the real close through the superclass, skipping the overridden dismiss so the
	 * out animation is not started again; other codes do nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				PopupWindows.super.dismiss();
				break;
			case 1:
			default:
				break;
			}
		}

	};
	// 状态栏管理器
		private SystemBarTintManager manager = null;

	/**
	 * Creates the base popup; the four-argument constructor chains to it before filling its own
	 * fields.
	 */
	public PopupWindows(Context context) {
		super(context);
	}

	/**
	 * The activity supplies the keyboard service, the animations and the bar sizes, and the window
	 * supplies the decor view and alpha; init must run after these fields are assigned.
	 */
	public PopupWindows(Activity mActivity, Window window, View popup, boolean showAnimation) {
		this(mActivity);
		this.mActivity = mActivity;
		this.window = window;
		this.contentView = popup;
		this.showAnimation = showAnimation;
		init();
	}

	private void init() {
		
		// 初始化状态栏管理器
		manager = new SystemBarTintManager(mActivity);
		
		this.setTouchable(true);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can close it.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setContentView(contentView);
		// Every close, including one from an outside touch, goes through setBack to restore an
		// alpha of 1.0.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBack(1.0f);
			}
		});
		this.update();
		if (showAnimation) {
			in = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
			out = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
		}
	}

	// 显示在底部
	public void showPopupBottom() {
		// showPopupTop may have replaced the bottom animations.
		in = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
		out = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
		hideKeyboard();
		setBack(0.5f);
		this.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
		if (showAnimation)
			contentView.startAnimation(in);
		this.update();
	}

	// 顶部下拉菜单
	public void showPopupTop(boolean alpha) {
		in = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_in);
		out = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_out);
		this.alpha = alpha;
		hideKeyboard();
		setBack(0.5f);
		// The y offset is the action bar height plus the status bar height, so the menu drops just
		// below both; for example, 56 and 24 pixels give an offset of 80.
		this.showAtLocation(window.getDecorView(), Gravity.TOP, 0, manager.getConfig().getActionBarHeight()+manager.getConfig().getStatusBarHeight());
		if (showAnimation) {
			contentView.startAnimation(in);
		}
		this.update();
	}

	/** 隐藏键盘 */
	protected void hideKeyboard() {
		// Does nothing when no view has focus or when the focused view has no window token.
		View view = mActivity.getCurrentFocus();
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/* 在指定控件下面显示 */
	public void showPopupLoction(View loc) {
		in = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
		out = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
		hideKeyboard();
		setBack(0.5f);
		this.showAsDropDown(loc);
		if (showAnimation)
			contentView.startAnimation(in);
		this.update();
	}

	@Override
	public void dismiss() {
		if (showAnimation) {
			contentView.startAnimation(out);
			// setAnimationListener replaces any earlier listener on the same Animation, so
			// repeated dismiss calls do not stack callbacks.
			out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Sends message 0 when the out animation ends; until then the popup stays on
					// screen.
					handler.sendEmptyMessage(0);
				}
			});
		} else {
			super.dismiss();
		}
	}

	// 设置透明度
	private void setBack(float x) {
		// x is the window alpha: 0.5 while shown and 1.0 on dismiss. FLAG_BLUR_BEHIND is added on
		// every call and is not cleared here.
		if (alpha) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.alpha = x;
			window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			window.setAttributes(params);
		}
	}
}
