package com.torrenex.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.a.a.d.b.b_2;
import com.a.a.d.c.l;
import com.a.a.e_2;
import com.a.a.h_2;
import com.torrenex.model.DesignCategory;
import com.torrenex.mehndi_designs_2019.OfflineViewpagerClass;
import com.torrenex.mehndi_designs_2019.R;

import java.util.ArrayList;

/**
 * Grid adapter over one category's drawable ids. Tapping a thumbnail opens OfflineViewpagerClass
 * with the whole category and the tapped position.
 */
public final class DesignGridAdapter extends RecyclerView.Adapter<DesignGridAdapter.ThumbnailHolder> {
    ArrayList images;
    Intent intent;
    Context context;
    String title;
    DesignCategory category;
    public DesignGridAdapter(Context context,DesignCategory category,String title) {
        this.title=title;
        this.category=category;
        // This is the category's own list, not a separate one, so later changes to category.images
        // change what this adapter reports and binds.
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
        com.a.a.h.b.b target = new com.a.a.h.b.b(mHolder.thumbnail);
        h_2 glide = e_2.b(context);
        // Every entry must be an Integer drawable resource id; any other type throws
        // ClassCastException here.
        Integer img = (Integer) images.get(position);
        l fileLoad = e_2.a(Integer.class, glide.a);
        l streamLoad = e_2.b(Integer.class, glide.a);
        // If neither loader lookup returns a value for Integer, the request cannot be built, so
        // binding fails immediately with the library's message.
        if (fileLoad == null && streamLoad == null) {
            throw new IllegalArgumentException("Unknown type " + Integer.class
                    + ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
        }
        ((com.a.a.b_2) ((com.a.a.b_2) new com.a.a.b_2(Integer.class, fileLoad, streamLoad, glide.a, glide.d, glide.c, glide.b, glide.e)
                .a(com.a.a.i.a.a(glide.a)))
                .a(img))
                .a()
                .b()
                .c()
                .a(b_2.RESULT)
                .a(target);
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
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        intent = new Intent(context, OfflineViewpagerClass.class);
                        Bundle args = new Bundle();
                        // The category is sent whole, so DesignCategory and its image list must be
                        // Serializable.
                        args.putSerializable("ARRAYLIST",category);
                        args.putInt("position",d());
                        // The keys "ARRAYLIST", "position" and "BUNDLE" must match the ones the
                        // receiving activity reads.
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
