/*
 * Drives MainActivity through its navigation drawer, options menu, back key and recreation. For
 * each episode it checks that the title, the level-count subtitle, the checked drawer item and the
 * level list agree, and that exactly one EpisodeFragment exists. The three parallel arrays are
 * indexed by episode number, 0 to 5. EpisodeFragmentTest also uses pickEpisode to reach episode 1.
 */
package com.solnorio.quakesecretsguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestSupport {

    /**
     * All three arrays are indexed by episode number and must keep the same length and order.
     */
    private static final int[] EPISODE_ITEMS = {R.id.menu_main_drawer_episode_0, R.id.menu_main_drawer_episode_1,
            R.id.menu_main_drawer_episode_2, R.id.menu_main_drawer_episode_3, R.id.menu_main_drawer_episode_4,
            R.id.menu_main_drawer_episode_5};
    private static final int[] EPISODE_TITLES = {R.string.episode_0_title, R.string.episode_1_title,
            R.string.episode_2_title, R.string.episode_3_title, R.string.episode_4_title, R.string.episode_5_title};
    /**
     * Checked against both the subtitle and the list's adapter count.
     */
    private static final int[] LEVEL_COUNTS = {1, 8, 7, 7, 8, 1};

    private static void assertEpisodeShown(MainActivity activity, int episode) {
        View root = activity.getWindow().getDecorView();
        int levels = LEVEL_COUNTS[episode];
        assertEquals(activity.getString(EPISODE_TITLES[episode]),
                text(root, R.id.app_bar_main_app_bar_layout_toolbar_title));
        // Singular only for exactly one: 1 gives "1 level", 8 gives "8 levels".
        assertEquals(levels + (levels == 1 ? " level" : " levels"),
                text(root, R.id.app_bar_main_app_bar_layout_toolbar_subtitle));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(EPISODE_ITEMS[episode]).isChecked());
        assertEquals(levels, episodeList(activity).getAdapter().getItemCount());
        // Counting EpisodeFragments catches a switch that adds a fragment instead of replacing the
        // old one, or a recreation that leaves a duplicate.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof EpisodeFragment).count());
    }

    /** Opens the drawer at once; Robolectric draws no frames, so its closing is stepped here. */
    private static DrawerLayout openDrawer(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once and the next
        // check holds.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    private static void waitForClosed(DrawerLayout drawer) throws InterruptedException {
        waitFor(() -> {
            // computeScroll moves the drawer's settle animation one step; without it the drawer
            // stays visible and waitFor times out.
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.START);
        });
    }

    static void pickEpisode(MainActivity activity, int episode) throws InterruptedException {
        DrawerLayout drawer = openDrawer(activity);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Runs the item's action through the menu, as a tap would; the activity must then close
        // the drawer, which waitForClosed waits for.
        nav.getMenu().performIdentifierAction(EPISODE_ITEMS[episode], 0);
        waitForClosed(drawer);
    }

    @Test
    public void startsOnEpisodeZero() throws Exception {
        MainActivity activity = launch().get();
        // Runs the main looper once, for 10 ms, so posted work such as a connection snackbar would
        // show before the checks.
        waitFor(() -> true);
        assertEpisodeShown(activity, 0);
        assertNull(snackbar(activity));
    }

    @Test
    public void drawerPicksEachEpisode() throws Exception {
        MainActivity activity = launch().get();
        AppBarLayout appBar = activity.findViewById(R.id.main_app_bar_layout);
        // Ends on 0 so that switching back to the starting episode is also covered.
        for (int episode : new int[] {1, 2, 3, 4, 5, 0}) {
            // Collapses the app bar first; picking an episode must expand it again, which the
            // getTop check of 0 below confirms.
            appBar.setExpanded(false, false);
            // A collapsed bar has a negative top; waiting for it makes sure the collapse has taken
            // effect before the pick.
            waitFor(() -> appBar.getTop() < 0);
            pickEpisode(activity, episode);
            assertEpisodeShown(activity, episode);
            assertEquals(0, appBar.getTop());
        }
    }

    @Test
    public void aboutDialogLinksToTheSite() throws Exception {
        MainActivity activity = launch().get();
        shadowOf(activity).clickMenuItem(R.id.main_menu_action_info);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(dialog::isShowing);
        assertEquals(activity.getString(R.string.about_alert_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Back closes the dialog without starting the link.
        dialog.onBackPressed();
        waitFor(() -> !dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).clickMenuItem(R.id.main_menu_action_info);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(again::isShowing);
        // The positive button is the one that opens the site, as an ACTION_VIEW intent.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !again.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://secrets.example/index.html", intent.getDataString());
    }

    @Test
    public void backClosesTheDrawerFirst() throws Exception {
        MainActivity activity = launch().get();
        DrawerLayout drawer = openDrawer(activity);
        // With the drawer open, back only closes it and the activity keeps running.
        activity.onBackPressed();
        waitForClosed(drawer);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recreationKeepsTheEpisode() throws Exception {
        ActivityController<MainActivity> controller = launch();
        pickEpisode(controller.get(), 3);
        // recreate destroys the activity and rebuilds it from saved state; controller.get() then
        // returns the new instance, which must still show episode 3.
        controller.recreate();
        waitFor(() -> true);
        assertEpisodeShown(controller.get(), 3);
    }
}
