/*
 * Builds a mock conversation: two buttons turn the typed text into a new bubble appended to a
 * vertical LinearLayout, styled and aligned as sent or received. Bubbles are created in code and
 * live only in the layout, so the conversation is lost when the activity is recreated.
 */
package com.ixmetix.profiletracker.Activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetix.profiletracker.R;

/**
 * Fake chat: the typed message is added to the conversation as a sent (right) or a received
 * (left) bubble. The contact name at the top is editable.
 */
public class MainFackChatf extends AppCompatActivity {
    EditText chatMessage;
    LinearLayout chatList;
    Button sendBtn, receiveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fack_chatf);

        chatMessage = (EditText) findViewById(R.id.chatMessage);
        chatList = (LinearLayout) findViewById(R.id.chatList);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        receiveBtn = (Button) findViewById(R.id.receiveBtn);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMessage(true);
            }
        });
        receiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMessage(false);
            }
        });
    }

    private void addMessage(boolean sent) {
        String message = chatMessage.getText().toString().trim();
        // Whitespace-only input trims to empty and is refused, so no blank bubble is added and the
        // input is left as it was.
        if (message.isEmpty()) {
            Toast.makeText(this, getString(R.string.fun_enter_message), Toast.LENGTH_SHORT).show();
            return;
        }
        // 8dp converted to pixels: at a density of 2.0 this is 16 px, used as inner padding and,
        // halved to 8 px, as the gap above each bubble.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        TextView bubble = new TextView(this);
        bubble.setText(message);
        // The text color is opaque black whatever the theme, so it reads against the bubble
        // drawables.
        bubble.setTextColor(0xFF000000);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setBackgroundResource(sent ? R.drawable.fun_bubble_sent : R.drawable.fun_bubble_received);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In a vertical LinearLayout the child's gravity sets its horizontal alignment: END puts
        // sent bubbles on the right in left-to-right layouts.
        params.gravity = sent ? Gravity.END : Gravity.START;
        params.topMargin = pad / 2;
        chatList.addView(bubble, params);
        chatMessage.setText("");
    }
}
