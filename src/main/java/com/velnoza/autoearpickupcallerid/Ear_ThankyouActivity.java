/*
 * Thank-you screen shown full-screen; its OK button closes this activity and the rest of the
 * task's affinity group, which leaves the app.
 */
package com.velnoza.autoearpickupcallerid;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class Ear_ThankyouActivity extends AppCompatActivity {

    public ImageView okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ear_thankyou_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        okButton=findViewById(R.id.ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity also closes the activities below this one in the same task that
                // share its affinity.
                finish();
                finishAffinity();
            }
        });
    }
}
