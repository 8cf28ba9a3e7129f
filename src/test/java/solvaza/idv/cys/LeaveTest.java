/*
 * Checks the back-key exit and EnabledProvider. The first back press only shows a toast. A second
 * press within the limit finishes the activity and calls System.exit(0). A temporary
 * SecurityManager turns that call into an exception so the test JVM keeps running.
 */
package solvaza.idv.cys;

import android.view.KeyEvent;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.bible.EnabledProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends UserSteps
{
    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsQuits()
    {
        start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出此應用程式 Press once again will quit this APP", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }

            // Every permission check is allowed, so restoring the previous manager in the finally
            // block is not refused.
            @Override
            public void checkPermission(Permission permission)
            {
            }
        });
        try
        {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        catch (SecurityException e)
        {
            // The exit status must be 0. If no exit is attempted, the catch is skipped and only
            // isFinishing is asserted below.
            assertEquals("exit 0", e.getMessage());
        }
        finally
        {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enabledProviderFollowsTheReadyFlag()
    {
        MainActivity created = Robolectric.buildActivity(MainActivity.class).setup().get();
        EnabledProvider provider = new EnabledProvider(created);
        assertFalse(provider.isMet());
        // pass acts through the activity field, so the new activity is assigned first. After 1.3 s
        // the provider reports ready.
        activity = created;
        pass(1300);
        assertTrue(provider.isMet());
    }
}
