/*
 * Wires three layout buttons to start the open app's content screens. The layout must be set
 * before opens looks the buttons up.
 */
package it.cybenex.app.and.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.open.OpenContentsActivity;
import it.cybenex.app.and.ui.open.OpenNotificationsActivity;
import it.cybenex.app.and.ui.open.OpenPageActivity;

/**
 * Main screen of the open app: one button for each of its contents, notifications and page.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        opens(R.id.contents_button, OpenContentsActivity.class);
        opens(R.id.notifications_button, OpenNotificationsActivity.class);
        opens(R.id.page_button, OpenPageActivity.class);
    }

    /**
     * Each click starts screen as a new activity on top. MainActivity is not finished, so Back
     * returns here. findViewById must find buttonId, or setting the listener fails.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
