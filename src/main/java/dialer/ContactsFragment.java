/*
 * Contacts page of the dialer pager. onAttach stores the context and the screen width, which
 * onCreateView and ContactsAdapter use for sizing. onCreate registers a local broadcast receiver
 * for "load_contacts_dialer", and onDestroy unregisters it. onCreateView checks READ_CONTACTS:
 * without it, the empty view is shown and made clickable; with it, the empty view is hidden and a
 * background job is started. The search box and the three contact lists are static, so every
 * instance shares them.
 */
package dialer;

import receivers.EventReceiver;
import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;
import androidx.core.content.PermissionChecker;
import listeners.PreviewClickListener;
import tasks.RetryAction;
import broadcast.LocalBroadcaster;
import app.jobs.BackgroundJob;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import zennotec.launcher.orbitui.ui.IconUtils;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import zennotec.launcher.orbitui.R;
import android.content.pm.PackageManager;

public class ContactsFragment extends Fragment {
    public TextView emptyView;
    /**
     * Static, so the most recently created view's search box replaces any earlier one.
     */
    public static EditText searchInput;
    public final EventReceiver backPressReceiver;
    public IndexFastScrollRecyclerView listView;
    public ContactsAdapter adapter;
    public final ActivityResultLauncher<String> permissionLauncher;
    public Typeface typeface;
    public Context context;
    /**
     * Screen width in pixels from onAttach; every size on this page is a percentage of it.
     */
    public int screenWidth;
    public static final ArrayList recentContacts;
    public static final ArrayList allContacts;
    public static final ArrayList favorites;

    static {
        recentContacts = new ArrayList();
        allContacts = new ArrayList();
        favorites = new ArrayList();
    }

    public ContactsFragment() {
        super();
        backPressReceiver = new EventReceiver(12, this);
        // The launcher is registered in the constructor because activity-result launchers must be
        // registered before the fragment is created.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new RetryAction(25, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int i = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment callbacks run onAttach before onCreate, so context is set here; the
        // registration pairs with the unregister in onDestroy.
        LocalBroadcaster.getInstance(this.context).registerReceiver(backPressReceiver, new IntentFilter("load_contacts_dialer"));
    }

    @Override
    public final void onDestroy() {
        LocalBroadcaster.getInstance(this.context).unregisterReceiver(backPressReceiver);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contacts, container, false);

        this.emptyView = v.findViewById(R.id.contacts_empty);
        this.listView = v.findViewById(R.id.contacts_list);
        this.typeface = IconUtils.getTypeface(this.context);
        searchInput = v.findViewById(R.id.contacts_search);
        // The background job starts only if the permission is already granted; otherwise the click
        // listener on the empty view takes over.
        if (PermissionChecker.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setOnClickListener(new PreviewClickListener(5, this));
        } else {
            this.emptyView.setVisibility(View.GONE);
            new BackgroundJob(4, this).execute(new String[0]);
        }

        GradientDrawable gd = new GradientDrawable();
        // Corner radius is 2% of width and stroke 0.5%, e.g. 21 and 5 px on a 1080 px screen.
        gd.setCornerRadius(2 * this.screenWidth / 100);
        gd.setColor(Color.parseColor("#111111"));
        gd.setStroke(this.screenWidth / 200, IconUtils.getColor2(this.context));
        searchInput.setBackground(gd);

        searchInput.setTypeface(this.typeface);
        searchInput.setHint(getString(R.string.search_contacts_hint));
        // -1 is opaque white.
        searchInput.setTextColor(-1);
        searchInput.setHintTextColor(Color.parseColor("#90efefef"));
        this.emptyView.setTypeface(IconUtils.getTypeface(this.context));
        this.emptyView.setBackground(IconUtils.createTintedBackground(this.context));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 15sp.
        this.emptyView.setTextSize(2, 15.0f);
        TextView textView = this.emptyView;
        int padding = 4 * this.screenWidth / 100;
        textView.setPadding(padding, padding, padding, padding);
        return v;
    }
}
