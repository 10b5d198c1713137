/*
 * Runs the jobs with TEST_MODE on, where the SDK shows its own login dialog, pay choice, pay page
 * and certification page on the game's activity, and checks them by filling in fields and clicking
 * buttons. Dialogs are found as fragments by tag, and pages in the content container when no tag
 * is given.
 */
package com.norriria.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.norriria.proxy.ProxyPay;
import com.pelmetia.sdk.R;
import com.pelmetia.sdk.core.activity.SYPayActivity;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.open.SYSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The jobs with SDKConfing.TEST_MODE on: the SDK's own screens. */
@RunWith(RobolectricTestRunner.class)
public class TestModeJobsTest extends GameTestBase {

	@Override
	protected boolean testMode() {
		// GameTestBase reads this before starting the SDK, so every test here runs in test mode.
		return true;
	}

	/** The view of the SDK's page or dialog now shown under that tag (or in the content). */
	private View shown(String tag) {
		// Idles first so pending fragment transactions are committed before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment page = tag == null ? activity.getFragmentManager().findFragmentById(android.R.id.content)
				: activity.getFragmentManager().findFragmentByTag(tag);
		// Null when no such fragment is shown, which lets a test check that a page has closed.
		return page == null ? null : page.getView();
	}

	private static void fill(View view, int id, String text) {
		((EditText) view.findViewById(id)).setText(text);
	}

	private void signInWithDialog(String account) {
		View dialog = shown("SYLoginDialog");
		fill(dialog, R.id.sy_account, account);
		fill(dialog, R.id.sy_password, "secret");
		dialog.findViewById(R.id.sy_login).performClick();
	}

	@Test
	public void loginDialogSignsInWithTheServersToken() throws Exception {
		manager.login();
		View dialog = shown("SYLoginDialog");
		dialog.findViewById(R.id.sy_login).performClick();
		// With both fields empty the click only shows this toast.
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());

		signInWithDialog("player1");
		// Test mode posts the account and password, so the uid is the server's sy_ plus the
		// account.
		await("login:true:sy_player1:login success");
	}

	@Test
	public void switchLogsOutThenLogsTheNewAccountIn3sLater() throws Exception {
		manager.switchAccount();
		signInWithDialog("player2");
		// The logout comes first and the new login is held back until the looper's clock has moved
		// 3 s.
		await("logout:true:null:");
		assertFalse(results.contains("login:true:sy_player2:login success"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await("login:true:sy_player2:login success");
	}

	@Test
	public void payOpensThePayPageWithTheServersForm() throws Exception {
		ProxyPay pay = new ProxyPay();
		pay.setFx_order_id("FX9");
		pay.setOrder_amount(30);
		pay.setGoods_id("g2");
		pay.setGoods_name("月卡");
		manager.pay(role("剑客"), pay);
		// Choosing a pay method starts the order requests in the background; the loop below waits
		// up to 10 s for the pay Activity to be started.
		shown("SYMoneyDialog").findViewById(R.id.sy_pay_alipay).performClick();

		long end = System.currentTimeMillis() + 10000;
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(SYPayActivity.class.getName(), started.getComponent().getClassName());
		// Builds SYPayActivity from the same intent; its WebView holds the server's payOrder form,
		// which must show the order number and 30 as "30.0".
		SYPayActivity payPage = Robolectric.buildActivity(SYPayActivity.class, started).setup().get();
		WebView web = (WebView) ((ViewGroup) payPage.findViewById(android.R.id.content)).getChildAt(0);
		String form = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(form, form.contains(started.getStringExtra("ordernumber")) && form.contains("30.0"));
	}

	@Test
	public void logoutReportsAtOnce() {
		results.clear();
		manager.logout();
		// In test mode logout is answered at once, with no await needed.
		assertEquals("logout:true:null:", results.get(0));
	}

	@Test
	public void exitCancelReportsExitFailed() {
		manager.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("btsdkThird");
		// The game is handed nothing here; the cancel is only seen in the log under btsdkThird.
		assertEquals("退出失败:errMsg_取消", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void certificationFilledInLogsInAndLeftEmptyFails() throws Exception {
		// The token must already be held; the page sits in the content container, hence
		// shown(null).
		UserInfoManage.getInstance().setToken("sy_player3");
		new SYSDKManager().certification(activity, "player3", true);
		View page = shown(null);
		page.findViewById(R.id.sy_certify).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Empty fields give a failure toast and leave the page open.
		assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());

		fill(page, R.id.sy_real_name, "张三");
		fill(page, R.id.sy_id_number, "110101199001011234");
		page.findViewById(R.id.sy_certify).performClick();
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		// A filled-in form closes the page and logs in with the held token as uid.
		assertNull(shown(null));
		await("login:true:sy_player3:login success");
	}
}
