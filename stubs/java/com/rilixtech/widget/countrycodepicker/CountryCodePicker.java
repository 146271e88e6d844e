// Stand-in for the CountryCodePicker widget (com.rilixtech.widget.countrycodepicker), which the
// registry here does not serve. A TextView for layouts or code that selects the device's region
// (Locale.getDefault()) and shows its calling code, found through the real libphonenumber.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class CountryCodePicker extends TextView {

    private final String selectedCountryCode;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String region = Locale.getDefault().getCountry();
        selectedCountryCode = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(region));
        setText("+" + selectedCountryCode);
    }

    public String getSelectedCountryCode() {
        return selectedCountryCode;
    }
}
