/*
 * Dialog button handler for startup errors on the splash screen, chosen by action code. Code 0
 * sends the user to Google Play Services in the Play Store, falling back to the web store page,
 * then stops the application controller and finishes the activity. Code 1 deletes the app's data
 * directory and restarts the app in a new task before exiting the process. Code 2 opens the Play
 * Store and exits; code 3 stops the controller and finishes the task's activities without exiting.
 * Other codes throw NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import app.config.CommonUtils;

import com.ixvoza.mpesa.v2.MPesaApplication;
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;

import androidx.core.app.ActivityCompat;

public final class StartupErrorClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public StartupErrorClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ((SplashscreenActivity) this.target).getLogger().info("onStartupError, dbTampered-onViewClicked app tampered clearing data and restarting");
                Context context = (SplashscreenActivity) this.target;
                File dataDir = null;
                // getDataDir exists only from API 24; older releases use the parent of the cache
                // directory, and a null parent skips deletion.
                if (Build.VERSION.SDK_INT >= 24) {
                    dataDir = context.getDataDir();
                } else {
                    String parent = context.getCacheDir().getParent();
                    if (parent != null) {
                        dataDir = new File(parent);
                    }
                }
                if (dataDir != null) {
                    // Delete the data directory bottom-up, files before their folders
                    Iterator<File> iterator = new FileTreeWalk(dataDir, FileWalkDirection.BOTTOM_UP).iterator();
                    boolean deleted = true;
                    while (iterator.hasNext()) {
                        File file = iterator.next();
                        // A file that is already gone counts as removed; once any deletion fails,
                        // deleted stays false for the rest of the walk.
                        deleted = (file.delete() || !file.exists()) && deleted;
                    }
                }
                Activity activity = (SplashscreenActivity) this.target;
                // The package's launch intent supplies the component to restart;
                // makeRestartActivityTask builds an intent that starts it as the root of a fresh
                // task.
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                ComponentName component = launchIntent != null ? launchIntent.getComponent() : null;
                activity.startActivity(Intent.makeRestartActivityTask(component));
                // Exiting ends this process, so nothing from before the wipe stays in memory.
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            } else if (i == 2) {
                ((SplashscreenActivity) this.target).getLogger().info("onStartupError, certificate pinning failed");
                CommonUtils.openPlayStore((SplashscreenActivity) this.target);
                ((SplashscreenActivity) this.target).finishAffinity();
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            } else if (i == 3) {
                // Unlike codes 1 and 2, the process is left running.
                MPesaApplication.getInstance().getApplicationController().stop();
                Activity activity = (SplashscreenActivity) this.target;
                ActivityCompat.finishAffinity(activity);
                return;
            } else {
                throw null;
            }
        } else {
            ((SplashscreenActivity) this.target).getLogger().info("onStartupError, processGooglePlayServicesMissing trying to open Play Store in Google Play Services page");
            // The first URI targets the Play Store app, the second the same page on the web; the
            // second is used only when starting the first throws.
            Pair create = Pair.create(Uri.parse("market://details?id=com.google.android.gms"), Uri.parse("http://play.google.com/store/apps/details?id=" + "com.google.android.gms"));
            Intent flags = new Intent("android.intent.action.VIEW", (Uri) create.first).setFlags(268435456);
            Context context = (SplashscreenActivity) this.target;
            String tag = ((SplashscreenActivity) this.target).getLogger().getTag();
            boolean opened = false;
            try {
                // startActivity throws ActivityNotFoundException when no app handles the URI,
                // which sends control to the web fallback.
                context.startActivity(flags);
                TextUtils.isEmpty(null);
                opened = true;
            } catch (Exception ignored) {
                // The Play Store app is missing; the web page is tried below
            }
            if (!opened) {
                Intent webIntent = new Intent("android.intent.action.VIEW", (Uri) create.second).setFlags(268435456);
                Context webContext = (SplashscreenActivity) this.target;
                String webTag = ((SplashscreenActivity) this.target).getLogger().getTag();
                try {
                    webContext.startActivity(webIntent);
                    TextUtils.isEmpty(null);
                } catch (Exception ignored) {
                    // Nothing can open the page
                }
            }
            // The controller is stopped whether or not either store page opened.
            MPesaApplication.getInstance().getApplicationController().stop();
            ((SplashscreenActivity) this.target).finish();
        }
    }
}
