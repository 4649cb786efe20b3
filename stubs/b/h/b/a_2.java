package b.h.b;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for androidx.core's pre-23 permission request under its build name: it delivers the
 * install-time grant states to the activity's onRequestPermissionsResult.
 */
public class a_2 implements Runnable {
    public final String[] a;
    public final Activity b;
    public final int c;

    public a_2(String[] permissions, Activity activity, int requestCode) {
        this.a = permissions;
        this.b = activity;
        this.c = requestCode;
    }

    @Override
    public void run() {
        int[] grantResults = new int[a.length];
        PackageManager packageManager = b.getPackageManager();
        for (int i = 0; i < a.length; i++) {
            grantResults[i] = packageManager.checkPermission(a[i], b.getPackageName());
        }
        b.onRequestPermissionsResult(c, a, grantResults);
    }
}
