/*
 * Adapts one chapter's list of search hits to list rows, showing each hit's page title above its
 * highlighted body text.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.model.SearchModel;

import java.util.ArrayList;

public class SearchSectionAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater_;
    private ArrayList<SearchModel> items_;
    private static final String kIdentifer = "SearchListViewCell";

    public SearchSectionAdapter(Context context, ArrayList<SearchModel> items) {
      layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      items_ = items;
    }

    public int getCount() {
      return items_.size();
    }

    public Object getItem(int position) {
      return items_.get(position);
    }

    public long getItemId(int position) {
      // The position is used as the id, so ids change whenever the list changes.
      return position;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
      ListViewCell listViewCell = (ListViewCell)convertView;

      // A recycled row is reused only when its identifier marks it as a search row cell; anything
      // else, such as a header row, gets a new search_list_row inflated.
      if (convertView == null ||
              listViewCell.getIdentifer() != kIdentifer) {
        convertView = layoutInflater_.inflate(R.layout.search_list_row, null);
      }

      TextView titleTextView = (TextView) convertView.findViewById(R.id.title_text_view);
      TextView bodyTextView = (TextView) convertView.findViewById(R.id.body_text_view);

      SearchModel model = items_.get(index);
      titleTextView.setText(model.page().title());
      // The body shows the highlighted text built by SearchAdapter for the words of the search.
      bodyTextView.setText(model.getColorUpText());

      return convertView;
  }
}
