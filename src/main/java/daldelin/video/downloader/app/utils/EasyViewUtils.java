/*
 * Converts dp or sp sizes to pixels using a context's display metrics, and returns 0 for a null
 * context instead of throwing.
 */
package daldelin.video.downloader.app.utils;

import android.content.Context;
import android.util.TypedValue;

public class EasyViewUtils {

    public static float dp2px(Context context, int dpVal) {
        if(context == null)
            return 0;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * Despite its name, dpVal is read as sp here, so the user's font scale also applies.
     */
    public static float sp2px(Context context, int dpVal) {
        if(context == null)
            return 0;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                dpVal, context.getResources().getDisplayMetrics());
    }
}
