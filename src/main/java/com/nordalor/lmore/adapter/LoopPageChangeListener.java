package com.nordalor.lmore.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.nordalor.lmore.R;

/**
 * Keeps the guide's dots in step with its pager: the dot of the selected page is red, all others
 * white. The dots carry their state as background, as LeaderActivity draws them.
 */
public class LoopPageChangeListener implements ViewPager.OnPageChangeListener {

	private ImageView[] dots;

	/**
	 * context and type are taken as LeaderActivity passes them (type 1, its guide dots); moving
	 * the dots needs neither.
	 */
	public LoopPageChangeListener(Context context, int type, ImageView[] dots) {
		this.dots = dots;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			if (i == position) {
				dots[i].setBackgroundResource(R.drawable.red);
			} else {
				dots[i].setBackgroundResource(R.drawable.white);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
