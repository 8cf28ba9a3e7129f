/*
 * Exposes the activity's ready flag as a Condition; isMet reads the flag at each call, so it
 * follows later changes.
 */
package app.bible;

import condition.Condition;

import solvaza.idv.cys.MainActivity;

public final class EnabledProvider implements Condition
{
    public final MainActivity activity;

    public EnabledProvider(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean isMet()
    {
        return this.activity.ready;
    }
}
