/*
 * Logs in the seller from the stubs admin_login reply the way login stores it: the reply's data
 * object becomes a UserBean, saved as the user, and its groupon shop bean is saved as the shop.
 * The shop id goes into preferences under shopId. The no-argument form keeps category 1.
 */
package com.melladex.guotuanseller.group;

import android.content.Context;

import com.google.gson.JsonParser;
import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.GroupShopDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Test state: the group-buy seller of stubs/replies/admin_login logged in, stored as LoginActivity stores it. */
public class Seller {

	public static UserBean login() throws IOException {
		return login(1);
	}

	/** categoryFatherId 2: a hotel-type shop (bookings to confirm). */
	public static UserBean login(int categoryFatherId) throws IOException {
		// The replace needs the exact text "\"category_father_id\": 1," from the stub file; if the
		// spacing there differs, nothing is replaced and the shop keeps category 1.
		String json = new String(Files.readAllBytes(Paths.get("stubs/replies/admin_login.action.json")),
				StandardCharsets.UTF_8).replace("\"category_father_id\": 1,",
				"\"category_father_id\": " + categoryFatherId + ",");
		String data = JsonParser.parseString(json).getAsJsonObject().get("data").toString();
		UserBean user = (UserBean) GsonUtil.getObject(data, UserBean.class);
		Context ctx = RuntimeEnvironment.getApplication();
		new UserDBUtils(ctx).userCreateUpdate(true, user, true);
		// The user bean must carry a groupon shop bean, because both this call and the shopId line
		// read it.
		new GroupShopDBUtils(ctx).GroupShopCreateUpdate(true, user.getGroupon_shop_bean());
		PreferencesManager.getInstance().putInt("shopId", user.getGroupon_shop_bean().getId());
		return user;
	}
}
