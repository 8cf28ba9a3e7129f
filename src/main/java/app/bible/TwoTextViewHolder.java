/*
 * Caches the TextViews tv1 and tv2 of one RecyclerView row, so an adapter can bind text without
 * looking them up again.
 */
package app.bible;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import solvaza.idv.cys.R;

public final class TwoTextViewHolder extends RecyclerView.ViewHolder
{
    public TextView firstText;
    public TextView secondText;

    public TwoTextViewHolder(View aItemView)
    {
        super(aItemView);
        firstText = aItemView.findViewById(R.id.tv1);
        secondText = aItemView.findViewById(R.id.tv2);
    }
}
