/*
 * Gives every row in a RecyclerView the same margin on all four sides, read once from a dimension
 * resource.
 */
package decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same margin around every row of a list.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context, int marginRes) {
        margin = context.getResources().getDimensionPixelSize(marginRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each row's offsets add up, so two neighbouring rows end up two margins apart: with 8px,
        // rows sit 16px apart and 8px from the list edges.
        outRect.set(margin, margin, margin, margin);
    }
}
