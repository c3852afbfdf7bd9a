/*
 * Base class for the Robolectric tests. It starts a local image server once per JVM and routes
 * HTTP to it through the proxy system properties. Tests call launch, then follow for each screen
 * an activity starts, and use waitFor or loadedRow before checking views whose content depends on
 * an image request. withProxyPort briefly points the proxy at a silent or closed port to hold or
 * fail requests. After each test, tearDown drains pending snackbars and resets Glide so neither
 * leaks into the next test.
 */
package com.solnorio.quakesecretsguide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import imageserver.ImageServer;

/**
 * Starts the app as its launcher does, with the image server stand-in (stubs/) reached through the
 * JVM's proxy settings, and waits for Glide's background loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Runs before every test but starts the server only the first time; the proxy properties are
     * the shared state that shows later tests it is already up.
     */
    @Before
    public void startImageServer() throws IOException {
        // One server for the whole JVM: the property outlives Robolectric's class loaders.
        if (System.getProperty("http.proxyPort") == null) {
            // Port 0 lets the OS pick a free port; image.server.root must be set by the build, or
            // Path.of gets null and throws.
            HttpServer server = ImageServer.start(0, Path.of(System.getProperty("image.server.root")));
            System.setProperty("http.proxyHost", "127.0.0.1");
            // The port is read back from the bound address so the proxy setting matches the one
            // the OS chose.
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    /**
     * First lets a snackbar that is still showing time out: the material library keeps the one
     * showing in a static manager, which would hold back the next test's snackbars.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Drops Glide's singleton so the next test starts with a fresh Glide instance rather than
        // one holding this test's requests and caches.
        Glide.tearDown();
    }

    /**
     * Unlike Runnable, a step may throw checked exceptions, so bodies that call waitFor
     * (InterruptedException) can run inside withProxyPort.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the JVM's HTTP proxy port pointing at port instead of the image server. */
    static void withProxyPort(int port, Step step) throws Exception {
        // The previous port is restored in finally even when the step fails; setProperty rejects
        // null, which startImageServer rules out by setting it before any test body runs.
        String imageServer = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", imageServer);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity that the launcher intent of the app's package names. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        // Because of erasure, the unchecked cast passes for any launcher class; a mismatch shows
        // only where callers use the result as a MainActivity. setup() then takes the activity
        // through create, start and resume.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Starts the activity that the given activity asked for last. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each start can be
        // followed once; if nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time for animations, until the condition holds,
     * Glide's loads ending on other threads.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, 10 s, because the awaited work runs on real threads;
        // the looper's own clock moves separately, 10 ms per pass.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that turns true at
            // the last pass still succeeds.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // A real sleep gives Glide's worker threads time to post their results, which the next
            // idleFor then runs on the main looper.
            Thread.sleep(10);
        }
    }

    /**
     * The row at position, once the list has laid it out and the row's progress bar is gone: its
     * image request has ended.
     */
    static View loadedRow(RecyclerView list, int position, int progressBarId) throws InterruptedException {
        // Scrolling first makes the list lay out the row; an off-screen position has no view
        // holder and the wait would never end.
        list.scrollToPosition(position);
        waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && holder.itemView.findViewById(progressBarId).getVisibility() == View.GONE;
        });
        // The holder is looked up again because the lambda's one is not kept; it is non-null here
        // because the wait just found it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls the list to its end in small steps, as a finger does, so that the views of the rows
     * scrolled out are reused for the rows scrolled in. Returns the last position.
     */
    static int scrollToEnd(RecyclerView list) {
        // Stops once the list can no longer scroll down; a list that fits on the screen is not
        // scrolled at all.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 50);
        }
        // An empty adapter gives -1.
        return list.getAdapter().getItemCount() - 1;
    }

    /** The list of the episode shown on top. */
    static RecyclerView episodeList(FragmentActivity activity) {
        // Throws if no fragment has the tag "fragment_tag" or its view is not yet created, rather
        // than returning null.
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_tag").requireView()
                .findViewById(R.id.fragment_episode_recycler_view);
    }

    /** Text of the snackbar shown in the activity, or null. */
    static String snackbar(Activity activity) {
        // Searches the whole window's decor view, so a snackbar attached anywhere in it is found;
        // null means none is showing or it has been removed.
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static String text(View root, int id) {
        // A missing id gives a NullPointerException here, not null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
