/*
 * Lays out five 100 × 100 tiles in a 600 × 800 circle layout with one tile gone, then checks the
 * centre of each visible tile against the expected point on the circle.
 */
package layouts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 2: the circle home layout puts the tiles on one circle, first at the top, clockwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleLayoutTest {

    @Test
    public void tilesGoClockwiseFromTopAndGoneTilesTakeNoPlace() {
        CircleLayout grid = new CircleLayout(RuntimeEnvironment.getApplication());
        View[] tiles = new View[5];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new View(grid.getContext());
            tiles[i].setMinimumWidth(100);
            tiles[i].setMinimumHeight(100);
            grid.addView(tiles[i], 100, 100);
        }
        // With tile 2 gone only four tiles share the circle, 90° apart. Tile 3 must therefore take
        // the bottom place, not the place it would have among five.
        tiles[2].setVisibility(View.GONE);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 800);

        // Radius 300 - 50 = 250 around (300, 400): top, right, bottom, left.
        assertCentre(tiles[0], 300, 150);
        assertCentre(tiles[1], 550, 400);
        assertCentre(tiles[3], 300, 650);
        assertCentre(tiles[4], 50, 400);
    }

    /**
     * Integer centre of the laid-out bounds; with 100-pixel tiles it comes out exact.
     */
    private static void assertCentre(View tile, int x, int y) {
        assertEquals(x, (tile.getLeft() + tile.getRight()) / 2);
        assertEquals(y, (tile.getTop() + tile.getBottom()) / 2);
    }
}
