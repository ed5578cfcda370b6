/*
 * Shows the "task" data set from MenuAdapter in an ExpandableListView built from its own layout. A
 * group tap collapses the previously open group before expanding the tapped one, and each
 * expansion scrolls that group to the top. A child tap looks up the child's page and passes the
 * model to a Delegate. Expansions are not reported, and child taps neither check the row nor set
 * any skip flag. expandedGroupIndex_ is the only state shared between the listeners.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lg.lgv33.jp.manual.CGRect;
import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.glue.GlueView;
import com.lg.lgv33.jp.manual.manager.BookManagerInterface;
import com.lg.lgv33.jp.manual.model.MenuModel;
import com.lg.lgv33.jp.manual.model.PageInterface;

public class UITaskView extends UIView {
    private final static String TAG = UIMenuView.class.getSimpleName();

    private ExpandableListView listView_;
    private FrameLayout frameLayout_;

    private PageInterface currentPage_;
    private BookManagerInterface bookManager_;
    private MenuAdapter adapter_;
    private Delegate delegate_;
    private Handler handler_ = new Handler();
    /**
     * Position of the open group, set by the expand listener and set to -1 when the open group is
     * collapsed. It starts at Java's default 0 rather than -1.
     */
    private int expandedGroupIndex_;

    public UITaskView(CGRect frame, BookManagerInterface bookmanager) {
        super(frame);
        this.bookManager_ = bookmanager;

        this.setupMenuAdapter();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate_ = delegate;
    }

    private void setupMenuAdapter() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(MainActivity.context().getDatabasePath("menu.sqlitedb").getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        frameLayout_ = (FrameLayout)(MainActivity.mainActivity().
                getLayoutInflater().inflate(R.layout.view_task, null));
        // Sized from the bounds times the screen scale, e.g. 320 by 480 at scale 2 gives 640 by
        // 960.
        frameLayout_.setLayoutParams(new GlueView.LayoutParams(CGRect.make(
                0.0f, 0.0f,
                bounds().size.width * UIScreen.mainScreen().scale(),
                bounds().size.height * UIScreen.mainScreen().scale())));

        listView_ = (ExpandableListView) frameLayout_.findViewById(R.id.expandable_list_view);
        Drawable transparentCellImage = new ColorDrawable(Color.argb(0x00, 0x00, 0x00, 0x00));
        // Pressed and focused rows draw white at alpha (int)(0.6 * 255.999) = 153, and other
        // states are transparent. A state list uses its first matching entry, so the enabled and
        // disabled entries must stay last.
        Drawable selectedcellImage = new ColorDrawable(Color.argb((int)(0.6f * 255.999f), 0xFF, 0xFF, 0xFF));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, selectedcellImage);
        states.addState(new int[] {android.R.attr.state_focused}, selectedcellImage);
        states.addState(new int[] {android.R.attr.state_enabled}, transparentCellImage);
        states.addState(new int[] {-android.R.attr.state_enabled}, transparentCellImage);
        listView_.setSelector(states);
        listView_.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        this.glueView().addView(frameLayout_);
        listView_.setVerticalScrollBarEnabled(false);
        listView_.setDivider(MainActivity.context().getResources().getDrawable(R.drawable.listview_divider));
        listView_.setChildDivider(MainActivity.context().getResources().getDrawable(R.drawable.listview_divider));
        listView_.setGroupIndicator(null);

        adapter_ = new MenuAdapter(MainActivity.context(), listView_, "task");
        adapter_.init();
        listView_.setAdapter(adapter_);

        ExpandableListView.OnGroupClickListener disableClickListener =
                new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return false;
                    }
                };

        ExpandableListView.OnGroupExpandListener expandListener =
                new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(final int groupPosition) {

                        // Posted with a 10 ms delay rather than called directly, so the scroll
                        // that puts the expanded group at the top runs after this callback
                        // returns.
                        handler_.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView_.setSelectionFromTop(groupPosition, 0);
                            }
                        }, 10);
                        expandedGroupIndex_ = groupPosition;
                    }
                };

        ExpandableListView.OnGroupClickListener expandOrCollapseListener =
                new ExpandableListView.OnGroupClickListener() {
                    // Returning true consumes the click so the list does not toggle the group
                    // again. Expanding goes through expandGroup, whose expand listener records the
                    // new index.
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        if (listView_.isGroupExpanded(groupPosition)) {
                            listView_.collapseGroup(groupPosition);
                            expandedGroupIndex_ = -1;
                        } else {
                            // The previously open group is collapsed first, so a tap leaves only
                            // the tapped group open.
                            if (expandedGroupIndex_ != -1 && expandedGroupIndex_ != groupPosition) {
                                listView_.collapseGroup(expandedGroupIndex_);
                            }
                            listView_.expandGroup(groupPosition);
                        }
                        return true;
                    }
                };

        ExpandableListView.OnChildClickListener selectedListener =
                new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // The child's contents id is looked up as a page filename, then the model
                        // goes to the delegate if one is set. Returning false leaves the click
                        // unconsumed.
                        MenuModel menu = (MenuModel) adapter_.getChild(groupPosition, childPosition);
                        currentPage_ = bookManager_.pageForFilename(menu.getContentsId());

                        if (delegate_ != null) {
                            delegate_.taskViewDidSelectMenuModel(menu);
                        }
                        return false;
                    }
                };

        listView_.setOnGroupClickListener(disableClickListener);
        listView_.setOnGroupExpandListener(expandListener);

        listView_.setOnGroupClickListener(expandOrCollapseListener);
        listView_.setOnChildClickListener(selectedListener);

        db.close();
    }

    /**
     * Receives the model of each tapped child.
     */
    public static interface Delegate {
        void taskViewDidSelectMenuModel(MenuModel menuModel);
    }
}
