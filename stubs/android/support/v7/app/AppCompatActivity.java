// Stand-in for the support library's AppCompatActivity, which the registries here don't serve.
// It adds nothing to android.app.Activity, which already has everything the app calls.
package android.support.v7.app;

import android.app.Activity;

/**
 * Lacks getSupportActionBar, unlike the support library's class.
 */
public class AppCompatActivity extends Activity {
}
