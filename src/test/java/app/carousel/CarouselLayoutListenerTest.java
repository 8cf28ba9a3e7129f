/*
 * Checks that CarouselLayoutListener asks the carousel layout manager for a new layout only when
 * the RecyclerView's bounds change. The anonymous manager counts its requestLayout calls in the
 * layouts field. The count is reset after setup, because attaching and the first layout pass also
 * request layouts.
 */
package app.carousel;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarouselLayoutListenerTest
{
    private int layouts;

    @Test
    public void laysTheCarouselOutAgainAfterARealChangeOfBoundsOnly()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        CarouselLayoutManager carousel = new CarouselLayoutManager()
        {
            @Override
            public void requestLayout()
            {
                layouts++;
                super.requestLayout();
            }
        };
        list.setLayoutManager(carousel);
        list.addOnLayoutChangeListener(new CarouselLayoutListener(carousel));
        activity.setContentView(list, new FrameLayout.LayoutParams(200, 100));
        // Runs the pending main-looper work so the layout passes finish before counting starts.
        shadowOf(Looper.getMainLooper()).idle();
        layouts = 0;

        // A relayout at the same 200×100 bounds must not reach the manager.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layouts);

        // Widening to 300 changes the bounds, so exactly one request is expected.
        list.setLayoutParams(new FrameLayout.LayoutParams(300, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, layouts);
    }
}
