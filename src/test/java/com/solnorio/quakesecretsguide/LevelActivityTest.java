/*
 * Tests LevelActivity for E1M1 without going through the episode list. A loaded secret row shows
 * its text and a 4:3 image, and any of its three views opens FullScreenImageActivity with the same
 * Secret. A row whose image fails shows only its text and ignores taps. The up arrow finishes the
 * activity, and with no active network both screens warn but still fill their lists. Image
 * requests are made to fail by pointing the proxy at a closed port.
 */
package com.solnorio.quakesecretsguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnorio.quakesecretsguide.model.Level;
import com.solnorio.quakesecretsguide.model.Secret;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

public class LevelActivityTest extends AppTestSupport {

    /** LevelActivity started as EpisodeFragment starts it for E1M1. */
    private static LevelActivity openE1M1() {
        Context context = context();
        // The Level is built from the e1m11_image string, the E1M1 title and 6, which matches the
        // "6 secrets" that EpisodeFragmentTest sees for E1M1.
        Intent intent = new Intent(context, LevelActivity.class).putExtra("level", new Level(
                context.getString(R.string.e1m11_image), context.getString(R.string.e1m1_title), 6));
        return Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
    }

    /** The first secret row, once its image request has ended. */
    private static View loadedFirstRow(LevelActivity activity) throws InterruptedException {
        // Passes the secret row's progress bar id, so the wait lasts until the first secret's
        // image request ends.
        return loadedRow(activity.findViewById(R.id.activity_level_recycler_view), 0,
                R.id.secret_recycler_view_item_progress_bar);
    }

    @Test
    public void loadedSecretOpensFullScreen() throws Exception {
        LevelActivity activity = openE1M1();
        View row = loadedFirstRow(activity);
        assertEquals(activity.getString(R.string.e1m11_text), text(row, R.id.secret_recycler_view_item_secret_text));
        ImageView image = row.findViewById(R.id.secret_recycler_view_item_secret_image);
        assertNotNull(image.getDrawable());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Integer division comes first: a width of 1080 gives 1080 / 4 = 270, then 270 * 3 = 810,
        // so the check must divide in the same order to match the rounding.
        assertEquals(width / 4 * 3, image.getLayoutParams().height);
        View fullScreen = row.findViewById(R.id.secret_recycler_view_item_full_screen_image_view);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        // getNextStartedActivity removes each intent, so every pass checks only the start caused
        // by its own click.
        for (int id : new int[] {R.id.secret_recycler_view_item_secret_image,
                R.id.secret_recycler_view_item_secret_text, R.id.secret_recycler_view_item_full_screen_image_view}) {
            row.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FullScreenImageActivity.class.getName(), intent.getComponent().getClassName());
            Secret secret = intent.getParcelableExtra("secret");
            assertEquals(activity.getString(R.string.e1m11_image), secret.getImageUrl());
        }
    }

    @Test
    public void failedImageShowsTextOnly() throws Exception {
        LevelActivity activity = openE1M1();
        RecyclerView list = activity.findViewById(R.id.activity_level_recycler_view);
        // The first row loads while the server is still reachable, so the failures below come only
        // from the redirect.
        loadedFirstRow(activity);
        int closedPort;
        // Binding and then closing a ServerSocket leaves a port with nothing listening, so proxied
        // requests are refused at once and fail rather than hang.
        try (ServerSocket closed = new ServerSocket(0)) {
            closedPort = closed.getLocalPort();
        }
        withProxyPort(closedPort, () -> {
            // Scrolling to the end binds the loaded rows' recycled views to secrets whose images fail.
            View row = loadedRow(list, scrollToEnd(list), R.id.secret_recycler_view_item_progress_bar);
            assertEquals(View.VISIBLE, row.findViewById(R.id.secret_recycler_view_item_secret_text).getVisibility());
            assertEquals(View.GONE,
                    row.findViewById(R.id.secret_recycler_view_item_full_screen_image_view).getVisibility());
            // Both views are clicked before one null check, which would catch a start from either.
            row.findViewById(R.id.secret_recycler_view_item_secret_image).performClick();
            row.findViewById(R.id.secret_recycler_view_item_secret_text).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        });
    }

    @Test
    public void fullScreenShowsTheSecretImage() throws Exception {
        LevelActivity level = openE1M1();
        loadedFirstRow(level).findViewById(R.id.secret_recycler_view_item_full_screen_image_view).performClick();
        FullScreenImageActivity activity = follow(level, FullScreenImageActivity.class).get();
        ImageView image = activity.findViewById(R.id.activity_full_screen_image_view);
        // Passes once Glide sets a drawable; if it never does, waitFor fails with "timed out"
        // after 10 s.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void upArrowGoesBack() {
        LevelActivity activity = openE1M1();
        // The up arrow shows only with DISPLAY_HOME_AS_UP set; a click on android.R.id.home must
        // then finish the activity.
        assertTrue((activity.getSupportActionBar().getDisplayOptions()
                & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineScreensWarnAndStillList() throws Exception {
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        // With no active network, ConnectionChecker.isConnected returns false through its null
        // check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String warning = context().getString(R.string.connection_not_available_message);

        MainActivity main = launch().get();
        waitFor(() -> snackbar(main) != null);
        assertEquals(warning, snackbar(main));
        // The lists are still filled offline: one level for episode 0 and six secrets for E1M1.
        assertEquals(1, episodeList(main).getAdapter().getItemCount());

        LevelActivity level = openE1M1();
        waitFor(() -> snackbar(level) != null);
        assertEquals(warning, snackbar(level));
        RecyclerView secrets = level.findViewById(R.id.activity_level_recycler_view);
        assertEquals(6, secrets.getAdapter().getItemCount());
    }
}
