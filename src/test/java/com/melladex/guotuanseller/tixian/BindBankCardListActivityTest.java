/*
 * Exercises the bank-card list and the new-card form against replies that each test swaps in just
 * before the action that reloads, since every load reads the bankcard_list reply current at that
 * moment. The list adapter counts two rows beyond the cards, so expected counts are cards plus
 * two, and after populateItems the first card is child 1. The new-card screen and the bank list
 * are built by hand from their recorded intents, with the bank list's result passed back through
 * receiveResult.
 */
package com.melladex.guotuanseller.tixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Bank cards: the list with delete, and binding a new card with a bank from the bank list. */
@RunWith(RobolectricTestRunner.class)
public class BindBankCardListActivityTest {

	/**
	 * Two card rows used as list data; the second is the one checked field by field below.
	 */
	private static final String CARD_A = "{\"id\":5,\"name\":\"李雷\",\"bank_name\":\"工商银行\","
			+ "\"card_id\":\"6222000011112222\",\"open_branch\":\"花园路支行\"}";
	private static final String CARD_B = "{\"id\":6,\"name\":\"李雷\",\"bank_name\":\"建设银行\","
			+ "\"card_id\":\"6217000033334444\",\"open_branch\":\"金水路支行\"}";

	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		app = RuntimeEnvironment.getApplication();
		UserBean user = (UserBean) GsonUtil.getObject("{\"id\":1,\"role_id\":1}", UserBean.class);
		new UserDBUtils(app).userCreateUpdate(true, user, true);
		PreferencesManager.getInstance().putInt("shopId", 1);
	}

	private static void cards(String rows) throws Exception {
		cards(rows, 1);
	}

	private static void cards(String rows, int pages) throws Exception {
		// total_count is always 2 whatever rows are given; only total_page_count varies, and pages
		// above 1 let the footer load more.
		Backend.reply("bankcard_list", "{\"code\":\"1\",\"data\":{\"data\":[" + rows
				+ "],\"total_count\":2,\"total_page_count\":" + pages + "}}");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void cardsAreListedAndDeleted() throws Exception {
		cards(CARD_A + "," + CARD_B);
		Backend.reply("bankcard_delete", "{\"code\":\"1\",\"desc\":\"ok\"}");
		BindBankCardListActivity activity = Robolectric.buildActivity(BindBankCardListActivity.class,
				new Intent(app, BindBankCardListActivity.class).putExtra("choose_type", 1)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.xListView);
		Backend.until(() -> list.getAdapter().getCount() == 4);
		shadowOf(list).populateItems();
		// Child 2 is the second card, since the first card sits at child 1.
		View second = list.getChildAt(2);
		assertEquals("建设银行", text(second, R.id.tv_bank));
		assertEquals("6217000033334444", text(second, R.id.tv_bank_card_code));
		// The holder name and branch are shown with fixed prefixes on the row.
		assertEquals("户主:李雷", text(second, R.id.tv_name));
		assertEquals("开户行:金水路支行", text(second, R.id.tv_opening_bang));

		// The reply is narrowed to one card before the delete, so the reload after it drops the
		// count from 4 to 3.
		cards(CARD_A);
		second.findViewById(R.id.recent_del_btn).performClick();
		Backend.until(() -> list.getAdapter().getCount() == 3);
		assertTrue(Backend.sent("bankcard_delete"));

		Backend.reply("bankcard_delete", "{\"code\":\"0\",\"desc\":\"该卡有提现中的申请\"}");
		shadowOf(list).populateItems();
		// A code 0 delete shows the server's desc as a toast and leaves the latest dialog closed.
		list.getChildAt(1).findViewById(R.id.recent_del_btn).performClick();
		Backend.until(() -> "该卡有提现中的申请".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		cards("");
		// An empty list after a refresh swaps the list for the no-data layout and its bind-a-card
		// text.
		activity.onRefresh();
		Backend.until(() -> activity.findViewById(R.id.list_no_data_lay).getVisibility() == View.VISIBLE);
		assertEquals("尚无绑定银行卡，请去绑定", text(activity.findViewById(R.id.list_no_data_lay), R.id.list_no_data_tv));
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void pagesAreNeitherRepeatedNorSkipped() throws Exception {
		cards(CARD_A, 3);
		Backend.reply("bankcard_delete", "{\"code\":\"1\",\"desc\":\"ok\"}");
		ActivityController<BindBankCardListActivity> controller =
				Robolectric.buildActivity(BindBankCardListActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.xListView);
		Backend.until(() -> list.getAdapter().getCount() == 3);
		// The footer hint is found through the list; its parent is the clickable load-more row.
		final View hint = list.findViewById(R.id.xlistview_footer_hint_textview);
		View more = (View) hint.getParent();
		// a failed load-more keeps the cards, and the next one asks for page 2 again
		new File(Backend.dir, "bankcard_list.action.json").delete();
		more.performClick();
		Backend.until(() -> hint.getVisibility() == View.VISIBLE);
		cards(CARD_B, 3);
		more.performClick();
		// The page 1 card was kept through the failure and page 2 added one: 1 + 1 cards plus two
		// rows gives 4.
		Backend.until(() -> list.getAdapter().getCount() == 4);
		// With page 2 of 3 loaded, the load-more row stays visible.
		assertEquals(View.VISIBLE, more.getVisibility());
		// a delete on page 2 reloads from page 1
		cards(CARD_A, 3);
		shadowOf(list).populateItems();
		// Child 2 is the page 2 card; after its delete the list reloads from page 1 with only
		// CARD_A, back to 3.
		list.getChildAt(2).findViewById(R.id.recent_del_btn).performClick();
		Backend.until(() -> Backend.sent("bankcard_delete") && list.getAdapter().getCount() == 3);
		// so does coming back from another screen after page 2
		cards(CARD_B, 3);
		more.performClick();
		Backend.until(() -> list.getAdapter().getCount() == 4);
		cards(CARD_A, 3);
		controller.pause().resume();
		Backend.until(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void newCardIsBoundWithTheChosenBank() throws Exception {
		cards(CARD_A);
		Backend.reply("bank_list", "{\"code\":\"1\",\"data\":[{\"name\":\"工商银行\"},{\"name\":\"农业银行\"}]}");
		Backend.reply("bankcard_save", "{\"code\":\"1\",\"desc\":\"ok\"}");
		BindBankCardListActivity list = Robolectric.buildActivity(BindBankCardListActivity.class).setup().get();
		list.findViewById(R.id.btn_newBankCard).performClick();
		Intent toNew = shadowOf(list).getNextStartedActivity();
		assertEquals(AccountNewBindCardActivity.class.getName(), toNew.getComponent().getClassName());
		final AccountNewBindCardActivity bind = Robolectric.buildActivity(AccountNewBindCardActivity.class, toNew).setup().get();

		// Each row holds the opening bank, holder name, phone and card number to type, then the
		// expected toast. Each row fills one more field than the last, so together they fix the
		// order of the checks. A 7-digit phone is refused where the 11-digit one passes.
		String[][] cases = { { "", "", "", "", "请输入开户行" }, { "金水路支行", "", "", "", "请输入户主姓名" },
				{ "金水路支行", "韩梅梅", "", "", "请输入户主手机号" }, { "金水路支行", "韩梅梅", "1380000", "", "请输入正确的户主手机号" },
				{ "金水路支行", "韩梅梅", "13800000002", "", "请输入银行卡号" } };
		bind.findViewById(R.id.btn_ensure).performClick();
		// The bank choice is checked before any typed field, so this toast comes first with
		// everything empty.
		assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());

		bind.findViewById(R.id.lay_bank_choose).performClick();
		ShadowActivity.IntentForResult toBanks = shadowOf(bind).getNextStartedActivityForResult();
		// The bank list is started for result with request code 109; receiveResult below answers
		// that request.
		assertEquals(109, toBanks.requestCode);
		BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, toBanks.intent).setup().get();
		final ListView bankList = (ListView) banks.findViewById(R.id.lv_name);
		Backend.until(() -> bankList.getAdapter() != null && bankList.getAdapter().getCount() == 2);
		// Position 1 of the two banks is 农业银行, which then shows in tv_bank.
		shadowOf(bankList).performItemClick(1);
		assertTrue(banks.isFinishing());
		shadowOf(bind).receiveResult(toBanks.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		// text takes a View, so the form's decor view is passed to look up tv_bank.
		assertEquals("农业银行", text(bind.getWindow().getDecorView(), R.id.tv_bank));

		for (String[] c : cases) {
			type(bind, R.id.et_opening_bank, c[0]);
			type(bind, R.id.et_bank_user_name, c[1]);
			type(bind, R.id.et_bank_phone, c[2]);
			type(bind, R.id.et_bank_cardcode, c[3]);
			bind.findViewById(R.id.btn_ensure).performClick();
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused tries reached the server.
		assertFalse(Backend.sent("bankcard_save"));
		type(bind, R.id.et_bank_cardcode, "6228000055556666");
		bind.findViewById(R.id.btn_ensure).performClick();
		Backend.until(() -> bind.isFinishing());
		// The toast is the screen's 成功, not the desc ok.
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.sent("bankcard_save"));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
