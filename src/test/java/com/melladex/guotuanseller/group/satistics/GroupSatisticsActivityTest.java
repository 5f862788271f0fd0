/*
 * Opens the statistics screen and the month list screen and shows that neither calls the backend.
 * The test counts the requests Backend's server has served before building the screens and
 * compares the count at the end. In between it checks the twelve month tabs, selects the third,
 * reads the fragment the pager shows and pauses and resumes to see the choice kept.
 */
package com.melladex.guotuanseller.group.satistics;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.Seller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupSatisticsActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
	}

	/** Neither screen asks the backend for anything: a titled empty list, and a page per month. */
	@Test
	public void showTheirTitlesAndAPagePerMonth() throws Exception {
		// Requests served earlier are counted first, so the final comparison catches only calls
		// these two screens make.
		int asked = Backend.server.served().size();
		Robolectric.buildActivity(GroupSatisticsActivity.class).setup();

		ActivityController<SatisticsListActivity> controller =
				Robolectric.buildActivity(SatisticsListActivity.class).setup();
		SatisticsListActivity months = controller.get();
		assertEquals("统计列表", ((TextView) months.findViewById(R.id.tv_title)).getText().toString());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) months.findViewById(R.id.tabs)).getChildAt(0);
		// The tab strip's first child holds one TextView per month, 1月 to 12月.
		assertEquals(12, tabs.getChildCount());
		assertEquals("1月", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("12月", ((TextView) tabs.getChildAt(11)).getText().toString());
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) months.findViewById(R.id.pager);
		assertEquals(2, pager.getCurrentItem());
		// instantiateItem returns the fragment the adapter holds at position 2.
		StatisticsFragment march = (StatisticsFragment) pager.getAdapter().instantiateItem(pager, 2);
		// Tab index 2 gives month id 3, the index plus one.
		assertEquals("3", march.getCateId_());
		assertEquals("暂无该类型的广告",
				((TextView) march.getView().findViewById(R.id.list_no_data_tv)).getText().toString());
		assertEquals(asked, Backend.server.served().size());
		// coming back keeps the month chosen
		controller.pause().resume();
		assertEquals(2, pager.getCurrentItem());
	}
}
