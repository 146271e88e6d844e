/*
 * Checks that the WhatsApp package is installed and, if so, opens WhatsApp's own share screen with
 * a text made only of blank characters, leaving the choice of recipient to WhatsApp.
 */
package com.ixmetix.profiletracker.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetix.profiletracker.R;

/**
 * Sends WhatsApp a message that shows blank: it holds only invisible characters.
 */
public class SendEmptyMessage extends AppCompatActivity {
    // Braille pattern blanks: WhatsApp does not trim them, so the message is sent and shows empty.
    private static final String EMPTY_MESSAGE = "\u2800\u2800\u2800";

    Button sendEmptyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_empty_message);

        sendEmptyBtn = (Button) findViewById(R.id.sendEmptyBtn);
        sendEmptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Used only as an existence test: NameNotFoundException means the package is
                    // absent and the send is skipped. On Android 11 and later the lookup also
                    // needs the package to be visible to this app, for example through a queries
                    // entry in the manifest.
                    getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(SendEmptyMessage.this, getString(R.string.no_whatsapp), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, EMPTY_MESSAGE);
                // setPackage sends the intent straight to WhatsApp, so no chooser appears.
                intent.setPackage("com.whatsapp");
                startActivity(intent);
            }
        });
    }
}
