package com.melladex.guotuanseller.group.good;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melladex.guotuanseller.Backend;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.group.Seller;
import com.melladex.guotuanseller.image.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GrouponCommentActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Seller.login();
	}

	@Test
	public void listsAllCommentsByPagesAndOpensTheirPictures() throws Exception {
		Backend.reply("grouponComment_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":["
				+ "{\"user_name\":\"小王\",\"content\":\"干净\",\"star\":5,\"images\":\"http://h/a.png;;http://h/b.png\"},"
				+ "{\"content\":\"不错\",\"star\":4,\"images\":\"http://h/c.png\"}],"
				+ "\"total_count\":3,\"total_page_count\":2}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrouponCommentActivity.class)
				.putExtra("good_id", 12);
		GrouponCommentActivity activity = Robolectric.buildActivity(GrouponCommentActivity.class, intent)
				.setup().get();
		assertEquals("评论", ((TextView) activity.findViewById(R.id.tv_title_left)).getText().toString());
		Fragment comments = activity.getSupportFragmentManager().getFragments().get(0);
		final ListView list = (ListView) comments.getView().findViewById(R.id.xlistview);
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Backend.until(() -> rows.getCount() == 2);

		Backend.reply("grouponComment_list", "{\"code\":\"1\",\"desc\":\"成功\",\"data\":{\"data\":["
				+ "{\"content\":\"第三条\",\"star\":3}],\"total_count\":3,\"total_page_count\":2}}");
		View more = (View) list.findViewById(R.id.xlistview_footer_hint_textview).getParent();
		more.performClick();
		Backend.until(() -> rows.getCount() == 3);
		assertEquals(View.GONE, more.getVisibility());

		View first = rows.getView(0, null, list);
		assertEquals("小王", ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString());
		GridView photos = (GridView) first.findViewById(R.id.gv_photo);
		assertEquals(2, photos.getAdapter().getCount());
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.iv_photo).performClick();
		Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList("http://h/a.png", "http://h/b.png"), viewer.getSerializableExtra("list"));
		assertEquals(1, viewer.getIntExtra("position", 0));

		View second = rows.getView(1, null, list);
		assertEquals("国团用户", ((TextView) second.findViewById(R.id.tv_user_name)).getText().toString());
		second.findViewById(R.id.iv_only_one).performClick();
		viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Arrays.asList("http://h/c.png"), viewer.getSerializableExtra("list"));
	}
}
