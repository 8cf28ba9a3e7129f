/*
 * Tests CarouselArrangement.findBest. Its arguments, in order, are: the space to fill; the small
 * item size with its lower and upper bounds, and the small counts to try; the medium size and
 * counts; and the large size and counts. Each count array lists candidates in priority order, and
 * the reported priority is 1-based. Every case is traced by hand: small items flex within their
 * bounds, medium items may shrink a little, and the large item takes what remains. Cost is how far
 * the large item ends up from its requested size.
 */
package app.carousel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CarouselArrangementTest
{
    /**
     * Float tolerance for the size and cost comparisons.
     */
    private static final float EPS = 1e-3f;

    @Test
    public void theChosenArrangementFillsTheSpaceAtTheRequestedSizes()
    {
        // 2×40 + 2×90 + 140 = 400 fills the space exactly, so no size moves and the cost is 0.
        CarouselArrangement best = CarouselArrangement.findBest(400, 40, 40, 48, new int[]{2}, 90, new int[]{2}, 140, new int[]{1});
        assertEquals(40, best.smallSize, EPS);
        assertEquals(90, best.mediumSize, EPS);
        assertEquals(140, best.largeSize, EPS);
        assertEquals(0, best.cost, EPS);
        assertEquals(400, space(best), EPS);
    }

    @Test
    public void smallItemsAreClampedThenGrowOrShrinkWithinTheirBounds()
    {
        // The small target of 100 is clamped to its upper bound of 50. The large item then takes
        // 300 − 50 = 250, which is 50 over its 140 + 60 = 200 request, giving a cost of 50.
        CarouselArrangement clamped = CarouselArrangement.findBest(300, 100, 20, 50, new int[]{1}, 50, new int[]{0}, 200, new int[]{1});
        assertEquals(50, clamped.smallSize, EPS);
        assertEquals(250, clamped.largeSize, EPS);
        assertEquals(50, clamped.cost, EPS);

        // 3×40 + 200 = 320 leaves 40 free. The small items grow to their upper bound of 48, using
        // 144, and the large item takes the remaining 360 − 144 = 216.
        CarouselArrangement grown = CarouselArrangement.findBest(360, 40, 40, 48, new int[]{3}, 0, new int[]{0}, 200, new int[]{1});
        assertEquals(48, grown.smallSize, EPS);
        assertEquals(216, grown.largeSize, EPS);

        // 2×40 + 150 = 230 overshoots 200 by 30. The small items shrink to their lower bound of
        // 30, using 60, and the large item takes 140, a cost of 10.
        CarouselArrangement shrunk = CarouselArrangement.findBest(200, 40, 30, 60, new int[]{2}, 0, new int[]{0}, 150, new int[]{1});
        assertEquals(30, shrunk.smallSize, EPS);
        assertEquals(140, shrunk.largeSize, EPS);
        assertEquals(10, shrunk.cost, EPS);
        assertEquals(200, space(shrunk), EPS);
    }

    @Test
    public void mediumItemsGiveUpAtMostATenthToBringLargeBack()
    {
        // 80 + 180 + 170 = 430 overshoots 400 by 30. The medium items give up a tenth each, 9,
        // dropping to 81. The large item then takes 400 − 80 − 162 = 158, a cost of 12.
        CarouselArrangement best = CarouselArrangement.findBest(400, 40, 40, 40, new int[]{2}, 90, new int[]{2}, 170, new int[]{1});
        assertEquals(81, best.mediumSize, EPS);
        assertEquals(158, best.largeSize, EPS);
        assertEquals(12, best.cost, EPS);
        assertEquals(400, space(best), EPS);
    }

    @Test
    public void theLowestCostWinsWeightedByPriorityAndTiesKeepTheEarlierOne()
    {
        CarouselArrangement best = CarouselArrangement.findBest(300, 40, 40, 40, new int[]{1, 2}, 0, new int[]{0}, 220, new int[]{1});
        assertEquals(2, best.priority);
        assertEquals(0, best.cost, EPS);

        // With one small item the large item deviates by 22, and with two by 18. Weighted by
        // priority, 22×1 = 22 beats 18×2 = 36, so priority 1 wins.
        CarouselArrangement weighted = CarouselArrangement.findBest(300, 40, 40, 40, new int[]{1, 2}, 0, new int[]{0}, 238, new int[]{1});
        assertEquals(1, weighted.priority);
        assertEquals(22, weighted.cost, EPS);

        // Both candidates cost Float.MAX_VALUE, so the second never beats the first and priority 1
        // is kept.
        CarouselArrangement tie = CarouselArrangement.findBest(100, 40, 40, 40, new int[]{2, 2}, 0, new int[]{0}, 50, new int[]{1});
        assertEquals(1, tie.priority);
        assertEquals(Float.MAX_VALUE, tie.cost, 0);

        // An empty small-count array leaves no candidate, and the result is null.
        assertNull(CarouselArrangement.findBest(100, 40, 40, 40, new int[]{}, 0, new int[]{0}, 50, new int[]{1}));
    }

    @Test
    public void aZeroCostArrangementEndsTheSearch()
    {
        // Priority 1 already fills 2×40 + 220 = 300 at cost 0, so that candidate is the result.
        CarouselArrangement best = CarouselArrangement.findBest(300, 40, 40, 40, new int[]{2, 1}, 0, new int[]{0}, 220, new int[]{1});
        assertEquals(1, best.priority);
        assertEquals(2, best.smallCount);
        assertEquals(0, best.cost, EPS);
    }

    /**
     * The total length covered by all items of an arrangement, used to check that the space is
     * filled.
     */
    private static float space(CarouselArrangement a)
    {
        return a.smallCount * a.smallSize + a.mediumCount * a.mediumSize + a.largeCount * a.largeSize;
    }
}
