/*
 * Caches the TextViews tvLeft and tvRight of one RecyclerView row, so an adapter can bind text
 * without looking them up again.
 */
package app.bible;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import solvaza.idv.cys.R;

public final class TwoColumnViewHolder extends RecyclerView.ViewHolder
{
    public TextView textLeft;
    public TextView textRight;

    public TwoColumnViewHolder(View aItemView)
    {
        super(aItemView);
        textLeft = aItemView.findViewById(R.id.tvLeft);
        textRight = aItemView.findViewById(R.id.tvRight);
    }
}
