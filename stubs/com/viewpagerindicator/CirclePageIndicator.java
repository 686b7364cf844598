// Stand-in for com.viewpagerindicator.CirclePageIndicator, for androidx's ViewPager: one outlined
// circle per page, the current page's filled one sliding along as the pager scrolls.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private float radius;
    private int page;
    private float pageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours and radius are fixed here and attrs is only handed to View, and no touches are
        // handled; the library's indicator reads fill, stroke and radius from XML attributes and
        // turns the pager on taps and drags.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        fill.setColor(0xFF1E88E5);
        outline.setColor(0xFF1E88E5);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager view) {
        pager = view;
        pager.addOnPageChangeListener(this);
        page = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /** Gets the pager's page events after this indicator has handled them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        float edge = outline.getStrokeWidth();
        int w = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + Math.max(0, 3 * n - 1) * radius + edge);
        int h = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + edge);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float width = (3 * n - 1) * radius;
        float x0 = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < n; i++) canvas.drawCircle(x0 + 3 * radius * i, cy, radius, outline);
        canvas.drawCircle(x0 + 3 * radius * (page + pageOffset), cy, radius, fill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        page = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        page = position;
        pageOffset = 0;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
