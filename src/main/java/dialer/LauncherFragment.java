/*
 * Builds the keypad page in code: a number field, a three-column grid of twelve keys, and a row
 * holding the SIM, dial and backspace controls, all sized from the screen width. Every key gets a
 * DialpadClickListener that holds this fragment and an action number; the listener then works
 * through appendInput and the public fields. context is set in onAttach, so onCreateView relies on
 * the fragment lifecycle running attach first.
 */
package dialer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The dialer's center page: the number field and the keypad, whose keys DialpadClickListener
 * handles by action (0 to 2 are 0, * and #, 3 backspace, 4 dial, 5 SIM, 6 to 13 digits 1 to 8,
 * 14 digit 9).
 */
public class LauncherFragment extends Fragment {
    /**
     * Set in onAttach and used to build every view; it is null before attach.
     */
    public Context context;
    /**
     * Public so that the dialpad and long-click listeners, which hold this fragment, can read and
     * change the number.
     */
    public EditText numberInput;
    /**
     * Public so that the listeners holding this fragment can reach the SIM label.
     */
    public TextView simLabel;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        numberInput = new EditText(context);
        // The keypad types the number, so the soft keyboard stays hidden.
        numberInput.setShowSoftInputOnFocus(false);
        numberInput.setBackground(null);
        numberInput.setGravity(Gravity.CENTER);
        numberInput.setTextColor(Color.WHITE);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text size follows the user's font scale.
        numberInput.setTextSize(2, 30.0f);
        numberInput.setTypeface(IconUtils.getTypeface(context));
        // Long-click kind 0, the same listener the backspace key uses, clears the number.
        numberInput.setOnLongClickListener(new DialerLongClickListener(this, 0));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the field is full width and as tall as
        // its text.
        root.addView(numberInput, new LinearLayout.LayoutParams(-1, -2));

        // Key labels in keypad order with the action DialpadClickListener gives each.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
        // actions[i] belongs to labels[i], so both arrays must keep the same length and order; for
        // example, the label "*" at index 9 gets action 1.
        int[] actions = {6, 7, 8, 9, 10, 11, 12, 13, 14, 1, 0, 2};
        GridLayout keypad = new GridLayout(context);
        // Three columns turn the twelve keys into four rows, filled in array order.
        keypad.setColumnCount(3);
        // Each key is a square 20% of the screen width on a side, for example 216 px on a 1080 px
        // screen, so a row of three keys is 60% as wide as the screen.
        int keySize = screenWidth * 20 / 100;
        for (int i = 0; i < labels.length; i++) {
            TextView key = new TextView(context);
            key.setText(labels[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.WHITE);
            key.setTextSize(2, 26.0f);
            key.setTypeface(IconUtils.getTypeface(context));
            key.setOnClickListener(new DialpadClickListener(this, actions[i]));
            keypad.addView(key, new ViewGroup.LayoutParams(keySize, keySize));
        }
        root.addView(keypad, new LinearLayout.LayoutParams(-2, -2));

        LinearLayout actionRow = new LinearLayout(context);
        actionRow.setGravity(Gravity.CENTER);
        simLabel = new TextView(context);
        // Shows the SIM saved by the SIM key; a missing value counts as SIM 1.
        simLabel.setText(String.valueOf(MainActivity.getSharedPreferences(context).getInt("SELECTED_SIM", 1)));
        simLabel.setGravity(Gravity.CENTER);
        simLabel.setTextColor(Color.WHITE);
        simLabel.setTextSize(2, 18.0f);
        // The SIM label is itself the SIM key (action 5).
        simLabel.setOnClickListener(new DialpadClickListener(this, 5));
        actionRow.addView(simLabel, new LinearLayout.LayoutParams(keySize, keySize));

        ImageView dial = new ImageView(context);
        dial.setImageResource(android.R.drawable.sym_action_call);
        dial.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Action 4 dials whatever is in numberInput.
        dial.setOnClickListener(new DialpadClickListener(this, 4));
        actionRow.addView(dial, new LinearLayout.LayoutParams(keySize, keySize));

        ImageView backspace = new ImageView(context);
        backspace.setImageResource(android.R.drawable.ic_input_delete);
        backspace.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backspace.setOnClickListener(new DialpadClickListener(this, 3));
        // A long press on backspace clears the whole number.
        backspace.setOnLongClickListener(new DialerLongClickListener(this, 0));
        actionRow.addView(backspace, new LinearLayout.LayoutParams(keySize, keySize));
        root.addView(actionRow, new LinearLayout.LayoutParams(-2, -2));
        return root;
    }

    /**
     * Adds one key's character at the end of the number.
     */
    public final void appendInput(String key) {
        // append always adds at the end of the text, wherever the cursor is.
        numberInput.append(key);
    }
}
