/*
 * Applies a choice from the speech-language dialog. The chosen tag and its display entry are saved
 * to shared preferences, the entry is shown in the screen's label, and a toast confirms the
 * change. The screen is reached through receiver.owner.custom. Both languages and custom.entries
 * are indexed by which, so the two lists must keep the same order.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;

public class LanguageClickListener implements DialogInterface.OnClickListener {
    public final LanguageReceiver receiver;
    public final ArrayList languages;

    public LanguageClickListener(LanguageReceiver receiver, ArrayList languages) {
        this.receiver = receiver;
        this.languages = languages;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index in the dialog's list, so it selects the tag at the same position.
        this.receiver.owner.custom.languageTag = (String) this.languages.get(which);
        this.receiver.owner.custom.prefs = this.receiver.owner.custom.getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.receiver.owner.custom.prefs.edit();
        // The raw tag is stored under languagePreference2 and the readable entry under
        // textViewVoiceSetLang.
        editor.putString("languagePreference2", this.receiver.owner.custom.languageTag);
        editor.putString("textViewVoiceSetLang", (String) this.receiver.owner.custom.entries.get(which));
        editor.apply();
        this.receiver.owner.custom.languageText.setText((CharSequence) this.receiver.owner.custom.entries.get(which));
        Toast.makeText(this.receiver.owner.custom.getApplicationContext(), this.receiver.owner.custom.toastMessage, Toast.LENGTH_SHORT).show();
        // The dialog closes right after one selection.
        dialog.cancel();
    }
}
