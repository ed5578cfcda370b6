/*
 * Takes search words from the keyboard, from speech or from a history row, searches them in
 * search.sqlitedb through SearchAdapter, records them through HistoryAdapter and then flips to the
 * result list. Every field stays null until setupViews runs, so search and the listeners depend on
 * that call coming first. The delegate hears of each chosen result and each change of list type.
 * History rows can also be deleted one at a time with a long press, or all together from the
 * footer row, and each deletion asks first in a dialog.
 */
package com.lg.lgv33.jp.manual.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSArray;
import com.lg.lgv33.jp.manual.NSObject;
import com.lg.lgv33.jp.manual.NSSelecterWithArg1;
import com.lg.lgv33.jp.manual.NSString;
import com.lg.lgv33.jp.manual.R;
import com.lg.lgv33.jp.manual.manager.BookManager;
import com.lg.lgv33.jp.manual.model.History;
import com.lg.lgv33.jp.manual.model.SearchModel;

/**
 * Root of view_search: the search field with the voice button above a flipper that shows the
 * history list (list type 1) or the result list (list type 2). Call setupViews after inflation.
 */
public class SearchView extends LinearLayout {

	private EditText textField_;
	private View voiceButton_;
	private ViewFlipper flipper_;
	private ListView historyView_;
	private ListView searchView_;
	private TextView resultLabel_;

	private HistoryAdapter historyAdapter_;
	private SearchAdapter searchAdapter_;
	private Delegate delegate_;
	/**
	 * Starts as 1, the history list, and is updated only by setCurrentListViewType, which also
	 * flips the frame.
	 */
	private int currentListViewType_ = 1;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call finds the child views again and builds fresh adapters and listeners.
	 */
	public void setupViews() {
		textField_ = (EditText) findViewById(R.id.SearchTextField);
		voiceButton_ = findViewById(R.id.seaerch_voice_button);
		flipper_ = (ViewFlipper) findViewById(R.id.list_view_flipper);
		historyView_ = (ListView) findViewById(R.id.ListView01);
		searchView_ = (ListView) findViewById(R.id.ListView02);
		resultLabel_ = (TextView) findViewById(R.id.search_result_label);

		historyAdapter_ = new HistoryAdapter(getContext());
		historyView_.setAdapter(historyAdapter_);
		searchAdapter_ = new SearchAdapter(getContext(), new BookManager(MainActivity.context()));
		searchView_.setAdapter(searchAdapter_);

		textField_.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key of the keyboard, or Enter (IME_NULL with its key-down event).
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
					// The keyboard is hidden before searching, and returning true consumes the
					// action so the field does not handle it too.
					InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					search(v.getText().toString());
					return true;
				}
				return false;
			}
		});

		voiceButton_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback receives an NSArray of NSString candidates.
				MainActivity.mainActivity().beginSpeechRecognition(new NSSelecterWithArg1() {
					@Override
					public void invoke(NSObject object) {
						// The first candidate is the most likely one.
						NSString text = (NSString) ((NSArray) object).firstObject();
						// When there is no candidate, nothing is searched.
						if (text != null) {
							search(text.nativeString());
						}
					}
				});
			}
		});

		historyView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// Each tap on a row other than the footer searches that row's word again, which
				// also adds it back to the history.
				History history = (History) historyAdapter_.getItem(index);
				// The footer row (key -1) deletes the whole history.
				if (history.getPrimaryKey() == -1) {
					showDeleteAllHistoryDialog();
				} else {
					search(history.getWord());
				}
			}
		});

		historyView_.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
				// Returning true consumes the long press, so the item click does not follow it.
				History history = (History) historyAdapter_.getItem(index);
				// False on the footer row lets the press end as a normal click.
				if (history.getPrimaryKey() == -1) {
					return false;
				}
				showDeleteHistoryDialog(history);
				return true;
			}
		});

		searchView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// Header rows are disabled, so only a SearchModel row gets here.
				if (delegate_ != null) {
					// The delegate, if none is set, the tap is dropped.
					delegate_.searchViewDidSelectSearchModel((SearchModel) searchAdapter_.getItem(index));
				}
			}
		});
	}

	public void setDelegate(Delegate delegate) {
		delegate_ = delegate;
	}

	public View voiceButton() {
		return voiceButton_;
	}

	public ViewFlipper flipper() {
		return flipper_;
	}

	public ListView historyView() {
		return historyView_;
	}

	public ListView searchView() {
		return searchView_;
	}

	public SearchAdapter searchAdapter() {
		return searchAdapter_;
	}

	/**
	 * 1: history list, 2: search result list
	 */
	public int currentListViewType() {
		return currentListViewType_;
	}

	/**
	 * Searches the words, keeps them in the history and shows the result list. SearchAdapter
	 * splits only on \s, so full-width spaces are turned into spaces first. Blank words do
	 * nothing.
	 */
	public void search(String words) {
		// The field shows the words even when they are blank, with the cursor at the end, so a
		// word picked from history or speech appears as if it were typed.
		textField_.setText(words);
		textField_.setSelection(words.length());
		String trimedWords = words.replace('\u3000', ' ').trim();
		if (trimedWords.isEmpty()) {
			return;
		}

		// Old results are cleared first so they are not mixed with the new hits.
		searchAdapter_.clearResult();
		// The database is opened read-only for each search, and NO_LOCALIZED_COLLATORS lets it
		// open without the android_metadata locale table.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MainActivity.context().getDatabasePath("search.sqlitedb").getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		int hit;
		try {
			hit = searchAdapter_.search(trimedWords, db);
		} finally {
			db.close();
		}
		// The words are recorded even when nothing is found.
		historyAdapter_.addHistory(trimedWords);

		if (hit > 0) {
			// The hit count fills the format string, so 3 hits give the search_result_format text
			// with 3 in it.
			resultLabel_.setText(getResources().getString(R.string.search_result_format, hit));
		} else {
			resultLabel_.setText(R.string.search_result_not_found);
		}
		// The list scrolls back to the top so a new result does not open at the old scroll
		// position.
		searchView_.setSelection(0);
		setCurrentListViewType(2);
	}

	/**
	 * Returns from the result list to the history list.
	 */
	public void flickAction() {
		// On the history list this does nothing, and the delegate is not told.
		if (currentListViewType_ == 2) {
			setCurrentListViewType(1);
		}
	}

	private void setCurrentListViewType(int type) {
		currentListViewType_ = type;
		// Any type other than 1 shows the result frame.
		int frameId = (type == 1) ? R.id.FlipperFrame01 : R.id.FlipperFrame02;
		// Looking the frame up by id makes the flip independent of the order of the frames in the
		// layout.
		flipper_.setDisplayedChild(flipper_.indexOfChild(findViewById(frameId)));
		if (delegate_ != null) {
			delegate_.searchViewDidChangeListViewType(type);
		}
	}

	private void showDeleteHistoryDialog(final History history) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mainActivity());
		// The dialog cannot be cancelled, so only its two buttons close it.
		builder.setMessage(String.format(getResources().getString(R.string.ui_ask_delete_item_format), history.getWord())
		).setCancelable(false).setPositiveButton(
				R.string.ui_delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The word is still read after removal to fill the toast's message.
						historyAdapter_.removeHistory(history);
						Toast.makeText(MainActivity.context(),
								String.format(getResources().getString(R.string.msg_delete_item_format), history.getWord()),
								Toast.LENGTH_SHORT).show();
					}
				}
		).setNegativeButton(
				R.string.ui_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}
		);
		builder.create().show();
	}

	private void showDeleteAllHistoryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mainActivity());
		// Unlike the single-item dialog, this one can be dismissed with back or by tapping outside
		// it.
		builder.setMessage(R.string.msg_ask_delete_history).setCancelable(true).setPositiveButton(
				R.string.ui_delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						historyAdapter_.removeAll();
						Toast.makeText(MainActivity.context(),
								R.string.msg_delete_history, Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * Implemented by the owner, which is told of result taps and of every list flip, with type 1
	 * or 2.
	 */
	public interface Delegate {
		void searchViewDidSelectSearchModel(SearchModel searchModel);
		void searchViewDidChangeListViewType(int type);
	}
}
