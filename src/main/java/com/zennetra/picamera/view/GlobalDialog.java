/*
 * Confirmation dialog with either two buttons or one, whose texts, button mode and description
 * style are usually set before show and applied when onCreate inflates the layout. The setters
 * store values in fields. setDialogTitle and setDialogDesc also write to the views directly once
 * those exist, while setDialogTextShow, setButtonModel, resetDescTextStyle and
 * setDialogDescTextSize only take effect at onCreate. Every button click runs the stored listener,
 * if there is one, and then dismisses the dialog. The focus methods dereference the buttons, so
 * onCreate must have run before they are called.
 */
package com.zennetra.picamera.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.picamera.R;

public class GlobalDialog extends Dialog {

	private TextView mTvTitle;
	private TextView mTvDesc;
	private Button mBtnSubmit;
	private Button mBtnCancel;
	private Button mBtnSingleSubmit;
	private Context mContext;
	private View.OnClickListener mSubmitListener;
	private View.OnClickListener mCancelListener;

	private String mStrTitle;
	private String mStrDesc;
	private String mStrLeft;
	private String mStrRight;

	private boolean mIsSingleButtonModel = false;
	private int mDescTextSize = 0;

	public GlobalDialog(Context context) {
		this(context, R.style.CustomDialog);
	}

	public GlobalDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public void setOnSubmitListener(View.OnClickListener listener) {
		this.mSubmitListener = listener;
	}

	public void setMyOnCancelListener(View.OnClickListener listener) {
		this.mCancelListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.global_dialog, null, false);
		mTvTitle = (TextView) contentView.findViewById(R.id.tv_global_title);
		mTvDesc = (TextView) contentView.findViewById(R.id.tv_global_desc);
		// Checked here because mTvDesc exists only after inflation. resetDescTextStyle therefore
		// has to be called before the dialog is first shown.
		if (isNeedResetDescStyle) {
			setDescTextStyle();
		}
		mBtnSubmit = (Button) contentView.findViewById(R.id.btn_global_submit);
		mBtnCancel = (Button) contentView.findViewById(R.id.btn_global_cancel);
		mBtnSingleSubmit = (Button) contentView.findViewById(R.id.btn_global_single_submit);
		setContentView(contentView);
		// The window size is fixed from two dimension resources, and the params are set back on
		// the window so the change is applied.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) mContext.getResources().getDimension(R.dimen.lazydimen_700);
		params.height = (int) mContext.getResources().getDimension(R.dimen.lazydimen_540);
		getWindow().setAttributes(params);
		initListener();
		// Text is applied before button visibility, and refreshButtonShow then moves focus to
		// whichever button set is visible.
		refreshTextShow();
		refreshButtonShow();
		mBtnSubmit.requestFocus();
	}

	public void requestFocusCancelButton() {
		mBtnCancel.requestFocus();
	}

	/**
	 * The submit and single-submit buttons share mSubmitListener. dismiss runs after the listener,
	 * so the listener still sees the dialog showing.
	 */
	private void initListener() {
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSubmitListener != null) {
					mSubmitListener.onClick(v);
				}
				dismiss();
			}
		});
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelListener != null) {
					mCancelListener.onClick(v);
				}
				dismiss();
			}
		});
		mBtnSingleSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSubmitListener != null) {
					mSubmitListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public void setButtonModel(boolean isSingleModel) {
		mIsSingleButtonModel = isSingleModel;
	}

	private boolean isNeedResetDescStyle = false;
	public void resetDescTextStyle(boolean isNeedReset) {
		isNeedResetDescStyle = isNeedReset;
	}

	private void setDescTextStyle() {
		if (mTvDesc != null) {
			mTvDesc.setGravity(Gravity.CENTER_VERTICAL);

			mTvDesc.setPadding(0, 0, 0, 0);
			mTvDesc.setPaddingRelative(
					mContext.getResources().getDimensionPixelSize(R.dimen.lazydimen_45),
					0,
					mContext.getResources().getDimensionPixelSize(R.dimen.lazydimen_45),
					0);
		}
	}

	public void setDialogTitle(String title) {
		mStrTitle = title;
		refreshDialogTitleShow(title);
	}

	public void setDialogDesc(String desc) {
		mStrDesc = desc;
		refreshDialogDescShow(desc);
	}

	/**
	 * Expects a dimension resource id, not a size. The id is converted to pixels at once and
	 * applied to the description at onCreate; an id of 0 or less is ignored.
	 */
	public void setDialogDescTextSize(int textSize) {
		if (textSize > 0) {
			mDescTextSize = mContext.getResources().getDimensionPixelSize(textSize);
		}
	}

	private void refreshButtonShow() {
		try {
			if (mIsSingleButtonModel) {
				mBtnSubmit.setVisibility(View.GONE);
				mBtnCancel.setVisibility(View.GONE);
				mBtnSingleSubmit.setVisibility(View.VISIBLE);
				mBtnSingleSubmit.requestFocus();
			} else {
				mBtnSubmit.setVisibility(View.VISIBLE);
				mBtnCancel.setVisibility(View.VISIBLE);
				mBtnSingleSubmit.setVisibility(View.GONE);
				mBtnSubmit.requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshTextShow() {
		if (!TextUtils.isEmpty(mStrTitle)) {
			refreshDialogTitleShow(mStrTitle);
		}
		if (!TextUtils.isEmpty(mStrDesc)) {
			refreshDialogDescShow(mStrDesc);
		}
		// In single-button mode the left text also labels the single submit button. The right text
		// goes only to the cancel button.
		if (!TextUtils.isEmpty(mStrLeft)) {
			refreshSubmitButtonShow(mStrLeft);
			if (mIsSingleButtonModel) {
				refreshSingleSubmitButtonShow(mStrLeft);
			}
		}
		if (!TextUtils.isEmpty(mStrRight)) {
			refreshCancelButtonShow(mStrRight);
		}
		if (mDescTextSize > 0 && mTvDesc != null) {
			float textSize = mDescTextSize;
			try {
				// COMPLEX_UNIT_PX is used because mDescTextSize already holds pixels from
				// getDimensionPixelSize.
				mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only stores the texts. Unlike setDialogDesc it updates no views, so calling it after the
	 * dialog is created has no visible effect.
	 */
	public void setDialogTextShow(String desc, String btnLeft, String btnRight) {
		mStrDesc = desc;
		mStrLeft = btnLeft;
		mStrRight = btnRight;
	}


	/**
	 * Empty titles are skipped, so these methods cannot clear a title. The null check covers calls
	 * made before onCreate.
	 */
	private void refreshDialogTitleShow(String title) {
		if (!TextUtils.isEmpty(title) && mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	private void refreshDialogDescShow(String desc) {
		if (!TextUtils.isEmpty(desc) && mTvDesc != null) {
			mTvDesc.setText(desc);
		}
	}

	public void refreshSubmitButtonShow(String btnLeft) {
		if (!TextUtils.isEmpty(btnLeft) && mBtnSubmit != null) {
			mBtnSubmit.setText(btnLeft);
		}
	}

	public void refreshCancelButtonShow(String btnRight) {
		if (!TextUtils.isEmpty(btnRight) && mBtnCancel != null) {
			mBtnCancel.setText(btnRight);
		}
	}

	public void refreshSingleSubmitButtonShow(String btnSingle) {
		if (!TextUtils.isEmpty(btnSingle) && mBtnSingleSubmit != null) {
			mBtnSingleSubmit.setText(btnSingle);
		}
	}


	public void setCancelButtonFocus(){
		mBtnCancel.requestFocus();
	}

	public void setSubmitButtonFocus(){
		mBtnSubmit.requestFocus();
	}

}
