/*
 * Shows the installed apps as a five-column grid of icons in a rounded panel, using the shared
 * static list AllAppsFragment.appItems. onAttach stores the context, and onCreateView depends on
 * it for the background, the typeface and the adapter; the fragment lifecycle runs onAttach first.
 * The grid is wired up only when that list already exists, and a ScaleResetAction is then
 * scheduled.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ScaleResetAction;
import app.home.AllAppsFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.IconAdapter;

public class AppGridFragment extends androidx.fragment.app.Fragment {

    public RecyclerView recyclerView;
    /**
     * Set in onAttach and read throughout onCreateView, so it must not be used before the fragment
     * is attached.
     */
    public Context context;
    public ProgressBar progressBar;
    public Typeface typeface;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.custom_app_drawer,
                container,
                false
        );

        ConstraintLayout autoAnchoredView = view.findViewById(R.id.main_container);
        Drawable backgroundDrawable =
                AppUiHelper.createRoundedBackground(context, 0, false);
        autoAnchoredView.setBackground(backgroundDrawable);

        AppUiHelper.getIconPackName(context);
        recyclerView = view.findViewById(R.id.grid_recycler);
        typeface = AppUiHelper.getTypeface(context);
        progressBar = view.findViewById(R.id.loading_progress2);

        // When the shared list is null, the recycler gets no layout manager or adapter, so the
        // grid stays empty and no delayed action is scheduled.
        if (AllAppsFragment.appItems != null) {

            GridLayoutManager layoutManager;
            IconAdapter adapter;

            // The column count is fixed at 5, whatever the screen width.
            layoutManager = new GridLayoutManager(context, 5);
            recyclerView.setLayoutManager(layoutManager);

            // Adapter amb la llista d'apps
            adapter = new IconAdapter(this, context, AllAppsFragment.appItems, 1);
            recyclerView.setAdapter(adapter);

            // Handler() with no Looper binds to the calling thread's looper, which is the main
            // thread for onCreateView, so the action runs there once, 1500 ms later.
            new android.os.Handler().postDelayed(
                    new ScaleResetAction(24, this),
                    1500
            );
        }
        return view;
    }}
