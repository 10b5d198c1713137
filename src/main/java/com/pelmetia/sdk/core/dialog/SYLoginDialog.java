/*
 * Dialog that posts the typed account and password to SDKConfing.LOGIN. When the server's JSON
 * code is 200, it dismisses itself and passes a SYUserInfo to the Result set by setResult. Any
 * other answer, a bad body or a failed request shows a toast and reports failed, leaving the
 * dialog up for another try.
 */
package com.pelmetia.sdk.core.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelmetia.sdk.R;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.utils.ToastUtil;
import com.pelmetia.sdk.open.ICallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Test mode's login: account and password, checked by the SDK's server.
 */
public class SYLoginDialog extends DialogFragment {

	private static final String TAG = "SYLoginDialog";
	private ICallBack.Result result;

	/** The dialog is shown over the given game Activity by show(Activity, FragmentManager). */
	public SYLoginDialog(Activity activity) {
	}

	/**
	 * Must be set before the player can press login, since both outcomes go to it.
	 */
	public void setResult(ICallBack.Result result) {
		this.result = result;
	}

	public void show(Activity activity, FragmentManager manager) {
		show(manager, TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sy_dialog_login, container, false);
		final EditText account = view.findViewById(R.id.sy_account);
		final EditText password = view.findViewById(R.id.sy_password);
		view.findViewById(R.id.sy_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed and the password is sent as typed; either being empty
				// stops here with a toast and no request.
				String name = account.getText().toString().trim();
				String pwd = password.getText().toString();
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
					ToastUtil.showToast("账号和密码不能为空");
					return;
				}
				postLogin(name, pwd);
			}
		});
		return view;
	}

	private void postLogin(final String name, String pwd) {
		Map<String, String> map = new HashMap<>();
		map.put("account", name);
		map.put("password", pwd);
		// HttpUtils answers on the main thread, so the dialog and toasts can be touched in these
		// callbacks.
		HttpUtils.doPost(SDKConfing.LOGIN, HttpUtils.getRequestParamString(map, "dialog_login"), new HttpCallBack() {
			@Override
			public void doSucess(String s) {
				try {
					JSONObject jObject = new JSONObject(s);
					int code = jObject.optInt("code");
					// The body's own code decides the outcome, apart from the HTTP status. The
					// user id is the typed account and the token is data.val: for example
					// {"code":200,"data":{"val":"t1"}} gives SYUserInfo(name, "t1"). A missing
					// data object throws and ends as failed with -1.
					if (code == 200) {
						dismissAllowingStateLoss();
						result.success(new SYUserInfo(name, jObject.getJSONObject("data").optString("val")));
					} else {
						failed(jObject.optString("info"), code);
					}
				} catch (JSONException e) {
					failed("登录失败", -1);
				}
			}

			@Override
			public void doFailure(String reason, int code) {
				failed("登录失败", code);
			}
		}, "dialog_login");
	}

	private void failed(String msg, int code) {
		ToastUtil.showToast(msg);
		result.failed(msg, code);
	}
}
