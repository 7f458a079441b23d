/*
 * A search cell whose text field, when submitted with the keyboard's search action, broadcasts a
 * podcast menu intent that carries the query and the next screen's URL and title. While the field
 * has focus, the cell turns off the block factory's data-set-change notifications and the
 * controller's auto-scroll timer and shows a cancel button. Losing focus undoes those calls,
 * empties the field and hides the keyboard. The clear button and the search hint swap visibility
 * as the text becomes empty or non-empty. initialize must run before the other methods, since each
 * of them uses views it looks up.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;
import com.axhive.utils.StringUtils;

public class VerticalViewPodcastSearchCell extends VerticalItemView {

    private EditText searchEdit;

    private View cancelSearchButton;

    private View clearSearchButton;

    private View searchHintTextView;

    /**
     * Null until setNextScreenUrl is called and then sent as is in the search intent;
     * clearBlockData leaves it and nextScreenTitle unchanged.
     */
    private String nextScreenUrl;

    private String nextScreenTitle;

    public VerticalViewPodcastSearchCell(Context context) {
        super(context);
    }

    public VerticalViewPodcastSearchCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalViewPodcastSearchCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNextScreenUrl(String nextScreenUrl) {
        this.nextScreenUrl = nextScreenUrl;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    /**
     * Hides the cancel button by collapsing its width to 0 and shows it by restoring WRAP_CONTENT,
     * without changing its visibility.
     */
    private void showCancelSearchButton(boolean show) {
        if (show) {
            ViewGroup.LayoutParams layoutParams = cancelSearchButton.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cancelSearchButton.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = cancelSearchButton.getLayoutParams();
            layoutParams.width = 0;
            cancelSearchButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        searchEdit = findViewById(R.id.podcast_search_edit);
        cancelSearchButton = findViewById(R.id.podcast_search_cancel);
        clearSearchButton = findViewById(R.id.podcast_search_clear);
        searchHintTextView = findViewById(R.id.podcast_search_icon_layout);

        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == searchEdit) {
                    if (hasFocus) {
                        // Gaining focus stops list change notifications and auto-scrolling while
                        // the user types; the branch below undoes each of these calls.
                        controller.getBlockFactory().disableNotifyDataSetChanged();
                        controller.disableAutoScrollTimer();
                        showCancelSearchButton(true);
                        controller.cancelAutoScrollTimer();
                    } else {
                        showCancelSearchButton(false);
                        controller.enableAutoScrollTimer();
                        controller.startAutoScrollTimer();
                        controller.getBlockFactory().enableNotifyDataSetChanged();
                        // Leaving the field discards any unsent text. Setting the text also fires
                        // the watcher below, which brings back the hint and hides the clear
                        // button.
                        searchEdit.setText("");
                        hideKeyboard();
                    }
                }
            }
        });

        searchEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEdit.requestFocus();
                showCancelSearchButton(true);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text hides the search hint and shows the clear button, and empty
                // text does the reverse.
                if (s.length() > 0) {
                    searchHintTextView.setVisibility(View.GONE);
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    searchHintTextView.setVisibility(View.VISIBLE);
                    clearSearchButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false leaves every other action to
                // the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The query is read before the field is emptied. Focus then moves to the cell
                    // itself, which takes it from the field and runs the focus listener's blur
                    // branch.
                    searchPodcasts(v.getText().toString());
                    searchEdit.setText("");
                    showCancelSearchButton(false);
                    hideKeyboard();
                    requestFocus();
                    return true;
                }

                return false;
            }
        });

        clearSearchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing keeps focus in the field so a new query can be typed at once.
                searchEdit.getText().clear();
                searchEdit.requestFocus();
            }
        });

        cancelSearchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearSearchButton.setVisibility(View.GONE);
                searchEdit.getText().clear();
                // Moving focus onto the cell takes it from the field, which runs the blur branch
                // that restores notifications and the auto-scroll timer.
                requestFocus();
                hideKeyboard();
            }
        });

        // The cell is made focusable in touch mode, with every focus direction pointing back at
        // itself, so it can hold focus away from the field; it then takes focus at setup.
        setFocusable(true);
        setNextFocusDownId(getId());
        setNextFocusUpId(getId());
        setNextFocusLeftId(getId());
        setNextFocusRightId(getId());
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void searchPodcasts(String searchText) {
        // When StringUtils.isEmpty reports the query empty, nothing is broadcast; unlike the other
        // cells, this intent never carries an analytics event.
        if (!StringUtils.isEmpty(searchText)) {
            Intent intent = new Intent();
            intent.setAction("com.mirabex.tunekast1674_143.menuItemClicked");
            intent.putExtra("com.mirabex.tunekast1674_143.USE_NAME", true);
            intent.putExtra("nxt_scrn_title", nextScreenTitle);
            intent.putExtra("nxt_scrn_url", nextScreenUrl);
            intent.putExtra("com.mirabex.tunekast1674_143.menuItemExtras", MenuActions.PODCAST_MENU_NAME);
            intent.putExtra("com.mirabex.tunekast1674_143.EXTRA_SEARCH_TEXT", searchText);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    private void hideKeyboard() {
        // Hides the soft keyboard for the field's window, whichever view currently has focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        // Emptying the field brings back the hint through the text watcher before the keyboard is
        // hidden.
        searchEdit.setText("");
        hideKeyboard();
    }
}
