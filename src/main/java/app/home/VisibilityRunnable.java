/*
 * Sets an image view's visibility when run, choosing the value from the code given at
 * construction.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

public final class VisibilityRunnable implements Runnable {
    public final ImageView view;
    public final int visibilityCode;

    public VisibilityRunnable(ImageView imageView, int i) {
        this.visibilityCode = i;
        this.view = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageView imageView = this.view;
        // Code 5 gives GONE; codes 6, 7 and 9 to 12 give INVISIBLE; codes 0 to 4, 8 and any other
        // code give VISIBLE.
        switch (this.visibilityCode) {
            case 0:
                imageView.setVisibility(View.VISIBLE);
                break;
            case 1:
                imageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageView.setVisibility(View.VISIBLE);
                break;
            case 4:
                imageView.setVisibility(View.VISIBLE);
                break;
            case 5:
                imageView.setVisibility(View.GONE);
                break;
            case 6:
                imageView.setVisibility(View.INVISIBLE);
                break;
            case 7:
                imageView.setVisibility(View.INVISIBLE);
                break;
            case 8:
                imageView.setVisibility(View.VISIBLE);
                break;
            case 9:
                imageView.setVisibility(View.INVISIBLE);
                break;
            case 10:
                imageView.setVisibility(View.INVISIBLE);
                break;
            case 11:
                imageView.setVisibility(View.INVISIBLE);
                break;
            case 12:
                imageView.setVisibility(View.INVISIBLE);
                break;
            default:
                imageView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
