package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activities as hosts of fragments, dialogs and ads.
 */
public abstract class HostActivity extends AppCompatActivity {
}
