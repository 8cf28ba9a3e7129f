/*
 * Hides the soft keyboard when the view it is attached to is touched, and still lets the view
 * handle the event. It reads the context from the owning FindFragment, so it needs that fragment's
 * onCreateView to have run.
 */
package app.bible;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class HideKeyboardTouchListener implements View.OnTouchListener
{
    public final FindFragment owner;
    public final View view;

    public HideKeyboardTouchListener(FindFragment owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if ( event.getAction() == MotionEvent.ACTION_UP )
        {
            // performClick is called on release so click handling and its accessibility events
            // still happen for touched views.
            view.performClick();
        }

        InputMethodManager inputManager = (InputMethodManager) this.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if ( inputManager.isAcceptingText() ) inputManager.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }
}
