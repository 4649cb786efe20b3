/*
 * Turns a click on the Custom screen into a request for speech recognizer language details, sent
 * as an ordered broadcast whose reply is handled by a LanguageReceiver built around this listener.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import com.velnoza.autoearpickupcallerid.Custom;

public class LanguageDetailsClickListener implements View.OnClickListener {
    public final Custom custom;

    public LanguageDetailsClickListener(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void onClick(View v) {
        // Ordered broadcast starting with RESULT_OK. LanguageReceiver, given this listener,
        // receives the final result.
        this.custom.sendOrderedBroadcast(new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), null, new LanguageReceiver(this), null, Activity.RESULT_OK, null, null);
    }
}
