/*
 * Shows one design category's images in a swipeable pager, with bottom buttons to step back, step
 * forward, jump to the first image, save the current image or share it. onCreate unpacks the
 * category and start index from the launching intent's "BUNDLE" extra, builds the pager and wires
 * every button. Save and share first ask for storage write permission through Dexter and then run
 * an AsyncTask that decodes the current page's drawable resource on a background thread and writes
 * it as a PNG. Each task records its output in the shared fileName and savedFile fields, which
 * onPostExecute and onActivityResult later read. The progress dialog shown in onPreExecute is
 * hidden in onPostExecute, or after sharing in onActivityResult, which also deletes that file.
 */
package com.torrenex.mehndi_designs_2019;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrenex.adapters.SlidePagerAdapter;
import com.torrenex.intents.IntentLauncher;
import com.torrenex.model.DesignCategory;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class OfflineViewpagerClass extends AppCompatActivity {

    Context context;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    /**
     * currentPage is only written by pageListener; startPosition keeps 0 unless the intent bundle
     * supplies a "position".
     */
    int currentPage, startPosition = 0;
    LinearLayout shareLayout, nextLayout, previousLayout, downloadLayout, homeLayout;
    String title = "";
    DesignCategory galleryData;
    /**
     * Raw list whose elements are cast to Integer drawable resource ids by both tasks; after
     * onCreate it is the same list object the adapter was given.
     */
    ArrayList imageIds;

    Toolbar toolbar;
    SharedPreferences preferences;
    /**
     * A single dialog shared by both tasks and onActivityResult, so each show has to be matched by
     * one of their dismiss calls.
     */
    private ProgressDialog progressDialog;
    /**
     * Written by the tasks on their background thread and read afterwards on the UI thread by
     * onPostExecute, the "Open" button and onActivityResult.
     */
    File savedFile = null;
    String fileName = "";

    ViewPager.OnPageChangeListener pageListener;

    /**
     * Fields are joined with underscores and not zero-padded. The zero-based MONTH is shifted, so
     * an index of 2 is written as 3, and five minutes appears as 5. HOUR is the 12-hour field, so
     * afternoon hours repeat morning values.
     */
    public static String getTimestamp() {
        Calendar c = Calendar.getInstance();
        String timestamp = c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DATE)
                + "_" + c.get(Calendar.HOUR) + "_" + c.get(Calendar.MINUTE) + "_" + c.get(Calendar.SECOND);
        return timestamp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode only, so the share chooser (request 0) and the settings screen
        // (request 101) are handled alike. Either result hides the dialog and deletes the last
        // file a task wrote, if there is one.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                progressDialog.dismiss();
                if (savedFile != null) savedFile.delete();
                return;
            case Activity.RESULT_OK:
                progressDialog.dismiss();
                if (savedFile != null) savedFile.delete();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);

        Window window = getWindow();
        // Keeps the screen on while this activity is visible, so viewing a design does not let the
        // device sleep.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        context = this;
        imageIds = new ArrayList();
        // If the bundle, its category or its images are missing, the resulting exception is caught
        // and a toast shown. imageIds then stays the empty list and title stays "", so the pager
        // opens with no pages.
        try {
            if (getIntent() != null) {
                Intent intent = getIntent();
                Bundle bundle = intent.getBundleExtra("BUNDLE");

                startPosition = bundle.getInt("position", 0);
                galleryData = (DesignCategory) bundle.getSerializable("ARRAYLIST");

                title = galleryData.title;
                // Takes the category's own list rather than a copy, so the adapter, the
                // next-button bound check and the tasks all index the same list.
                imageIds = galleryData.images;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Exception2:" + ex, Toast.LENGTH_SHORT).show();
        }

        // Title and up arrow are set only when the layout contains a toolbar; the up arrow is
        // handled by onOptionsItemSelected.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        preferences = getSharedPreferences("MyPrefs", 0);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it while a task is writing the file.
        progressDialog.setCancelable(false);

        viewPager = (ViewPager) findViewById(R.id.pager1);

        shareLayout = (LinearLayout) findViewById(R.id.layoutShare);
        nextLayout = (LinearLayout) findViewById(R.id.layoutNext);
        previousLayout = (LinearLayout) findViewById(R.id.layoutPrevious);
        downloadLayout = (LinearLayout) findViewById(R.id.layoutDownload);
        homeLayout = (LinearLayout) findViewById(R.id.layoutHome);

        pagerAdapter = new SlidePagerAdapter(OfflineViewpagerClass.this, imageIds);
        viewPager.setAdapter(pagerAdapter);

        // A start position of zero or below opens the first page.
        if (startPosition > 0) viewPager.setCurrentItem(startPosition);
        else viewPager.setCurrentItem(0);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap runs a fresh permission check; a granted result starts the work
                // immediately.
                Dexter.withActivity(OfflineViewpagerClass.this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {

                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // Both operands are the same literal, so this button always starts
                                // ShareImageTask.
                                if ("share".equalsIgnoreCase("share"))
                                    new ShareImageTask(context).execute();
                                else if ("share".equalsIgnoreCase("download"))
                                    new SaveImageTask(context).execute();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // A denial that is not permanent does nothing, so the next tap
                                // simply asks again.
                                if (response.isPermanentlyDenied()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OfflineViewpagerClass.this);
                                    builder.setTitle("Need Permissions");
                                    builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                                    builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            // Request code 101 returns to onActivityResult when
                                            // the user leaves the settings screen.
                                            startActivityForResult(intent, 101);
                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    builder.show();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continues straight to the system prompt without showing any
                                // explanation first.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });

        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int curr = viewPager.getCurrentItem();

                // Index 0 is the first page, so stepping back from it is refused with a toast.
                if (curr == 0) {
                    Toast.makeText(getApplicationContext(), "Already Viewing First Image", Toast.LENGTH_SHORT).show();
                    return;
                }

                curr--;
                viewPager.setCurrentItem(curr);
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int curr = viewPager.getCurrentItem();

                // The last valid index is size - 1; with 5 images, a tap on page 4 shows the toast
                // instead of moving.
                if (curr == imageIds.size() - 1) {
                    Toast.makeText(getApplicationContext(), "Already Viewing Last Image", Toast.LENGTH_SHORT).show();
                    return;
                }

                curr++;
                viewPager.setCurrentItem(curr);
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dexter.withActivity(OfflineViewpagerClass.this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {

                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // The literal comparison always selects SaveImageTask for this
                                // button.
                                if ("download".equalsIgnoreCase("share"))
                                    new ShareImageTask(context).execute();
                                else if ("download".equalsIgnoreCase("download"))
                                    new SaveImageTask(context).execute();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                if (response.isPermanentlyDenied()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OfflineViewpagerClass.this);
                                    builder.setTitle("Need Permissions");
                                    builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                                    builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, 101);
                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    builder.show();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();

            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int curr = viewPager.getCurrentItem();

                // Matches the previous button's guard, but otherwise jumps straight to page 0
                // instead of stepping one page back.
                if (curr == 0) {
                    Toast.makeText(getApplicationContext(), "Already Viewing First Image", Toast.LENGTH_SHORT).show();
                    return;
                }

                viewPager.setCurrentItem(0);
            }
        });

        // Stores each newly selected page index into currentPage.
        pageListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                currentPage = position;
            }
        };

        // adds an empty entry to the pager's listener list; pageListener itself is not registered
        viewPager.addOnPageChangeListener(null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes this activity and then falls through to the superclass result
        // instead of returning true.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.nav_share) {
            IntentLauncher.shareApp(context);
            return true;
        } else if (id == R.id.nav_send_feedback) {
            IntentLauncher.sendFeedback(context);
            return true;
        } else if (id == R.id.nav_rate_us) {
            IntentLauncher.rateApp(context);
            return true;
        } else if (id == R.id.nav_about_us) {
            IntentLauncher.openAbout(context);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try {
            // Reads back the "json" entry and "current_item" written by onSaveInstanceState.
            String json = savedInstanceState.getString("json");

            if (!json.equalsIgnoreCase("") && json != null) {
                Gson gson = new Gson();
                // This local variable shadows the field, so only title and imageIds are replaced
                // and the galleryData field keeps its onCreate value.
                DesignCategory galleryData = gson.fromJson(json, DesignCategory.class);
                title = galleryData.title;
                imageIds = galleryData.images;
            }

            // Restores the page that was showing; a missing key yields 0, the first page.
            viewPager.setCurrentItem(savedInstanceState.getInt("current_item"));

        } catch (Exception ex) {
            // Any failure is only printed, leaving the pager as onCreate built it.
            ex.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState, PersistableBundle outPersistantState) {
        super.onSaveInstanceState(saveInstanceState, outPersistantState);

        try {
            // Stores the category's toString() result under the key that onRestoreInstanceState
            // later parses with Gson.
            saveInstanceState.putString("json", galleryData.toString());
            saveInstanceState.putInt("current_item", viewPager.getCurrentItem());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Saves the current design into the public Pictures directory so it stays on the device, then
     * offers to open it.
     */
    final class SaveImageTask extends AsyncTask {

        Context context;

        public SaveImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is up before the file
            // work starts.
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveImageToDownloads();
        }

        @Override
        protected void onPostExecute(Object result) {
            // doInBackground only ever returns Boolean.TRUE or Boolean.FALSE, so this cast and the
            // unboxing below always get a value.
            Boolean isSuccess = (Boolean) result;

            progressDialog.dismiss();

            if (isSuccess) {
                String msg = "Image Saved at:\n" + "Pictures/Henna Mehndi Designs/" + fileName;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // message, not cancelable
                builder.setMessage(msg).setCancelable(false);
                // The button labelled "Cancel" is set as positive and "Open" as negative, which
                // sets where each appears in the dialog.
                builder.setPositiveButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).setNegativeButton("Open",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(savedFile), "image/*");
                                context.startActivity(intent);
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            } else
                Toast.makeText(context, "Image cannot be downloaded.", Toast.LENGTH_SHORT).show();
        }

        /**
         * Decodes the resource id at the current page, writes it into the public Pictures
         * directory's "Henna Mehndi Designs" folder and asks the media scanner to index it. Any
         * exception along the way makes it return false.
         */
        private Boolean saveImageToDownloads() {
            final int curr = viewPager.getCurrentItem();

            try {
                Bitmap b = BitmapFactory.decodeResource(getResources(), (Integer) imageIds.get(curr));

                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File extDir = new File(file.getAbsolutePath() + "/Henna Mehndi Designs/");

                // mkdirs' result is not checked; if the folder cannot be made, opening the stream
                // throws and the method returns false.
                if (!extDir.exists()) extDir.mkdirs();

                // For a title "Bridal", the name is "Bridal" followed directly by the timestamp
                // and ".png". Because the timestamp changes every second, saving the same design
                // again normally makes a new file.
                fileName = title + getTimestamp() + ".png";
                savedFile = new File(extDir, fileName);
                FileOutputStream out = new FileOutputStream(savedFile);
                // The quality argument is ignored for PNG, which is lossless.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Scanning makes the new file visible to gallery apps; the null callback means
                // completion is not awaited.
                MediaScannerConnection.scanFile(context, new String[]{savedFile.getPath()},
                        new String[]{"image/png"}, null);

            } catch (Exception ex) {
                return false;
            }

            return true;
        }
    }

    /**
     * Writes the current design to a file, then opens a share chooser. The file is deleted again
     * in onActivityResult once the chooser returns.
     */
    final class ShareImageTask extends AsyncTask {

        private Context context;

        public ShareImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveImageToPictures();
        }

        @Override
        protected void onPostExecute(Object result) {
            Boolean isSuccess = (Boolean) result;
            progressDialog.dismiss();

            if (isSuccess) {
                String imgPath = "file://" + savedFile.getAbsolutePath().toString();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgPath));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "I just found this beautiful app of \"Mehndi Designs 2019\", look at this awesome mehndi design.\n\nYou must download this app from here:\nhttps://play.google.com/store/apps/details?id=com.torrenex.mehndi_designs_2019");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Mehndi Designs 2019");
                // Request code 0 routes the chooser's return to onActivityResult, which hides the
                // dialog and deletes the shared file.
                startActivityForResult(Intent.createChooser(sharingIntent, "Share with friends"), 0);
            } else
                Toast.makeText(context, "Image cannot be shared.", Toast.LENGTH_SHORT).show();
        }

        /**
         * Writes into a "Pictures" folder directly under external storage, with a name fixed by
         * title and page rather than by time. Any exception returns false.
         */
        private Boolean saveImageToPictures() {
            try {
                final int curr = viewPager.getCurrentItem();
                Bitmap b = BitmapFactory.decodeResource(getResources(), (Integer) imageIds.get(curr));

                File filePictures = Environment.getExternalStorageDirectory();
                File extDir = new File(filePictures.getAbsolutePath() + "/Pictures/");

                if (!extDir.exists()) extDir.mkdirs();

                // The page index is shown one-based. For title "Bridal" on index 2 the name is
                // "Bridal (3).png", so sharing the same page again overwrites the same file.
                fileName = title + " (" + (viewPager.getCurrentItem() + 1) + ").png";
                savedFile = new File(extDir, fileName);
                FileOutputStream out = new FileOutputStream(savedFile);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception ex) {
                return false;
            }

            return true;
        }
    }
}
