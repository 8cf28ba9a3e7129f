package app.carousel;

/**
 * Describes how to arrange the size and number of items of each size in a carousel
 */
public final class CarouselArrangement
{
    /** Weight applied to the cost of this arrangement. */
    public final int priority;
    public int smallCount;
    public float smallSize;
    public int mediumCount;
    public float mediumSize;
    public final int largeCount;
    public float largeSize;
    public final float cost;

    /**
     * Instantiate an arrangement slightly adjusted so the items can fill exactly the given space,
     *  starting from a basic distribution calculated to fit a given amount of items.
     * It will assign a cost to the arrangement based on how far the large size had to be
     *  adjusted from the requested 'largeSize'. Arrangements with lower cost are better.
     * @param priority Weight applied to the cost of this arrangement
     * @param prevNextSize Size of small items.
     * @param minItemSize Small items can't be smaller than this
     * @param maxItemSize Small items can't be larger than this
     * @param smallCount Initial number of small items. Small items will grow or shrink to fill remaining space.
     * @param mediumSize Size of medium items
     * @param mediumCount Number of medium items.
     * @param largeSize Size of large items
     * @param largeCount Number of large items.
     * @param space The width (when horizontal) or height (when vertical) of the space in which
     *              this arrangement needs to fit.
     */
    public CarouselArrangement(int priority, float prevNextSize, float minItemSize, float maxItemSize,
         int smallCount, float mediumSize, int mediumCount, float largeSize, int largeCount, float space)
    {
        this.priority = priority;
        // Clamps prevNextSize into [minItemSize, maxItemSize] before any fitting.
        this.smallSize = prevNextSize < minItemSize ? minItemSize : (prevNextSize > maxItemSize ? maxItemSize : prevNextSize);
        this.smallCount = smallCount;
        this.mediumSize = mediumSize;
        this.mediumCount = mediumCount;
        this.largeSize = largeSize;
        this.largeCount = largeCount;

        // Space left after placing every item at its requested size; positive means room to spare,
        // negative means overflow.
        float offset = space - (largeSize*largeCount + mediumSize*mediumCount + this.smallSize*smallCount);
        if ( smallCount > 0 && offset > 0 )
        {
            // Spreads the spare room over the small items, capped at maxItemSize. E.g. offset 30,
            // 3 small of 40, max 48: min(10, 8) = 8, so small becomes 48.
            float increase = Math.min(offset / smallCount, maxItemSize - this.smallSize);
            this.smallSize += increase;
        }
        else if ( smallCount > 0 && offset < 0 )
        {
            // Offset is negative here, so max picks the smaller shrink and small never goes below
            // minItemSize.
            float decrease = Math.max(offset / smallCount, minItemSize - this.smallSize);
            this.smallSize += decrease;
        }
        // With no small items their size is zero, so they drop out of the formula below.
        this.smallSize = this.smallCount > 0 ? this.smallSize : 0;
        // Solves large so everything fills space exactly, with each medium being half a small plus
        // half a large. E.g. space 400, 2 small of 40, 2 medium, 1 large: (400 - 3*40)/(1 + 1) =
        // 140, medium 90.
        this.largeSize = (space - (this.smallCount + mediumCount/2f)*this.smallSize)/(mediumCount/2f + largeCount);
        this.mediumSize = (this.smallSize +this.largeSize)/2;
        // Compares against the requested largeSize parameter, not the field.
        if ( mediumCount > 0 && this.largeSize != largeSize )
        {
            float diff = (largeSize - this.largeSize)*largeCount;
            // Medium gives up or takes at most 10% of its total size. Medium and large change by
            // the same total in opposite directions, so space stays exactly filled.
            float adjust = Math.min(Math.abs(diff), this.mediumSize *0.1f*mediumCount);
            if ( diff > 0 )
            {
                this.mediumSize -= adjust / this.mediumCount;
                this.largeSize += adjust / largeCount;
            } else {
                this.mediumSize += adjust / this.mediumCount;
                this.largeSize -= adjust / largeCount;
            }
        }
        // The sizes that are in use must strictly grow from small to large
        boolean hasTrueLarge = largeCount > 0 && this.smallCount > 0 && this.mediumCount > 0 ? this.largeSize > this.mediumSize && this.mediumSize > this.smallSize : largeCount > 0 && this.smallCount > 0 ? this.largeSize > this.smallSize : true;

        // Cost is priority times how far large moved from the request. Sizes that don't strictly
        // grow get Float.MAX_VALUE.
        cost = hasTrueLarge? priority * Math.abs(largeSize - this.largeSize) : Float.MAX_VALUE;
    }

    @Override
    public final String toString()
    {
        return "Arrangement [priority=" + priority + ", " +
               "smallCount=" + smallCount + ", " +
               "smallSize=" + smallSize + ", " +
               "mediumCount=" + mediumCount + ", " +
               "mediumSize=" + mediumSize + ", " +
               "largeCount=" + largeCount + ", " +
               "largeSize=" + largeSize + ", " +
               "cost=" + cost + "]";
    }

    /**
     * Enumerate valid arrangements and return the best one
     * @param space The width (when horizontal) or height (when vertical) of the space in which this
     *              arrangement needs to fit.
     * @param prevNextSize Size of small items
     * @param minItemSize Small items can't be smaller than this
     * @param maxItemSize Small items can't be larger than this
     * @param smallCounts Valid number of small items. Small items will grow or shrink to fill remaining space.
     * @param mediumSize Size of medium items
     * @param mediumCounts Valid number of medium items.
     * @param largeSize Size of large items
     * @param largeCounts Valid number of large items.
     * @return Best arrangement
     */
    public static CarouselArrangement findBest(float space, float prevNextSize, float minItemSize,
          float maxItemSize, int[] smallCounts,
          float mediumSize, int[] mediumCounts, float largeSize, int[] largeCounts)
    {
        // Priority rises with each candidate, so later combinations pay more for the same
        // deviation.
        int priority = 1;
        CarouselArrangement bestArrangement = null;
        for ( int largeCount: largeCounts )
            for ( int mediumCount: mediumCounts )
                for ( int smallCount: smallCounts )
                {
                    CarouselArrangement arrangement = new CarouselArrangement(priority, prevNextSize, minItemSize, maxItemSize, smallCount, mediumSize, mediumCount, largeSize, largeCount, space);
                    // The comparison is strict, so on equal cost the earlier candidate is kept.
                    if ( bestArrangement == null || arrangement.cost < bestArrangement.cost )
                    {
                        // Zero cost cannot be beaten, so the search stops early.
                        if ( arrangement.cost == 0 ) return arrangement;
                        bestArrangement = arrangement;
                    }
                    priority++;
                }

        // Null only when one of the count arrays is empty.
        return bestArrangement;
    }
}
