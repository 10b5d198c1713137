package com.pelmetia.sdk.certification.alert;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelmetia.sdk.R;
import com.pelmetia.sdk.open.ICallBack;

/**
 * The real-name page: the player's name and ID number, over the game's content.
 */
public class SYCertificationDialog extends Fragment {

	private final String uid;
	/**
	 * Must be set before the button is tapped, because the click handler calls it.
	 */
	private ICallBack.Result result;

	public SYCertificationDialog(String uid) {
		this.uid = uid;
	}

	public void setResult(ICallBack.Result result) {
		this.result = result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sy_certification, container, false);
		final EditText name = view.findViewById(R.id.sy_real_name);
		final EditText idNumber = view.findViewById(R.id.sy_id_number);
		view.findViewById(R.id.sy_certify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are only checked for being empty. On failure the flag is 0 and the
				// page stays up. On success the result gets the uid given to the constructor, not
				// the typed values.
				if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(idNumber.getText())) {
					result.failed("姓名和身份证号不能为空", 0);
				} else {
					result.success(uid);
				}
			}
		});
		return view;
	}

	/**
	 * @param close true takes the page down; false leaves it up for the player to try again
	 */
	public void closeDialog(boolean close) {
		if (close) {
			// Allowing state loss lets the page be removed even after the Activity has saved its
			// state.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
