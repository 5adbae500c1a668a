/*
 * Draws a drawable as a divider over a RecyclerView's children, after they have been drawn. The
 * drawable is loaded once in the constructor and reused for every child, with its bounds reset
 * before each draw.
 */
package com.lanralio.dhsnack.Suite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public CustomDividerItemDecoration(Context context, int inset_drawable) {
        mDivider = context.getResources().getDrawable(inset_drawable);
    }

    // Draws the divider below each visible child, between the parent's horizontal paddings.
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just past the child's bottom margin and is as tall as the
            // drawable itself; for a child bottom of 200, a margin of 8 and a height of 2, it
            // spans 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
