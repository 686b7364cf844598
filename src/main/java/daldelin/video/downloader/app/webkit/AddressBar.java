/*
 * A RelativeLayout with no behaviour of its own; its three constructors only pass the context, XML
 * attributes and default style attribute through to the parent class.
 */
package daldelin.video.downloader.app.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AddressBar extends RelativeLayout {
    public AddressBar(Context context) {
        super(context);
    }

    public AddressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AddressBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
