/*
 * Shows a seek bar's progress as a centimetre label on the Custom screen while the user drags it,
 * and on the first change, while the screen's counter is 0, shows the screen's toast message once.
 */
package app.ads;

import android.widget.SeekBar;
import android.widget.Toast;

import com.velnoza.autoearpickupcallerid.Custom;

public class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Custom screen;

    public DistanceSeekListener(Custom custom) {
        this.screen = custom;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Progress is read from the screen's own proSeekBar rather than the callback's seekBar
        // argument, so progress 7 shows "7 cm".
        this.screen.proValueText.setText(this.screen.proSeekBar.getProgress() + " cm");
        // distanceToastCount limits the toast to the first change while it is 0.
        if (this.screen.distanceToastCount == 0) {
            Toast.makeText(this.screen.getApplicationContext(), this.screen.toastMessage, Toast.LENGTH_SHORT).show();
            this.screen.distanceToastCount = this.screen.distanceToastCount + 1;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
