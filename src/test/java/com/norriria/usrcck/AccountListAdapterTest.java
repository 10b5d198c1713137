/*
 * Checks under Robolectric that the manifest's application is SYApplication and has handed itself
 * to KyzhSdk, and that AccountListAdapter draws one row per member and, when a row's icon is
 * tapped, saves that member through AccountUtils and tells its NoticeListener.
 */
package com.norriria.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.sdk.R;
import com.pelmetia.sdk.core.SYApplication;
import com.tellerel.sdk2.AccountListAdapter;
import com.tellerel.sdk2.beans.MemberUserBean;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.utils.account.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** App start, and the channel SDK's saved-account list. */
@RunWith(RobolectricTestRunner.class)
public class AccountListAdapterTest {

	@Test
	public void theManifestsApplicationStartsTheSdk() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SYApplication);
		// KyzhSdk.init keeps getApplicationContext(), so assertSame needs init to have run during
		// app start with the very Application object this test sees.
		assertSame(RuntimeEnvironment.getApplication(), KyzhSdk.getContext());
	}

	@Test
	public void rowsShowTheMembersAndTappingAnIconSavesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		// Records each notice in order, so exactly one "success" and no "error" can be checked
		// after the tap.
		final ArrayList<String> heard = new ArrayList<>();
		AccountListAdapter adapter = new AccountListAdapter(activity);
		adapter.setListener(new NoticeListener() {
			@Override
			public void success() {
				heard.add("success");
			}

			@Override
			public void error(String msg) {
				heard.add("error");
			}
		});
		adapter.setMembers(new ArrayList<>(Arrays.asList(new MemberUserBean("alice", "pw1"),
				new MemberUserBean("bob", "pw2"))));
		list.setAdapter(adapter);
		// A ListView makes no rows until laid out; populateItems has the shadow ask the adapter
		// for each item's view and add it as a child.
		shadowOf(list).populateItems();

		assertEquals(2, list.getChildCount());
		assertEquals("alice", ((TextView) list.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
		assertEquals("bob", ((TextView) list.getChildAt(1).findViewById(R.id.tv1)).getText().toString());

		// AccountUtils.save puts the saved account first, so index 0 must be bob, and pw2 shows
		// the adapter kept the password.
		list.getChildAt(1).findViewById(R.id.iv1).performClick();
		assertEquals(Arrays.asList("success"), heard);
		assertEquals("bob", AccountUtils.getSave().get(0).getName());
		assertEquals("pw2", AccountUtils.getSave().get(0).getPassword());

		// A null member list must give an empty list, not an exception.
		adapter.setMembers(null);
		shadowOf(list).populateItems();
		assertEquals(0, list.getChildCount());
	}
}
