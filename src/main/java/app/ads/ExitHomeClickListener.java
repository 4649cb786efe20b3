/*
 * Goes back from the exit screen to the starting activity when a view is clicked.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.velnoza.autoearpickupcallerid.Ear_ExitActivity;
import com.velnoza.autoearpickupcallerid.Ear_StartingActivity;

public class ExitHomeClickListener implements View.OnClickListener {
    public final Ear_ExitActivity activity;

    public ExitHomeClickListener(Ear_ExitActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, Ear_StartingActivity.class);
        this.activity.startActivity(intent);
        // Finishing removes the exit activity from the back stack, so pressing back on the
        // starting screen does not return here.
        this.activity.finish();
    }
}
