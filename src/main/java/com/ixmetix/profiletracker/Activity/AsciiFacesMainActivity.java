/*
 * Shows a list of text faces loaded from a string-array resource and copies the tapped one to the
 * clipboard as plain text, confirming with a short toast.
 */
package com.ixmetix.profiletracker.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetix.profiletracker.R;

/**
 * Lists the text faces of R.array.ascii_faces; a tap copies the face.
 */
public class AsciiFacesMainActivity extends AppCompatActivity {
    ListView asciiList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ascii_faces);

        // The array is final so the click listener can index it; list positions match array
        // indices because the adapter shows this same array unchanged.
        final String[] faces = getResources().getStringArray(R.array.ascii_faces);
        asciiList = (ListView) findViewById(R.id.asciiList);
        asciiList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, faces));
        asciiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces whatever the primary clip held; "face" is only the clip's label and is
                // not part of the copied text.
                clipboard.setPrimaryClip(ClipData.newPlainText("face", faces[position]));
                Toast.makeText(AsciiFacesMainActivity.this, getString(R.string.fun_copied), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
