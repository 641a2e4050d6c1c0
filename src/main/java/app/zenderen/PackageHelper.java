/*
 * Wraps a Context to answer permission, package-info and instant-app questions through
 * PackageManager, AppOpsManager and Binder. Most methods pass straight through and let
 * PackageManager.NameNotFoundException reach the caller. isCallerInstantApp uses the calling UID
 * from Binder, so its answer depends on the binder call that is being handled when it is called.
 * checkPackageForUid confirms a UID owns a package, with AppOpsManager on KitKat and newer and a
 * search of the UID's package list before that.
 */
package app.zenderen;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageHelper {

    protected final Context context;

    public PackageHelper(final Context context) {
        this.context = context;
    }

    /**
     * Includes the current process, so it also grants when this app calls itself.
     */
    public int checkCallingOrSelfPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo(final String packageName, final int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0)
        );
    }

    public androidx.core.util.Pair<CharSequence, Drawable> getApplicationLabelAndIcon(String packageName)
            throws PackageManager.NameNotFoundException {
        // The application info is fetched once and used for both label and icon.
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
        return androidx.core.util.Pair.create(
                context.getPackageManager().getApplicationLabel(info),
                context.getPackageManager().getApplicationIcon(info)
        );
    }

    public PackageInfo getPackageInfo(final String packageName, final int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // A call from this app's own UID falls back to the cached self-check in InstantAppUtil.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppUtil.isInstantApp(context);
        }


        // Before O there is no per-package query, so other callers count as not instant.
        if (PlatformVersion.isAtLeastO()) {
            String packageName =
                    context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // If it is null, treat it as a normal app.
            if (packageName != null) {
                return context.getPackageManager().isInstantApp(packageName);
            }
        }

        return false;
    }

    /**
     * Determines whether the UID is associated with the given package.
     */
    public final boolean checkPackageForUid(int uid, String packageName) {

        // AppOpsManager.checkPackage throws SecurityException when the UID does not own the
        // package, which becomes false; the NullPointerException for a missing service is not
        // caught and reaches the caller.
        if(PlatformVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            final String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            // A null package name or a UID with no packages counts as no match.
            if (packageName == null || packagesForUid == null) {
                return false;
            }
            // Compares by equals against each package the UID owns, returning on the first match.
            for (int i = 0; i < packagesForUid.length; i++) {
                if (packageName.equals(packagesForUid[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
