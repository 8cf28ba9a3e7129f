/*
 * Runs the figure and place finders through UserSteps. Typing filters the suggestion list, tapping
 * a suggestion fills the input, and Find fills activity.searchRows with one row per book, holding
 * the book name, a tab and chapter:verse groups. The expected screens are whole texts compared
 * exactly, so a change to any label or list entry breaks them.
 */
package solvaza.idv.cys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FigurePlaceTest extends UserSteps
{
    @Test
    public void findsAFigureAndAPlaceByName()
    {
        start();
        menu(R.id.action_find_figure);
        // An empty input lists every figure name below the Find and Clear buttons.
        type("");
        assertEquals("搜尋人物 Find a figure\n\n搜尋 Find\n清除 Clear\n基督 Christ\n大衛 David\n耶穌 Jesus\n", screen());
        type("je");
        assertEquals("搜尋人物 Find a figure\nje\n搜尋 Find\n清除 Clear\n耶穌 Jesus\n", screen());
        // A partial mixed entry is typed, then the first suggestion replaces it with the full
        // name.
        type("大 D");
        tapRow(R.id.searchListRecView1, 0);
        assertEquals("大衛 David", text(R.id.find_input));
        tap(R.id.find_button);
        assertEquals("[詩篇\t23:1;133:1]", activity.searchRows.toString());
        tapRow(R.id.findBookRecView, 0);
        tapRow(R.id.chapterRecView, 1);
        tapRow(R.id.contentRecView, 0);
        // The opened verse's title carries the chosen figure name in place of a search keyword.
        assertEquals("詩篇: 133: 1\n大衛 David", text(R.id.currentFulltextTitle));

        menu(R.id.action_find_place);
        type("z");
        assertEquals("搜尋地方 Find a place\nz\n搜尋 Find\n清除 Clear\n錫安 Zion\n", screen());
        tapRow(R.id.searchListRecView1, 0);
        tap(R.id.find_button);
        assertEquals("[詩篇\t133:3]", activity.searchRows.toString());
        page(0);
        // Typed by hand with a lowercase English part, the place name finds no rows, unlike the
        // same place picked from the list above.
        type("錫安 zion");
        tap(R.id.find_button);
        assertEquals("[]", activity.searchRows.toString());
    }
}
