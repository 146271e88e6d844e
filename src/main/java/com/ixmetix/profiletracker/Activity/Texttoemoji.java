/*
 * Turns typed text into large block letters drawn with a user-chosen emoji, one character below
 * the other, and lets the user copy or share the result. Each character found in CHARS is drawn
 * from five digits of PATTERNS, one per row, whose low three bits pick filled or blank cells.
 */
package com.ixmetix.profiletracker.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetix.profiletracker.R;

import java.util.Locale;

/**
 * Draws each letter and digit of the text as a block letter made of the chosen emoji.
 */
public class Texttoemoji extends AppCompatActivity {
    // Every character is 5 rows of 3 cells. Each row is one octal digit of PATTERNS: bit 4 is the
    // left cell, bit 1 the right one.
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Five digits per entry of CHARS, in the same order: 36 entries times 5 gives 180 digits, and
     * entry k starts at index 5k.
     */
    private static final String PATTERNS = "75557262277174771717557117471774757711117575775717"
            + "25755656563444365556746477464434553557557222711152556554444757755655552555265644"
            + "25563656553421672222555575555255775552555522271247";
    // An empty cell: an em space, about as wide as an emoji.
    private static final String BLANK = "\u2003";

    EditText textInput, emojiInput, emojiOutput;
    Button convertBtn, copyBtn, shareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texttoemoji);

        textInput = (EditText) findViewById(R.id.textInput);
        emojiInput = (EditText) findViewById(R.id.emojiInput);
        emojiOutput = (EditText) findViewById(R.id.emojiOutput);
        convertBtn = (Button) findViewById(R.id.convertBtn);
        copyBtn = (Button) findViewById(R.id.copyBtn);
        shareBtn = (Button) findViewById(R.id.shareBtn);

        convertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString().trim();
                String emoji = emojiInput.getText().toString().trim();
                // Both fields are trimmed, so whitespace alone counts as empty; the emoji may be
                // any string, even several characters, and is repeated as given in each filled
                // cell.
                if (text.isEmpty() || emoji.isEmpty()) {
                    Toast.makeText(Texttoemoji.this, getString(R.string.fun_enter_text), Toast.LENGTH_SHORT).show();
                } else {
                    // If no character of the text has a pattern, drawText returns an empty string
                    // and the output box is cleared.
                    emojiOutput.setText(drawText(text, emoji));
                }
            }
        });

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the output box holds, including hand edits, or an empty string
                // before any conversion.
                clipboard.setPrimaryClip(ClipData.newPlainText("emoji", emojiOutput.getText().toString()));
                Toast.makeText(Texttoemoji.this, getString(R.string.fun_copied), Toast.LENGTH_SHORT).show();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, emojiOutput.getText().toString());
                startActivity(Intent.createChooser(intent, getString(R.string.complete_action)));
            }
        });
    }

    // Characters without a pattern (spaces, signs) are left out; each block ends with an empty line.
    private String drawText(String text, String emoji) {
        StringBuilder out = new StringBuilder();
        // Locale.ROOT keeps upper-casing independent of the device language, so a Turkish locale,
        // for example, does not turn i into a dotted capital that CHARS lacks.
        for (char c : text.toUpperCase(Locale.ROOT).toCharArray()) {
            int k = CHARS.indexOf(c);
            if (k == -1) {
                continue;
            }
            for (int row = 0; row < 5; row++) {
                // Row digit of character k: for "B", k is 11, so its rows are PATTERNS[55] to
                // PATTERNS[59]; subtracting '0' turns the digit character into its value.
                int bits = PATTERNS.charAt(k * 5 + row) - '0';
                // cell takes 4, 2, 1, then 0 ends the loop, so each row has exactly three cells,
                // left to right; a digit of 5 gives emoji, blank, emoji.
                for (int cell = 4; cell >= 1; cell /= 2) {
                    out.append((bits & cell) != 0 ? emoji : BLANK);
                }
                out.append('\n');
            }
            out.append('\n');
        }
        return out.toString();
    }
}
