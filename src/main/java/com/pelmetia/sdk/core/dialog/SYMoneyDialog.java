/*
 * Dialog with two buttons; each dismisses it and passes a fixed method number to the Result set by
 * setResult: PAY_ALIPAY (1) for sy_pay_alipay and PAY_WECHAT (2) for sy_pay_wechat. Only these two
 * buttons report a result.
 */
package com.pelmetia.sdk.core.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.sdk.R;
import com.pelmetia.sdk.open.ICallBack;

/**
 * Test mode's choice of payment method; success gets the method's number.
 */
public class SYMoneyDialog extends DialogFragment {

	/**
	 * Fragment tag used by show.
	 */
	private static final String TAG = "SYMoneyDialog";
	private static final int PAY_ALIPAY = 1;
	private static final int PAY_WECHAT = 2;
	private ICallBack.Result result;

	/** The dialog is shown over the given game Activity by show(Activity, FragmentManager). */
	public SYMoneyDialog(Activity activity) {
	}

	public void setResult(ICallBack.Result result) {
		this.result = result;
	}

	public void show(Activity activity, FragmentManager manager) {
		show(manager, TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sy_dialog_money, container, false);
		choose(view.findViewById(R.id.sy_pay_alipay), PAY_ALIPAY);
		choose(view.findViewById(R.id.sy_pay_wechat), PAY_WECHAT);
		return view;
	}

	/**
	 * paymentMethod is captured per button, so each listener reports its own number.
	 */
	private void choose(View button, final int paymentMethod) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
				result.success(paymentMethod);
			}
		});
	}
}
