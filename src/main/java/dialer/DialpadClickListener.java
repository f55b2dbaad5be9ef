/*
 * One click listener class serves every dialpad button; the action code fixed at construction
 * picks what a tap does. Codes 0 to 2 type "0", "*" and "#", 3 deletes the last character, 4 opens
 * the dialer with the number, 5 switches the stored SIM between 1 and 2, and 6 to 13 type the
 * digits 1 to 8.
 */
package dialer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.R;

public final class DialpadClickListener implements View.OnClickListener {
    public final int action;
    public final LauncherFragment dialer;

    public DialpadClickListener(LauncherFragment dialer, int action) {
        this.action = action;
        this.dialer = dialer;
    }

    @Override
    public final void onClick(View view) {
        LauncherFragment dialer = this.dialer;
        // default catches every code not listed, so any code above 13, or below 0, types "9".
        switch (this.action) {
            case 0:
                dialer.appendInput("0");
                break;
            case 1:
                dialer.appendInput("*");
                break;
            case 2:
                dialer.appendInput("#");
                break;
            case 3:
                String num = dialer.numberInput.getText().toString();
                // The length check keeps substring from getting an end of -1; e.g. "555" becomes
                // "55" and "" is left alone.
                if (num.length() != 0) {
                    String sub = num.substring(0, num.length() - 1);
                    dialer.numberInput.setText(sub);
                    dialer.numberInput.length();
                }
                break;
            case 4:
                String num2 = dialer.numberInput.getText().toString();
                // ACTION_DIAL only opens a dialer with the number filled in and places no call;
                // the catch covers, for example, no app handling the intent.
                if (num2.length() > 0) {
                    try {
                        Intent i = new Intent("android.intent.action.DIAL");
                        i.setData(Uri.parse("tel:" + num2));
                        dialer.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 5:
                boolean textOnlyFlag = IconUtils.textOnlyFlagA;
                SharedPreferences sp = MainActivity.getSharedPreferences(dialer.context);
                // An unset value reads as 1, so the first tap selects SIM 2; any stored value
                // other than 1 switches back to 1.
                if (sp.getInt("SELECTED_SIM", 1) == 1) {
                    dialer.simLabel.setText("2");
                    sp = MainActivity.getSharedPreferences(dialer.context);
                    sp.edit().putInt("SELECTED_SIM", 2).apply();
                    Toast.makeText(dialer.context, dialer.getString(R.string.sim2_selected), Toast.LENGTH_SHORT).show();
                } else {
                    dialer.simLabel.setText("1");
                    sp = MainActivity.getSharedPreferences(dialer.context);
                    sp.edit().putInt("SELECTED_SIM", 1).apply();
                    Toast.makeText(dialer.context, dialer.getString(R.string.sim1_selected), Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                dialer.appendInput("1");
                break;
            case 7:
                dialer.appendInput("2");
                break;
            case 8:
                dialer.appendInput("3");
                break;
            case 9:
                dialer.appendInput("4");
                break;
            case 10:
                dialer.appendInput("5");
                break;
            case 11:
                dialer.appendInput("6");
                break;
            case 12:
                dialer.appendInput("7");
                break;
            case 13:
                dialer.appendInput("8");
                break;
            default:
                dialer.appendInput("9");
                break;
        }
    }
}
