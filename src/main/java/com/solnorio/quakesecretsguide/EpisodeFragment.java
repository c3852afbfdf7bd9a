/*
 * Shows one episode's levels as a vertical list and reacts to taps on them. newInstance puts the
 * episode number into the arguments and onCreate reads it back. onCreateView and onViewCreated
 * capture the context and configure the RecyclerView, then onActivityCreated builds the Level list
 * for that number and attaches a LevelAdapter that calls back into onLevelClick. The fields
 * context, recyclerView and episodeNumber are shared across these callbacks, so the code relies on
 * Android calling onCreate, onCreateView, onViewCreated and onActivityCreated in that order.
 */
package com.solnorio.quakesecretsguide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.solnorio.quakesecretsguide.adapter.LevelAdapter;
import com.solnorio.quakesecretsguide.model.Level;
import com.solnorio.quakesecretsguide.utils.ConnectionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's click listener, so each tapped row arrives in onLevelClick.
 */
public class EpisodeFragment extends Fragment
        implements LevelAdapter.LevelClickListener {
    /**
     * Set in onCreateView and used afterwards for string lookups, the layout manager, the intent
     * and the Snackbars; read before onCreateView it would still be null.
     */
    private Context context;
    /**
     * Defaults to 0 when no arguments were set, so the fragment then lists the single episode 0
     * level.
     */
    private int episodeNumber;
    private RecyclerView recyclerView;

    /**
     * Passes the number through the arguments Bundle rather than a constructor, since the
     * framework recreates fragments with the no-argument constructor and restores only the
     * arguments. The key must stay equal to the one read in onCreate.
     */
    public static EpisodeFragment newInstance(final int episodeNumber) {
        EpisodeFragment episodeFragment = new EpisodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("episode_fragment", episodeNumber);
        episodeFragment.setArguments(bundle);
        return episodeFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Because the instance is retained, this runs again after the activity is recreated and
        // picks up the new host's context.
        context = getContext();
        // set menu
        setHasOptionsMenu(true);
        // set retain instance
        setRetainInstance(true);
        // inflate
        return inflater.inflate(R.layout.fragment_episode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RecyclerView
        recyclerView = view.findViewById(R.id.fragment_episode_recycler_view);
        // bottom RecyclerView padding of 16dp
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Converts 16dp to pixels with the system display density and truncates: at
                // density 2.0 each item gets a 32 px bottom gap, at 1.5 it gets 24 px. The offset
                // applies to every item, the last one included.
                outRect.bottom = (int) (16 * Resources.getSystem().getDisplayMetrics().density);
            }
        };
        // set recyclerView's properties
        recyclerView.addItemDecoration(itemDecoration);
        // Tells RecyclerView that adapter content changes don't change its own size, letting it
        // skip a relayout on adapter updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    /**
     * Only levels with a positive secret count open LevelActivity; the others, such as the one
     * built with a null image and 0 secrets in episode 1, just show a long Snackbar on the list.
     */
    @Override
    public void onLevelClick(Level level) {
        // check if the level have any secret
        if (level.getSecretsCount() > 0) {
            // start the level activity
            Intent intent = new Intent(context, LevelActivity.class);
            // Level travels as an Intent extra under "level", so it must be Parcelable or
            // Serializable and LevelActivity must read the same key.
            intent.putExtra("level", level);
            startActivity(intent);
        } else {
            // show a snackbar if the level have no secrets
            Snackbar.make(recyclerView, context.getString(R.string.no_secret_nothing_to_see_here),
                    BaseTransientBottomBar.LENGTH_LONG).show();
        }
    }

    /**
     * By the time this runs, recyclerView and context are set and episodeNumber was read in
     * onCreate. Each Level takes an image string, a title and a secret count, and the number of
     * levels per episode here must match the subtitle counts MainActivity shows: 1, 8, 7, 7, 8 and
     * 1 for episodes 0 to 5.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // list of level
        List<Level> levelList = new ArrayList<>();
        // Episode numbers outside 0 to 5 fall to the default case and leave the list empty, giving
        // a blank screen rather than an error.
        switch (episodeNumber) {
            case 0:
                levelList.add(new Level(context.getString(R.string.e0m01_image),
                        context.getString(R.string.episode_0_title),
                        2));
                break;
            case 1:
                levelList.add(new Level(context.getString(R.string.e1m11_image),
                        context.getString(R.string.e1m1_title),
                        6));
                levelList.add(new Level(context.getString(R.string.e1m21_image),
                        context.getString(R.string.e1m2_title),
                        3));
                levelList.add(new Level(context.getString(R.string.e1m31_image),
                        context.getString(R.string.e1m3_title),
                        3));
                levelList.add(new Level(context.getString(R.string.e1m41_image),
                        context.getString(R.string.e1m4_title),
                        3));
                levelList.add(new Level(context.getString(R.string.e1m51_image),
                        context.getString(R.string.e1m5_title),
                        5));
                levelList.add(new Level(context.getString(R.string.e1m61_image),
                        context.getString(R.string.e1m6_title),
                        4));
                levelList.add(new Level(null,
                        context.getString(R.string.e1m7_title),
                        0));
                levelList.add(new Level(context.getString(R.string.e1m81_image),
                        context.getString(R.string.e1m8_title),
                        2));
                break;
            case 2:
                levelList.add(new Level(context.getString(R.string.e2m11_image),
                        context.getString(R.string.e2m1_title),
                        7));
                levelList.add(new Level(context.getString(R.string.e2m21_image),
                        context.getString(R.string.e2m2_title),
                        3));
                levelList.add(new Level(context.getString(R.string.e2m31_image),
                        context.getString(R.string.e2m3_title),
                        5));
                levelList.add(new Level(context.getString(R.string.e2m41_image),
                        context.getString(R.string.e2m4_title),
                        4));
                levelList.add(new Level(context.getString(R.string.e2m51_image),
                        context.getString(R.string.e2m5_title),
                        2));
                levelList.add(new Level(context.getString(R.string.e2m61_image),
                        context.getString(R.string.e2m6_title),
                        2));
                levelList.add(new Level(context.getString(R.string.e2m71_image),
                        context.getString(R.string.e2m7_title),
                        2));
                break;
            case 3:
                levelList.add(new Level(context.getString(R.string.e3m11_image),
                        context.getString(R.string.e3m1_title),
                        5));
                levelList.add(new Level(context.getString(R.string.e3m21_image),
                        context.getString(R.string.e3m2_title),
                        3));
                levelList.add(new Level(context.getString(R.string.e3m31_image),
                        context.getString(R.string.e3m3_title),
                        2));
                levelList.add(new Level(context.getString(R.string.e3m41_image),
                        context.getString(R.string.e3m4_title),
                        4));
                levelList.add(new Level(context.getString(R.string.e3m51_image),
                        context.getString(R.string.e3m5_title),
                        4));
                levelList.add(new Level(context.getString(R.string.e3m61_image),
                        context.getString(R.string.e3m6_title),
                        2));
                levelList.add(new Level(context.getString(R.string.e3m71_image),
                        context.getString(R.string.e3m7_title),
                        4));
                break;
            case 4:
                levelList.add(new Level(context.getString(R.string.e4m11_image),
                        context.getString(R.string.e4m1_title),
                        4));
                levelList.add(new Level(context.getString(R.string.e4m21_image),
                        context.getString(R.string.e4m2_title),
                        5));
                levelList.add(new Level(context.getString(R.string.e4m31_image),
                        context.getString(R.string.e4m3_title),
                        3));
                levelList.add(new Level(context.getString(R.string.e4m41_image),
                        context.getString(R.string.e4m4_title),
                        5));
                levelList.add(new Level(context.getString(R.string.e4m51_image),
                        context.getString(R.string.e4m5_title),
                        5));
                levelList.add(new Level(context.getString(R.string.e4m61_image),
                        context.getString(R.string.e4m6_title),
                        4));
                levelList.add(new Level(context.getString(R.string.e4m71_image),
                        context.getString(R.string.e4m7_title),
                        9));
                levelList.add(new Level(context.getString(R.string.e4m81_image),
                        context.getString(R.string.e4m8_title),
                        4));
                break;
            case 5:
                levelList.add(new Level(context.getString(R.string.shub1_image),
                        context.getString(R.string.shub_title),
                        1));
                break;
            default:
                break;
        }
        // LevelAdapter
        LevelAdapter levelAdapter = new LevelAdapter(levelList, this);
        // The adapter gets this fragment as its listener, which routes row clicks to onLevelClick.
        // A new adapter with a fresh list is created each time this callback runs, including after
        // recreation.
        recyclerView.setAdapter(levelAdapter);
        // check for a connection, if no connection available, show a Snackbar with a message
        if (!ConnectionChecker.isConnected(context)) {
            // Only warns; the list is still shown. Connection state is checked once per run of
            // this callback, not monitored.
            Snackbar.make(recyclerView, context.getString(R.string.connection_not_available_message),
                    BaseTransientBottomBar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created without newInstance, leaving episodeNumber at 0. With
        // setRetainInstance(true), onCreate is not repeated after a configuration change, and the
        // field keeps its value in the retained instance.
        if (getArguments() != null) {
            episodeNumber = getArguments().getInt("episode_fragment");
        }
    }
}
