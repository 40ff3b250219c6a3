/*
 * Pages through a list of drawable resource ids in a ViewPager, inflating one viewpager_item page
 * per id. The page view itself is returned as the page key, so isViewFromObject is an identity
 * check and destroyItem removes that same view. Both cast the key to RelativeLayout, which assumes
 * the layout's root type.
 */
package com.torrenex.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrenex.mehndi_designs_2019.R;

import java.util.ArrayList;

public final class SlidePagerAdapter extends PagerAdapter {
    /**
     * This field is overwritten for each instantiated page, so it only refers to the most recently
     * created page's image.
     */
    ImageView flowerImage;
    Context context;
    LayoutInflater inflater;
    ArrayList images;

    public SlidePagerAdapter(Context context, ArrayList images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View vi = this.inflater.inflate(R.layout.viewpager_item, container, false);
        this.flowerImage = (ImageView) vi.findViewById(R.id.ivFlower);
        this.flowerImage.setImageResource(((Integer) this.images.get(position)).intValue());
        ((ViewPager) container).addView(vi);
        return vi;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
