/*
 * Offers six design categories as icons; tapping one builds a DesignCategory of drawable ids and
 * opens the gallery activity with it. Each listener clears the shared images list and fills it
 * with the ids of resources named prefix_1 to prefix_N for its category. It then sets the title
 * and cover id and sends the category, serialized under "ARRAYLIST", inside a Bundle stored under
 * "BUNDLE". A banner ad is requested once the view exists. Its container is shown on load and
 * hidden on failure, and the ad view follows the fragment's resume, pause and destroy calls.
 */
package com.torrenex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrenex.model.DesignCategory;
import com.torrenex.mehndi_designs_2019.OfflineDesignsGallery;
import com.torrenex.mehndi_designs_2019.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public final class CategoryFragment extends Fragment {
    /**
     * This is assigned only in onViewCreated, which is why the lifecycle methods below null-check
     * it.
     */
    AdView adView;
    LinearLayout adContainer;
    ImageView handIcon;
    ImageView fingerIcon;
    ImageView bodyIcon;
    ImageView footIcon;
    ImageView bridalIcon;
    ImageView arabicIcon;
    /**
     * One list is reused by all six icon listeners. Every tap clears and refills it, and the same
     * object becomes the new category's images.
     */
    ArrayList images;
    Context context;
    /**
     * This is replaced by a fresh DesignCategory on every tap.
     */
    DesignCategory selectedCategory;
    Intent galleryIntent;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mark the fragment as having an options menu and ask the host to refresh it
        setHasOptionsMenu(true);
        // The application context is kept so the click handlers can look up resources by name
        // after setup.
        this.context = getActivity().getApplicationContext();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adContainer = (LinearLayout) view.findViewById(R.id.banner_layout);
        adView = (AdView) view.findViewById(R.id.banner_ad);
        adView.loadAd(new AdRequest.Builder().build());
        // The container's visibility is left to these callbacks, which run after the request above
        // completes.
        adView.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                // The banner area is shown only once an ad has actually loaded.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                // GONE collapses the banner area so a failed ad takes no layout space.
                adContainer.setVisibility(View.GONE);
            }

        });
        handIcon = (ImageView) view.findViewById(R.id.hand_icon);
        fingerIcon = (ImageView) view.findViewById(R.id.finger_icon);
        bodyIcon = (ImageView) view.findViewById(R.id.body_icon);
        footIcon = (ImageView) view.findViewById(R.id.foot_icon);
        bridalIcon = (ImageView) view.findViewById(R.id.bridal_icon);
        arabicIcon = (ImageView) view.findViewById(R.id.arabic_icon);
        // The list starts empty; each listener below clears it before filling it, so ids from an
        // earlier tap never mix into the next category.
        images = new ArrayList<>();
        handIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    // Clearing comes first because the list is shared; without it, a second tap
                    // would append to the previous category's ids.
                    images.clear();
                    // This builds the names hand_1 through hand_50, giving 50 ids in order, so
                    // index 0 holds hand_1.
                    for (int i = 1; i <= 50; i++) {

                        // getIdentifier returns 0 when no drawable has that name, so a missing
                        // hand_7 would leave 0 at index 6 rather than shorten the list.
                        int Id = context.getResources().getIdentifier("hand_" + String.valueOf(i), "drawable", context.getPackageName());
                        images.add(Id);

                    }
                    selectedCategory = new DesignCategory();
                    selectedCategory.title = "Hand Designs";
                    selectedCategory.coverResId = context.getResources().getIdentifier("ic_hand_cover", "drawable", context.getPackageName());
                    // The category holds the shared list itself, so the Intent has to be sent
                    // before a later tap clears that list.
                    selectedCategory.images = images;
                    galleryIntent = new Intent(context, OfflineDesignsGallery.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", selectedCategory);
                    galleryIntent.putExtra("BUNDLE", bundle);
                    // The activity is started through the fragment's host activity, so the
                    // application context above is used only for resource lookups.
                    startActivity(galleryIntent);

                } catch (Exception e) {
                    // Any failure while building or starting is shown as a long toast with the
                    // exception text, and the tap has no other effect.
                    e.printStackTrace();
                    Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        });
        fingerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    images.clear();
                    // The finger category has 21 ids, finger_1 through finger_21.
                    for (int i = 1; i <= 21; i++) {

                        int Id = context.getResources().getIdentifier("finger_" + String.valueOf(i), "drawable", context.getPackageName());
                        images.add(Id);

                    }
                    selectedCategory = new DesignCategory();
                    selectedCategory.title = "Finger Designs";
                    // This cover is looked up under the name ic_finger_cover_2.
                    selectedCategory.coverResId = context.getResources().getIdentifier("ic_finger_cover_2", "drawable", context.getPackageName());
                    selectedCategory.images = images;
                    galleryIntent = new Intent(context, OfflineDesignsGallery.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", selectedCategory);
                    galleryIntent.putExtra("BUNDLE", bundle);
                    startActivity(galleryIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        });
        bodyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    images.clear();
                    // The body category has 15 ids, body_1 through body_15.
                    for (int i = 1; i <= 15; i++) {

                        int Id = context.getResources().getIdentifier("body_" + String.valueOf(i), "drawable", context.getPackageName());
                        images.add(Id);

                    }
                    selectedCategory = new DesignCategory();
                    selectedCategory.title = "Body Designs";
                    selectedCategory.coverResId = context.getResources().getIdentifier("ic_body_cover", "drawable", context.getPackageName());
                    selectedCategory.images = images;
                    galleryIntent = new Intent(context, OfflineDesignsGallery.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", selectedCategory);
                    galleryIntent.putExtra("BUNDLE", bundle);
                    startActivity(galleryIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        });
        footIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    images.clear();
                    // The foot category has 37 ids, foot_1 through foot_37.
                    for (int i = 1; i <= 37; i++) {

                        int Id = context.getResources().getIdentifier("foot_" + String.valueOf(i), "drawable", context.getPackageName());
                        images.add(Id);

                    }
                    selectedCategory = new DesignCategory();
                    selectedCategory.title = "Foot Designs";
                    selectedCategory.coverResId = context.getResources().getIdentifier("ic_foot_cover", "drawable", context.getPackageName());
                    selectedCategory.images = images;
                    galleryIntent = new Intent(context, OfflineDesignsGallery.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", selectedCategory);
                    galleryIntent.putExtra("BUNDLE", bundle);
                    startActivity(galleryIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        });
        bridalIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    images.clear();
                    // The bridal category has 49 ids, named with the bride_ prefix, bride_1
                    // through bride_49.
                    for (int i = 1; i <= 49; i++) {

                        int Id = context.getResources().getIdentifier("bride_" + String.valueOf(i), "drawable", context.getPackageName());
                        images.add(Id);

                    }
                    selectedCategory = new DesignCategory();
                    selectedCategory.title = "Bridal Designs";
                    // The cover name uses "bridal", while the design images use the "bride_"
                    // prefix.
                    selectedCategory.coverResId = context.getResources().getIdentifier("ic_bridal_cover", "drawable", context.getPackageName());
                    selectedCategory.images = images;
                    galleryIntent = new Intent(context, OfflineDesignsGallery.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", selectedCategory);
                    galleryIntent.putExtra("BUNDLE", bundle);
                    startActivity(galleryIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        });
        arabicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    images.clear();
                    // The Arabic category has 23 ids, arabic_1 through arabic_23.
                    for (int i = 1; i <= 23; i++) {

                        int Id = context.getResources().getIdentifier("arabic_" + String.valueOf(i), "drawable", context.getPackageName());
                        images.add(Id);

                    }
                    selectedCategory = new DesignCategory();
                    selectedCategory.title = "Arabic Designs";
                    selectedCategory.coverResId = context.getResources().getIdentifier("ic_arabic_cover", "drawable", context.getPackageName());
                    selectedCategory.images = images;
                    galleryIntent = new Intent(context, OfflineDesignsGallery.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", selectedCategory);
                    galleryIntent.putExtra("BUNDLE", bundle);
                    startActivity(galleryIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Exception: " + e, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            // Resumes the banner along with the fragment; it is skipped if the view was never
            // created.
            adView.resume();
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) {
            // Pauses the banner while the fragment is not in the foreground.
            adView.pause();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // Releases the banner when the fragment is destroyed.
            adView.destroy();
        }
    }

}
