/*
 * Feeds a RecyclerView with one row per Level. Each row shows a Glide-loaded image and, once that
 * load ends, the level's title, its secret count and a click handler. Binding and recycling both
 * reset the row to a placeholder: spinner shown, text hidden, click removed and pending image
 * request cleared. Glide's callback then calls showLevel on success and on failure alike.
 * showLevel rereads the Level from the shared list at the holder's current adapter position.
 * Clicks hand that Level to the supplied LevelClickListener.
 */
package com.solnorio.quakesecretsguide.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solnorio.quakesecretsguide.R;
import com.solnorio.quakesecretsguide.model.Level;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {

    /**
     * Kept by reference; getItemCount and showLevel read it on each call, so they see later
     * changes to the list.
     */
    private final List<Level> levels;

    private final LevelClickListener listener;

    public LevelAdapter(final List<Level> levels, final LevelClickListener listener) {
        this.levels = levels;
        this.listener = listener;
    }

    /**
     * Receives the Level of a tapped row, but only after that row's image load has finished.
     */
    public interface LevelClickListener {
        void onLevelClick(final Level level);
    }

    // Puts the holder back into its loading state.
    @Override
    public void onViewRecycled(@NonNull LevelViewHolder holder) {
        showPlaceholder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull final LevelViewHolder holder, final int position) {
        final Level level = this.levels.get(position);
        // Clears the previous binding's request and handlers before the new load starts, so an old
        // callback cannot reveal this row.
        showPlaceholder(holder);
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                showLevel(holder);
                // Returning false lets Glide still put the loaded drawable, or its error result,
                // into the ImageView itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                showLevel(holder);
                return false;
            }
        };
        // DiskCacheStrategy.ALL stores both the fetched data and the center-cropped result, so
        // rebinding a row can skip the network.
        Glide.with(holder.itemView.getContext())
                .load(level.getImageUrl())
                .centerCrop()
                .priority(Priority.NORMAL)
                .listener(requestListener)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return this.levels.size();
    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing false attaches nothing now; the RecyclerView adds the row itself, while parent
        // still supplies the layout params.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.level_recycler_view_item,
                        parent,
                        false
                );

        return new LevelViewHolder(view);
    }

    /**
     * Looks up its views once, so bindings don't search the layout again.
     */
    class LevelViewHolder extends RecyclerView.ViewHolder {

        final RelativeLayout container;

        final ImageView image;

        final ProgressBar progressBar;

        final TextView secretsCountView;

        final TextView titleView;

        LevelViewHolder(final View itemView) {

            super(itemView);

            this.container =
                    itemView.findViewById(R.id.level_recycler_view_item_main_container);

            this.image =
                    itemView.findViewById(R.id.level_recycler_view_item_image);

            this.progressBar =
                    itemView.findViewById(R.id.level_recycler_view_item_progress_bar);

            this.titleView =
                    itemView.findViewById(R.id.level_recycler_view_item_title);

            this.secretsCountView =
                    itemView.findViewById(R.id.level_recycler_view_item_secrets_count);

        }

    }

    private void showPlaceholder(final LevelViewHolder holder) {
        // Cancels the holder's pending request, so a recycled row gets no late result.
        Glide.with(holder.itemView.getContext()).clear(holder.image);
        holder.titleView.setVisibility(View.INVISIBLE);
        holder.secretsCountView.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // A recycled row must not open its previous level while loading.
        holder.container.setOnClickListener(null);
    }

    private void showLevel(final LevelViewHolder holder) {
        // Uses the holder's position when the callback fires, not the position it was bound at, so
        // it shows the entry the row holds now.
        final Level level = this.levels.get(holder.getAdapterPosition());
        holder.progressBar.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(level.getTitle());
        holder.secretsCountView.setVisibility(View.VISIBLE);
        // The count is passed twice: first to pick the plural form, then as the format argument.
        // For example, 1 selects the singular form and 5 the plural form.
        holder.secretsCountView.setText(holder.image.getContext().getResources()
                .getQuantityString(R.plurals.plurals_secrets_counts, level.getSecretsCount(), level.getSecretsCount()));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLevelClick(level);
            }
        });
    }
}
