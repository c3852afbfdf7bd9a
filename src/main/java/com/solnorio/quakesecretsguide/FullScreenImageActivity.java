/*
 * Shows one secret's image full screen. onCreate reads the Secret from the starting intent and
 * passes its image URL to Glide, which loads it into the layout's only ImageView.
 */
package com.solnorio.quakesecretsguide;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solnorio.quakesecretsguide.model.Secret;

/**
 * Shows the image of one secret on the whole screen. LevelActivity passes the Secret under the
 * key "secret".
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        // getParcelableExtra gives null when the extra is absent, and the getImageUrl call below
        // then throws, so every caller must put a Secret in the intent.
        final Secret secret = getIntent().getParcelableExtra("secret");
        final ImageView imageView = findViewById(R.id.activity_full_screen_image_view);
        // Same disk cache strategy as the lists, so the image already loaded there is reused.
        Glide.with(this)
                .load(secret.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
