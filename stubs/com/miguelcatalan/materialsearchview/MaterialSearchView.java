package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for MaterialSearchView of com.miguelcatalan:materialsearchview, which no registry
 * serves: a search box laid over the toolbar, hidden until its menu item is tapped. Typed text
 * goes to the query listener; Close empties the box (an empty query), hides it and tells the view
 * listener.
 * Written from ProjectList's calls only.
 */
public class MaterialSearchView extends LinearLayout {

    private final EditText editText;
    private OnQueryTextListener onQueryTextListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        setVisibility(GONE);

        editText = new EditText(context);
        editText.setHint("Search");
        editText.setSingleLine(true);
        editText.setTextColor(Color.parseColor("#212121"));
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.parseColor("#212121"));
        close.setPadding(24, 0, 24, 0);
        close.setGravity(android.view.Gravity.CENTER);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the library, which skips text equal to the last query, this fires on
                // every change, but only while the box is shown.
                if (onQueryTextListener != null && getVisibility() == VISIBLE) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The library submits only non-blank text and closes the box when no listener is
                // set or the listener returns false; here any text is submitted, the result is
                // ignored and the box stays open.
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextSubmit(editText.getText().toString());
                }
                return true;
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                setVisibility(GONE);
                if (searchViewListener != null) {
                    searchViewListener.onSearchViewClosed();
                }
            }
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Puts the text in the box (null empties it); with submit, also submits it.
     */
    public void setQuery(String query, boolean submit) {
        editText.setText(query);
        if (query != null) {
            editText.setSelection(query.length());
        }
        // The library does not submit an empty query, but here empty non-null text is submitted
        // too.
        if (submit && onQueryTextListener != null && query != null) {
            onQueryTextListener.onQueryTextSubmit(query);
        }
    }

    /**
     * Tapping the item opens the box.
     */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                setVisibility(VISIBLE);
                editText.requestFocus();
                if (searchViewListener != null) {
                    searchViewListener.onSearchViewShown();
                }
                return true;
            }
        });
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
