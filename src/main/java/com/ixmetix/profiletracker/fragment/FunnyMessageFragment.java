/*
 * Turns the text typed in mainInput into decorated text in mainOuput, either by swapping
 * characters or by repeating the whole message, and offers copy, share and links to other text
 * screens. onCreateView wires every button, and two of them run the character-swap helpers
 * directly on the main thread. The repeat path goes buttonClicked, then onClick(String), then the
 * CreateRepeateText task. That path passes its data through the fields RepeatText, NoofRepeat and
 * Maintext rather than through task arguments or results. pDialog is created in onCreateView, so
 * the repeat path can run only after the view exists.
 */
package com.ixmetix.profiletracker.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixmetix.profiletracker.Activity.AsciiFacesMainActivity;
import com.ixmetix.profiletracker.Activity.SendEmptyMessage;
import com.ixmetix.profiletracker.Activity.Texttoemoji;
import com.ixmetix.profiletracker.R;

public class FunnyMessageFragment extends Fragment {
    /**
     * mainOuput holds every result, and the copy and share buttons read their text back from it.
     */
    EditText mainInput, mainOuput;
    Button funnyText, btnShare, btnCopy, flipit;

    String Maintext;
    String RepeatText;
    String no;
    ProgressDialog pDialog;
    int NoofRepeat;
    boolean isNewLine = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_funny_message, container, false);

        // The progress dialog is created here once and reused by each repeat task, which shows and
        // dismisses it.
        pDialog = new ProgressDialog(getActivity());

        mainInput = view.findViewById(R.id.mainInput);
        mainOuput = view.findViewById(R.id.mainOutput);
        btnCopy = view.findViewById(R.id.copyTxtBtn);
        btnShare = view.findViewById(R.id.shareTxtBtn);
        flipit = view.findViewById(R.id.flipit);
        funnyText = view.findViewById(R.id.funnyText);

        funnyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = mainInput.getText().toString();
                String output = convertFancyString(input);

                mainOuput.setText(output);
            }
        });

        flipit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = mainInput.getText().toString();
                String output = convertString(input);

                mainOuput.setText(output);

            }
        });

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever mainOuput shows at click time, so an empty output puts an empty
                // clip on the clipboard.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", mainOuput.getText().toString()));
                Toast.makeText(getActivity(), getString(R.string.fun_copied), Toast.LENGTH_SHORT).show();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current output to any app that accepts ACTION_SEND plain text, through
                // a system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, mainOuput.getText().toString());
                startActivity(Intent.createChooser(intent, getString(R.string.complete_action)));
            }
        });

        view.findViewById(R.id.emojiText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), Texttoemoji.class));
            }
        });

        view.findViewById(R.id.send_empty_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), SendEmptyMessage.class));
            }
        });

        view.findViewById(R.id.asciiFaces).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AsciiFacesMainActivity.class));
            }
        });

        view.findViewById(R.id.repeater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the repeat-count dialog instead of repeating straight away.
                buttonClicked(view);
            }
        });


        return view;
    }

    // Maps letters and digits to their circled Unicode forms.
    private String convertFancyString(String input) {
        String output = "";
        String normal = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM123456789";
        String fancy = "\u24e0\u24e6\u24d4\u24e1\u24e3\u24e8\u24e4\u24d8\u24de\u24df\u24d0\u24e2\u24d3\u24d5\u24d6\u24d7\u24d9\u24da\u24db\u24e9\u24e7\u24d2\u24e5\u24d1\u24dd\u24dc\u24c6\u24cc\u24ba\u24c7\u24c9\u24ce\u24ca\u24be\u24c4\u24c5\u24b6\u24c8\u24b9\u24bb\u24bc\u24bd\u24bf\u24c0\u24c1\u24cf\u24cd\u24b8\u24cb\u24b7\u24c3\u24c2\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468";
        // Works one char at a time: the position of a char in normal picks the char at that same
        // position in fancy, and any char not in normal is copied unchanged. For example, spaces,
        // punctuation and the digit 0 pass through as they are, because normal holds only 1 to 9.
        for (int i = 0; i < input.length(); ++i) {
            char m = input.charAt(i);
            int k = normal.indexOf(m);
            if (k != -1) {
                m = fancy.charAt(k);
            }
            output += m;
        }
        return new StringBuilder(output).toString();
    }

    // Maps characters to upside-down look-alikes and reverses the result.
    private String convertString(String input) {
        String output = "";
        String normal = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM123456789!@#$%^&*()_+,.';";
        String rever = "b\u028d\u01dd\u0279\u0287\u028en\u1d09od\u0250sp\u025f\u0183\u0265\u027e\u029elzx\u0254\u028cqu\u026fQM\u018e\u0279\u2534\u2144\u2229IO\u0500\u2200Sp\u2132\u05e4H\u017f\u029e\u02e5ZX\u0186\u039bqNW\u0196\u1105\u0190\u3123\u03db9\u312586\u00a1@#$%^\u214b*)(\u203e+'\u02d9,;";
        for (int i = 0; i < input.length(); ++i) {
            char m = input.charAt(i);
            // The lookup works the same way as in convertFancyString, but it also covers some
            // punctuation, and unlisted chars such as the space or 0 stay as they are.
            int k = normal.indexOf(m);
            if (k != -1) {
                m = rever.charAt(k);
            }
            output += m;
        }
        // Reversing after the swap makes the text read correctly when turned upside down, so "ab!"
        // comes out with the mapped "!" first and the mapped "a" last.
        return new StringBuilder(output).reverse().toString();
    }

    public void buttonClicked(View view) {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.repeatbox, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle("Repeat Message");
        alert.setMessage("Repeat your Message for fun! Enter repeat count and send to surprise your friend");

        alert.setView(promptsView);
        // Because the dialog can't be dismissed by tapping outside, the user must press Cancel or
        // REPEAT.
        alert.setCancelable(false);

        EditText txt = promptsView.findViewById(R.id.dialog_input);

        alert.setNegativeButton("Cancel", (dialog, which) -> {
            Toast.makeText(getActivity(), "Cancel clicked", Toast.LENGTH_SHORT).show();
        });
        alert.setPositiveButton("REPEAT", (dialog, which) -> {

            Log.d("test", String.valueOf(txt.getText().toString()));

            // Passes the raw count text on, so all checks on it happen in onClick(String).
            onClick(txt.getText().toString());
        });
        AlertDialog d = alert.create();
        d.show();
    }



    /**
     * Checks run in this order: empty message text, then empty count, then the 10000 ceiling. If
     * the count does not parse (too long a number), it counts as over the ceiling.
     */
    public void onClick(String no) {
        // Clears the old output and Maintext first, so a rejected request leaves the output blank
        // and a count of 0 or a negative count also ends with blank output, because the loops
        // never run.
        mainOuput.setText("");
        Maintext = "";
        RepeatText = mainInput.getText().toString();
        RepeatText = mainInput.getText().toString();
        this.no = no;
        Log.d("test3", no);

        try {
            // For example, "12" gives 12 repeats, while "" or a value that overflows int falls to
            // Integer.MAX_VALUE.
            NoofRepeat = Integer.parseInt(no);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            NoofRepeat = Integer.MAX_VALUE;

        }

        if (mainInput.getText().toString().isEmpty()) {

            Toast.makeText(getActivity(), "Enter Repeat Text", Toast.LENGTH_SHORT).show();
        } else if (no.isEmpty()) {
            Toast.makeText(getActivity(), "Enter Number of Repeat Text", Toast.LENGTH_SHORT).show();

        } else if (NoofRepeat <= 10000) {
            // The task reads RepeatText and NoofRepeat from the fields set above, so those fields
            // must be assigned before execute.
            new CreateRepeateText().execute();

        } else {

            Toast.makeText(getActivity(), "Number of Repeter Text Limited Please Enter Limited Number", Toast.LENGTH_SHORT).show();

        }
    }

    private class CreateRepeateText extends AsyncTask<String, Void, String> {

        public CreateRepeateText() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please Wait...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public String doInBackground(final String... url) {

            // Joins the copies with a newline when isNewLine is true and with a tab otherwise. For
            // example, "hi" with count 3 and isNewLine false gives "hi\thi\thi".
            if (isNewLine == true) {
                for (int i = 1; i <= NoofRepeat; i++) {
                    if (i == 1) {
                        Maintext = RepeatText;
                    } else {
                        Maintext = Maintext + "\n" + RepeatText;
                    }
                }
            } else {
                for (int i = 1; i <= NoofRepeat; i++) {
                    if (i == 1) {
                        Maintext = RepeatText;
                    } else {
                        Maintext = Maintext + "\t" + RepeatText;
                    }
                }
            }

            // The built text goes back through the Maintext field, so the returned null is never
            // used.
            return null;
        }

        @Override
        public void onPostExecute(final String result) {
            // This runs on the main thread after doInBackground, so it is the point where the
            // dialog is closed and Maintext shown.
            pDialog.dismiss();
            mainOuput.setText(Maintext);

        }
    }

}
