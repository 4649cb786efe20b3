/*
 * Shows a seek bar's progress plus one as a count on the Custom screen while the user drags it,
 * and shows the screen's toast message on the first change only.
 */
package app.ads;

import android.widget.SeekBar;
import android.widget.Toast;

import com.velnoza.autoearpickupcallerid.Custom;

public class ProgressCountListener implements SeekBar.OnSeekBarChangeListener {
    public final Custom screen;

    public ProgressCountListener(Custom custom) {
        this.screen = custom;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The +1 offset makes progress 0 display as 1, so the label runs from 1 up to the bar's
        // maximum plus one.
        this.screen.shakeValueText.setText("" + (this.screen.shakeSeekBar.getProgress() + 1));
        // The toast shows once, while shakeToastCount is 0. The increment stops it repeating.
        if (this.screen.shakeToastCount == 0) {
            Toast.makeText(this.screen.getApplicationContext(), this.screen.toastMessage, Toast.LENGTH_SHORT).show();
            this.screen.shakeToastCount = this.screen.shakeToastCount + 1;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
