/*
 * Stores three searches, then manages them on the settings keyword page. The list shows the newest
 * first. Tapping a row puts it in the input, and remove and delete-all each take effect only after
 * confirm().
 */
package solvaza.idv.cys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KeywordHistoryTest extends UserSteps
{
    @Test
    public void listsSelectsRemovesAndDeletesTheStoredSearches()
    {
        start();
        menu(R.id.action_find);
        for (String search : new String[]{"God", "love", "light"})
        {
            page(0);
            type(search);
            tap(R.id.find_button);
            // Over a second passes between searches. The list checked below is newest first:
            // light, love, God.
            pass(1100);
        }
        menu(R.id.action_find_figure);
        type("");
        menu(R.id.action_settings);
        page(1);
        assertEquals("\n全部刪除 Delete all\n1. light\n2. love\n3. God\n", screen());
        tapRow(R.id.keywordRecView, 1);
        // Tapping row 1 puts love into the input while the list stays unchanged.
        assertEquals("love\n全部刪除 Delete all\n1. light\n2. love\n3. God\n", screen());
        tap(R.id.keyword_remove_button);
        confirm();
        // After love is removed the list renumbers, and God moves to row 2.
        assertEquals("[light, God]", activity.findKeywordHistory.toString());
        assertEquals("1. light", rowText(R.id.keywordRecView, 0).split("\n")[0]);
        assertEquals("2. God", rowText(R.id.keywordRecView, 1).split("\n")[0]);
        tap(R.id.keyword_delete_all_button);
        confirm();
        // Reloaded from SearchListTable, so the check covers storage as well as the adapter's
        // empty count below.
        activity.database.listMemos("SearchListTable", activity.findKeywordHistory, "");
        assertEquals("[]", activity.findKeywordHistory.toString());
        assertEquals(0, activity.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.keywordRecView).getAdapter().getItemCount());
    }
}
