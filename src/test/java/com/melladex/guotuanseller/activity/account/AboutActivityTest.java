/*
 * Checks that the About screen shows the app version and the service and business phones. The
 * phones come from common parameters written through CommonParamsDBUtils before setup, so the
 * screen's first read finds them.
 */
package com.melladex.guotuanseller.activity.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.CommonParameterBean;
import com.melladex.guotuanseller.db.CommonParamsDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndStoredPhones() throws Exception {
		Backend.reset();
		CommonParameterBean params = (CommonParameterBean) GsonUtil.getObject(
				"{\"id\":1,\"kefu_number\":\"4000000001\",\"business_phone\":\"4000000002\"}",
				CommonParameterBean.class);
		new CommonParamsDBUtils(RuntimeEnvironment.getApplication()).paramsCreateUpdate(true, params);
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		// The version line carries the app's own version, 1.0, which the stored parameters do not
		// supply.
		assertEquals("当前版本号：1.0", text(activity, R.id.tv_version));
		assertEquals("4000000001", text(activity, R.id.tv_service_phone));
		assertEquals("4000000002", text(activity, R.id.tv_market_bussiness_phone));
	}

	private String text(AboutActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
