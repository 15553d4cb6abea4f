/*
 * Full-screen pager over the image_urls string array from the launching intent, with one
 * ImageDetailFragment per URL. It opens at image_index and closes when any image is touched. An
 * indicator shows the one-based position against the total, prefixed with a price-list label when
 * isPrice is set. The indicator is refreshed on every page change and once more after the start
 * page is set.
 */
package com.evnenor.phone.designer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.fragment.ImageDetailFragment;
import com.evnenor.phone.designer.view.HackyViewPager;

/**
 * 评价图片、门店价目表的大图浏览，点击图片关闭
 */
public class FareImagePagerActivity extends FragmentActivity {
	private String[] urls;
	private TextView indicator;
	private String label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fare_image_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		// The prefix stays empty unless the isPrice extra is true.
		label = getIntent().getBooleanExtra("isPrice", false) ? "价目表 " : "";
		indicator = (TextView) findViewById(R.id.indicator);
		HackyViewPager pager = (HackyViewPager) findViewById(R.id.pager);
		// A state-saving pager adapter destroys fragments that are far from the current page, so a
		// long image list does not keep every fragment in memory.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(urls[position], new ImageDetailFragment.ImageTouchCallBack() {
					@Override
					public void touch() {
						finish();
					}
				});
			}

			@Override
			public int getCount() {
				return urls.length;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// Called directly because setCurrentItem does not fire onPageSelected when the index is
		// already current, as with the default index 0.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// Position is zero-based, so page 0 of 5 is passed as 1 and 5 to the viewpager_indicator
		// format string.
		indicator.setText(label + getString(R.string.viewpager_indicator, position + 1, urls.length));
	}
}
