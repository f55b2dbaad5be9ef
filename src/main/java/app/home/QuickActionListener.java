/*
 * Click handler for the quick-action buttons of BottomWidgetFragment; mode picks the action: 0 web
 * search, 1 browser, 2 messaging, 3 the app's VoiceAssistant screen, 4 dialer, any other the
 * camera. Every mode plays the util sound first. Most actions start their intent only after
 * resolveActivity finds a handler, so when no app can handle it the tap does nothing instead of
 * throwing ActivityNotFoundException.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class QuickActionListener implements View.OnClickListener {
    public final int mode;
    public final BottomWidgetFragment owner;

    public QuickActionListener(BottomWidgetFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                BottomWidgetFragment bottomWidgetFragment = owner;
                AppUiHelper.playUtilSound(bottomWidgetFragment.context);
                try {
                    Intent voiceIntent = new Intent("android.intent.action.WEB_SEARCH");
                    // If nothing handles WEB_SEARCH, it falls back to opening a fixed web page
                    // without a resolve check; the try/catch covers that start failing and only
                    // prints the stack trace.
                    if (voiceIntent.resolveActivity(bottomWidgetFragment.context.getPackageManager()) != null) {
                        bottomWidgetFragment.startActivity(voiceIntent);
                        return;
                    } else {
                        bottomWidgetFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com")));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                BottomWidgetFragment bottomWidgetFragment2 = owner;
                AppUiHelper.playUtilSound(bottomWidgetFragment2.context);
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
                // The browser is started only if some app resolves the VIEW intent.
                if (browserIntent.resolveActivity(bottomWidgetFragment2.context.getPackageManager()) != null) {
                    bottomWidgetFragment2.startActivity(browserIntent);
                    return;
                }
                return;
            case 2:
                BottomWidgetFragment bottomWidgetFragment3 = owner;
                AppUiHelper.playUtilSound(bottomWidgetFragment3.context);
                Intent smsIntent = new Intent("android.intent.action.MAIN");
                // Tries the APP_MESSAGING category first, then the older MIME type
                // "vnd.android-dir/mms-sms" as a fallback.
                smsIntent.addCategory("android.intent.category.APP_MESSAGING");
                if (smsIntent.resolveActivity(bottomWidgetFragment3.context.getPackageManager()) != null) {
                    bottomWidgetFragment3.startActivity(smsIntent);
                    return;
                }
                smsIntent = new Intent("android.intent.action.MAIN");
                // setType gives the intent a type with no data URI.
                smsIntent.setType("vnd.android-dir/mms-sms");
                if (smsIntent.resolveActivity(bottomWidgetFragment3.context.getPackageManager()) != null) {
                    bottomWidgetFragment3.startActivity(smsIntent);
                    return;
                }
                return;
            case 3:
                BottomWidgetFragment bottomWidgetFragment4 = owner;
                AppUiHelper.playUtilSound(bottomWidgetFragment4.context);
                // Home elements are hidden before VoiceAssistant starts; it is an explicit intent
                // for a class in this app, so it is started without a resolve check.
                HomeFragment2.setHomeElementsVisible(false);
                bottomWidgetFragment4.startActivity(new Intent(bottomWidgetFragment4.context, VoiceAssistant.class));
                return;
            case 4:
                BottomWidgetFragment bottomWidgetFragment5 = owner;
                AppUiHelper.playUtilSound(bottomWidgetFragment5.context);
                Intent dialIntent = new Intent("android.intent.action.DIAL");
                if (dialIntent.resolveActivity(bottomWidgetFragment5.context.getPackageManager()) != null) {
                    bottomWidgetFragment5.startActivity(dialIntent);
                    return;
                }
                return;
            default:
                BottomWidgetFragment bottomWidgetFragment6 = owner;
                AppUiHelper.playUtilSound(bottomWidgetFragment6.context);
                // The still-image camera mode is tried first, then IMAGE_CAPTURE; either one is
                // started as a plain activity, not for a result.
                Intent cameraIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                if (cameraIntent.resolveActivity(bottomWidgetFragment6.context.getPackageManager()) != null) {
                    bottomWidgetFragment6.startActivity(cameraIntent);
                    return;
                }
                cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (cameraIntent.resolveActivity(bottomWidgetFragment6.context.getPackageManager()) != null) {
                    bottomWidgetFragment6.startActivity(cameraIntent);
                    return;
                }
                return;
        }
    }
}
