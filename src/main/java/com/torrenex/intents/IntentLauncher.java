/*
 * Static helpers that launch the app's outward actions from any Context: the about screen, a share
 * of the store link, a feedback email with device details, and the store listing for rating. Each
 * helper wraps its startActivity in a try block. The first three report failure through
 * showError's long toast, while rateApp retries with a web store address instead.
 */
package com.torrenex.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.torrenex.mehndi_designs_2019.AboutUs;

/**
 * Used only through its static methods.
 */
public final class IntentLauncher {

    /*
     * Open About Us Activity
     */
    public static void openAbout(Context context) {
        try{
            Intent intent = new Intent(context , AboutUs.class);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            // When the exception has no cause, the toast ends in "null".
            showError(context,"Navigation Exception: " + e.getCause());
        }
    }

    /*
     * Show a long toast message
     */
    public static void showError(Context context, String message) {
        // Shared by the other helpers' catch blocks to report a launch failure.
        Toast.makeText(context, message , Toast.LENGTH_LONG).show();
    }

    /*
     * Share App
     */
    public static void shareApp(Context context) {
        try {
                Intent shareIntent = new Intent();
                shareIntent.setType("text/plain");
                // The flag goes on the share intent itself, before the chooser below wraps it.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Mehndi Designs 2019");
                String text = "I just found this beautiful app of \"Mehndi Designs 2019\". You can see many" +
                                " awesome hand, foot and bridal mehndi designs.\n\n" +
                                "You must download this app from here:\n" +
                                "https://play.google" +
                                ".com/store/apps/details?id=com.torrenex.mehndi_designs_2019";
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser shows the picker on every share, even if the user set a default app
                // for plain text.
                shareIntent = Intent.createChooser(shareIntent, "Share with friends");
                context.startActivity(shareIntent);
        }catch (Exception e){
            e.printStackTrace();
            showError(context,"Navigation Exception: " + e.getCause());
        }
    }

    /*
     * Send App Feedback
     */
    public static void sendFeedback(Context context) {
        try{
            // The body holds the kernel version from os.version with the build increment, the API
            // level, the device, the model and the product, each on its own line, followed by a
            // prompt for the user's text.
            String diagnostic = "Device Info:\n";
            String ver = System.getProperty("os.version");
            diagnostic += " OS Version: " + ver + "(" + Build.VERSION.INCREMENTAL + ")";
            diagnostic += "\n OS API Level: "+ android.os.Build.VERSION.SDK_INT;
            diagnostic += "\n" + " Device: " + android.os.Build.DEVICE;
            diagnostic += "\n" + " Model (and Product): " + android.os.Build.MODEL + " ("
                          + android.os.Build.PRODUCT + ")";

            diagnostic += "\n\n\nWrite your feedback in detail:\n\n";

            // ACTION_SENDTO with a mailto address matches only email apps; the chooser then lists
            // them.
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                                       Uri.fromParts("mailto", "feedback@studio.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from \"Mehndi Designs 2019\"");
            intent.putExtra(Intent.EXTRA_TEXT, diagnostic);
            context.startActivity(Intent.createChooser(intent, "Send feedback"));
        }catch (Exception e){
            e.printStackTrace();
            showError(context,"Navigation Exception: " + e.getCause());
        }
    }

    /*
     * Rate App
     */
    public static void rateApp(Context context) {
        try
        {
            Uri uri = Uri.parse("market://details?id=com.torrenex.mehndi_designs_2019");
            Intent goToPlayMarket = new Intent(Intent.ACTION_VIEW,uri);
            // NO_HISTORY drops the store screen from the back stack once the user leaves it, and
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
            goToPlayMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(goToPlayMarket);
        }
        catch (Exception e)
        {
            // Reached on any exception from the market attempt; this call sits outside any try, so
            // an exception here goes to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                             Uri.parse("http://play.google.com/store/apps/details?id=com" +
                                                       ".torrenex.mehndi_designs_2019")));
        }
    }
}
