/*
 * Checks the level rows of an episode list. Their title and secrets count appear only once the
 * row's image request ends, whether it succeeds or fails. Tapping a row opens LevelActivity for a
 * level with secrets, or shows a snackbar for one with none. Episode 1 is picked through the
 * drawer, and requests are held by pointing the proxy at a socket that never answers.
 */
package com.solnorio.quakesecretsguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.net.ServerSocket;

public class EpisodeFragmentTest extends AppTestSupport {

    /** The level row at position, once its image request has ended. */
    static View loadedRow(RecyclerView list, int position) throws InterruptedException {
        // Passes the level row's progress bar id to the shared loadedRow; StartApp also uses this.
        return loadedRow(list, position, R.id.level_recycler_view_item_progress_bar);
    }

    @Test
    public void levelRowsShowTitleAndCountOnceTheImageRequestEnds() throws Exception {
        MainActivity activity = launch().get();
        MainActivityTest.pickEpisode(activity, 1);
        RecyclerView list = episodeList(activity);
        View first = loadedRow(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.level_recycler_view_item_title).getVisibility());
        assertEquals(activity.getString(R.string.e1m1_title), text(first, R.id.level_recycler_view_item_title));
        assertEquals("6 secrets", text(first, R.id.level_recycler_view_item_secrets_count));
        // A proxy that never answers holds the image requests of the rows scrolled in, which reuse
        // the views of the loaded rows scrolled out.
        try (ServerSocket silent = new ServerSocket(0)) {
            withProxyPort(silent.getLocalPort(), () -> {
                // scrollToEnd returns the last position, so this is the row bound last, and its
                // image request is still pending.
                View loading = list.findViewHolderForAdapterPosition(scrollToEnd(list)).itemView;
                assertEquals(View.VISIBLE,
                        loading.findViewById(R.id.level_recycler_view_item_progress_bar).getVisibility());
                assertEquals(View.INVISIBLE, loading.findViewById(R.id.level_recycler_view_item_title).getVisibility());
                // A row whose request has not ended ignores taps: nothing is started.
                loading.performClick();
                assertNull(shadowOf(activity).getNextStartedActivity());
            });
        }
        // E1M7 has no image URL: its request fails, and the row shows its text all the same.
        View e1m7 = loadedRow(list, 6);
        assertEquals(activity.getString(R.string.e1m7_title), text(e1m7, R.id.level_recycler_view_item_title));
        // The count text is also built for zero, giving the plural "0 secrets".
        assertEquals("0 secrets", text(e1m7, R.id.level_recycler_view_item_secrets_count));
    }

    @Test
    public void tappingALevelOpensItsSecretsOrSaysItHasNone() throws Exception {
        MainActivity activity = launch().get();
        MainActivityTest.pickEpisode(activity, 1);
        RecyclerView list = episodeList(activity);
        // follow fails unless the tap on the loaded E1M1 row started LevelActivity.
        loadedRow(list, 0).performClick();
        LevelActivity level = follow(activity, LevelActivity.class).get();
        View root = level.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.e1m1_title), text(root, R.id.activity_level_toolbar_title));
        assertEquals("6 secrets", text(root, R.id.activity_level_toolbar_subtitle));
        RecyclerView secrets = level.findViewById(R.id.activity_level_recycler_view);
        assertEquals(6, secrets.getAdapter().getItemCount());
        assertNull(snackbar(level));

        // E1M7, at position 6, shows 0 secrets, so the tap starts nothing and MainActivity shows a
        // snackbar; waitFor runs the looper until it appears.
        loadedRow(list, 6).performClick();
        waitFor(() -> snackbar(activity) != null);
        assertEquals(activity.getString(R.string.no_secret_nothing_to_see_here), snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
