/*
 * Watches outgoing calls and starts OutgoingService when the dialled number begins with "*".
 */
package com.velnoza.autoearpickupcallerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OutgoingDetect extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        // Only the first character is kept, so "*123" becomes "*".
        number = number.substring(0, 1);
        Log.d("AutoAnswer", number);
        // The started service is stopped again by MyReceiver when the phone returns to idle.
        if(number.equals("*")) {
            context.startService(new Intent(context, OutgoingService.class));
            Log.d("OutgoingService", "START");
        }
    }
}
