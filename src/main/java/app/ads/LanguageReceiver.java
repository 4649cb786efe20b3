/*
 * Receives the result of an ordered broadcast listing the supported speech languages. It turns the
 * tags into display names and shows them in a single-choice dialog whose click handler saves the
 * pick. The names are written to owner.custom.entries before the dialog is built;
 * LanguageClickListener later reads them by the same index.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageReceiver extends BroadcastReceiver {
    public final LanguageDetailsClickListener owner;

    public LanguageReceiver(LanguageDetailsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getResultExtras(true) returns an empty bundle rather than null when the broadcast
        // carried none, so only the key check is needed.
        Bundle extras = this.getResultExtras(true);
        // If the supported-languages key is missing, no dialog is shown.
        if (extras.containsKey("android.speech.extra.SUPPORTED_LANGUAGES")) {
            ArrayList<String> languages = extras.getStringArrayList("android.speech.extra.SUPPORTED_LANGUAGES");
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> entries;
            // Below API 21 the raw tags are shown, because Locale.forLanguageTag was added in API
            // 21. From 21 on, a tag such as en-US becomes English (United States) under an English
            // default locale.
            if (Build.VERSION.SDK_INT < 21) {
                entries = languages;
            } else {
                for (String tag : languages) {
                    names.add(Locale.forLanguageTag(tag).getDisplayName());
                }
                entries = names;
            }

            this.owner.custom.entries = entries;
            ArrayAdapter adapter = new ArrayAdapter(this.owner.custom.getBaseContext(), android.R.layout.simple_list_item_1, this.owner.custom.entries);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setCancelable(true);
            // Row 0 is preselected whatever the saved preference is. The raw tag list goes to the
            // click handler, while the adapter shows the names.
            builder.setSingleChoiceItems(adapter, 0, new LanguageClickListener(this, languages));
            builder.create().show();
        }

    }
}
