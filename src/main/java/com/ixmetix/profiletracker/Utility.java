package com.ixmetix.profiletracker;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.ixmetix.profiletracker.SPHelpher.SharedData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utility {

    // The subscription products billing last listed.
    public static List<SkuDetails> skuDetails = new ArrayList<>();

    public static ProgressDialog showProgress(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void hideProgress(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // Millis of a server date "yyyy-MM-dd HH:mm:ss"; 0 for "" or a date that does not parse.
    public static long parseDate(String date) {
        if (date == null || date.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long convertDateToMillis(String date) {
        return parseDate(date);
    }

    // Called once billing has confirmed the purchase of sku: it becomes the plan id.
    public static void SavePayment(String sku, Context context) {
        SharedData.setPlanId(context, sku);
    }
}
