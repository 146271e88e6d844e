/*
 * Robolectric tests for the fun-text features: direct chat to a phone number, circled and flipped
 * text with copy and share, a repeat dialog, block letters from text, an empty message, a list of
 * ASCII faces and a fake chat. Each test either hosts a fragment in a bare AppCompatActivity or
 * builds one of the app's activities. It then types into fields, clicks, and checks the intents
 * started, the clipboard, the toasts or the views that were added. install() registers a package
 * with the shadow package manager, so tests choose which messaging packages the app will find.
 */
package com.ixmetix.profiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixmetix.profiletracker.Activity.AsciiFacesMainActivity;
import com.ixmetix.profiletracker.Activity.MainFackChatf;
import com.ixmetix.profiletracker.Activity.SendEmptyMessage;
import com.ixmetix.profiletracker.Activity.Texttoemoji;
import com.ixmetix.profiletracker.fragment.DirectChatFragment;
import com.ixmetix.profiletracker.fragment.FunnyMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunTest {

    /**
     * commitNow() attaches the fragment synchronously, so its views can be found as soon as this
     * returns.
     */
    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Adds the package to Robolectric's package manager, so lookups of that name succeed. Packages
     * not installed this way are absent.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Sets the text directly, without key events.
     */
    private void type(AppCompatActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(AppCompatActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs any work posted to the main looper, so its results are in
        // place before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip; this works only after something
        // has been copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private Intent sharedIntent(AppCompatActivity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the chooser and returns the share intent inside it.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // The picker gives the device region's calling code: +44 here.
    @Test
    @Config(qualifiers = "en-rGB")
    public void directChatOpensWhatsAppAndWarnsWithoutBusiness() {
        // Only the plain package is installed, so the business option has nothing to open.
        install("com.whatsapp");
        AppCompatActivity a = host(new DirectChatFragment());
        type(a, R.id.editPhno, "9876543210");
        type(a, R.id.editTextMessage, "hi & bye");
        click(a, R.id.directChat);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The phone number gets the region prefix, and the message is percent-encoded: a space
        // becomes %20 and & becomes %26.
        assertEquals("whatsapp://send?phone=+449876543210&text=hi%20%26%20bye", sent.getDataString());

        ((RadioButton) a.findViewById(R.id.whatsappbusinessRadio)).setChecked(true);
        click(a, R.id.directChat);
        // With the business radio checked and only com.whatsapp installed, no intent is sent and a
        // toast warns instead.
        assertEquals(a.getString(R.string.no_whatsapp_business), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void directChatOpensBusinessAndWarnsWithoutWhatsApp() {
        install("com.whatsapp.w4b");
        AppCompatActivity a = host(new DirectChatFragment());
        type(a, R.id.editPhno, "9876543210");
        type(a, R.id.editTextMessage, "hello");
        ((RadioButton) a.findViewById(R.id.whatsappbusinessRadio)).setChecked(true);
        click(a, R.id.directChat);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:+449876543210", sent.getDataString());
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.whatsapp.w4b", sent.getPackage());

        ((RadioButton) a.findViewById(R.id.whatsappRadio)).setChecked(true);
        click(a, R.id.directChat);
        // Switching back to the plain option while only the business package is installed gives
        // the no_whatsapp toast.
        assertEquals(a.getString(R.string.no_whatsapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void funnyMessageCirclesFlipsCopiesAndShares() {
        AppCompatActivity a = host(new FunnyMessageFragment());
        EditText out = a.findViewById(R.id.mainOutput);
        type(a, R.id.mainInput, "ab1!");
        click(a, R.id.funnyText);
        // Letters and digits are replaced with other characters, while the "!" passes through
        // unchanged.
        assertEquals("\u24d0\u24d1\u2460!", out.getText().toString());
        click(a, R.id.flipit);
        assertEquals("\u00a1\u0196q\u0250", out.getText().toString());

        click(a, R.id.copyTxtBtn);
        // Copy takes what is in the output field at that moment, which is the flipped text.
        assertEquals("\u00a1\u0196q\u0250", clip());
        assertEquals(a.getString(R.string.fun_copied), ShadowToast.getTextOfLatestToast());
        click(a, R.id.shareTxtBtn);
        Intent shared = sharedIntent(a);
        assertEquals("text/plain", shared.getType());
        assertEquals("\u00a1\u0196q\u0250", shared.getStringExtra(Intent.EXTRA_TEXT));

        click(a, R.id.emojiText);
        // The emoji button opens the Texttoemoji screen rather than changing the text in place.
        assertEquals(Texttoemoji.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repeatDialogChecksInputAndJoinsWithTabs() throws Exception {
        FunnyMessageFragment f = new FunnyMessageFragment();
        AppCompatActivity a = host(f);
        // onClick is called directly with the repeat count. With the input still empty, the text
        // check comes first.
        f.onClick("3");
        assertEquals("Enter Repeat Text", ShadowToast.getTextOfLatestToast());
        type(a, R.id.mainInput, "hi");
        f.onClick("");
        assertEquals("Enter Number of Repeat Text", ShadowToast.getTextOfLatestToast());
        // A count of 10001 is rejected, so any accepted limit lies below it.
        f.onClick("10001");
        assertEquals("Number of Repeter Text Limited Please Enter Limited Number", ShadowToast.getTextOfLatestToast());

        click(a, R.id.repeater);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText("3");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditText out = a.findViewById(R.id.mainOutput);
        // The output is filled after the dialog closes, so the test polls for up to 200 rounds of
        // 10 ms until it is no longer empty.
        for (int i = 0; i < 200 && out.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Three copies are joined with tabs between them and no tab at the end.
        assertEquals("hi\thi\thi", out.getText().toString());
    }

    @Test
    public void textToEmojiDrawsBlockLetters() {
        AppCompatActivity a = Robolectric.buildActivity(Texttoemoji.class).setup().get();
        click(a, R.id.convertBtn);
        assertEquals(a.getString(R.string.fun_enter_text), ShadowToast.getTextOfLatestToast());

        type(a, R.id.textInput, "a");
        type(a, R.id.emojiInput, "X");
        click(a, R.id.convertBtn);
        // b is the blank cell of the letter grid.
        String b = "\u2003";
        // "a" drawn with "X" is five rows of three cells: X where the letter is marked and b
        // elsewhere, each row ending in a newline, with one extra newline after the letter.
        String expected = b + "X" + b + "\nX" + b + "X\nXXX\nX" + b + "X\nX" + b + "X\n\n";
        assertEquals(expected, ((EditText) a.findViewById(R.id.emojiOutput)).getText().toString());
        click(a, R.id.copyBtn);
        assertEquals(expected, clip());
        click(a, R.id.shareBtn);
        assertEquals(expected, sharedIntent(a).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendEmptyMessageNeedsWhatsApp() {
        AppCompatActivity a = Robolectric.buildActivity(SendEmptyMessage.class).setup().get();
        // Before com.whatsapp is installed, the button only shows a toast.
        click(a, R.id.sendEmptyBtn);
        assertEquals(a.getString(R.string.no_whatsapp), ShadowToast.getTextOfLatestToast());

        install("com.whatsapp");
        click(a, R.id.sendEmptyBtn);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The text must be one or more copies of a single character and nothing else.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches("\u2800+"));
    }

    @Test
    public void asciiFaceTapCopiesIt() {
        AppCompatActivity a = Robolectric.buildActivity(AsciiFacesMainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.asciiList);
        String[] faces = a.getResources().getStringArray(R.array.ascii_faces);
        // The list shows exactly one row per entry of the ascii_faces array.
        assertEquals(faces.length, list.getAdapter().getCount());
        // Tapping position 1 copies that entry of the array to the clipboard.
        list.performItemClick(null, 1, 1);
        assertEquals("\u00af\\_(\u30c4)_/\u00af", clip());
        assertEquals(a.getString(R.string.fun_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fakeChatAddsSentAndReceivedBubbles() {
        AppCompatActivity a = Robolectric.buildActivity(MainFackChatf.class).setup().get();
        // Sending with an empty field only shows a toast and adds no bubble.
        click(a, R.id.sendBtn);
        assertEquals(a.getString(R.string.fun_enter_message), ShadowToast.getTextOfLatestToast());

        LinearLayout chat = a.findViewById(R.id.chatList);
        type(a, R.id.chatMessage, "hello");
        click(a, R.id.sendBtn);
        type(a, R.id.chatMessage, "hi back");
        // The receive button takes its text from the same input field as send.
        click(a, R.id.receiveBtn);
        assertEquals(2, chat.getChildCount());
        assertEquals("hello", ((TextView) chat.getChildAt(0)).getText().toString());
        // Sent bubbles are aligned to the END side and received ones to the START side, which is
        // how the two kinds are told apart.
        assertEquals(Gravity.END, ((LinearLayout.LayoutParams) chat.getChildAt(0).getLayoutParams()).gravity);
        assertEquals("hi back", ((TextView) chat.getChildAt(1)).getText().toString());
        assertEquals(Gravity.START, ((LinearLayout.LayoutParams) chat.getChildAt(1).getLayoutParams()).gravity);
    }
}
