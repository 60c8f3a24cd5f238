/*
 * Lays children out in fixed-size cells, row by row, in columnCount columns.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

// Cells are gridRate times the grid's width high.
public class CustomGridView extends ViewGroup {
    private int columnCount = 2;
    private float gridRate = 0.21f;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        // Both setters request layout, since the cell sizes come from these fields.
        requestLayout();
    }

    public void setGridRate(float gridRate) {
        this.gridRate = gridRate;
        requestLayout();
    }

    private int cellHeight(int width) {
        return Math.round(width * gridRate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = width / columnCount;
        // For example, a width of 1000, 2 columns and a rate of 0.21 give cells 500 wide and 210
        // high.
        int cellHeight = cellHeight(width);
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children get no cell, so later children close the gap.
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            visible++;
        }
        // Ceiling division: 5 visible children in 2 columns need 3 rows, which is 630 px plus
        // vertical padding in the example.
        int rows = (visible + columnCount - 1) / columnCount;
        // resolveSize reconciles that wanted height with the parent's constraint; the width is
        // taken from the spec as given.
        setMeasuredDimension(width, resolveSize(rows * cellHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / columnCount;
        int cellHeight = cellHeight(r - l);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // index counts only visible children, matching onMeasure: the 3rd visible child sits
            // in column 0, row 1.
            int left = (index % columnCount) * cellWidth;
            int top = getPaddingTop() + (index / columnCount) * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
            index++;
        }
    }
}
