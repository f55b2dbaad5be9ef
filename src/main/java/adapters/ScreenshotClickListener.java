/*
 * position is the adapter index of the tapped screenshot, counting from 0.
 */
package adapters;

/**
 * Told which screenshot of the theme carousel was tapped.
 */
public interface ScreenshotClickListener {
    void onScreenshotClick(int position);
}
