/*
 * Handles a tap on a row in one of two book lists and then moves the activity's pager on. The
 * constructor stores the adapter, row position, row data and kind, and onClick reads them later,
 * so one instance is bound to each row. Kind 0 selects a book and chapter through the activity and
 * shows page 1. Any other kind records the search book and hit index and shows page 2.
 */
package app.bible;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import solvaza.idv.cys.MainActivity;

import java.io.Serializable;

/**
 * One listener class serves two lists. kind selects the branch and fixes the types that adapter
 * and data must have.
 */
public final class BookClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    /**
     * The adapter row this listener was bound to. It is passed on unchanged, as the book index for
     * kind 0 or as the hit index otherwise.
     */
    public final int position;
    public final Serializable data;
    public final int kind;

    public BookClickListener(RecyclerView.Adapter adapter, int position, Serializable data, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Any kind other than 0 is a keyword-book click: adapter must be a KeywordBookAdapter
            // and data a String, or the casts throw.
            default:
                MainActivity.KeywordBookAdapter keywordBookAdapter = (MainActivity.KeywordBookAdapter) adapter;
                keywordBookAdapter.activity.currentSearchBook = (String) data;
                // The hit index is written only when it changes. The search book above and the
                // page switch below happen either way.
                if (keywordBookAdapter.activity.bookHitIndex != position) {
                    keywordBookAdapter.activity.bookHitIndex = position;
                }
                // Then switches the pager to page 2.
                keywordBookAdapter.activity.pager.setCurrentItem(2);
                break;
            // Kind 0: data is a String[] holding the book name at [0] and a chapter number at [2];
            // parseInt throws if [2] is not an integer.
            case 0:
                MainActivity.BookAdapter bookAdapter = (MainActivity.BookAdapter) adapter;
                String[] bookData = (String[]) data;
                bookAdapter.activity.selectBook(position, bookData[0], Integer.parseInt(bookData[2]));
                // After the book is selected, the pager moves to page 1.
                bookAdapter.activity.pager.setCurrentItem(1);
                break;
        }
    }
}
