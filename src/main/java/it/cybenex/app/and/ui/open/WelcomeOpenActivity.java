/*
 * Welcome screen that shows the configuration's logo and moves on to SharedOrNotActivity when the
 * next button is pressed.
 */
package it.cybenex.app.and.ui.open;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import it.cybenex.app.and.model.open.OpenAppConfig;
import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.BaseActivity;
import it.cybenex.app.and.ui.SharedOrNotActivity;

public class WelcomeOpenActivity extends BaseActivity
{

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_open);

        // Reads the stored configuration directly, so it must already be loaded before this screen
        // opens.
        String logoImageUrl = OpenAppConfig.get(this).getConfig().getLogoImageUrl();
        ImageView imageView = findViewById(R.id.logo_imageview);
        // Glide loads the image asynchronously into the view, so the screen appears before the
        // logo does.
        Glide.with(this).load(logoImageUrl).into(imageView);

        findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeOpenActivity.this, SharedOrNotActivity.class));
                // Finishing removes the welcome screen from the back stack, so back does not
                // return to it.
                finish();
            }
        });

    }
}
