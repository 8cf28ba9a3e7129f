/*
 * Gives tests user-level steps on MainActivity under Robolectric. Each step acts on a view and
 * then advances the main looper, so posted work and layout finish before state is read. start()
 * must run first, since every other step uses the activity it sets. Calling it again builds a new
 * activity over the same stored data. screen() and text() turn what is shown into plain strings
 * for assertions.
 */
package solvaza.idv.cys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives MainActivity as a user does: menu items, taps on buttons, list rows and grid cells, and
 * typing; reads back what the current page shows.
 */
public abstract class UserSteps
{
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Starts the app, or starts it again on the data that an earlier start left. */
    protected MainActivity start()
    {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The 1500 ms wait lets start-up work posted to the main looper finish before the first
        // step.
        pass(1500);
        return activity;
    }

    protected void pass(long millis)
    {
        // Moves the main looper's clock forward by the given time and runs every task due within
        // it, so timed behaviour such as the double-tap window depends on these amounts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void menu(int itemId)
    {
        shadowOf(activity).clickMenuItem(itemId);
        pass(100);
    }

    protected void page(int position)
    {
        activity.pager.setCurrentItem(position);
        pass(100);
    }

    protected void tap(int viewId)
    {
        activity.findViewById(viewId).performClick();
        pass(100);
    }

    protected View row(int listId, int position)
    {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling first and waiting lets the list bind the row; a position that still has no
        // view holder makes the next line throw.
        list.scrollToPosition(position);
        pass(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The two lines of a list row. */
    protected String rowText(int listId, int position)
    {
        View row = row(listId, position);
        return ((TextView) row.findViewById(R.id.tv1)).getText() + "\n" + ((TextView) row.findViewById(R.id.tv2)).getText();
    }

    protected void tapRow(int listId, int position)
    {
        row(listId, position).performClick();
        pass(100);
    }

    protected void tapGrid(int gridId, int index)
    {
        ((ViewGroup) activity.findViewById(gridId)).getChildAt(index).performClick();
        pass(100);
    }

    /** A tap on the text of a verse row. */
    protected void tapText(int listId, int position)
    {
        TextView text = row(listId, position).findViewById(R.id.tv1);
        Spanned spanned = (Spanned) text.getText();
        // Calls the first ClickableSpan directly, because performClick on the TextView does not
        // reach a span; a row without a span throws.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        pass(100);
    }

    protected void doubleTap(int listId, int position)
    {
        // Gives two text taps 100 ms apart, since each tapText waits that long.
        tapText(listId, position);
        tapText(listId, position);
    }

    protected void type(String text)
    {
        ((EditText) activity.findViewById(R.id.find_input)).setText(text);
        pass(100);
    }

    /** Answers the confirmation dialog that is showing. */
    protected void confirm()
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
    }

    protected String text(int viewId)
    {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The texts of the current page, one view a line. */
    protected String screen()
    {
        // Requesting layout and waiting makes the pager lay out its current fragment before its
        // views are read.
        activity.findViewById(R.id.pager).requestLayout();
        pass(100);
        StringBuilder sb = new StringBuilder();
        collect(activity.pagerAdapter.fragments.get(activity.pager.getCurrentItem()).getView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb)
    {
        // A view that is not visible is skipped along with all its children. Text views with zero
        // text size are also left out. Each text ends with a newline, so a page with one line
        // reads as that line plus a newline.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getTextSize() > 0) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
    }
}
