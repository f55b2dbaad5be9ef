/*
 * Shows contact records in a fast-scroll list with a letter index and a search filter. Two lists
 * are kept: filteredContacts is what is counted and bound, and contacts is the base that
 * ContactFilter searches; the constructor points both at the same list. onCreateViewHolder
 * inflates and sizes each row from the owning fragment's screen width, and onBindViewHolder fills
 * it with an initial, the name, a circular photo loaded by Glide and a click listener. getSections
 * rebuilds the letter index from the shown rows and must run before getPositionForSection.
 */
package dialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.customs.AppRecord;
import zennotec.launcher.orbitui.ui.customs.RecordClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;
import zennotec.launcher.orbitui.R;

public final class ContactsAdapter extends BaseAdapter implements SectionIndexer, Filterable {
    public final Context context;
    public final ContactsFragment owner;
    /**
     * Base list for filtering; ContactFilter copies it from filteredContacts when it is null.
     */
    public ArrayList contacts;
    /**
     * Start index of each section, in getSections order; filled only by getSections and null
     * before its first call.
     */
    public ArrayList sectionStarts;
    public ArrayList filteredContacts;

    public ContactsAdapter(ContactsFragment owner, Context context, ArrayList contacts) {
        super();
        this.owner = owner;
        this.contacts = contacts;
        this.context = context;
        this.filteredContacts = contacts;
    }

    @Override
    public final int getItemCount() {
        return this.filteredContacts.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position gets its own view type, so the recycler never reuses a row built for one
        // position at another.
        return position;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        AppRecord contact = (AppRecord) filteredContacts.get(position);
        // An empty packageName shows "#", matching the section getSections uses for that case.
        String initial = contact.packageName.length() > 0 ? contact.packageName.substring(0, 1) : "#";
        viewHolder.initialView.setText(initial);
        viewHolder.initialView.setVisibility(View.VISIBLE);
        // The record's className is the image source; ImageResourceTarget rounds the bitmap and
        // sets it on this holder's photoView.
        RequestBuilder request = Glide.with(context).asBitmap().load(contact.className);
        request.into(new ImageResourceTarget(this, viewHolder.photoView, viewHolder));
        viewHolder.nameView.setText(contact.packageName);
        RecordClickListener click = new RecordClickListener(this, contact, 1, false);
        viewHolder.rowLayout.setOnClickListener(click);
    }

    @Override
    public final Filter getFilter() {
        // A new filter each call loses nothing, because the filter keeps its lists on this
        // adapter.
        return new ContactFilter(this);
    }

    @Override
    public final int getPositionForSection(int section) {
        // section indexes the list getSections last returned; calling this first finds
        // sectionStarts null.
        return ((Integer) sectionStarts.get(section)).intValue();
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    /**
     * Builds one section per distinct uppercase first letter from the shown (filtered) list, recording
     * the index where each first appears; an empty name always adds a new "#" section.
     */
    @Override
    public final Object[] getSections() {
        ArrayList sections = new ArrayList(26);
        sectionStarts = new ArrayList(26);
        // Indexes come from the filtered list, so section positions refer to the shown
        // rows.
        if (filteredContacts != null && filteredContacts.size() > 0) {
            int count = filteredContacts.size();
            for (int i = 0; i < count; i++) {
                if (((AppRecord) filteredContacts.get(i)).packageName.length() > 0) {
                    String letter = String.valueOf(((AppRecord) filteredContacts.get(i)).packageName.charAt(0)).toUpperCase();
                    // Only the first row for each letter is recorded. Example: "Ann", "Bob", "amy"
                    // gives A at 0 and B at 1, since "amy" upper-cases to the existing A.
                    if (!sections.contains(letter)) {
                        sections.add(letter);
                        sectionStarts.add(Integer.valueOf(i));
                    }
                } else {
                    sections.add("#");
                    sectionStarts.add(Integer.valueOf(i));
                }
            }
            // An empty or null list gives no sections and leaves sectionStarts empty.
            return sections.toArray(new String[0]);
        } else {
            return new String[0];
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        ContactViewHolder holder = new ContactViewHolder(view);

        TextView nameView = view.findViewById(R.id.contact_name);
        holder.nameView = nameView;
        ImageView photoView = view.findViewById(R.id.contact_photo);
        holder.photoView = photoView;
        LinearLayout rowLayout = view.findViewById(R.id.contact_row);
        holder.rowLayout = rowLayout;
        TextView initialView = view.findViewById(R.id.contact_initial);
        holder.initialView = initialView;
        RelativeLayout iconContainer = view.findViewById(R.id.contact_icon_container);
        ContactsFragment owner = this.owner;

        // The photo is a square 12% of screen width, e.g. 129 px on a 1080 px screen; rule 14 is
        // RelativeLayout.CENTER_HORIZONTAL.
        RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(owner.screenWidth * 12 / 100, owner.screenWidth * 12 / 100);
        photoParams.addRule(14);
        photoView.setLayoutParams(photoParams);

        int paramsW = owner.screenWidth * 12 / 100;
        RelativeLayout.LayoutParams initialParams = new RelativeLayout.LayoutParams(paramsW, paramsW);
        initialView.setLayoutParams(initialParams);

        // -2 is WRAP_CONTENT; margins are 5% of width at the start and 1% elsewhere, e.g. 54 and
        // 10 px at 1080.
        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(-2, -2);
        int start = owner.screenWidth * 5 / 100;
        int top = owner.screenWidth / 100;
        int end = owner.screenWidth / 100;
        int bottom = owner.screenWidth / 100;
        marginParams.setMargins(start, top, end, bottom);
        nameView.setLayoutParams(marginParams);
        nameView.setMaxLines(2);
        nameView.setTypeface(owner.typeface);

        initialView.setTypeface(owner.typeface);
        int p2 = owner.screenWidth * 2 / 100;
        int p3 = owner.screenWidth * 3 / 100;
        // Row padding is 2% of width at the sides and 3% at the top and bottom, e.g. 21 and 32 px
        // at 1080.
        rowLayout.setPadding(p2, p3, p2, p3);
        // 17 is Gravity.CENTER.
        nameView.setGravity(17);
        initialView.setBackgroundResource(R.drawable.contact_initial_background);
        return holder;
    }
}
