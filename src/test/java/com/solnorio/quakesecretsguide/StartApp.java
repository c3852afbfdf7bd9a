/*
 * Prints the first screen's title and subtitle, then one line per level row, using the shared
 * launch and list helpers.
 */
package com.solnorio.quakesecretsguide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/**
 * The README's start command, not part of the test run: launches MainActivity from its launcher
 * intent with the image server stand-in running, and prints what the first screen shows.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView list = episodeList(activity);
        System.out.println(text(root, R.id.app_bar_main_app_bar_layout_toolbar_title) + " ("
                + text(root, R.id.app_bar_main_app_bar_layout_toolbar_subtitle) + ")");
        // Visits every adapter position, so rows beyond the first screen are printed too.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Scrolls to the row and waits until its image request ends, because the title and
            // count stay hidden until then.
            View row = EpisodeFragmentTest.loadedRow(list, position);
            System.out.println("  " + text(row, R.id.level_recycler_view_item_title) + ": "
                    + text(row, R.id.level_recycler_view_item_secrets_count));
        }
    }
}
