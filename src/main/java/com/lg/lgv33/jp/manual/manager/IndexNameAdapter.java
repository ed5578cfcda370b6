/*
 * List adapter for the manual's index: it loads a tree of MenuModel rows from one SQLite table
 * into a flat list and draws each row as an indented title. setupItems runs depth-first from the
 * constructor, so every row is followed directly by its descendants. Rows without contents use the
 * disabled layout and report isEnabled false. As a SectionIndexer its section labels are the rows'
 * indexer strings, and createIndexer must run before getSections or getPositionForSection return
 * anything.
 */
package com.lg.lgv33.jp.manual.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.model.MenuModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class IndexNameAdapter extends BaseAdapter implements SectionIndexer {

    private ArrayList<MenuModel> items_;
    private LayoutInflater layoutInflater_;
    private String[] sections_;
    private HashMap<String, Integer> indexer_;
    private float density_;

    private void setupItems(SQLiteDatabase database, String tableName, int parentPrimaryKey) {
        // Fetches the direct children of parentPrimaryKey. The column order here fixes the getInt
        // and getString indexes below, and has_contents and has_child count as true only when
        // stored as 1.
        Cursor cur = database.query(tableName, new String[] {"id", "parent", "position", "hierarchy", "title", "indexer", "has_contents", "has_child", "contents_id"}, "parent=" + parentPrimaryKey, null, null, null, null);
        cur.moveToFirst();
        do {
            MenuModel model = new MenuModel(
                    cur.getInt(0),
                    cur.getInt(1),
                    cur.getInt(2),
                    cur.getInt(3),
                    cur.getString(4),
                    null,
                    cur.getString(5),
                    cur.getInt(6) == 1,
                    cur.getInt(7) == 1,
                    cur.getString(8),
                    MenuModel.kDatabaseTypeIndex);

            this.items_.add(model);

            if (model.hasChild()) {
                // Recursing before moving on puts each row's children right after it (pre-order);
                // each level opens its own cursor.
                setupItems(database, tableName, model.getPrimaryKey());
            }
        } while (cur.moveToNext());
        cur.close();
    }

    public IndexNameAdapter(Context context, SQLiteDatabase database, String tableName, int parentPrimaryKey) {
        this.layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items_ = new ArrayList<MenuModel>();
        // Screen density converts the dp values in getView into pixels.
        density_ = context.getApplicationContext().getResources().getDisplayMetrics().density;

        this.setupItems(database, tableName, parentPrimaryKey);
    }

    public void createIndexer() {
        this.indexer_ = new HashMap<String, Integer>();

        // Walk backwards so each key ends up mapped to its first position
        int size = items_.size();
        for (int i = size - 1; i >= 0 ; i--) {
            this.indexer_.put(this.items_.get(i).getIndexer(), i);
        }

        // Keys are copied out and sorted so that sections come in string order rather than hash
        // order.
        Set<String> keys = indexer_.keySet();
        Iterator<String> it = keys.iterator();
        ArrayList<String> keyList = new ArrayList<String>();

        while (it.hasNext()) {
            String key = it.next();
            keyList.add(key);
        }
        Collections.sort(keyList);
        sections_ = new String[keyList.size()];
        keyList.toArray(sections_);
    }

    @Override
    public int getCount() {
        return this.items_.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items_.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just list positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MenuModel menu = this.items_.get(position);

        if (menu.hasContents()) {
            view = layoutInflater_.inflate(R.layout.list_row, null);
        }
        else {
            view = layoutInflater_.inflate(R.layout.list_row_disabled, null);
        }

        TextView titleTextLabel = (TextView) view.findViewById(R.id.list_row_title);

        int leftPadding = 0;

        // Each level below the first adds 18 dp: hierarchy 3 at density 2 gives (3-1)*18*2+0.5 =
        // 72.5, cut to 72 px, on top of the 10 dp (20 px) base.
        if (menu.getHierarchy() > 1) {
            leftPadding = (int) ((menu.getHierarchy() - 1) * 18 * density_ + 0.5F);
        }

        // Adding 0.5 before the int cast rounds each dp value to the nearest pixel.
        titleTextLabel.setPadding((int)((density_ * 10.0F) + 0.5F) + leftPadding, (int)((density_ * 8.0F) + 0.5F), (int)((density_ * 10.0F) + 0.5F), (int)((density_ * 8.0F) + 0.5F));
        titleTextLabel.setText(menu.getTitle());

        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because isEnabled depends on each row's contents flag.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        MenuModel menu = this.items_.get(position);
        return menu.hasContents();
    }

    @Override
    public int getPositionForSection(int section) {
        // sections_ is sorted and indexer_ maps each label to its first row, e.g. sections [A, B]
        // with B first at row 7 gives 7 for section 1.
        String letter = this.sections_[section];

        return indexer_.get(letter);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections_;
    }

}
