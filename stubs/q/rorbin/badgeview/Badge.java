// Stand-in for q.rorbin.badgeview.Badge of the BadgeView library: a badge bound to a view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeNumber(int number);

    Badge setBadgeText(String text);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View targetView);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    interface OnDragStateChangedListener {
        int STATE_START = 1;
        int STATE_DRAGGING = 2;
        int STATE_CANCELED = 3;
        int STATE_SUCCEED = 4;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
