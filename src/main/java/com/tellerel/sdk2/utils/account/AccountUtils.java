package com.tellerel.sdk2.utils.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellerel.sdk2.beans.MemberUserBean;
import com.tellerel.sdk2.init.KyzhSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The saved accounts, newest first, kept in preferences as a JSON list.
 */
public class AccountUtils {

	private static final String PREFS = "kyzh_accounts";
	private static final String KEY = "accounts";

	/**
	 * Saves an account, or saves it again in place of the one of the same name, as the newest.
	 *
	 * @param savePassword true keeps the password with the name; false keeps the name alone
	 */
	public static void save(String name, String password, boolean savePassword) {
		ArrayList<MemberUserBean> accounts = getSave();
		// Walks backwards so removing an entry does not skip the next one. Every entry with this
		// name is removed, not only the first.
		for (int i = accounts.size() - 1; i >= 0; i--) {
			if (accounts.get(i).getName().equals(name)) {
				accounts.remove(i);
			}
		}
		// Index 0 is the newest. With savePassword false, the password is stored as an empty
		// string.
		accounts.add(0, new MemberUserBean(name, savePassword ? password : ""));
		JSONArray list = new JSONArray();
		try {
			for (MemberUserBean account : accounts) {
				list.put(new JSONObject().put("name", account.getName()).put("password", account.getPassword()));
			}
		} catch (JSONException e) {
			// A conversion failure is raised unchecked before anything is written, so the old list
			// stays saved.
			throw new IllegalStateException(e);
		}
		// apply writes to disk later, but the preferences in memory change at once, so getSave
		// right after this already sees the new list.
		prefs().edit().putString(KEY, list.toString()).apply();
	}

	public static ArrayList<MemberUserBean> getSave() {
		ArrayList<MemberUserBean> accounts = new ArrayList<>();
		try {
			// With nothing saved yet this parses "[]" and gives an empty list.
			JSONArray list = new JSONArray(prefs().getString(KEY, "[]"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject account = list.getJSONObject(i);
				// A missing name throws. A missing password reads back as an empty string.
				accounts.add(new MemberUserBean(account.getString("name"), account.optString("password")));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return accounts;
	}

	private static SharedPreferences prefs() {
		return KyzhSdk.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
