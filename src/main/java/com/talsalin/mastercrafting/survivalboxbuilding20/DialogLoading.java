/*
 * Builds a borderless dialog whose only content is a large indeterminate progress spinner, 40 dp
 * square, made in code without a layout file. The constructor requests the no-title window feature
 * before initViewDialog calls setContentView, because window features must be requested before
 * content is set. Any exception while building the views is swallowed, which leaves the dialog
 * without content.
 */
package com.talsalin.mastercrafting.survivalboxbuilding20;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class DialogLoading extends Dialog {
	Context context;
	ProgressBar progressBar;
	RelativeLayout relativeLayoutRoot;

	public DialogLoading(Context context) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		initViewDialog(context);

	}

	/**
	 * Converts dp to whole pixels with the display density; for example, 40 dp at density 2.0
	 * gives 80.0, which rounds to 80 px.
	 */
	private int size(int dp) {
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
		return Math.round(px);
	}

	private void initViewDialog(Context context) {
		try {
			relativeLayoutRoot = new RelativeLayout(context);
			ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
					size(40), size(40));
			relativeLayoutRoot.setLayoutParams(rootParams);

			progressBar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleLarge);
			RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
					size(40), size(40));
			// Only horizontal centring is set; the spinner is the same 40 dp size as its root, so
			// it fills it anyway.
			progressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			progressBar.setLayoutParams(progressBarParams);

			relativeLayoutRoot.addView(progressBar);

			setContentView(relativeLayoutRoot);
		} catch (Exception e) {
		}
	}
}
