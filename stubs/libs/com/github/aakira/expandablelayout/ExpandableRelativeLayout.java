// Stand-in for the ExpandableLayout library (com.github.aakira.expandablelayout), which no registry
// here serves: only the members that this app calls. It shows or hides its content at once, with no
// animation.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/** A RelativeLayout that starts expanded; toggle() hides or shows it, collapse() hides it. */
public class ExpandableRelativeLayout extends RelativeLayout implements ExpandableLayout {

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void collapse() {
        setVisibility(View.GONE);
    }
}
