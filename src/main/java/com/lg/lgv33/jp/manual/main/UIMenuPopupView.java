/*
 * Shows a fixed four-row popup menu as an Android ListPopupWindow, with rows for adding or
 * deleting a bookmark, help, settings and finishing the app. The outer class holds the bookmark
 * flag, and the inner adapter reads that flag each time the first row is bound. Row positions are
 * public constants, so code outside can match a clicked position against them.
 */
package com.lg.lgv33.jp.manual.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIFont;
import com.lg.lgv33.jp.manual.UIScreen;

public class UIMenuPopupView extends ListPopupWindow {

	/**
	 * Row count; kFinishApp is always the last row (3 with four rows), and the rows before it are
	 * numbered 0 to 2 by the constants below.
	 */
	private static final int kItemCount = 4;
	public static final int kFinishApp = kItemCount-1;
	public static final int kMenuRowAddBookmark = 0;
	public static final int kMenuRowHowTo = kMenuRowAddBookmark + 1;
	public static final int kMenuRowSetting = kMenuRowHowTo + 1;
	
	/**
	 * Read by the adapter when row 0 is bound; setBookmarked does not notify the adapter, so the
	 * new state shows only once the rows are bound again.
	 */
	private boolean isBookmarked_ = false;
	
	public UIMenuPopupView(Context context) {
		super(context);
		setAdapter(new PopupMenuAdapter(context));
		// The width is 215 scaled by the system font scale and the screen scale, so font scale 1.0
		// on a screen scale of 2.0 gives 430.
		setContentWidth((int)(215 * UIFont.systemFontScale() * UIScreen.mainScreen().scale()));
	}
	
	public void setBookmarked(boolean bookmarked) {
		isBookmarked_ = bookmarked;
	}
	
	class PopupMenuAdapter extends BaseAdapter {
		
		private LayoutInflater layoutInflater_;
		
		public PopupMenuAdapter(Context context) {
			layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return kItemCount;
		}


		@Override
		public Object getItem(int position) {
			// There are no item objects; rows are identified only by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The id equals the position, which in turn equals the row constants above.
			return position;
		}
		
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every case below resets both the text and the icon, so
			// no stale content remains for positions 0 to 3.
			if(convertView == null) {
				convertView = layoutInflater_.inflate(R.layout.icon_tableview_cell, null);
			}
			View v = convertView;
			
			TextView textView = (TextView)v.findViewById(R.id.text_view);
			ImageView imageView = (ImageView)v.findViewById(R.id.image_view);
			switch(position) {
			case kMenuRowAddBookmark:
				// Row 0 switches its label and icon between delete and add, depending on the
				// bookmark flag.
				if(isBookmarked_) {
					textView.setText(R.string.ui_delete_bookmark_title);
					imageView.setImageResource(R.drawable.ic_menu_star_delete);
				}
				else {
					textView.setText(R.string.ui_add_bookmark_title);
					imageView.setImageResource(R.drawable.ic_menu_star);
				}

				break;
			case kMenuRowHowTo:
				textView.setText(R.string.ui_menu_howto_title);
				imageView.setImageResource(R.drawable.ic_menu_help);
				break;
			case kMenuRowSetting:
				textView.setText(R.string.ui_setting_title);
				imageView.setImageResource(R.drawable.ic_menu_setting);
				break;
			case kFinishApp:
				textView.setText(R.string.ui_finish_app);
				imageView.setImageResource(R.drawable.ic_menu_finish_app);
				break;				
			}
			return v;
		}
		
	}

}
