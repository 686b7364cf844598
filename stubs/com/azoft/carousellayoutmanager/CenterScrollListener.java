// Stand-in for com.azoft.carousellayoutmanager.CenterScrollListener: when scrolling stops, scrolls
// the nearest item of a CarouselLayoutManager into the centre.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        int dx = ((CarouselLayoutManager) recyclerView.getLayoutManager()).offsetToNearestItem();
        if (dx != 0) recyclerView.smoothScrollBy(dx, 0);
    }
}
