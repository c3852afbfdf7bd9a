/*
 * Shows the secrets of one level chosen on an earlier screen. onCreate reads a Level from the
 * intent extra "level", puts its title and a pluralised secret count in the toolbar, and fills the
 * shared secrets list. It fills the list by comparing the title with string resources and calling
 * the matching add method. The list goes to a SecretAdapter with this activity as its click
 * listener, and a tapped Secret is sent on to FullScreenImageActivity under the extra "secret".
 * The secrets list must be created before any add method runs, and a Snackbar warns when
 * ConnectionChecker reports no connection.
 */
package com.solnorio.quakesecretsguide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.solnorio.quakesecretsguide.adapter.SecretAdapter;
import com.solnorio.quakesecretsguide.model.Level;
import com.solnorio.quakesecretsguide.model.Secret;
import com.solnorio.quakesecretsguide.utils.ConnectionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SecretAdapter.SecretClickListener so the adapter can report taps back to this
 * activity; the adapter receives the activity as that listener in onCreate.
 */
public class LevelActivity extends AppCompatActivity implements SecretAdapter.SecretClickListener {

    /**
     * Stays null until onCreate builds a new list. Any add method called before that would throw a
     * NullPointerException. The same list object is handed to the adapter, so the order in which
     * Secrets are appended is the order in which they are shown.
     */
    private List<Secret> secrets;

    /**
     * Every add method follows one pattern: each Secret is built from an image string resource
     * first and a text string resource second, and entries are appended in numeric suffix order.
     * Adding or removing a line here changes the displayed list directly; nothing else needs
     * updating, because the adapter works from the list's own size.
     */
    private void addE2M5Secrets() {
        secrets.add(new Secret(getString(R.string.e2m51_image), getString(R.string.e2m51_text)));
        secrets.add(new Secret(getString(R.string.e2m52_image), getString(R.string.e2m52_text)));
    }

    private void addE2M6Secrets() {
        secrets.add(new Secret(getString(R.string.e2m61_image), getString(R.string.e2m61_text)));
        secrets.add(new Secret(getString(R.string.e2m62_image), getString(R.string.e2m62_text)));
    }

    private void addE2M7Secrets() {
        secrets.add(new Secret(getString(R.string.e2m71_image), getString(R.string.e2m71_text)));
        secrets.add(new Secret(getString(R.string.e2m72_image), getString(R.string.e2m72_text)));
        secrets.add(new Secret(getString(R.string.e2m73_image), getString(R.string.e2m73_text)));
    }

    /**
     * Appends five entries, the most of any add method for episode three; the toolbar subtitle
     * count comes from Level, not from this list, so the two must be kept in step by hand.
     */
    private void addE3M1Secrets() {
        secrets.add(new Secret(getString(R.string.e3m11_image), getString(R.string.e3m11_text)));
        secrets.add(new Secret(getString(R.string.e3m12_image), getString(R.string.e3m12_text)));
        secrets.add(new Secret(getString(R.string.e3m13_image), getString(R.string.e3m13_text)));
        secrets.add(new Secret(getString(R.string.e3m14_image), getString(R.string.e3m14_text)));
        secrets.add(new Secret(getString(R.string.e3m15_image), getString(R.string.e3m15_text)));
    }

    private void addE3M2Secrets() {
        secrets.add(new Secret(getString(R.string.e3m21_image), getString(R.string.e3m21_text)));
        secrets.add(new Secret(getString(R.string.e3m22_image), getString(R.string.e3m22_text)));
        secrets.add(new Secret(getString(R.string.e3m23_image), getString(R.string.e3m23_text)));
    }

    private void addE3M3Secrets() {
        secrets.add(new Secret(getString(R.string.e3m31_image), getString(R.string.e3m31_text)));
        secrets.add(new Secret(getString(R.string.e3m32_image), getString(R.string.e3m32_text)));
    }

    private void addE3M4Secrets() {
        secrets.add(new Secret(getString(R.string.e3m41_image), getString(R.string.e3m41_text)));
        secrets.add(new Secret(getString(R.string.e3m42_image), getString(R.string.e3m42_text)));
        secrets.add(new Secret(getString(R.string.e3m43_image), getString(R.string.e3m43_text)));
        secrets.add(new Secret(getString(R.string.e3m44_image), getString(R.string.e3m44_text)));
        secrets.add(new Secret(getString(R.string.e3m45_image), getString(R.string.e3m45_text)));
    }

    private void addE3M5Secrets() {
        secrets.add(new Secret(getString(R.string.e3m51_image), getString(R.string.e3m51_text)));
        secrets.add(new Secret(getString(R.string.e3m52_image), getString(R.string.e3m52_text)));
        secrets.add(new Secret(getString(R.string.e3m53_image), getString(R.string.e3m53_text)));
        secrets.add(new Secret(getString(R.string.e3m54_image), getString(R.string.e3m54_text)));
    }

    private void addE3M6Secrets() {
        secrets.add(new Secret(getString(R.string.e3m61_image), getString(R.string.e3m61_text)));
        secrets.add(new Secret(getString(R.string.e3m62_image), getString(R.string.e3m62_text)));
    }

    private void addE3M7Secrets() {
        secrets.add(new Secret(getString(R.string.e3m71_image), getString(R.string.e3m71_text)));
        secrets.add(new Secret(getString(R.string.e3m72_image), getString(R.string.e3m72_text)));
        secrets.add(new Secret(getString(R.string.e3m73_image), getString(R.string.e3m73_text)));
        secrets.add(new Secret(getString(R.string.e3m74_image), getString(R.string.e3m74_text)));
    }

    /**
     * Appends four entries; the blank line before the closing brace has no effect.
     */
    private void addE4M1Secrets() {
        secrets.add(new Secret(getString(R.string.e4m11_image), getString(R.string.e4m11_text)));
        secrets.add(new Secret(getString(R.string.e4m12_image), getString(R.string.e4m12_text)));
        secrets.add(new Secret(getString(R.string.e4m13_image), getString(R.string.e4m13_text)));
        secrets.add(new Secret(getString(R.string.e4m14_image), getString(R.string.e4m14_text)));

    }

    private void addE4M2Secrets() {
        secrets.add(new Secret(getString(R.string.e4m21_image), getString(R.string.e4m21_text)));
        secrets.add(new Secret(getString(R.string.e4m22_image), getString(R.string.e4m22_text)));
        secrets.add(new Secret(getString(R.string.e4m23_image), getString(R.string.e4m23_text)));
        secrets.add(new Secret(getString(R.string.e4m24_image), getString(R.string.e4m24_text)));
        secrets.add(new Secret(getString(R.string.e4m25_image), getString(R.string.e4m25_text)));

    }

    private void addE4M3Secrets() {
        secrets.add(new Secret(getString(R.string.e4m31_image), getString(R.string.e4m31_text)));
        secrets.add(new Secret(getString(R.string.e4m32_image), getString(R.string.e4m32_text)));
        secrets.add(new Secret(getString(R.string.e4m33_image), getString(R.string.e4m33_text)));

    }

    private void addE4M4Secrets() {
        secrets.add(new Secret(getString(R.string.e4m41_image), getString(R.string.e4m41_text)));
        secrets.add(new Secret(getString(R.string.e4m42_image), getString(R.string.e4m42_text)));
        secrets.add(new Secret(getString(R.string.e4m43_image), getString(R.string.e4m43_text)));
        secrets.add(new Secret(getString(R.string.e4m44_image), getString(R.string.e4m44_text)));
        secrets.add(new Secret(getString(R.string.e4m45_image), getString(R.string.e4m45_text)));
    }

    private void addE4M5Secrets() {
        secrets.add(new Secret(getString(R.string.e4m51_image), getString(R.string.e4m51_text)));
        secrets.add(new Secret(getString(R.string.e4m52_image), getString(R.string.e4m52_text)));
        secrets.add(new Secret(getString(R.string.e4m53_image), getString(R.string.e4m53_text)));
        secrets.add(new Secret(getString(R.string.e4m54_image), getString(R.string.e4m54_text)));
        secrets.add(new Secret(getString(R.string.e4m55_image), getString(R.string.e4m55_text)));
    }

    private void addE4M6Secrets() {
        secrets.add(new Secret(getString(R.string.e4m61_image), getString(R.string.e4m61_text)));
        secrets.add(new Secret(getString(R.string.e4m62_image), getString(R.string.e4m62_text)));
        secrets.add(new Secret(getString(R.string.e4m63_image), getString(R.string.e4m63_text)));
        secrets.add(new Secret(getString(R.string.e4m64_image), getString(R.string.e4m64_text)));
    }

    /**
     * Appends nine entries, more than any other add method in this class, so this level shows the
     * longest list.
     */
    private void addE4M7Secrets() {
        secrets.add(new Secret(getString(R.string.e4m71_image), getString(R.string.e4m71_text)));
        secrets.add(new Secret(getString(R.string.e4m72_image), getString(R.string.e4m72_text)));
        secrets.add(new Secret(getString(R.string.e4m73_image), getString(R.string.e4m73_text)));
        secrets.add(new Secret(getString(R.string.e4m74_image), getString(R.string.e4m74_text)));
        secrets.add(new Secret(getString(R.string.e4m75_image), getString(R.string.e4m75_text)));
        secrets.add(new Secret(getString(R.string.e4m76_image), getString(R.string.e4m76_text)));
        secrets.add(new Secret(getString(R.string.e4m77_image), getString(R.string.e4m77_text)));
        secrets.add(new Secret(getString(R.string.e4m78_image), getString(R.string.e4m78_text)));
        secrets.add(new Secret(getString(R.string.e4m79_image), getString(R.string.e4m79_text)));

    }

    private void addE4M8Secrets() {
        secrets.add(new Secret(getString(R.string.e4m81_image), getString(R.string.e4m81_text)));
        secrets.add(new Secret(getString(R.string.e4m82_image), getString(R.string.e4m82_text)));
        secrets.add(new Secret(getString(R.string.e4m83_image), getString(R.string.e4m83_text)));
        secrets.add(new Secret(getString(R.string.e4m84_image), getString(R.string.e4m84_text)));
    }

    /**
     * Selected by the last branch of the chain in onCreate, the one comparing against shub_title.
     */
    private void addShubSecrets() {
        secrets.add(new Secret(getString(R.string.shub1_image), getString(R.string.shub1_text)));
        secrets.add(new Secret(getString(R.string.shub2_image), getString(R.string.shub2_text)));
    }

    /**
     * Builds the Intent with the application context, which is only used to resolve the target
     * component. startActivity is still called on the activity itself, so no new-task flag is
     * needed. Secret must be Parcelable or Serializable for this putExtra call to compile, and the
     * receiving activity has to read it back under the same "secret" key.
     */
    private void openSecret(Secret secret) {
        final Context context = this.getApplicationContext();
        final Intent intent = new Intent(context, FullScreenImageActivity.class);
        intent.putExtra("secret", secret);
        startActivity(intent);
    }

    /**
     * Matched against episode_0_title rather than a per-level title, so it is the first branch
     * tested in onCreate.
     */
    private void addE0Secrets() {
        secrets.add(new Secret(getString(R.string.e0m01_image), getString(R.string.e0m01_text)));
        secrets.add(new Secret(getString(R.string.e0m02_image), getString(R.string.e0m02_text)));
    }

    private void addE1M1Secrets() {
        secrets.add(new Secret(getString(R.string.e1m11_image), getString(R.string.e1m11_text)));
        secrets.add(new Secret(getString(R.string.e1m12_image), getString(R.string.e1m12_text)));
        secrets.add(new Secret(getString(R.string.e1m13_image), getString(R.string.e1m13_text)));
        secrets.add(new Secret(getString(R.string.e1m14_image), getString(R.string.e1m14_text)));
        secrets.add(new Secret(getString(R.string.e1m15_image), getString(R.string.e1m15_text)));
        secrets.add(new Secret(getString(R.string.e1m16_image), getString(R.string.e1m16_text)));
    }

    private void addE1M2Secrets() {
        secrets.add(new Secret(getString(R.string.e1m21_image), getString(R.string.e1m21_text)));
        secrets.add(new Secret(getString(R.string.e1m22_image), getString(R.string.e1m22_text)));
        secrets.add(new Secret(getString(R.string.e1m23_image), getString(R.string.e1m23_text)));
    }

    private void addE1M3Secrets() {
        secrets.add(new Secret(getString(R.string.e1m31_image), getString(R.string.e1m31_text)));
        secrets.add(new Secret(getString(R.string.e1m32_image), getString(R.string.e1m32_text)));
        secrets.add(new Secret(getString(R.string.e1m33_image), getString(R.string.e1m33_text)));
    }

    private void addE1M4Secrets() {
        secrets.add(new Secret(getString(R.string.e1m41_image), getString(R.string.e1m41_text)));
        secrets.add(new Secret(getString(R.string.e1m42_image), getString(R.string.e1m42_text)));
        secrets.add(new Secret(getString(R.string.e1m43_image), getString(R.string.e1m43_text)));
    }

    private void addE1M5Secrets() {
        secrets.add(new Secret(getString(R.string.e1m51_image), getString(R.string.e1m51_text)));
        secrets.add(new Secret(getString(R.string.e1m52_image), getString(R.string.e1m52_text)));
        secrets.add(new Secret(getString(R.string.e1m53_image), getString(R.string.e1m53_text)));
        secrets.add(new Secret(getString(R.string.e1m54_image), getString(R.string.e1m54_text)));
        secrets.add(new Secret(getString(R.string.e1m55_image), getString(R.string.e1m55_text)));
    }

    private void addE1M6Secrets() {
        secrets.add(new Secret(getString(R.string.e1m61_image), getString(R.string.e1m61_text)));
        secrets.add(new Secret(getString(R.string.e1m62_image), getString(R.string.e1m62_text)));
        secrets.add(new Secret(getString(R.string.e1m63_image), getString(R.string.e1m63_text)));
        secrets.add(new Secret(getString(R.string.e1m64_image), getString(R.string.e1m64_text)));

    }

    /**
     * Appends two entries; onCreate reaches it through the e1m8_title branch.
     */
    private void addE1M8Secrets() {
        secrets.add(new Secret(getString(R.string.e1m81_image), getString(R.string.e1m81_text)));
        secrets.add(new Secret(getString(R.string.e1m82_image), getString(R.string.e1m82_text)));

    }

    /**
     * Appends seven entries, the most of any add method for episode two.
     */
    private void addE2M1Secrets() {
        secrets.add(new Secret(getString(R.string.e2m11_image), getString(R.string.e2m11_text)));
        secrets.add(new Secret(getString(R.string.e2m12_image), getString(R.string.e2m12_text)));
        secrets.add(new Secret(getString(R.string.e2m13_image), getString(R.string.e2m13_text)));
        secrets.add(new Secret(getString(R.string.e2m14_image), getString(R.string.e2m14_text)));
        secrets.add(new Secret(getString(R.string.e2m15_image), getString(R.string.e2m15_text)));
        secrets.add(new Secret(getString(R.string.e2m16_image), getString(R.string.e2m16_text)));
        secrets.add(new Secret(getString(R.string.e2m17_image), getString(R.string.e2m17_text)));

    }

    private void addE2M2Secrets() {
        secrets.add(new Secret(getString(R.string.e2m21_image), getString(R.string.e2m21_text)));
        secrets.add(new Secret(getString(R.string.e2m22_image), getString(R.string.e2m22_text)));
        secrets.add(new Secret(getString(R.string.e2m23_image), getString(R.string.e2m23_text)));
    }

    private void addE2M3Secrets() {
        secrets.add(new Secret(getString(R.string.e2m31_image), getString(R.string.e2m31_text)));
        secrets.add(new Secret(getString(R.string.e2m32_image), getString(R.string.e2m32_text)));
        secrets.add(new Secret(getString(R.string.e2m33_image), getString(R.string.e2m33_text)));
        secrets.add(new Secret(getString(R.string.e2m34_image), getString(R.string.e2m34_text)));
        secrets.add(new Secret(getString(R.string.e2m35_image), getString(R.string.e2m35_text)));
    }

    private void addE2M4Secrets() {
        secrets.add(new Secret(getString(R.string.e2m41_image), getString(R.string.e2m41_text)));
        secrets.add(new Secret(getString(R.string.e2m42_image), getString(R.string.e2m42_text)));
        secrets.add(new Secret(getString(R.string.e2m43_image), getString(R.string.e2m43_text)));
        secrets.add(new Secret(getString(R.string.e2m44_image), getString(R.string.e2m44_text)));

    }

    /**
     * Called by SecretAdapter when a row is tapped, and simply forwards to openSecret, so
     * navigation lives in one place.
     */
    @Override
    public void onSecretClick(Secret secret) {
        openSecret(secret);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView so the AppCompat delegate is set up before
        // the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        // getParcelableExtra returns null when the extra is absent, and level is dereferenced
        // below without a check. Any caller starting this activity must therefore put a Level
        // under the key "level".
        final Level level = getIntent().getParcelableExtra("level");
        // These lookups must come after setContentView; before it, findViewById would return null.
        final RelativeLayout levelActivityContainer = findViewById(R.id.activity_level_main_container);
        final Toolbar toolbar = findViewById(R.id.activity_level_toolbar);
        // The toolbar has to be installed first so that getSupportActionBar returns an ActionBar
        // backed by it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The null check covers the case where no support action bar is available.
        if (actionBar != null) {
            // Shows the up arrow; a press on it arrives in onOptionsItemSelected with the id
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Title and subtitle are searched inside the container rather than the whole window. They
        // must therefore be descendants of activity_level_main_container in the layout.
        TextView toolbarTitle = levelActivityContainer.findViewById(R.id.activity_level_toolbar_title);
        TextView toolbarSubtitle = levelActivityContainer.findViewById(R.id.activity_level_toolbar_subtitle);
        toolbarTitle.setText(level.getTitle());
        // The first count picks the plural form and the second fills the format argument. For
        // example, a secret count of 1 selects the "one" form and 3 selects the "other" form in
        // English, with 3 substituted. The number comes from Level, not from secrets.size(), so
        // the subtitle and the list length can disagree.
        toolbarSubtitle.setText(getResources().getQuantityString(R.plurals.plurals_secrets_counts, level.getSecretsCount(), level.getSecretsCount()));
        final RecyclerView recyclerView = levelActivityContainer.findViewById(R.id.activity_level_recycler_view);
        // Adds spacing through an ItemDecoration instead of item margins, so the row layout used
        // by the adapter does not need to change.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 16dp of space below each item
                float spaceHeight = Resources.getSystem().getDisplayMetrics().density * 16;
                // Uses the system display density, not the activity's own resources. With density
                // 2.0 this gives 16 × 2.0 = 32.0, so 32 px. With 2.625 it gives 42.0, so 42 px;
                // any fractional part is dropped by the int cast. Only the bottom is set, so the
                // first row has no gap above it and the last row has a gap below it.
                outRect.bottom = (int) spaceHeight;
            }
        });
        // false keeps normal top-to-bottom order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A new list is built on every onCreate, so recreating the activity, for example on
        // rotation, rebuilds it from resources rather than reusing the old list.
        secrets = new ArrayList<>();
        // Branches are tested in order and the first exact, case-sensitive equals match wins. The
        // Level title must therefore be exactly the resource string in the current locale. A title
        // that matches no branch leaves secrets empty, and the list is shown with no rows.
        // getTitle and getString are called again for each comparison.
        if (level.getTitle().equals(getString(R.string.episode_0_title))) {
            addE0Secrets();
        } else if (level.getTitle().equals(getString(R.string.e1m1_title))) {
            addE1M1Secrets();
        } else if (level.getTitle().equals(getString(R.string.e1m2_title))) {
            addE1M2Secrets();
        } else if (level.getTitle().equals(getString(R.string.e1m3_title))) {
            addE1M3Secrets();
        } else if (level.getTitle().equals(getString(R.string.e1m4_title))) {
            addE1M4Secrets();
        } else if (level.getTitle().equals(getString(R.string.e1m5_title))) {
            addE1M5Secrets();
        } else if (level.getTitle().equals(getString(R.string.e1m6_title))) {
            addE1M6Secrets();
        } else if (level.getTitle().equals(getString(R.string.e1m8_title))) {
            addE1M8Secrets();
        } else if (level.getTitle().equals(getString(R.string.e2m1_title))) {
            addE2M1Secrets();
        } else if (level.getTitle().equals(getString(R.string.e2m2_title))) {
            addE2M2Secrets();
        } else if (level.getTitle().equals(getString(R.string.e2m3_title))) {
            addE2M3Secrets();
        } else if (level.getTitle().equals(getString(R.string.e2m4_title))) {
            addE2M4Secrets();
        } else if (level.getTitle().equals(getString(R.string.e2m5_title))) {
            addE2M5Secrets();
        } else if (level.getTitle().equals(getString(R.string.e2m6_title))) {
            addE2M6Secrets();
        } else if (level.getTitle().equals(getString(R.string.e2m7_title))) {
            addE2M7Secrets();
        } else if (level.getTitle().equals(getString(R.string.e3m1_title))) {
            addE3M1Secrets();
        } else if (level.getTitle().equals(getString(R.string.e3m2_title))) {
            addE3M2Secrets();
        } else if (level.getTitle().equals(getString(R.string.e3m3_title))) {
            addE3M3Secrets();
        } else if (level.getTitle().equals(getString(R.string.e3m4_title))) {
            addE3M4Secrets();
        } else if (level.getTitle().equals(getString(R.string.e3m5_title))) {
            addE3M5Secrets();
        } else if (level.getTitle().equals(getString(R.string.e3m6_title))) {
            addE3M6Secrets();
        } else if (level.getTitle().equals(getString(R.string.e3m7_title))) {
            addE3M7Secrets();
        } else if (level.getTitle().equals(getString(R.string.e4m1_title))) {
            addE4M1Secrets();
        } else if (level.getTitle().equals(getString(R.string.e4m2_title))) {
            addE4M2Secrets();
        } else if (level.getTitle().equals(getString(R.string.e4m3_title))) {
            addE4M3Secrets();
        } else if (level.getTitle().equals(getString(R.string.e4m4_title))) {
            addE4M4Secrets();
        } else if (level.getTitle().equals(getString(R.string.e4m5_title))) {
            addE4M5Secrets();
        } else if (level.getTitle().equals(getString(R.string.e4m6_title))) {
            addE4M6Secrets();
        } else if (level.getTitle().equals(getString(R.string.e4m7_title))) {
            addE4M7Secrets();
        } else if (level.getTitle().equals(getString(R.string.e4m8_title))) {
            addE4M8Secrets();
        } else if (level.getTitle().equals(getString(R.string.shub_title))) {
            addShubSecrets();
        }
        // The adapter is created only after the list is filled, so it starts with the final
        // contents and needs no change notification. Passing this as the listener wires row taps
        // to onSecretClick.
        recyclerView.setAdapter(new SecretAdapter(secrets, this));
        // The connectivity check runs after the list is set up, so the list still shows when
        // offline; only a long Snackbar, anchored to the container, warns the user.
        if (!ConnectionChecker.isConnected(this)) {
            Snackbar.make(levelActivityContainer, getString(R.string.connection_not_available_message), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up-arrow presses are handled like a back press; any other item id goes straight to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        // Returns the superclass result even after the home case has already been handled above,
        // so the framework sees whatever AppCompatActivity reports for the item.
        return super.onOptionsItemSelected(item);
    }

}
