/*
 * Keeps one shared, deduplicated favourites list and a reference to the page that is currently on
 * screen. Because of that reference, refresh can be called from anywhere and rebinds only when a
 * view exists. onCreateView registers the page and binds it, onDestroyView unregisters it, and
 * bind turns the list into white, centred name rows. Row positions match the indices of favorites,
 * and the click handler relies on that.
 */
package dialer;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppRecord;

/**
 * The dialer's left page: the favourite contacts (starred or often contacted) that the contacts
 * load puts in MainActivity.speedContactList, each shown once; a tap opens the contact.
 */
public class ContactsUtil extends Fragment {
    /**
     * The list is static and shared by every instance: refresh clears and refills it, while bind
     * and the click handler read it.
     */
    public static final ArrayList<AppRecord> favorites = new ArrayList<AppRecord>();
    /**
     * Holds the page whose view is alive, or null when there is none; refresh rebinds only this
     * page.
     */
    public static ContactsUtil shown;
    public ListView listView;

    /**
     * Rebuilds the favourites from the loaded contacts and rebinds the page when it is on screen.
     * The contacts load can add a contact twice (starred and often contacted); it is kept once.
     */
    public static void refresh(Context context) {
        favorites.clear();
        // Holds the ids seen so far; contains is a linear scan, so the cost of removing duplicates
        // grows with the square of the list length.
        ArrayList<Long> ids = new ArrayList<Long>();
        for (AppRecord record : MainActivity.speedContactList) {
            // timestamp holds the contact id; for example, ids 7, 9, 7 keep only the first two
            // records.
            if (!ids.contains(record.timestamp)) {
                ids.add(record.timestamp);
                favorites.add(record);
            }
        }
        ContactsUtil page = shown;
        // Without a live list view there is nothing to rebind; the next onCreateView binds the
        // refilled list anyway.
        if (page != null && page.listView != null) {
            page.bind(context);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        listView = new ListView(context);
        listView.setDivider(null);
        // The padding is 4% of the screen width on every side, for example 43 px on a 1080 px
        // screen.
        listView.setPadding(screenWidth * 4 / 100, screenWidth * 4 / 100, screenWidth * 4 / 100, screenWidth * 4 / 100);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // timestamp holds the contact's _id, as the contacts load stores it.
                AppRecord contact = favorites.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.timestamp));
                try {
                    // If the contact cannot be opened, for example because no app handles the
                    // intent, the error is printed and otherwise ignored.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Registering the page as shown lets later refresh calls rebind it.
        shown = this;
        bind(context);
        return listView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The shared reference is cleared only if a newer page has not already replaced it.
        if (shown == this) shown = null;
        // A null view makes refresh skip this page until its view is created again.
        listView = null;
    }

    private void bind(Context context) {
        ArrayList<String> names = new ArrayList<String>();
        // Here packageName holds the contact's display name, so the adapter lists names in the
        // same order as favorites.
        for (AppRecord contact : favorites) names.add(contact.packageName);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The built-in simple_list_item_1 row is a TextView, which is why this cast holds.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(Color.WHITE);
                row.setGravity(Gravity.CENTER);
                // Inside the adapter, getContext() resolves to the adapter's own context, which is
                // the one passed to bind.
                row.setTypeface(IconUtils.getTypeface(getContext()));
                return row;
            }
        });
    }
}
