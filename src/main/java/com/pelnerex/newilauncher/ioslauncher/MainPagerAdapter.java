package com.pelnerex.newilauncher.ioslauncher;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Adapter whose page objects are the View instances themselves, so isViewFromObject is an identity
 * check and getItemPosition looks the view up by reference.
 */
public class MainPagerAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<View>();
	@Override
	public int getItemPosition(Object object) {
		// A view no longer in the list reports POSITION_NONE, which makes ViewPager drop that page
		// on the next notifyDataSetChanged.
		int index = views.indexOf (object);
		if (index == -1) {
			return POSITION_NONE;
		} else {
			return index;
		}
	}
	public MainPagerAdapter() {
		super();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get (position);
		container.addView (v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView (views.get (position));
	}
	@Override
	public int getCount() {
		return views.size();
	}
	public int addView (View v) {
		return addView (v, views.size());
	}
	public int addView (View v, int position) {
		views.add (position, v);
		return position;
	}
	/**
	 * v must already be in the adapter; otherwise indexOf yields -1 and the removal by position
	 * throws.
	 */
	public int removeView (ViewPager pager, View v) {
		return removeView (pager, views.indexOf (v));
	}
	public int removeView (ViewPager pager, int position) {
		// ViewPager doesn't have a delete method; the closest is to set the adapter
		// again.  When doing so, it deletes all its views.  Then we can delete the view
		// from the adapter and finally set the adapter to the pager again.  Note
		// that we set the adapter to null before removing the view from "views" - that's
		// because while ViewPager deletes all its views, it will call destroyItem which
		// will in turn cause a null pointer ref.
		pager.setAdapter (null);
		views.remove (position);
		pager.setAdapter (this);

		return position;
	}

	public View getView (int position) {
		return views.get (position);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}   
}
