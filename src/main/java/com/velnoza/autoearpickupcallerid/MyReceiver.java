/*
 * Reacts to phone state broadcasts. When the phone is ringing it starts the notification listener
 * service (API 21+) and the SmartAnswer service. When the phone goes idle it stops SmartAnswer and
 * OutgoingService and turns the speaker and microphone mute off. Other states, such as off-hook,
 * change nothing.
 */
package com.velnoza.autoearpickupcallerid;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Looked up again on every broadcast, since a receiver instance is only used for one onReceive
     * call.
     */
    public AudioManager audioManager;
    public TelephonyManager telephonyManager;

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // NotificationListenerService exists only from API 21, matching the target API set on
            // that class.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                context.startService(new Intent(context, NotificationReceiverService.class));
            }
            context.startService(new Intent(context, SmartAnswer.class));
            Log.d("Smart Answer", "START");
        }
        // Checked separately from RINGING, but a single broadcast carries one state, so at most
        // one branch runs.
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            context.stopService(new Intent(context, SmartAnswer.class));
            context.stopService(new Intent(context, OutgoingService.class));
            // Undoes the speaker and mute changes that OutgoingService may have made during the
            // call.
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMicrophoneMute(false);
        }
    }
}
