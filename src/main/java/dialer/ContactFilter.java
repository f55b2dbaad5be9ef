/*
 * Narrows the adapter's contacts by a search query on each record's packageName. Android's Filter
 * runs performFiltering on a worker thread to build the results, then runs publishResults on the
 * UI thread, which stores them as the adapter's filteredContacts and refreshes the list.
 */
package dialer;

import android.widget.Filter;

import zennotec.launcher.orbitui.ui.customs.AppRecord;

import java.util.ArrayList;

public final class ContactFilter extends Filter {
    public final ContactsAdapter adapter;

    public ContactFilter(ContactsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence query) {
        Filter.FilterResults results = new Filter.FilterResults();
        ArrayList result = new ArrayList();
        ContactsAdapter adapter = this.adapter;
        ArrayList contacts = adapter.contacts;
        // On the first query the base list is copied from what is shown, so later queries search
        // that copy rather than an already narrowed list.
        if (contacts == null) {
            adapter.contacts = new ArrayList(adapter.filteredContacts);
        }
        if (query == null || query.length() == 0) {
            // An empty or null query returns the base list object itself, so after publishing,
            // filteredContacts and contacts are the same list.
            results.count = adapter.contacts.size();
            ArrayList values = adapter.contacts;
            results.values = values;
        } else {
            // Matching ignores case. Example: "jo" (two characters) keeps "John" but not "Bjorn",
            // while "orn" (three) keeps "Bjorn" through contains.
            String constStr = query.toString().toLowerCase();
            // 少于 3 个字符时按前缀匹配，否则按包含匹配
            for (int i2 = 0; i2 < adapter.contacts.size(); i2++) {
                String str = ((AppRecord) adapter.contacts.get(i2)).packageName;
                if (constStr.length() < 3) {
                    if (str.toLowerCase().startsWith(constStr.toString())) {
                        result.add((AppRecord) adapter.contacts.get(i2));
                    }
                } else if (str.toLowerCase().contains(constStr.toString())) {
                    result.add((AppRecord) adapter.contacts.get(i2));
                }
            }
            results.count = result.size();
            results.values = result;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        ArrayList filteredContacts = (ArrayList) results.values;
        ContactsAdapter adapter = this.adapter;
        adapter.filteredContacts = filteredContacts;
        adapter.notifyDataSetChanged();
    }
}
