/*
 * Shows a two-level menu from MenuAdapter in an ExpandableListView, with one child checked at a
 * time, and reports child taps and group expansions to a Delegate. The constructor builds the list
 * and its listeners. Page changes from outside come back through selectCellAtPageIfNeeded,
 * selectCellAndMoveAtPage and deSelectCell, which use the adapter to map a page to a section and
 * row. The listeners and those methods share expandedGroupIndex_ to track the open group.
 * ignoreAtOnece_ ties a child tap to the next selectCellAndMoveAtPage call so that call is skipped
 * once.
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
import com.lg.lgv33.jp.manual.NSIndexPath;
import com.lg.lgv33.jp.manual.NSSelector;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.UIScreen;
import com.lg.lgv33.jp.manual.UIView;
import com.lg.lgv33.jp.manual.glue.GlueView;
import com.lg.lgv33.jp.manual.manager.BookManagerInterface;
import com.lg.lgv33.jp.manual.model.MenuModel;
import com.lg.lgv33.jp.manual.model.PageInterface;

public class UIMenuView extends UIView {
    private final static String TAG = UIMenuView.class.getSimpleName();

    private ExpandableListView listView_;
    private FrameLayout frameLayout_;

    private PageInterface currentPage_;
    private BookManagerInterface bookManager_;
    private MenuAdapter adapter_;
    private Delegate delegate_;
    private Handler handler_ = new Handler();
    /**
     * Position of the open group, or -1 when none is open. It is set by the expand listener and by
     * selectCellAndMoveAtPage, and reset by the collapse branch of the group click listener.
     */
    private int expandedGroupIndex_ = -1;
    /**
     * Set just before a child tap is reported to the delegate. The next selectCellAndMoveAtPage
     * call clears it and returns without moving, so the tap's selection is not redone.
     */
    private boolean ignoreAtOnece_ = false;

    public UIMenuView(CGRect frame, BookManagerInterface bookmanager) {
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
                getLayoutInflater().inflate(R.layout.view_menu, null));
        // The frame is the bounds times the screen scale, e.g. 360 by 640 bounds at scale 2 give
        // 720 by 1280.
        frameLayout_.setLayoutParams(new GlueView.LayoutParams(CGRect.make(
                0.0f, 0.0f,
                bounds().size.width * UIScreen.mainScreen().scale(),
                bounds().size.height * UIScreen.mainScreen().scale())));

        listView_ = (ExpandableListView) frameLayout_.findViewById(R.id.expandable_list_view);
        Drawable transparentCellImage = new ColorDrawable(Color.argb(0x00, 0x00, 0x00, 0x00));
        // Pressed and focused rows get white at alpha (int)(0.6 * 255.999) = 153. A state list
        // uses its first matching entry, so these two must come before the transparent enabled and
        // disabled entries.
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

        adapter_ = new MenuAdapter(MainActivity.context(), listView_, "menu");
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
                        // Every expansion unchecks the checked row, so a row that should stay
                        // checked must be checked afterwards, as selectCellAndMoveAtPage does.
                        listView_.setItemChecked(listView_.getCheckedItemPosition(), false);
                        if (delegate_ != null) {
                            delegate_.menuViewDidExpandListView(groupPosition);
                        }
                    }
                };

        ExpandableListView.OnGroupClickListener expandOrCollapseListener =
                new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        // Returning true consumes the click so the list does not toggle the group
                        // again. Expanding goes through expandGroup, whose expand listener records
                        // the new index.
                        if (listView_.isGroupExpanded(groupPosition)) {
                            listView_.collapseGroup(groupPosition);
                            expandedGroupIndex_ = -1;
                        } else {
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
                        // Choice mode works on flat positions, so the group and child are packed
                        // and converted before the row is checked.
                        listView_.setItemChecked(listView_.getFlatListPosition(
                                ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);

                        MenuModel menu = (MenuModel) adapter_.getChild(groupPosition, childPosition);
                        currentPage_ = bookManager_.pageForFilename(menu.getContentsId());

                        if (delegate_ != null) {
                            ignoreAtOnece_ = true;
                            delegate_.menuViewDidSelectMenuModel(menu);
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
     * Checks the page's row without expanding or collapsing anything. A page the adapter cannot
     * place is ignored, and the row is checked only when no group is open or its own group is the
     * open one; otherwise only currentPage_ changes.
     */
    public void selectCellAtPageIfNeeded(PageInterface page) {
        final NSIndexPath indexPath = adapter_.indexPathForPage(page);
        if (indexPath == null)
            return;

        currentPage_ = page;
        if (expandedGroupIndex_ == -1 || expandedGroupIndex_ == indexPath.section()) {
            this.performSelectorOnMainThread(new NSSelector() {
                @Override
                public void invoke() {
                    listView_.setItemChecked(listView_.getFlatListPosition(
                            ExpandableListView.getPackedPositionForChild(indexPath.section(), indexPath.row())), true);
                }
            }, true, 0.1f);
        }
    }

    /**
     * Unchecks whichever row is currently checked.
     */
    public void deSelectCell(PageInterface page) {
        this.performSelectorOnMainThread(new NSSelector() {
            @Override
            public void invoke() {
                listView_.setItemChecked(listView_.getCheckedItemPosition(), false);
            }
        }, false);
    }

    /**
     * Collapses any other open group, expands the page's group if needed, then checks and selects
     * the row. It is skipped once after a child tap; see ignoreAtOnece_.
     */
    public void selectCellAndMoveAtPage(PageInterface page) {
        if (ignoreAtOnece_) {
            ignoreAtOnece_ = false;
            return;
        }

        final NSIndexPath indexPath = adapter_.indexPathForPage(page);
        if (indexPath == null)
            return;

        currentPage_ = page;

        if (expandedGroupIndex_ != -1 && expandedGroupIndex_ != indexPath.section()) {
            listView_.collapseGroup(expandedGroupIndex_);
        }

        if (!listView_.isGroupExpanded(indexPath.section())) {
            // expandGroup fires the expand listener, which also notifies the delegate and unchecks
            // the current row, before the index is stored here.
            listView_.expandGroup(indexPath.section());
            expandedGroupIndex_ = indexPath.section();
        }

        // Scheduled after the expansion above, whose listener clears the checked row, so the check
        // set here is not undone by it.
        this.performSelectorOnMainThread(new NSSelector() {
            @Override
            public void invoke() {
                listView_.setItemChecked(listView_.getFlatListPosition(
                        ExpandableListView.getPackedPositionForChild(indexPath.section(), indexPath.row())), true);
                listView_.setSelectedChild(indexPath.section(), indexPath.row(), true);
            }
        }, true, 0.1f);
    }

    /**
     * Receives a tapped child's model and the position of each group the list expands.
     */
    public static interface Delegate {
        void menuViewDidSelectMenuModel(MenuModel menuModel);
        void menuViewDidExpandListView(int groupPositon);
    }
}
