/*
 * Builds a two-button confirmation dialog from a fixed layout with a title, a message or custom
 * content area, and buttons. The builder's setters only store values. create reads them all at
 * once: it inflates the layout, hides the title when it is empty, wires the buttons to the stored
 * listeners, sets the window to 90% of the screen width, and tags both buttons for analytics. A
 * message wins over a custom content view. Each call to create makes a new dialog, but the builder
 * keeps the button references from the latest call.
 */
package com.cydetec.decoration.workflow.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.statistics.LJAnalyticsUtils;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class CustomDialogBuilder {
		public static ChangeQuickRedirect changeQuickRedirect;

		private Context mContext;
		private String mTitle;
		private DialogInterface.OnClickListener mLeftListener;
		private DialogInterface.OnClickListener mRightListener;
		private String mMessage;
		private String mLeftText;
		private String mRightText;
		private View mContentView;
		private boolean isCancelable;
		/**
		 * No setter here assigns mWindowAnimations, mGravity or isCancelable, so they stay 0, 0
		 * and false, and create always passes those values to the window and to setCancelable.
		 */
		private int mWindowAnimations;
		private int mGravity;
		private TextView mLeftButton;
		private TextView mRightButton;

		public CustomDialogBuilder(Context context) {
			this.mContext = context;
		}

		public CustomDialogBuilder setMessage(String message) {
			this.mMessage = message;
			return this;
		}

		public CustomDialogBuilder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public CustomDialogBuilder setContentView(View v) {
			this.mContentView = v;
			return this;
		}

		public CustomDialogBuilder setLeftButton(String text,
												 DialogInterface.OnClickListener listener) {
			this.mLeftText = text;
			this.mLeftListener = listener;
			return this;
		}

		public CustomDialogBuilder setRightButton(String text,
												  DialogInterface.OnClickListener listener) {
			this.mRightText = text;
			this.mRightListener = listener;
			return this;
		}

		public CustomDialog create() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7248, new Class[0], CustomDialog.class);
			// When PatchProxy reports support, its result is returned instead of the dialog built
			// below.
			if (result.isSupported) {
				return (CustomDialog) result.result;
			}
			ResourceUtils.getInflater();
			final CustomDialog dialog = new CustomDialog(mContext, R.style.Dialog);
			// The layout is inflated with a null parent, so its size comes from the layout params
			// given when it is added to the dialog.
			View layout = ResourceUtils.inflate(R.layout.custom_dialog_layout, null);
			mLeftButton = (TextView)layout.findViewById(R.id.tv_left_btn);
			mRightButton = (TextView)layout.findViewById(R.id.tv_right_btn);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			if (!TextUtils.isEmpty(mTitle)) {
				((TextView) layout.findViewById(R.id.tv_title)).setMaxLines(2);
				((TextView) layout.findViewById(R.id.tv_title)).setText(mTitle);
			} else {
				// A null or empty title hides the title row, which removes it from the layout
				// instead of leaving blank space.
				layout.findViewById(R.id.tv_title).setVisibility(View.GONE);
			}

			// the left button is shown only when both button texts are set
			if (!TextUtils.isEmpty(mLeftText) && !TextUtils.isEmpty(mRightText)) {
				mLeftButton.setText(mLeftText);
				mLeftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7250, new Class[]{View.class}, void.class).isSupported) {
							return;
						}
						// A tap with no listener only dismisses the dialog. With a listener,
						// nothing dismisses the dialog unless the listener does. The listener
						// receives BUTTON_NEGATIVE.
						if (mLeftListener != null) {
							mLeftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				mLeftButton.setVisibility(View.GONE);
			}
			// The right button is always shown, even when mRightText is null; TextView then shows
			// empty text.
			mRightButton.setText(mRightText);
			mRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7251, new Class[]{View.class}, void.class).isSupported) {
						return;
					}
					// Same rule as the left button, except the listener receives BUTTON_POSITIVE.
					if (mRightListener != null) {
						mRightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			// set the message
			if (mMessage != null) {
				((TextView) layout.findViewById(R.id.tv_message)).setText(mMessage);
			} else if (mContentView != null) {
				// if no message just set the content view
				((LinearLayout) layout.findViewById(R.id.ll_content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.ll_content)).addView(
						mContentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}

			Window dialogWindow = dialog.getWindow();
			Display deskDisplay = dialogWindow.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// For example, a display 1080 pixels wide gives lp.width = 972; the int cast drops any
			// fraction.
			lp.width = (int) (deskDisplay.getWidth() * 0.9); //宽度为屏幕宽度的90%
			dialog.getWindow().setAttributes(lp);

			dialogWindow.setGravity(mGravity);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
				dialogWindow.setWindowAnimations(mWindowAnimations);
			}
			dialog.setCancelable(isCancelable);

			dialog.setContentView(layout);
			// This must run after findViewById has filled mLeftButton and mRightButton, because
			// bindAnalytics reads both.
			bindAnalytics();
			return dialog;
		}

		private void bindAnalytics() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7249, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			// The fixed ids "positive" and "negative" match the BUTTON_POSITIVE and
			// BUTTON_NEGATIVE codes that the click handlers pass. The left button is tagged even
			// when it is hidden.
			LJAnalyticsUtils.setViewId(mRightButton, "positive");
			LJAnalyticsUtils.setViewId(mLeftButton, "negative");
		}
	}
}
