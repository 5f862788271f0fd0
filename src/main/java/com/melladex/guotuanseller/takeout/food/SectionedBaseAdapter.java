/*
 * Subclasses supply section sizes, items and views per section; the final methods here map a flat
 * ListView position to a header or to an item and dispatch to the matching abstract method. Every
 * mapping walks the section sizes from the start, so each lookup costs time in proportion to the
 * section count. PinnedHeaderListView relies on the same mapping to find which header to pin.
 */
package com.melladex.guotuanseller.takeout.food;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melladex.guotuanseller.takeout.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 分组列表的适配器：每组先一行组头，再是该组的各项(空组也有组头)。
 * 子类按 (组, 组内位置) 给出数据和 View，这里把它们摊平成 ListView 的行。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// The +1 is the header row; sizes 2, 0 and 3 give 3 + 1 + 4 = 8 rows.
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		if (isSectionHeader(position)) {
			// Header rows map to no item, so they give null here and -1 as their id.
			return null;
		}
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		if (isSectionHeader(position)) {
			return -1;
		}
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		// Two view types keep headers and items in separate recycle pools, so getItemView never
		// receives a header view as convertView.
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * 行号所在的组。
	 */
	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// end is one past the section's last row; with sizes 2, 0 and 3 the ends are 3, 4 and
			// 8, so position 6 falls in section 2.
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		// A position past the last row falls back to section 0.
		return 0;
	}

	/**
	 * 行号在组内的位置，组头为 -1。
	 */
	private int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				// Subtracts the header row: position 6 in section 2, which starts at 4, gives 6 -
				// 4 - 1 = 1, and position 4 gives -1.
				return position - start - 1;
			}
			start = end;
		}
		return 0;
	}

	public final boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}
}
