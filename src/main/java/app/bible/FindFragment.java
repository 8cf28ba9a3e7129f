/*
 * Runs a live search screen in which each text change in the input reruns a query and redraws the
 * result list. The value of searchType picks the source: 0 reloads keyword history from
 * SearchListTable, 1 searches FiguresTable and 2 searches PlacesTable by word prefixes.
 * onCreateView must run first, because it sets rootView, context and searchInput, which the
 * watcher, HideKeyboardTouchListener and SearchHitClickListener all read. The results list is
 * passed in by the creator and refilled in place. Tapping a result writes its text into the input,
 * and that fires the watcher again.
 */
package app.bible;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import solvaza.idv.cys.R;

public final class FindFragment extends Fragment
{
    public final BibleDatabase database;

    /**
     * This list is the caller's own, so the caller sees each refill.
     */
    public final ArrayList<String> results;
    public final String initialQuery;
    public final int searchType;

    public Context context;
    public EditText searchInput;

    /**
     * Gives a null database, an empty result list, an empty query and search type 0.
     */
    public FindFragment()
    {
        this(null, new ArrayList<String>(), "", 0);
    }

    public FindFragment(BibleDatabase database, ArrayList<String> results, String initialQuery, int searchType)
    {
        this.database = database;

        this.results = results;
        this.initialQuery = initialQuery;
        this.searchType = searchType;
    }

    /**
     * Walks the view tree depth first and puts a keyboard-hiding touch listener on every view
     * except EditText fields, so touching the input itself does not close the keyboard.
     */
    public final void hideKeyboardOnTouch(View view)
    {
        if ( !(view instanceof EditText) )
        {
            view.setOnTouchListener(new HideKeyboardTouchListener(this, view));
        }

        if ( view instanceof ViewGroup )
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboardOnTouch(innerView);
            }
    }

    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = this.getContext();
        rootView = inflater.inflate(R.layout.fragment_find_layout, container, false);
        hideKeyboardOnTouch(rootView);

        TextView textView = rootView.findViewById(R.id.findType);
        // A searchType other than 0, 1 or 2 keeps the label text from the layout.
        if ( searchType == 0 ) textView.setText(getString(R.string.find_keyword));
        else if ( searchType == 1 ) textView.setText(getString(R.string.find_figure));
        else if ( searchType == 2 ) textView.setText(getString(R.string.find_place));

        searchInput = rootView.findViewById(R.id.find_input);
        // The initial query is set before the watcher is added, so it does not start a search.
        searchInput.setText(initialQuery);
        searchInput.addTextChangedListener(searchWatcher);
        return rootView;
    }

    public final class ResultAdapter extends RecyclerView.Adapter
    {
        public final ArrayList<String> resultList;

        public ResultAdapter(ArrayList<String> resultList)
        {
            this.resultList = resultList;
        }

        /** The fragment this adapter belongs to. */
        FindFragment getFragment()
        {
            return FindFragment.this;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new TwoTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_2_rows, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position)
        {
            TwoTextViewHolder cardViewHolder = (TwoTextViewHolder) holder;

            final String itemText = this.resultList.get(position);
            cardViewHolder.firstText.setText(itemText);
            // With its size and padding set to zero, the second row of the two-row item takes no
            // space.
            cardViewHolder.secondText.setTextSize(0);
            cardViewHolder.secondText.setPadding(0, 0, 0, 0);
            cardViewHolder.itemView.setOnClickListener(new SearchHitClickListener(this, itemText));
        }

        @Override
        public final int getItemCount()
        {
            return this.resultList.size();
        }

    }

    /**
     * Runs the whole search on each onTextChanged call; the before and after callbacks only log.
     */
    public final TextWatcher searchWatcher = new TextWatcher()
    {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)
        {
            String search_name = FindFragment.this.searchInput.getText().toString();

            search_name = BibleDatabase.normalizeWords(search_name);

            String tableName = null;
            switch ( searchType )
            {
                // Keyword history is filled straight into results by listMemos, and tableName
                // stays null, so the SQL path is skipped.
                case 0:
                    FindFragment.this.database.listMemos("SearchListTable", FindFragment.this.results, search_name);
                    break;
                case 1:
                    tableName = "FiguresTable";
                    break;
                case 2:
                    tableName = "PlacesTable";
                    break;
            }

            if ( tableName != null )
            {
                String trimmed = search_name.trim();
                // Only the ends are trimmed, so a double space gives an empty word, and that
                // word's pattern '%' matches any non-null name.
                String[] words = trimmed.split(" ");
                StringBuilder query = new StringBuilder("SELECT * FROM " + tableName);
                // An empty or blank input adds no WHERE clause and lists the whole table ordered
                // by English.
                if ( trimmed.length() > 0 )
                {
                    // Every word must match the start of the Chinese or the English name;
                    // quotes are doubled so the words stay inside the SQL literals
                    if ( words.length == 1 )
                    {
                        String word = words[0].trim().replace("'", "''");
                        query.append(" WHERE Chinese like '").append(word).append("%'");
                        query.append(" OR English like '").append(word).append("%'");
                    }
                    else if ( words.length > 1 )
                    {
                        // For "abr ha" the query becomes WHERE ( Chinese like 'abr%' OR English
                        // like 'abr%' ) AND ( Chinese like 'ha%' OR English like 'ha%' ).
                        String word = words[0].trim().replace("'", "''");
                        query.append(" WHERE ( Chinese like '").append(word).append("%'");
                        query.append(" OR ");
                        query.append(" English like '").append(word).append("%' )");
                        for (int i = 1; i < words.length; i++)
                        {
                            word = words[i].trim().replace("'", "''");
                            query.append(" AND ( Chinese like '").append(word).append("%'");
                            query.append(" OR English like '").append(word).append("%' )");
                        }
                    }
                }
                query.append(" ORDER BY ").append("English");

                // Results are cleared before the query, so a failed query leaves an empty list.
                FindFragment.this.results.clear();
                Cursor cursor = FindFragment.this.database.database.rawQuery(query.toString(), null);
                try
                {
                    if ( cursor.moveToFirst() )
                    {
                        for (int i = 0; i < cursor.getCount(); i++)
                        {
                            // Each hit shows columns 1 and 2 joined by a space; column 0 is not
                            // shown.
                            FindFragment.this.results.add(cursor.getString(1) + " " + cursor.getString(2));
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
                catch (Exception e)
                {
                    Log.v("error", e.toString());
                }
            }

            // A new adapter and layout manager are set on every keystroke, so the list always
            // reflects the current results.
            FindFragment.ResultAdapter resultAdapter = new FindFragment.ResultAdapter(FindFragment.this.results);
            RecyclerView recyclerView = rootView.findViewById(R.id.searchListRecView1);
            recyclerView.setAdapter(resultAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

        @Override
        public final void afterTextChanged(Editable s)
        {
            Log.d("TAG", "afterTextChanged--------------->");
        }
    };
}
