/*
 * Feeds a RecyclerView with one row per Secret: an image sized from the screen width, the secret's
 * text and a full-screen button. Binding and recycling reset the row to a placeholder with a
 * spinner, hidden text and no click handlers, and they clear the pending Glide request. Glide's
 * callback then calls showSecret, which shows the text in both cases. It wires click handlers and
 * enables the full-screen button only when the image loaded. Every handler passes the Secret to
 * the SecretClickListener, which may be null, and then taps do nothing.
 */
package com.solnorio.quakesecretsguide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.solnorio.quakesecretsguide.model.Secret;

import java.util.List;

public class SecretAdapter extends RecyclerView.Adapter<SecretAdapter.SecretViewHolder> {

    /**
     * Kept by reference; the size and each row's Secret are read from it when needed.
     */
    private final List<Secret> secrets;

    private final SecretClickListener listener;

    public SecretAdapter(final List<Secret> secrets, final SecretClickListener listener) {
        this.secrets = secrets;
        this.listener = listener;
    }

    /**
     * Called with the Secret whose image, text or full-screen button was tapped.
     */
    public interface SecretClickListener {
        void onSecretClick(final Secret secret);
    }

    // Puts the holder back into its loading state.
    @Override
    public void onViewRecycled(@NonNull SecretViewHolder holder) {
        showPlaceholder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull final SecretViewHolder holder, final int position) {

        final WindowManager windowManager =
                (WindowManager) holder.itemView.getContext().getSystemService(Context.WINDOW_SERVICE);

        final DisplayMetrics displayMetrics = new DisplayMetrics();

        // The display is measured on every bind. The height is computed from widthPixels with the
        // division done first, in integers: 1080 gives (1080 / 4) * 3 = 810, and 1082 also gives
        // 810.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Image height is three quarters of the screen width.
        holder.secretImage.getLayoutParams().height =
                (displayMetrics.widthPixels / 4) * 3;

        // Runs before the new request so that the previous binding's request and click handlers
        // are gone first.
        showPlaceholder(holder);

        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                showSecret(holder, true);
                // Returning false leaves Glide to set the drawable into secretImage itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the text still appears, but the row stays without click handlers and
                // the full-screen button stays hidden.
                showSecret(holder, false);
                return false;
            }
        };

        // Loads the Secret at the bound position; showSecret later rereads the list at the
        // holder's adapter position.
        Glide.with(holder.itemView.getContext())
                .load(
                        this.secrets.get(position).getImageUrl()
                )
                .centerCrop()
                .priority(Priority.NORMAL)
                .listener(requestListener)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.secretImage);
    }

    @Override
    public int getItemCount() {
        return this.secrets.size();
    }

    @Override
    public SecretViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.secret_recycler_view_item,
                        parent,
                        false
                );

        return new SecretViewHolder(view);

    }

    class SecretViewHolder extends RecyclerView.ViewHolder {

        final ImageView secretImage;

        final ImageView fullScreenImage;

        final ProgressBar progressBar;

        final TextView textView;

        SecretViewHolder(final View itemView) {
            super(itemView);

            this.secretImage =
                    itemView.findViewById(R.id.secret_recycler_view_item_secret_image);

            this.fullScreenImage =
                    itemView.findViewById(R.id.secret_recycler_view_item_full_screen_image_view);

            this.progressBar =
                    itemView.findViewById(R.id.secret_recycler_view_item_progress_bar);

            this.textView =
                    itemView.findViewById(R.id.secret_recycler_view_item_secret_text);

        }

    }

    /**
     * Disabling and unclicking the full-screen button, on top of hiding it, keeps it inert until
     * showSecret enables it again.
     */
    private void showPlaceholder(final SecretViewHolder holder) {
        Glide.with(holder.itemView.getContext()).clear(holder.secretImage);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.textView.setVisibility(View.GONE);
        holder.fullScreenImage.setVisibility(View.GONE);
        // A recycled row must not open its previous secret.
        holder.secretImage.setOnClickListener(null);
        holder.textView.setOnClickListener(null);
        holder.fullScreenImage.setClickable(false);
        holder.fullScreenImage.setEnabled(false);
    }

    /**
     * isImageLoaded is true from onResourceReady and false from onLoadFailed.
     */
    private void showSecret(final SecretViewHolder holder, final boolean isImageLoaded) {
        holder.progressBar.setVisibility(View.GONE);
        holder.textView.setVisibility(View.VISIBLE);

        final Secret secret = this.secrets.get(holder.getAdapterPosition());

        holder.textView.setText(secret.getText());

        if (isImageLoaded) {

            // One listener is shared by the image, the text and the full-screen button, so all
            // three open the same Secret.
            View.OnClickListener openFullScreenListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSecretClick(secret);
                    }
                }
            };

            holder.secretImage.setOnClickListener(openFullScreenListener);

            holder.textView.setOnClickListener(openFullScreenListener);

            holder.fullScreenImage.setVisibility(View.VISIBLE);

            holder.fullScreenImage.setEnabled(true);

            holder.fullScreenImage.setClickable(true);

            holder.fullScreenImage.setOnClickListener(openFullScreenListener);

        }
    }

}
