package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.utils.DpUtil;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();
    private int mX;
    private int mY;
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, int dpX, int dpY) {
        mPaint.setColor(color);
        mX = DpUtil.dp2px(dpX);
        mY = DpUtil.dp2px(dpY);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mX, mY);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() && !mOnlySetItemOffsetsButNoDraw; i++) {
            View v = parent.getChildAt(i);
            c.drawRect(v.getLeft(), v.getTop(), v.getRight() + mX, v.getBottom() + mY, mPaint);
        }
    }
}
