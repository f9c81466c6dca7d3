/*
 * Spacing decoration that gives every item a gap on its right and bottom only, converted from dp
 * to pixels once, in the constructor.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.utils.DpUtil;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private int mX;
    private int mY;

    public ItemDecoration(Context context, int color, int dpX, int dpY) {
        mX = DpUtil.dp2px(dpX);
        mY = DpUtil.dp2px(dpY);
    }

    // Offsets are all that this decoration sets: it draws nothing either way.
    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and top stay 0, so with dpX 5 at density 2 each item is followed by 10 px, while
        // the first row and column get no leading gap.
        outRect.set(0, 0, mX, mY);
    }
}
