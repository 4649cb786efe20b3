/*
 * Opens this app's store details page when a view is clicked, and shows a toast if no installed
 * app can handle the market URI.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velnoza.autoearpickupcallerid.Ear_ExitActivity;

public class RateAppClickListener implements View.OnClickListener {
    public final Ear_ExitActivity activity;

    public RateAppClickListener(Ear_ExitActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("market://details?id=" + this.activity.getPackageName());
        Intent justRate = new Intent("android.intent.action.VIEW", uri);
        try {
            this.activity.startActivity(justRate);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
