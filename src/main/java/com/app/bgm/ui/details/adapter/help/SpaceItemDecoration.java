package com.app.bgm.ui.details.adapter.help;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Half the space on every side of each item, so neighbours are a whole space apart; the list
 * gives itself the other half as padding.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
