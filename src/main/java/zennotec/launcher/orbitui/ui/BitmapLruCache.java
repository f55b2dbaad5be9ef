/*
 * LruCache that weighs its entries in kilobytes, so the max size passed as the first constructor
 * argument is also in KB. Kind 0 weighs Drawables, kind 1 weighs Bitmaps by allocation size, and
 * any other kind weighs Bitmaps by byte count.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    public final int kind;

    public BitmapLruCache(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override
    public final int sizeOf(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Drawable drawable = (Drawable) obj2;
                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap().getByteCount() / 1024;
                }
                // A Drawable without a backing bitmap counts as 1 KB, so it still takes room in
                // the cache.
                return 1;
            case 1:
                // The floor of 1 keeps a small bitmap from weighing zero: for example, 600 bytes /
                // 1024 gives 0, which becomes 1.
                return Math.max(1, ((Bitmap) obj2).getAllocationByteCount() / 1024);
            default:
                // Integer division makes any bitmap under 1024 bytes weigh 0 here.
                return ((Bitmap) obj2).getByteCount() / 1024;
        }
    }
}
