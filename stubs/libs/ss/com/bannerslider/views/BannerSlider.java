// Stand-in for the BannerSlider library (ss.com.bannerslider), which no registry here serves: a plain
// view that a layout can hold; the app calls none of its members.
package ss.com.bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerSlider extends FrameLayout {

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
