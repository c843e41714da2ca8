/*
 * Shows the intro layout and waits for its start button. The tap opens the home screen and
 * finishes the intro, so Back from home leaves the app instead of returning here.
 */
package com.brarorio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brarorio.activity.MainActivity;

/**
 * The first-run intro that Splash starts once: one screen that leads into MainActivity.
 */
public class AppIntro extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_intro);
        findViewById(R.id.btn_StartIntro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppIntro.this, MainActivity.class));
                finish();
                // This runs after startActivity and finish so the slide pair replaces the default
                // transition between the two screens.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
