package shop.cubix.anmol.rajgharana.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Draws the cart badge for the menu.
 */
public class Converter {

    /**
     * Returns the icon with the count drawn in a red circle at its top right; a count of 0 leaves
     * the icon bare.
     */
    public static Drawable convertLayoutToImage(Context context, int count, int drawableId) {
        Drawable icon = ContextCompat.getDrawable(context, drawableId);
        int size = icon.getIntrinsicWidth();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        if (count > 0) {
            float radius = size / 4f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawCircle(size - radius, radius, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius * 1.4f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(count), size - radius, radius * 1.5f, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
