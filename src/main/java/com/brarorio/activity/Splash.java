/*
 * Shows a full-screen splash layout, then routes to either an intro tour or the main screen
 * depending on a stored flag. On the first launch the flag is absent (read as false), so it is set
 * to true and AppIntro opens; on later launches MainActivity opens. The handler field is shared by
 * onCreate and onDestroy so that the pending routing can be cancelled.
 */
package com.brarorio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.brarorio.AppIntro;
import com.brarorio.R;
import com.brarorio.app.Root;

public class Splash extends AppCompatActivity {

    boolean tourScreen;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        // Hide status bar
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR-ing adds fullscreen without dropping window flags already set.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        // Routing runs on the main thread 3000 ms after creation; the preference is read then, not
        // in onCreate. Leaving the splash before then cancels it (onDestroy).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tourScreen = Root.getDefaultAppSharedPreferences(Splash.this)
                        .getBoolean("TOUR_SCREEN", false);

                if (!tourScreen) {
                    Root.getInstance();
                    SharedPreferences.Editor editTour = Root.getDefaultAppSharedPreferences(getApplicationContext()).edit();
                    // The flag is saved before the intro starts, so the tour is shown only once
                    // even if the user leaves it early.
                    editTour.putBoolean("TOUR_SCREEN", true);
                    editTour.apply();
                    editTour.commit();

                    startActivity(new Intent(Splash.this, AppIntro.class));
                    finish();
                    // Called right after startActivity and finish so the slide animation replaces
                    // the default transition.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
                // tourScreen still holds the value read before the write above, so a first launch
                // does not also start MainActivity here.
                if (tourScreen) {
                    startActivity(new Intent(Splash.this, MainActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }


            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback on this handler, including the delayed
        // routing runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
