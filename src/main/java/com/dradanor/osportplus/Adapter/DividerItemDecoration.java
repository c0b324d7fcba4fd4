/*
 * Adds spacing after each item of a plain linear RecyclerView list and paints a solid-colour line
 * of fixed thickness after every visible child. getItemOffsets reserves the gap and onDraw paints
 * the line. Both use the one orientation field: 1 puts the gap and line below each item, and any
 * other value puts them to its right.
 */
package com.dradanor.osportplus.Adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable is reused for every line, and its bounds are reset before each draw.
     */
    private final ColorDrawable divider;
    private final int spacing;
    private final int dividerThickness;
    /**
     * Compared only against 1 (vertical list). Every other value, including 0, takes the
     * horizontal path in both getItemOffsets and onDraw.
     */
    private final int orientation;

    public DividerItemDecoration(int orientation, int spacing, int dividerColor, int dividerThickness) {
        divider = new ColorDrawable(dividerColor);
        this.orientation = orientation;
        this.spacing = spacing;
        this.dividerThickness = dividerThickness;
    }

    /**
     * Paints one horizontal line per attached child across the list's inner width. For example,
     * paddingLeft 16, width 360 and paddingRight 16 give x from 16 to 344. A child with bottom
     * 200, bottomMargin 0 and thickness 2 gets y from 200 to 202.
     */
    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();//列表的左边距
        final int right = parent.getWidth() - parent.getPaddingRight();//列表的右边距
        //画分界线
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child == null) {
                // A missing child ends the whole loop, so no later lines are drawn in this pass.
                return;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;//距离顶部
            final int bottom = top + dividerThickness;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Paints one vertical line per attached child. It starts at the child's right edge plus its
     * right margin and is dividerThickness wide.
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int top = parent.getPaddingTop();//列表的上边距
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child == null) {
                return;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The height comes from the list, not the child: paddingTop 8, list height 100 and
            // paddingBottom 8 give a line from 8 to 92.
            final int bottom = parent.getHeight() - parent.getPaddingBottom();//距离底部
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerThickness;
            if (divider == null) {
                return;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        state.getItemCount();
        final int position = parent.getChildPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if ((layoutManager instanceof LinearLayoutManager) && !(layoutManager instanceof GridLayoutManager)) {//只考虑LinearLayoutManager
            if (orientation == 1) {//1: 纵向列表，间距加在条目下方
                outRect.set(0, 0, 0, spacing);
            } else {
                outRect.set(0, 0, spacing, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == 1) {

            drawVerticalDividers(c, parent);

        } else {
            drawHorizontalDividers(c, parent);
        }
    }

}
