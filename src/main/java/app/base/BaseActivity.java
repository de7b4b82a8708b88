/*
 * Every activity built on this class reports to the shared AdsApplication. onCreate asks it to
 * force the overflow menu, onPause stamps lastAdMillis, and onStart records the activity as
 * currentActivity and may show a pending interstitial.
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdsApplication app = ((AdsApplication)getApplication());
        app.forceOverflowMenu(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((AdsApplication)getApplication()).lastAdMillis = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();

        AdsApplication app = ((AdsApplication)getApplication());
        app.currentActivity = this;

        // The interstitial shows only when the class name contains MainActivity, the start comes
        // less than 2000 ms after the last pause, and initialized is set. For example, a pause at
        // 10,000 and a start at 11,500 gives 1,500 < 2000. Clearing initialized first means a
        // second quick restart shows nothing unless initialized is set true again.
        if(this.getClass().getName().contains("MainActivity") && System.currentTimeMillis() - app.lastAdMillis < 2000 && app.initialized) {
            app.initialized = false;
            app.showPendingInterstitial();
        }
    }
}
