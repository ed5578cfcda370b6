package com.lg.lgv33.jp.manual.main.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;

/**
 * Joins several adapters into one list. Each section is a header row (not selectable) followed by
 * the rows of its adapter. sections_ and positions_ stay null until createSectionIndexer is called.
 */
public abstract class SectionAdapter extends BaseAdapter implements SectionIndexer {
	private static final int kViewTypeHeader = 0;
	private static final int kViewTypeItem = 1;

	private ArrayList<String> captions_ = new ArrayList<String>();
	private ArrayList<Adapter> adapters_ = new ArrayList<Adapter>();
	private String[] sections_;
	private int[] positions_;

	public void addSection(String caption, Adapter adapter) {
		captions_.add(caption);
		adapters_.add(adapter);
	}

	public void removeAllSections() {
		captions_.clear();
		adapters_.clear();
		sections_ = null;
		positions_ = null;
	}

	/**
	 * Sections are the captions in the order added; each maps to the position of its header row.
	 */
	public void createSectionIndexer() {
		sections_ = new String[captions_.size()];
		captions_.toArray(sections_);
		positions_ = new int[adapters_.size()];
		int position = 0;
		for (int i = 0; i < adapters_.size(); i++) {
			positions_[i] = position;
			position += adapters_.get(i).getCount() + 1;
		}
	}

	protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : adapters_) {
			count += adapter.getCount() + 1;
		}
		return count;
	}

	/**
	 * A header row gives its caption; an item row gives the item of its section's adapter.
	 */
	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		if (at == null) {
			return null;
		}
		return at[1] == -1 ? captions_.get(at[0]) : adapters_.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at == null) {
			return null;
		}
		return at[1] == -1 ? getHeaderView(captions_.get(at[0]), at[0], convertView, parent)
				: adapters_.get(at[0]).getView(at[1], convertView, parent);
	}

	/**
	 * Headers and items are recycled apart, so convertView is always a row of the same kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? kViewTypeHeader : kViewTypeItem;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isHeader(position);
	}

	@Override
	public int getPositionForSection(int section) {
		return positions_[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		while (section + 1 < positions_.length && positions_[section + 1] <= position) {
			section++;
		}
		return section;
	}

	@Override
	public Object[] getSections() {
		return sections_;
	}

	private boolean isHeader(int position) {
		int[] at = locate(position);
		return at != null && at[1] == -1;
	}

	/**
	 * The section that holds the row and the row's place in its adapter, -1 for the section's
	 * header; null past the last row.
	 */
	private int[] locate(int position) {
		for (int i = 0; i < adapters_.size(); i++) {
			int count = adapters_.get(i).getCount();
			if (position <= count) {
				return new int[] { i, position - 1 };
			}
			position -= count + 1;
		}
		return null;
	}
}
