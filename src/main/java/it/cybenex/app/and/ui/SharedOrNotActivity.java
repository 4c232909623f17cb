/*
 * Two buttons record a yes or no answer under KEY_SHARED in the PREFS preferences, then replace
 * this screen with MainActivity.
 */
package it.cybenex.app.and.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.cybenex.app.and.silvelox.R;

/**
 * Asks whether this phone is shared with other people, keeps the answer and moves on to
 * MainActivity.
 */
public class SharedOrNotActivity extends BaseActivity {
    /**
     * Public so other screens can read the kept answer from the same file and key.
     */
    public static final String PREFS = "phone";
    public static final String KEY_SHARED = "shared";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_or_not);
        answers(R.id.shared_button, true);
        answers(R.id.not_shared_button, false);
    }

    private void answers(int buttonId, final boolean shared) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_SHARED, shared).apply();
                startActivity(new Intent(SharedOrNotActivity.this, MainActivity.class));
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not ask again.
                finish();
            }
        });
    }
}
