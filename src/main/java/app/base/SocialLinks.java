/*
 * Shows a chooser with three social network entries and opens the one picked. Each opener tries
 * the network's own app first and falls back to a web page. openFacebook and openTwitter ask the
 * package manager whether the app package is installed. openInstagram instead starts an intent
 * restricted to the app package and falls back when that start throws. Every failure is printed
 * and swallowed, so callers get no result, and the share flag only changes the chooser title.
 */
package app.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class SocialLinks {

    public static void showChooser(final AdsApplication app, final Activity activity, boolean share) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.q(app.getResString(share ? StringIds.SHARE_APP : StringIds.FOLLOW_US));
            builder.f(new String[]{app.getResString(StringIds.FACEBOOK), app.getResString(StringIds.INSTAGRAM), app.getResString(StringIds.TWITTER)}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index of the tapped item in the array order above, and any
                    // other value does nothing.
                    switch (which) {
                        case 0:
                            openFacebook(activity);
                            break;
                        case 1:
                            openInstagram(activity);
                            break;
                        case 2:
                            openTwitter(activity);
                            break;
                    }
                }
            });
            AlertDialog dialog = builder.a();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openFacebook(Activity activity) {
        Intent intent = null;
        try {
            // getPackageInfo throws when the package is not installed, which sends control to the
            // web URL instead.
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345"));
        } catch (Exception e) {
            // If even the web intent cannot be built, the method returns without starting
            // anything.
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio/"));
            } catch (Exception eInner) {
                eInner.printStackTrace();
                return;
            }
        }

        try {
            // startActivity can still throw, for example when nothing handles the URI, and the
            // error is only printed.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openInstagram(Activity activity) {
        try {
            Uri uri = Uri.parse("http://instagram.com/_u/examplestudio");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the app package makes startActivity throw when that app is
            // absent, which triggers the browser fallback.
            intent.setPackage("com.instagram.android");
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplestudio/"));
                // This second start has no catch of its own, so a failure here falls to the outer
                // catch.
                activity.startActivity(intentBrowser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openTwitter(Activity activity) {
        Intent intent = null;
        try {
            // Same installed-app check as openFacebook: a missing package throws and the https
            // profile URL is used instead.
            activity.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleStudio"));
        } catch (Exception e) {
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleStudio"));
            } catch (Exception eInner) {
                eInner.printStackTrace();
                return;
            }
        }

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
