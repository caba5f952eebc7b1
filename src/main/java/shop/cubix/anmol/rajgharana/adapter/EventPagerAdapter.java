/*
 * Turns an array of image addresses into ViewPager pages, one ImageView per address, with Picasso
 * loading each one and the page count equal to the array length.
 */
package shop.cubix.anmol.rajgharana.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

/**
 * One ViewPager page per image address, each an ImageView that Picasso fills.
 */
public class EventPagerAdapter extends PagerAdapter {
    private Context context;
    private String[] urls;

    public EventPagerAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so identity is the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.with(context).load(urls[position]).into(imageView);
        container.addView(imageView);
        // Returned so the pager later hands this same view to destroyItem.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added for this page; Picasso reloads it if the page is built again.
        container.removeView((View) object);
    }
}
