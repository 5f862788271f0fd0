/*
 * Hosts a swipeable image gallery. onCreate reads a list of image URLs and a start index from the
 * intent, the adapter builds one ImageDetailFragment per URL, and the indicator shows the current
 * page as a 1-based count over the list size.
 */
package com.melladex.guotuanseller.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melladex.guotuanseller.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity {
    private ImageViewPager mPager;
    private int position;
    private TextView indicator;
    List<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewpager);
        position = getIntent().getIntExtra("position", 0);
        // The extra must be a serializable List<String>; the cast is unchecked.
        list = (List<String>) getIntent().getSerializableExtra("list");
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),list);
        mPager = (ImageViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page indexes start at 0, so selecting index 2 of 5 URLs shows "3/5".
                indicator.setText((i + 1) + "/"+ list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        mPager.setAdapter(mAdapter);
        // A saved "position" takes precedence over the intent's value; Bundle.getInt gives 0 when
        // the key is absent.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }
        mPager.setCurrentItem(position);
        // Set here as well because the listener reacts only to page changes, and staying on the
        // first page is not one.
        indicator.setText((position + 1) + "/"+ list.size());
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of the
     * rest, which suits a long list of full-size images.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<String> fileList_ = new ArrayList<String>();

        public ImagePagerAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            fileList_ = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return fileList_ == null ? 0 : fileList_.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList_.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }
}
