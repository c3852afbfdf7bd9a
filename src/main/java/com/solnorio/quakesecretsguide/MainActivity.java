/*
 * Switches the main content between episodes picked in the navigation drawer and keeps the toolbar
 * title and subtitle in step with the shown episode. onCreate wires the drawer, toolbar and toggle
 * and, on a fresh start only, adds episode 0. Later picks go through onNavigationItemSelected,
 * which swaps in a new EpisodeFragment and calls setEpisodeTitles. Apart from
 * onRestoreInstanceState, setEpisodeTitles is the only writer of currentEpisode, and the save and
 * restore pair carries that number across recreation so the titles can be rebuilt while the
 * fragment manager restores the fragment.
 */
package com.solnorio.quakesecretsguide;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

/**
 * Hosts the navigation drawer and shows an EpisodeFragment for the chosen episode. Only
 * currentEpisode is saved across recreation, and it is used to rebuild the toolbar titles.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private int currentEpisode;
    /**
     * Holds the fragment last created here; after recreation it stays null until a drawer item is
     * picked, since onCreate returns early.
     */
    private EpisodeFragment episodeFragment;

    /**
     * Both TextViews are looked up through drawerLayout, so the toolbar must sit inside the drawer
     * layout. Only 0 to 5 are handled; any other number leaves the titles and currentEpisode
     * unchanged.
     */
    private void setEpisodeTitles(int currentEpisode) {
        // title and subtitle TextViews of the app bar
        TextView toolbarTitle = drawerLayout.findViewById(R.id.app_bar_main_app_bar_layout_toolbar_title);
        TextView toolbarSubtitle = drawerLayout.findViewById(R.id.app_bar_main_app_bar_layout_toolbar_subtitle);
        switch (currentEpisode) {
            case 0:
                toolbarTitle.setText(getResources().getString(
                        R.string.episode_0_title));
                // The count is passed twice: the first picks the plural form and the second fills
                // the format argument, e.g. 8 levels for episode 1. It has to match the number of
                // levels EpisodeFragment adds for that episode.
                toolbarSubtitle.setText(getResources().getQuantityString(
                        R.plurals.plurals_levels_counts, 1, 1));
                this.currentEpisode = 0;
                break;
            case 1:
                toolbarTitle.setText(getResources().getString(
                        R.string.episode_1_title));
                toolbarSubtitle.setText(getResources().getQuantityString(
                        R.plurals.plurals_levels_counts, 8, 8));
                this.currentEpisode = 1;
                break;
            case 2:
                toolbarTitle.setText(getResources().getString(
                        R.string.episode_2_title));
                toolbarSubtitle.setText(getResources().getQuantityString(
                        R.plurals.plurals_levels_counts, 7, 7));
                this.currentEpisode = 2;
                break;
            case 3:
                toolbarTitle.setText(getResources().getString(
                        R.string.episode_3_title));
                toolbarSubtitle.setText(getResources().getQuantityString(
                        R.plurals.plurals_levels_counts, 7, 7));
                this.currentEpisode = 3;
                break;
            case 4:
                toolbarTitle.setText(getResources().getString(
                        R.string.episode_4_title));
                toolbarSubtitle.setText(getResources().getQuantityString(
                        R.plurals.plurals_levels_counts, 8, 8));
                this.currentEpisode = 4;
                break;
            case 5:
                toolbarTitle.setText(getResources().getString(
                        R.string.episode_5_title));
                toolbarSubtitle.setText(getResources().getQuantityString(
                        R.plurals.plurals_levels_counts, 1, 1));
                this.currentEpisode = 5;
                break;
            default:
                break;
        }
    }

    /**
     * Each recognised item creates a new fragment that replaces whatever sits in the container,
     * under the same tag, so only one episode fragment lives there at a time. Returning true tells
     * NavigationView to show the item as selected.
     */
    @SuppressLint("ResourceType")
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        // expand appbar and toolbar
        ((AppBarLayout) drawerLayout.findViewById(R.id.main_app_bar_layout)).setExpanded(true, true);
        int id = item.getItemId();
        if (id == R.id.menu_main_drawer_episode_0) {
            episodeFragment = EpisodeFragment.newInstance(0);
            setEpisodeTitles(0);
        } else if (id == R.id.menu_main_drawer_episode_1) {
            episodeFragment = EpisodeFragment.newInstance(1);
            setEpisodeTitles(1);
        } else if (id == R.id.menu_main_drawer_episode_2) {
            episodeFragment = EpisodeFragment.newInstance(2);
            setEpisodeTitles(2);
        } else if (id == R.id.menu_main_drawer_episode_3) {
            episodeFragment = EpisodeFragment.newInstance(3);
            setEpisodeTitles(3);
        } else if (id == R.id.menu_main_drawer_episode_4) {
            episodeFragment = EpisodeFragment.newInstance(4);
            setEpisodeTitles(4);
        } else if (id == R.id.menu_main_drawer_episode_5) {
            episodeFragment = EpisodeFragment.newInstance(5);
            setEpisodeTitles(5);
        }
        item.setChecked(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Animations must be set before replace to apply to that operation in this transaction.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.content_main_frame_container,
                episodeFragment, "fragment_tag");
        fragmentTransaction.commit();
        // close the drawer
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise lets the activity handle it, for
        // example by finishing.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // drawer and navigation view
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // toolbar
        Toolbar toolbar = findViewById(R.id.activity_level_toolbar);
        setSupportActionBar(toolbar);
        // The toggle turns the toolbar's navigation icon into the drawer button; syncState then
        // matches the icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // saved instance state
        if (savedInstanceState != null) {
            // don't do anything
            return;
        }
        // first fragment to be shown
        episodeFragment = EpisodeFragment.newInstance(0);
        // On recreation the early return above skips this: the fragment manager restores the
        // existing fragment and onRestoreInstanceState sets the titles, whereas adding here again
        // would put a second fragment into the container.
        setEpisodeTitles(0);
        navigationView.getMenu().findItem(R.id.menu_main_drawer_episode_0).setChecked(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // add, not replace, is used because the container is empty on a fresh start; the tag
        // matches the one used by later replacements.
        fragmentTransaction.add(R.id.content_main_frame_container,
                episodeFragment, "fragment_tag");
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        final int id = item.getItemId();
        // Only the info item is handled here; every item, this one included, still goes to super,
        // whose result is returned.
        if (id == R.id.main_menu_action_info) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.about);
            builder.setMessage(R.string.about_alert_message);
            // The positive button hands a web page address to whatever app handles ACTION_VIEW.
            builder.setPositiveButton(R.string.link, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://secrets.example/index.html"));
                    startActivity(intent);
                }
            });
            // Cancelable lets back or an outside tap dismiss the dialog without opening the page.
            builder.setCancelable(true);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match the one written in onSaveInstanceState. This runs after onStart and
        // only when a saved Bundle exists, so the views setEpisodeTitles looks up are already
        // inflated.
        currentEpisode = savedInstanceState.getInt("saved_instance_state_navigation_view_item");
        setEpisodeTitles(currentEpisode);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the episode number is stored here; the fragment itself is saved by the fragment
        // manager through super.
        outState.putInt("saved_instance_state_navigation_view_item", currentEpisode);
    }
}
