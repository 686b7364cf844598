// Stand-in for q.rorbin.badgeview.QBadgeView of the BadgeView library: draws a filled badge with a
// number or text at the top end corner of the target ViewGroup it joins as a child, moved in by the
// gravity offset. With a drag listener set, the badge can be dragged; let go far enough from its
// place it is dismissed, otherwise it returns.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;
    private String badgeText;
    private float offsetX;
    private float offsetY;
    private View target;
    private OnDragStateChangedListener dragListener;
    private boolean dragging;
    private float startX, startY, dragX, dragY;

    public QBadgeView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        fill.setColor(0xFFE53935);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /** 0 hides the badge. */
    @Override
    public Badge setBadgeNumber(int number) {
        // A negative number shows here as text with a minus sign, while the library's QBadgeView
        // draws a plain dot for it.
        return setBadgeText(number == 0 ? null : String.valueOf(number));
    }

    /** null hides the badge. */
    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float unit = isDpValue ? density : 1;
        this.offsetX = offsetX * unit;
        this.offsetY = offsetY * unit;
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        // targetView must be a ViewGroup here, and the badge joins it as a child; the library's
        // QBadgeView instead wraps any target in a container that it puts in the target's place.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ((ViewGroup) targetView).addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        target = targetView;
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) return;
        float pad = 4 * density;
        float h = textPaint.getTextSize() + pad;
        float w = Math.max(h, textPaint.measureText(badgeText) + 2 * pad);
        float cx = dragging ? dragX : getWidth() - offsetX - w / 2;
        float cy = dragging ? dragY : offsetY + h / 2;
        box.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        canvas.drawRoundRect(box, h / 2, h / 2, fill);
        canvas.drawText(badgeText, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null || badgeText == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!box.contains(event.getX(), event.getY())) return false;
                dragging = true;
                startX = dragX = box.centerX();
                startY = dragY = box.centerY();
                getParent().requestDisallowInterceptTouchEvent(true);
                dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_START, this, target);
                break;
            case MotionEvent.ACTION_MOVE:
                dragX = event.getX();
                dragY = event.getY();
                dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_DRAGGING, this, target);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean away = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.hypot(dragX - startX, dragY - startY) > 2 * box.height();
                if (away) badgeText = null;
                dragListener.onDragStateChanged(away ? OnDragStateChangedListener.STATE_SUCCEED
                        : OnDragStateChangedListener.STATE_CANCELED, this, target);
        }
        invalidate();
        return true;
    }
}
