/*
 * Shows the five background choices as a list of OptionAdapter rows and keeps the check mark on
 * the choice stored in orbit_background_prefs. The fragment passes itself to the adapter inside
 * IndexedValue(0, this), so BackgroundOptionClickListener can reach its context and adapter when a
 * row is tapped. The stored choice is read when the view is built and again on each resume.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import zennotec.launcher.orbitui.ui.AppUiHelper;

import androidx.core.view.ViewCompat;
import zennotec.launcher.orbitui.R;

public class BackgroundSelectorFragment extends Fragment {

    /**
     * Parallel to TITLE_IDS: index i is the option whose stored state getBackgroundMode reports as
     * i, from 0 to 4.
     */
    public static final int[] ICON_IDS;

    public static final int[] TITLE_IDS;

    public OptionAdapter adapter;

    public int itemHeight;

    /**
     * Set in onCreateView; getBackgroundMode and the click handler read it, so neither works
     * before the view has been created.
     */
    public Context context;

    public RecyclerView recyclerView;

    static {
        ICON_IDS = new int[]{R.drawable.ic_background_motion, R.drawable.ic_background_still, R.drawable.ic_background_system, R.drawable.ic_background_neural, R.drawable.ic_background_aurora};
        TITLE_IDS = new int[]{R.string.background_motion, R.string.background_still, R.string.wallpapers, R.string.background_neural, R.string.background_aurora};
    }

    public BackgroundSelectorFragment() {
    }

    // The neural and aurora flags take precedence over the stored mode
    public final int getBackgroundMode() {
        SharedPreferences preferences = this.context.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE);
        int mode = preferences.getInt("key_background_mode", 0);
        boolean neuralBackground = preferences.getBoolean("key_neural_background", false);
        boolean auroraBackground = preferences.getBoolean("key_aurora_background", false);
        // For example, mode 2 with aurora true returns 4; with both flags true, neural is checked
        // first and 3 is returned.
        if (neuralBackground) {
            return 3;
        } else {
            return auroraBackground ? 4 : mode;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_background_selector, viewGroup, false);
        // Stores the context before any later use of it in this method.
        Typeface typeface = AppUiHelper.getTypeface(this.context = this.requireContext());
        // Row image height is 18% of the screen height, e.g. 2000 px gives 360; the int cast drops
        // any fraction.
        this.itemHeight = (int) ((float) this.getResources().getDisplayMetrics().heightPixels * 0.18F);
        ConstraintLayout layout = view.findViewById(
                R.id.dialog_root
        );
        // Mode 0 pads the root by the system insets with the top inset halved.
        CompositeCallbackHandler handler = new CompositeCallbackHandler(0);
        ViewCompat.setOnApplyWindowInsetsListener(layout, handler);
        this.recyclerView = view.findViewById(
                R.id.background_options_list
        );
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        this.adapter = new OptionAdapter(
                this.context,
                ICON_IDS,
                TITLE_IDS,
                this.itemHeight,
                typeface,
                new IndexedValue(0, this)
        );
        this.recyclerView.setAdapter(this.adapter);
        // Applies the stored choice after the adapter is attached, so the matching row is rebound
        // with its check mark.
        this.adapter.setSelectedPosition(this.getBackgroundMode());
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The adapter is still null if the view was never created.
        if (this.adapter != null) {
            this.adapter.setSelectedPosition(this.getBackgroundMode());
        }
    }
}
