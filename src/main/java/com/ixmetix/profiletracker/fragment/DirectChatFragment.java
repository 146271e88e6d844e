/*
 * Opens a chat with a typed phone number in WhatsApp or WhatsApp Business without first saving a
 * contact. A click on the send button calls sendOnDirect, which reads the radio choice and uses
 * WhatsupInstalled to check that the chosen package is present. It then starts an intent bound to
 * that package, carrying the picker's country code, the typed number and the message. If the
 * package is missing, a toast is shown instead.
 */
package com.ixmetix.profiletracker.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.ixmetix.profiletracker.R;

public class DirectChatFragment extends Fragment {
    EditText editTextMessage,editPhno;
    CountryCodePicker countryCodePicke;
    RadioGroup directChatRadioGroup;
    RadioButton whatsappbusinessRadio,whatsappRadio;
    Button directChat;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_direct_chat, container, false);

        editTextMessage = (EditText)rootView.findViewById(R.id.editTextMessage);
        editPhno = (EditText)rootView.findViewById(R.id.editPhno);
        countryCodePicke = (CountryCodePicker)rootView.findViewById(R.id.countryCodePicker);
        directChatRadioGroup = (RadioGroup)rootView.findViewById(R.id.directChatRadioGroup);
        whatsappbusinessRadio = (RadioButton) rootView.findViewById(R.id.whatsappbusinessRadio);
        whatsappRadio = (RadioButton) rootView.findViewById(R.id.whatsappRadio);
        directChat = (Button)rootView.findViewById(R.id.directChat);

        directChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOnDirect();
            }
        });

        return rootView;
    }

    /**
     * Does nothing when neither radio button is checked, and the WhatsApp branch is tested first.
     */
    public void sendOnDirect(){
        if(whatsappRadio.isChecked()){
            boolean isWhatsupAvalable = WhatsupInstalled("com.whatsapp");
            // The typed number is appended as entered after "+" and the country code, so a code of
            // 1 and typed digits 555 give phone=+1555.
            String phNo = editPhno.getText().toString();
            String message = editTextMessage.getText().toString();
            if (isWhatsupAvalable) {
                // The number is prefixed with the picker's country code. The message is URI-encoded
                // so that spaces, & and # cannot break the query.
                Uri uri = Uri.parse("whatsapp://send?phone=+" + countryCodePicke.getSelectedCountryCode() + phNo + "&text=" + Uri.encode(message));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.whatsapp");
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.no_whatsapp), Toast.LENGTH_SHORT).show();
            }
        }else if(whatsappbusinessRadio.isChecked()){
            boolean isWhatsupAvalable = WhatsupInstalled("com.whatsapp.w4b");
            String phNo = editPhno.getText().toString();
            String message = editTextMessage.getText().toString();
            if (isWhatsupAvalable) {
                // The Business branch uses an smsto: URI with ACTION_SENDTO and carries the
                // message as EXTRA_TEXT rather than in the URI, so the text needs no encoding;
                // setPackage keeps the intent from resolving to any other app.
                Uri uri = Uri.parse("smsto:+" + countryCodePicke.getSelectedCountryCode() + phNo);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.setPackage("com.whatsapp.w4b");
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.no_whatsapp_business), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException; the GET_ACTIVITIES flag only changes what the lookup fills in, not
     * this result.
     */
    private boolean WhatsupInstalled(String packageName) {
        PackageManager packageManager = getActivity().getPackageManager();
        boolean isWhatsAppInstalled;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isWhatsAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isWhatsAppInstalled = false;
        }
        return isWhatsAppInstalled;
    }

}
