// Stand-in for com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx: material's
// BottomNavigationView with switches for the selection animation, shifting mode, item shifting and
// labels, and access to each item's view.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.transition.TransitionManager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarMenuView;

public class BottomNavigationViewEx extends BottomNavigationView implements ViewTreeObserver.OnPreDrawListener {
    private boolean animation = true;
    private boolean textVisible = true;
    private int shiftingLabels = LABEL_VISIBILITY_AUTO;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    /** Off: a new selection shows at once instead of through the menu's transition. */
    public void enableAnimation(boolean enable) {
        animation = enable;
    }

    /** On: only the selected item shows its label and takes more room. */
    public void enableShiftingMode(boolean enable) {
        shiftingLabels = enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED;
        if (textVisible) setLabelVisibilityMode(shiftingLabels);
    }

    /** On: in shifting mode the items slide sideways as the selection moves. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setTextVisibility(boolean visible) {
        textVisible = visible;
        setLabelVisibilityMode(visible ? shiftingLabels : LABEL_VISIBILITY_UNLABELED);
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) ((NavigationBarMenuView) getMenuView()).findItemView(getMenu().getItem(position).getItemId());
    }

    @Override
    public boolean onPreDraw() {
        if (!animation) TransitionManager.endTransitions((ViewGroup) getMenuView());
        return true;
    }
}
