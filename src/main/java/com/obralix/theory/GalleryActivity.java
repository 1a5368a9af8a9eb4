/*
 * Shows each frame image from FrameResources in a one-column RecyclerView. When one is tapped, it
 * opens WeddingFrameActivity with the photo path from the "imgpath" extra and the tapped position
 * in "imgframe", then finishes. onCreate sets the static imageIds and imagePath before building
 * the adapter, because the adapter reads both for its count, its images and its click intents.
 */
package com.obralix.theory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.obralix.theory.frames.FrameResources;
import com.phoneutils.crosspromotion.InterstitialBaseActivity;
import com.theory.ugadi.photo.frames.R;

public class GalleryActivity extends InterstitialBaseActivity {

    private static final String TAG = GalleryActivity.class.getName();

    private RecyclerView recyclerView;
    /**
     * Static, so every onCreate replaces it. Click handlers read it at tap time, not at bind time.
     */
    public static String imagePath;
    public static int[] imageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_gallery);

        // Must run before setAdapter below, because getItemCount and bindImage index this array.
        imageIds = FrameResources.getFrameIds(this);
        showInterstitial("per_open", 3);

        imagePath = getIntent().getStringExtra("imgpath");

        this.recyclerView = findViewById(R.id.recycler);

        // Ensure our card views are a fixed size for performance
        recyclerView.setHasFixedSize(true);

        // Set our Layout Manager, and create a grid of 1 column
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // Attach our custom item decoration (see below)
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this,
                R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // Set our Adapter and pass it the data
        recyclerView.setAdapter(new ImageAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A <code>RecyclerView</code> <code>ViewHolder</code> used by
     * <code>ImageAdapter</code>. It holds the <code>ImageView</code> found
     * in the inflated item layout.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);

            this.imageView = view.findViewById(R.id.image_view);
        }
    }

    /**
     * A simple adapter implementation that shows the frame images in the
     * list.
     */
    public class ImageAdapter extends RecyclerView.Adapter {

        /**
         * Screen size is read once, when the adapter is built. Only screenHeight is used, to set
         * the item height.
         */
        DisplayMetrics displayMetrics;
        int screenWidth, screenHeight;

        public ImageAdapter() {
            displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(GalleryActivity.this).inflate(
                    R.layout.image_item, parent, false);
            return new ImageViewHolder(view);
        }

        /**
         * Binds the frame at position and makes the view nearly full-screen tall. With a
         * 1920-pixel-high screen the height is 1920 - 240 = 1680.
         */
        public void bindImage(ImageViewHolder holder, int position) {
            // Set the frame image
            holder.imageView.setImageResource(imageIds[position]);

            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.height = screenHeight - (screenHeight / 8);
            holder.imageView.setLayoutParams(params);

            // Each bind replaces the listener, so a recycled view opens the frame at its latest
            // bound position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GalleryActivity.this, WeddingFrameActivity.class)
                            .putExtra("imgpath", imagePath)
                            .putExtra("imgframe", position));
                    // Finishing removes this gallery from the back stack, so Back from the frame
                    // screen does not return here.
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageIds.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates ImageViewHolder instances.
            bindImage((ImageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageHolder(parent, viewType);
        }

    }

    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int offset;

        public ItemOffsetDecoration(int offset) {
            this.offset = offset;
        }

        public ItemOffsetDecoration(Context context, int offsetResId) {
            this(context.getResources().getDimensionPixelSize(offsetResId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every side gets the full offset, so two neighbouring items end up twice the
            // dimension apart. This overwrites whatever the super call set.
            outRect.set(offset, offset, offset, offset);
        }

    }
}
