/*
 * Shows one design category's drawable resource ids as a grid of thumbnails loaded through Glide,
 * and opens a pager activity when one is tapped. Item count and every bound position come from the
 * category's own images list. Each holder's click listener reads its current adapter position at
 * tap time and sends it, along with the whole category, inside a Bundle stored under "BUNDLE".
 */
package com.torrenex.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torrenex.model.DesignCategory;
import com.torrenex.mehndi_designs_2019.OfflineViewpagerClass;
import com.torrenex.mehndi_designs_2019.R;

import java.io.InputStream;
import java.util.ArrayList;

public final class DesignGridAdapter extends RecyclerView.Adapter<DesignGridAdapter.ThumbnailHolder> {
    /**
     * This is the same list object as the category's images, not a copy; it holds Integer drawable
     * ids, one per grid cell.
     */
    ArrayList images;
    Intent intent;
    Context context;
    String title;
    DesignCategory category;
    public DesignGridAdapter(Context context,DesignCategory category,String title) {
        this.title=title;
        this.category=category;
        this.images=category.images;
        this.context=context;
    }

    @Override
    public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new ThumbnailHolder(view);
    }

    @Override
    public final void onBindViewHolder(ThumbnailHolder holder, int position) {
        ThumbnailHolder mHolder = holder;

        //Using Glide
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(mHolder.thumbnail);
        RequestManager glide = Glide.with(context);
        Integer img = (Integer) images.get(position);
        ModelLoader<Integer, ParcelFileDescriptor> fileLoad = Glide.buildFileDescriptorModelLoader(Integer.class, context);
        ModelLoader<Integer, InputStream> streamLoad = Glide.buildStreamModelLoader(Integer.class, context);
        // Fails fast, before any request is queued, if Glide has no loader for Integer models as
        // either a file descriptor or a stream.
        if (fileLoad == null && streamLoad == null) {
            throw new IllegalArgumentException("Unknown type " + Integer.class
                    + ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
        }
        // RESULT keeps the decoded, resized image in the disk cache, so rebinding the same id can
        // reuse it.
        glide.load(img)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(target);
    }

    @Override
    public final int getItemCount() {
        return images.size();
    }

    final class ThumbnailHolder extends RecyclerView.ViewHolder  {
        ImageView thumbnail;
        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail=(ImageView) itemView.findViewById(R.id.thumbnail);
            // The listener is attached once per holder rather than on each bind, so it has to look
            // up the position when the click happens.
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        intent = new Intent(context, OfflineViewpagerClass.class);
                        Bundle args = new Bundle();
                        // The whole category is passed so the pager can move through every image,
                        // starting at "position".
                        args.putSerializable("ARRAYLIST",category);
                        // This is the holder's current position, or RecyclerView.NO_POSITION (-1)
                        // while its item is being removed.
                        args.putInt("position",getAdapterPosition());
                        intent.putExtra("BUNDLE",args);
                        context.startActivity(intent);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Exception1:" + e, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
