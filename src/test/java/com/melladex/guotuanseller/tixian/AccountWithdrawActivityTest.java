/*
 * Walks the withdraw screen through its checks in the order it applies them: an amount, a chosen
 * bank card, the amount against the balance in the hint, then the pay-password dialog. The
 * dialog's answer either sends withdraw_save or stops. Cards are picked through
 * BindBankCardListActivity, whose result is handed back by hand. The logged-in user is written to
 * the user database before each screen opens, so role and pay-password fields steer which path is
 * taken.
 */
package com.melladex.guotuanseller.tixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.account.set.paypwd.SetPayPwdFristActivity;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.paypwd.GridPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Withdraw: balance of the shop, a chosen card, the amount, the pay password, the request. */
@RunWith(RobolectricTestRunner.class)
public class AccountWithdrawActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Backend.startReplies();
		app = RuntimeEnvironment.getApplication();
		PreferencesManager.getInstance().putInt("shopId", 1);
		// One card on one page; the list built from it shows three rows (see chooseCard).
		Backend.reply("bankcard_list", "{\"code\":\"1\",\"data\":{\"data\":[{\"id\":5,\"name\":\"李雷\","
				+ "\"bank_name\":\"工商银行\",\"card_id\":\"6222000011112222\",\"open_branch\":\"花园路支行\"}],"
				+ "\"total_count\":1,\"total_page_count\":1}}");
	}

	private void storeUser(String payPart) {
		storeUser(1, payPart);
	}

	private void storeUser(int role, String payPart) {
		// payPart is pasted after the phone inside the JSON object, so it must be empty or begin
		// with a comma; the one-argument form uses role 1.
		UserBean user = (UserBean) GsonUtil.getObject("{\"id\":1,\"role_id\":" + role
				+ ",\"phone\":\"13800000001\"" + payPart + "}", UserBean.class);
		new UserDBUtils(app).userCreateUpdate(true, user, true);
	}

	/** Opens the screen, waits for the balance and picks the card in the card list. */
	private AccountWithdrawActivity openAndChooseCard() throws Exception {
		final AccountWithdrawActivity withdraw = Robolectric.buildActivity(AccountWithdrawActivity.class,
				new Intent(app, AccountWithdrawActivity.class)).setup().get();
		final EditText money = (EditText) withdraw.findViewById(R.id.et_withdraw_money);
		// The hint carries the balance, 1280.50, that the amount check compares against: 1280.51
		// is refused later and 1280.5 passes.
		Backend.until(() -> "请填写提现金额（当前可提现金额￥1280.50）".equals(String.valueOf(money.getHint())));
		return chooseCard(withdraw);
	}

	private AccountWithdrawActivity chooseCard(AccountWithdrawActivity withdraw) throws Exception {
		withdraw.findViewById(R.id.rl_bank_card_choose).performClick();
		// Robolectric only records the start for result; the list screen is built from that
		// intent, and its result goes back through receiveResult, matched to the request by the
		// same intent.
		ShadowActivity.IntentForResult toList = shadowOf(withdraw).getNextStartedActivityForResult();
		assertEquals(BindBankCardListActivity.class.getName(), toList.intent.getComponent().getClassName());
		final BindBankCardListActivity cards = Robolectric.buildActivity(BindBankCardListActivity.class,
				toList.intent).setup().get();
		final ListView list = (ListView) cards.findViewById(R.id.xListView);
		// The adapter counts two rows beyond the cards, so one card gives 3 and the card itself is
		// child 1; populateItems lays the rows out so getChildAt can find it.
		Backend.until(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		list.getChildAt(1).performClick();
		// Picking a card ends the list screen at once; its result code and intent are what the
		// withdraw screen receives.
		assertTrue(cards.isFinishing());
		shadowOf(withdraw).receiveResult(toList.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		assertEquals("6222000011112222", ((TextView) withdraw.findViewById(R.id.tv_bank_card_choose)).getText().toString());
		return withdraw;
	}

	@Test
	public void noLoadedBalanceLetsNoAmountThrough() throws Exception {
		storeUser(3, ""); // a role whose shop balance is not loaded
		// With no balance loaded, even the amount 1 is refused with the balance toast.
		AccountWithdrawActivity withdraw = chooseCard(Robolectric.setupActivity(AccountWithdrawActivity.class));
		((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("1");
		withdraw.findViewById(R.id.btn_ensure).performClick();
		assertEquals("您的提现金额大于您的账户余额！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void verifiedPasswordSendsTheWithdrawal() throws Exception {
		storeUser(",\"pay_password\":\"x\",\"security_question\":\"q\",\"answer\":\"a\"");
		Backend.reply("admin_verifyPayPwd", "{\"code\":\"1\",\"desc\":\"ok\"}");
		Backend.reply("withdraw_save", "{\"code\":\"1\",\"desc\":\"提现申请已提交\"}");
		final AccountWithdrawActivity withdraw = openAndChooseCard();
		((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("1280.5");
		withdraw.findViewById(R.id.btn_ensure).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		GridPasswordView grid = (GridPasswordView) pay.findViewById(R.id.gridPasswordView1);
		// Five digits stop at the six-digit toast; six go on to admin_verifyPayPwd and then
		// withdraw_save.
		grid.setPassword("12345");
		pay.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入6位密码", ShadowToast.getTextOfLatestToast());
		grid.setPassword("123456");
		pay.findViewById(R.id.btn_confirm).performClick();
		Backend.until(() -> withdraw.isFinishing());
		// The success toast is withdraw_save's desc, and the screen finishes.
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.sent("admin_verifyPayPwd") && Backend.sent("withdraw_save"));
	}

	@Test
	public void takeoutBalanceAmountChecksWrongPasswordAndNoPasswordYet() throws Exception {
		storeUser(2, "");
		// Role 2 takes its balance from foodShop_get, so the hint shows 66.80 instead of 1280.50.
		Backend.reply("foodShop_get", "{\"code\":\"1\",\"data\":{\"id\":1,\"balance\":\"66.80\"}}");
		final AccountWithdrawActivity takeout = Robolectric.buildActivity(AccountWithdrawActivity.class).setup().get();
		Backend.until(() -> "请填写提现金额（当前可提现金额￥66.80）".equals(String.valueOf(
				((EditText) takeout.findViewById(R.id.et_withdraw_money)).getHint())));

		storeUser(",\"pay_password\":\"x\",\"security_question\":\"q\",\"answer\":\"a\"");
		Backend.reply("admin_verifyPayPwd", "{\"code\":\"0\",\"desc\":\"提现密码错误\"}");
		AccountWithdrawActivity withdraw = Robolectric.buildActivity(AccountWithdrawActivity.class).setup().get();
		// With the amount empty the first check fires; once the amount is filled, the missing card
		// is next.
		withdraw.findViewById(R.id.btn_ensure).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("100");
		withdraw.findViewById(R.id.btn_ensure).performClick();
		assertEquals("请选择提现银行卡", ShadowToast.getTextOfLatestToast());

		withdraw = openAndChooseCard();
		final EditText money = (EditText) withdraw.findViewById(R.id.et_withdraw_money);
		money.setText("1280.51");
		// 1280.51 is one cent over the 1280.50 balance and gets the balance toast.
		withdraw.findViewById(R.id.btn_ensure).performClick();
		assertEquals("您的提现金额大于您的账户余额！", ShadowToast.getTextOfLatestToast());
		money.setText("100");
		withdraw.findViewById(R.id.btn_ensure).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		((GridPasswordView) pay.findViewById(R.id.gridPasswordView1)).setPassword("000000");
		pay.findViewById(R.id.btn_confirm).performClick();
		// A code 0 verify answer shows its desc and stops there: the screen stays and
		// withdraw_save is not sent.
		Backend.until(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(withdraw.isFinishing());
		assertFalse(Backend.sent("withdraw_save"));

		// With no pay_password stored, confirming the dialog, even without digits, starts
		// SetPayPwdFristActivity instead of a verify.
		storeUser("");
		withdraw = openAndChooseCard();
		((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("100");
		withdraw.findViewById(R.id.btn_ensure).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		Intent setPwd = shadowOf(withdraw).getNextStartedActivity();
		assertEquals(SetPayPwdFristActivity.class.getName(), setPwd.getComponent().getClassName());
	}
}
