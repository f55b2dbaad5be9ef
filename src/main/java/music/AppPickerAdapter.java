/*
 * An ArrayAdapter over app names that reuses the platform's one-line list item layout and restyles
 * each row as it is handed out.
 */
package music;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The music app picker's rows: one app label per row in the app's typeface.
 */
public final class AppPickerAdapter extends ArrayAdapter<String> {
    public final Typeface typeface;

    public AppPickerAdapter(Context context, ArrayList<String> appNames, Typeface typeface) {
        super(context, android.R.layout.simple_list_item_1, appNames);
        this.typeface = typeface;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The platform layout's root is a TextView, so the cast holds. A recycled row gets the
        // typeface and white text set again every time.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(typeface);
        row.setTextColor(Color.WHITE);
        return row;
    }
}
