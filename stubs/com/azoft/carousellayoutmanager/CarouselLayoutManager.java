// Stand-in for com.azoft.carousellayoutmanager.CarouselLayoutManager: lays the items out in a row
// with the item at the current scroll position in the centre; the post-layout listener is told how
// far each laid-out item is from the centre, in items.
package com.azoft.carousellayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff);
    }

    private PostLayoutListener postLayoutListener;
    private float center;
    private int step = 1;
    private int pendingPosition = RecyclerView.NO_POSITION;

    /** HORIZONTAL is the only orientation. */
    public CarouselLayoutManager(int orientation) {
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Always true in this stub, whatever the orientation or item count; the library's manager
        // also supports VERTICAL and scrolls horizontally only in HORIZONTAL orientation.
        return true;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count > 0) {
            View probe = recycler.getViewForPosition(0);
            measureChildWithMargins(probe, 0, 0);
            step = Math.max(1, getDecoratedMeasuredWidth(probe));
            recycler.recycleView(probe);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            center = pendingPosition;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        center = Math.max(0, Math.min(count - 1, center));
        fill(recycler, count);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        float target = Math.max(0, Math.min(count - 1, center + dx / (float) step));
        int consumed = Math.round((target - center) * step);
        center = target;
        fill(recycler, count);
        return consumed;
    }

    /** Pixels to scroll to bring the nearest item to the centre. */
    int offsetToNearestItem() {
        return Math.round((Math.round(center) - center) * step);
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        float mid = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        int reach = (int) Math.ceil(mid / step) + 1;
        for (int i = Math.max(0, (int) center - reach); i <= Math.min(count - 1, (int) center + reach); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            int left = Math.round(mid + (i - center) * step - w / 2f);
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            if (postLayoutListener != null) postLayoutListener.transformChild(child, i - center);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
