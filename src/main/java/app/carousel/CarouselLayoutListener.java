/*
 * Relayouts a carousel whenever its view's bounds change. The requestLayout call is posted, so it
 * runs after the current layout pass instead of during it.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutListener implements View.OnLayoutChangeListener
{
    public final CarouselLayoutManager carousel;

    public CarouselLayoutListener(CarouselLayoutManager carousel)
    {
        this.carousel = carousel;
    }

    @Override
    public final void onLayoutChange(
         View view, int left, int top, int right,
         int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Unchanged bounds do nothing, so an ordinary layout pass does not schedule another.
        if ( left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom )
        {
            view.post(this.carousel::requestLayout);
        }
    }
}
