/*
 * Builds the home screen: a ViewPager2 with eight pages from TrackingAdapter, a TabLayout kept in
 * step with it, and a side drawer whose rows highlight themselves through setBackGround and then
 * select a tab. onCreate also starts the AppLovin MAX and Google Mobile Ads SDKs, a Play Billing
 * client, a banner and an interstitial ad, and requests the Firebase messaging token. When the
 * token arrives, RegisterUser posts the device to the backend and copies plan, trial and tracking
 * state into SharedData. Fragments call askPermission to get a persisted Storage Access Framework
 * grant on a media folder, and onActivityResult stores that tree URI with a one-shot "open this
 * page" flag in the "MySharedPref" preferences. It then restarts the activity, so onCreate reads
 * the flag and lands on that page. The subscription state in SharedData decides whether ads show
 * and whether TrialExpService runs.
 */
package com.ixmetix.profiletracker;

import static android.content.ContentValues.TAG;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.ixmetix.profiletracker.Activity.MainFackChatf;
import com.ixmetix.profiletracker.SPHelpher.Common;
import com.ixmetix.profiletracker.SPHelpher.SharedData;
import com.ixmetix.profiletracker.server.ApiClient;
import com.ixmetix.profiletracker.server.ApiInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the listener for the interstitial that loadAds creates, which gives it the
 * reload-after-hide and retry-with-backoff handling in the ad callbacks at the end of the class.
 */
public class HomeActivity extends FragmentActivity implements MaxAdViewAdListener {

    final Calendar myCalendar = Calendar.getInstance();
    /**
     * android_id is filled from Settings.Secure.ANDROID_ID in the token callback just before
     * RegisterUser sends it as "device_id", so it is null until that callback has run.
     */
    String android_id, sku;
    /**
     * Holds the Firebase messaging registration token; the token callback sets it before calling
     * RegisterUser, which sends it to the backend and saves it through SharedData.setToken.
     */
    String token;
    /**
     * Created by RegisterUser and hidden or dismissed by each of its response, failure and
     * exception paths.
     */
    ProgressDialog progressDialog;
    private CoordinatorLayout contentView;
    String planStartDate;
    String planEndDate;
    ImageView settingsIcon;
    /**
     * Opened first in onCreate because the page flags "openStatus", "openGallery" and
     * "openCleaner" and the "WATREE" tree URI are read from and written to this file later in the
     * same lifecycle.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Request code for the document-tree picker started in getPermissionQAbove; onActivityResult
     * ignores results that carry any other code.
     */
    int REQUEST_ACTION_OPEN_DOCUMENT_TREE = 101;
    CountryCodePicker ccp;
    boolean setPage = false;
    String deviceId;
    private BillingClient billingClient;
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";
    TabLayout tabLayout;
    /**
     * Drawer rows; setBackGround numbers them 1 to 8 in the order tracker, web, status saver,
     * direct chat, gallery, cleaner, funny message, fake chat.
     */
    public LinearLayout whatsTracker, whatsWeb, statusSaver, directChat, gallery, cleaner, funnyMessage, fakeChat;
    public ImageView ivWhatsTracker, ivWhatsWeb, ivStatusSaver, ivDirectChat, ivGallery, ivCleaner, ivFunnyMessage, ivFakeChat;
    public TextView tvWhatsTracker, tvWhatsWeb, tvStatusSaver, tvDirectChat, tvGallery, tvCleaner, tvFunnyMessage, tvFakeChat;
    public DrawerLayout drawerLayout;
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Caller tag set by askPermission and read in onActivityResult; only "Status", "Gallery" and
     * "Clean" pick a page flag, and any other value still stores nothing but restarts the
     * activity.
     */
    private String fragmentName = "";

    private TrackingAdapter adapter;
    ViewPager2 viewPager;
    static final int REQUEST_PERMISSION_KEY = 1;
    LinearLayout banner_container;

    private MaxAdView maxAdView;
    /**
     * Assigned in onCreate and used by isAppInstalled, so isAppInstalled and getUri cannot run
     * before onCreate has set it.
     */
    private Context context;
    /**
     * Counts interstitial load failures in a row; onAdLoadFailed raises it to lengthen the retry
     * delay and onAdLoaded sets it back to 0.
     */
    private int retryAttempt;
    /**
     * Replaced by each loadAds call, so the fake chat click handler always shows or checks the
     * newest instance.
     */
    private MaxInterstitialAd interstitialAd;
    private ProductDetails productDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_home);
        sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        context = HomeActivity.this;

        // The mediation provider is set on the SDK instance before initializeSdk so that
        // initialization runs in MAX mode; the empty callback means nothing here waits for it to
        // finish.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // purchaseUpdateListener is an instance field whose initializer runs when the object is
        // built, so it is already non-null when passed here; the client must exist before setData
        // connects it on the next lines.
        billingClient = BillingClient.newBuilder(HomeActivity.this).setListener(purchaseUpdateListener)
                .enablePendingPurchases().build();

        // loadAds must run before the fake chat row can be tapped, because that click handler
        // reads interstitialAd without a null check; setData then connects billing and refreshes
        // the stored subscription state.
        loadAds();
        setData();

        banner_container = findViewById(R.id.banner_container);
        contentView = findViewById(R.id.content);
        ImageView iHamburgerIcon = findViewById(R.id.iv_hangburgericon);

        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        // With eight pages, a limit of 8 keeps every page's fragment alive while the user swipes,
        // instead of recreating pages that move out of range.
        viewPager.setOffscreenPageLimit(8);
        maxAdView = findViewById(R.id.appLovinBannerId);

        // Only non-subscribers load a banner; onResume later shows or hides the same view each
        // time the activity returns to the foreground.
        if (!SharedData.getIsSubscribed(this)) {
            addAdBanner();
        }

        viewPager.registerOnPageChangeCallback(new OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled: " + position);
            }

            @Override
            public void onPageSelected(int position) {
                // Page 2 is the tab labelled with R.string.whats_web, the only page that hides the
                // banner; any other selected page makes the banner visible again.
                if (position == 2) {
                    maxAdView.setVisibility(View.GONE);
                } else {
                    maxAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: " + state);
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        settingsIcon = findViewById(R.id.settings);

        whatsTracker = (LinearLayout) findViewById(R.id.ll_whats_tracker);
        whatsWeb = (LinearLayout) findViewById(R.id.ll_whats_web);
        statusSaver = (LinearLayout) findViewById(R.id.ll_status_saver);
        directChat = (LinearLayout) findViewById(R.id.ll_direct_chat);
        gallery = (LinearLayout) findViewById(R.id.ll_gallery);
        cleaner = (LinearLayout) findViewById(R.id.ll_cleaner);
        funnyMessage = (LinearLayout) findViewById(R.id.ll_funny_message);
        fakeChat = (LinearLayout) findViewById(R.id.ll_fake_chat);

        tvWhatsTracker = (TextView) findViewById(R.id.tv_whats_tracker);
        tvWhatsWeb = (TextView) findViewById(R.id.tv_whats_web);
        tvStatusSaver = (TextView) findViewById(R.id.tv_status_saver);
        tvDirectChat = (TextView) findViewById(R.id.tv_direct_chat);
        tvGallery = (TextView) findViewById(R.id.tv_gallery);
        tvCleaner = (TextView) findViewById(R.id.tv_cleaner);
        tvFunnyMessage = (TextView) findViewById(R.id.tv_funny_message);
        tvFakeChat = (TextView) findViewById(R.id.tv_fake_chat);

        ivWhatsTracker = (ImageView) findViewById(R.id.iv_whats_tracker);
        ivWhatsWeb = (ImageView) findViewById(R.id.iv_whats_web);
        ivStatusSaver = (ImageView) findViewById(R.id.iv_status_saver);
        ivDirectChat = (ImageView) findViewById(R.id.iv_direct_chat);
        ivGallery = (ImageView) findViewById(R.id.iv_gallery);
        ivCleaner = (ImageView) findViewById(R.id.iv_cleaner);
        ivFunnyMessage = (ImageView) findViewById(R.id.iv_funny_message);
        ivFakeChat = (ImageView) findViewById(R.id.iv_fake_chat);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The page count 8 has to match the tab labels for positions 0 to 7 below and the drawer
        // rows that select tabs 0 and 2 to 7.
        adapter = new TrackingAdapter(HomeActivity.this, 8);
        viewPager.setAdapter(adapter);

        // onActivityResult writes these flags just before restarting the activity; each is read
        // here once and reset, so the next normal launch starts on the default page.
        boolean isOpenStatus = sharedPreferences.getBoolean("openStatus", false);
        boolean isOpenGallery = sharedPreferences.getBoolean("openGallery", false);
        boolean isOpenCleaner = sharedPreferences.getBoolean("openCleaner", false);

        // Status wins over gallery, and gallery over cleaner, and only the winning flag is reset;
        // onActivityResult always writes all three at once with just one of them true.
        if (isOpenStatus) {
            // Passing false jumps straight to the page without a scroll animation; for pages 2 to
            // 7 the drawer row number equals the page index, so setBackGround(3) highlights the
            // status saver row.
            viewPager.setCurrentItem(3, false);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("openStatus", false);
            editor.apply();
            setBackGround(3);
        } else if (isOpenGallery) {
            viewPager.setCurrentItem(5, false);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("openGallery", false);
            editor.apply();
            setBackGround(5);
        } else if (isOpenCleaner) {
            viewPager.setCurrentItem(6, false);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("openCleaner", false);
            editor.apply();
            setBackGround(6);
        } else {
            // Row 1 is the tracker row, which maps to page 0, the page a ViewPager2 shows by
            // default.
            setBackGround(1);
        }

        // The mediator builds one tab per adapter page and keeps tab selection and page position
        // in sync after attach(); positions 0 and 1 use literal labels while the rest come from
        // string resources.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                switch (position) {
                    case 0:
                        tab.setText("Add Profile");
                        break;
                    case 1:
                        tab.setText("Detailed Statics");
                        break;
                    case 2:
                        tab.setText(getResources().getString(R.string.whats_web));
                        break;
                    case 3:
                        tab.setText(getResources().getString(R.string.status_saver));
                        break;
                    case 4:
                        tab.setText(getResources().getString(R.string.direct_chat));
                        break;
                    case 5:
                        tab.setText(getResources().getString(R.string.gallery));
                        break;
                    case 6:
                        tab.setText(getResources().getString(R.string.cleaner));
                        break;
                    case 7:
                        tab.setText(getResources().getString(R.string.funny_message));
                        break;
                }
            }
        }).attach();

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
            }
        });

        iHamburgerIcon.setClickable(true);

        iHamburgerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer anchored at the START edge: a tap opens it when closed and
                // closes it when open.
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                } else {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });

        // Only the tracker row has a row number different from its tab, row 1 selecting tab 0;
        // rows 2 to 7 select the tab with the same number, tab 1 ("Detailed Statics") has no
        // drawer row, and row 8 opens an activity instead of a tab.
        whatsTracker.setOnClickListener(v -> {
            setBackGround(1);
            // Selecting the tab moves the pager through the mediator, which also triggers the page
            // callbacks registered above.
            tabLayout.getTabAt(0).select();
            drawerLayout.closeDrawer(GravityCompat.START);
        });
        whatsWeb.setOnClickListener(v -> {
            setBackGround(2);
            tabLayout.getTabAt(2).select();
            drawerLayout.closeDrawer(GravityCompat.START);
        });
        statusSaver.setOnClickListener(v -> {
            setBackGround(3);
            tabLayout.getTabAt(3).select();
            drawerLayout.closeDrawer(GravityCompat.START);
        });
        directChat.setOnClickListener(v -> {
            setBackGround(4);
            tabLayout.getTabAt(4).select();
            drawerLayout.closeDrawer(GravityCompat.START);
        });
        gallery.setOnClickListener(v -> {
            setBackGround(5);
            tabLayout.getTabAt(5).select();
            drawerLayout.closeDrawer(GravityCompat.START);
        });
        cleaner.setOnClickListener(v -> {
            setBackGround(6);
            tabLayout.getTabAt(6).select();
            drawerLayout.closeDrawer(GravityCompat.START);
        });
        funnyMessage.setOnClickListener(v -> {
            setBackGround(7);
            tabLayout.getTabAt(7).select();
            drawerLayout.closeDrawer(GravityCompat.START);
        });

        // Opens the fake chat screen; when the stored plan is expired or getSubscriptionEndDate
        // gives no future date, the user first goes through the interstitial if one is loaded,
        // otherwise the screen opens directly.
        fakeChat.setOnClickListener(view -> {
            if (SharedData.getIsPlanExpired(HomeActivity.this) || getSubscriptionEndDate() == null || !getSubscriptionEndDate().after(new Date())) {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                    // This one-off listener takes over from the activity's own ad callbacks on the
                    // current interstitial so that closing the ad is what launches the screen.
                    interstitialAd.setListener(new MaxAdViewAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {

                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {

                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {
                            // After the ad is closed the screen opens, and loadAds builds a fresh
                            // interstitial that again has the activity as its listener, because
                            // the listener set here does not reload or retry.
                            startActivity(new Intent(getApplicationContext(), MainFackChatf.class));
                            loadAds();
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {

                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {

                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                        }

                        @Override
                        public void onAdExpanded(MaxAd ad) {

                        }

                        @Override
                        public void onAdCollapsed(MaxAd ad) {

                        }
                    });

                } else {
                    // No ad is ready, so the screen opens at once and loadAds starts a new load
                    // for the next tap.
                    startActivity(new Intent(getApplicationContext(), MainFackChatf.class));
                    loadAds();
                }
            } else {
                startActivity(new Intent(getApplicationContext(), MainFackChatf.class));
            }
        });
        // The token request is asynchronous; if it fails the callback returns without logging, and
        // RegisterUser does not run for this launch.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                // Get new FCM registration token
                String newToken = task.getResult();
                token = newToken;
                Log.d(TAG, "onComplete: Firebase Token received");
                // ANDROID_ID is read only after the token is in hand, so both request fields are
                // set before RegisterUser builds its parameters.
                android_id = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                RegisterUser();
            }
        });
        // Non-subscribers get an extra page callback and TrialExpService is started; subscribers
        // get the service stopped and the banner container emptied.
        if (!SharedData.getIsSubscribed(this)) {
            try {
                // A one-element array lets the anonymous callback change a local value, and it
                // limits the first-selection branch for page 0 to a single run.
                final int[] flag = {0};
                viewPager.registerOnPageChangeCallback(new OnPageChangeCallback() {
                    public void onPageSelected(final int position) {
                        if (position == 0) {
                            if (flag[0] == 0) {
                                final String stringExtra = HomeActivity.this.getIntent().getStringExtra("NoAddSplash");
                                flag[0] = 1;

                            }
                        }
                        super.onPageSelected(position);
                    }
                });

                // Any exception from starting the service, such as the IllegalStateException
                // Android 8 and later throw for background service starts, is swallowed by the
                // empty catch below.
                Intent intent = new Intent(getBaseContext(), TrialExpService.class);
                startService(intent);
            } catch (Exception e) {

            }
        } else {
            Intent intent = new Intent(getBaseContext(), TrialExpService.class);
            stopService(intent);
            banner_container.removeAllViews();
        }
    }

    /**
     * Each call builds a new interstitial for the ad unit in R.string.applovin_interstitial, sets
     * the activity as its listener and starts loading; the ad is ready to show only after
     * onAdLoaded.
     */
    public void loadAds() {
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.applovin_interstitial), this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Fragments call this with their tag before they need file access; it sets Common.APP_DIR to
     * the first external media directory and, on Android 10 and later, opens the folder picker
     * unless a matching persisted grant already exists, while on older versions it does nothing
     * more.
     */
    public void askPermission(String from) {
        fragmentName = from;
        Common.APP_DIR = getExternalMediaDirs()[0].getAbsolutePath();
        List<UriPermission> persmisionLists = getContentResolver().getPersistedUriPermissions();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d(TAG, "persmision klist --> " + persmisionLists.size());
            // Only the first persisted grant is checked, and because the test is a substring match
            // on "com.whatsapp" a grant on the "com.whatsapp.w4b" media folder also passes.
            if (persmisionLists.size() > 0 && persmisionLists.get(0).getUri().toString().contains("com.whatsapp")) {
                System.out.println("Has WhatsApp Permission");
            } else {
                if (persmisionLists.size() > 1) {
                    getContentResolver().getPersistedUriPermissions().clear(); // clear whole list for permissions
                }
                // The picker result arrives later in onActivityResult, which uses the fragmentName
                // stored at the top of this method.
                getPermissionQAbove();
            }
        }
    }


    /**
     * Starts the system folder picker for the primary storage volume, opened at the URI built by
     * getUri, and asks for persistable read and write access; the chosen tree comes back through
     * onActivityResult with REQUEST_ACTION_OPEN_DOCUMENT_TREE.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void getPermissionQAbove() {
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();
        Uri startDir = getUri();
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, startDir);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Log.d(TAG, "request uri: " + startDir.toString());
        startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);
    }


    /**
     * Builds the picker's starting URI from the platform's own initial URI for the primary volume
     * plus a folder path that depends on which of the two packages is installed, checking
     * "com.whatsapp" first and then "com.whatsapp.w4b".
     */
    private Uri getUri() {
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = sm.getPrimaryStorageVolume();
        Intent intent = volume.createOpenDocumentTreeIntent();
        String str = "";
        Log.d(HomeActivity.class.getSimpleName(), " check whats App -> " + isAppInstalled("com.whatsapp"));
        if (isAppInstalled("com.whatsapp")) {
            str = "Android/media/com.whatsapp/WhatsApp";
        } else if (isAppInstalled("com.whatsapp.w4b")) {
            str = "Android/media/com.whatsapp.w4b/WhatsApp Business";
        } else {
            // With neither package installed a warning dialog is posted, but str stays empty and
            // the method still returns a URI, so the picker still opens.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlert();
                }
            });
        }
        // Swapping "/root/" for "/document/" turns the volume root URI into a document URI, and
        // the path is appended URL-encoded with "%3A" for ":" and "%2F" for "/"; for example
        // "Android/media/com.whatsapp/WhatsApp" becomes
        // "%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp", while an empty path leaves just "%3A",
        // the volume root.
        String uriString = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString();
        Log.d(TAG, "INITIAL_URI scheme: " + uriString);
        uriString = uriString.replace("/root/", "/document/");
        uriString += "%3A" + str.replace("/", "%2F");
        return Uri.parse(uriString);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the PackageManager cannot see, so
     * the result is true only when the lookup succeeds.
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Both buttons have empty handlers; a button on an AlertDialog dismisses the dialog by
     * default, so either one just closes the warning.
     */
    public void showAlert() {
        AlertDialog alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);

        builder.setTitle("Warning")
                .setMessage("WhatsApp not install in your phone.");


        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });


        alert = builder.create();
        alert.show();//show alert dialog

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only the folder-picker request with RESULT_OK is handled; a cancelled picker stores
        // nothing and does not restart the activity.
        if (requestCode == REQUEST_ACTION_OPEN_DOCUMENT_TREE) {
            if (resultCode == RESULT_OK) {
                Uri dataUri = resultData.getData();
                try {
                    // If taking the persistable grant fails, the exception is only printed and the
                    // URI is still stored under "WATREE" below.
                    getContentResolver().takePersistableUriPermission(dataUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each branch stores the tree URI and writes all three page flags with exactly one
                // true, which the next onCreate uses to pick the page.
                if (fragmentName.equals("Status")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("WATREE", dataUri.toString());
                    editor.putBoolean("openStatus", true);
                    editor.putBoolean("openGallery", false);
                    editor.putBoolean("openCleaner", false);
                    editor.apply();
                } else if (fragmentName.equals("Gallery")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("WATREE", dataUri.toString());
                    editor.putBoolean("openStatus", false);
                    editor.putBoolean("openGallery", true);
                    editor.putBoolean("openCleaner", false);
                    editor.apply();
                } else if (fragmentName.equals("Clean")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("WATREE", dataUri.toString());
                    editor.putBoolean("openStatus", false);
                    editor.putBoolean("openGallery", false);
                    editor.putBoolean("openCleaner", true);
                    editor.apply();
                }
                // The restart runs after every successful pick, including when fragmentName
                // matched none of the branches.
                callActivity();
            }
        }
    }

    /**
     * Starting a new HomeActivity and finishing this one makes onCreate run again, which is where
     * the page flags just written are read and cleared.
     */
    public void callActivity() {
        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Posts device_id, token, device_type and the package name as key to the backend through
     * Retrofit and, on a good response, stores the user id, device id and token, the tracked
     * subscriber, and the trial or paid plan state in SharedData, then connects billing to load
     * subscription product details.
     */
    public void RegisterUser() {

        progressDialog = Utility.showProgress(HomeActivity.this);
        ApiInterface apiInterface = ApiClient.getClient(HomeActivity.this).create(ApiInterface.class);
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("device_id", android_id);
            params.put("token", token);
            params.put("device_type", "1");
            params.put("key", getApplicationContext().getPackageName());
            Call<JSONObject> call = apiInterface.CreateUser(params);
            call.enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    try {
                        Utility.hideProgress(progressDialog);
                        // A response counts as good only with HTTP 200, a non-null body and
                        // "status" equal to "1"; the other cases return with the dialog hidden and
                        // show a toast only for HTTP 500, and a body without "status" throws into
                        // the catch below.
                        if (response.code() != 200 || response.body() == null || !response.body().getString("status").equals("1")) {
                            if (response.code() == 500) {
                                if (response.errorBody() != null) {
                                    Toast.makeText(HomeActivity.this, R.string.internal_server_error, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(HomeActivity.this, R.string.internal_server_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                            return;
                        }

                        JSONObject responsePayload = response.body();

                        // The first element of the "result" array is taken as this device's user
                        // record; an empty array throws and ends in the error toast.
                        JSONObject user = responsePayload.getJSONArray("result").getJSONObject(0);
                        SharedData.setUserID(HomeActivity.this, user.getString("id"));
                        SharedData.setDeviceID(HomeActivity.this, android_id);
                        SharedData.setToken(HomeActivity.this, token);

                        // The server's first subscriber is copied only when no tracking number is
                        // stored locally, so a number already saved on the device is never
                        // replaced here.
                        if (responsePayload.has("subscriber") && responsePayload.getJSONArray("subscriber").length() > 0 && SharedData.getTrackingNumber(HomeActivity.this).length() == 0) {
                            SharedData.setTrackingName(HomeActivity.this, responsePayload.getJSONArray("subscriber").getJSONObject(0).getString("name"));
                            String number = responsePayload.getJSONArray("subscriber").getJSONObject(0).getString("mobile_number");
                            ccp = new CountryCodePicker(HomeActivity.this);
                            // The selected country code is stripped only when the number starts
                            // with it: with code "44", "447700900000" becomes "7700900000", while
                            // a number without that prefix is stored unchanged.
                            String numberRemoveCountryCode = number.startsWith(ccp.getSelectedCountryCode()) ? number.substring(ccp.getSelectedCountryCode().length()) : number;
                            Log.v("fdlkhfdlkjfd", numberRemoveCountryCode);
                            SharedData.setTrackingNumber(HomeActivity.this, numberRemoveCountryCode);
                        }
                        // the 0 is the trail plan id
                        if (!(user.getInt("plan_id") != 0)) {
                            try {
                                // Tracking is switched on only when the start date parses to a
                                // positive value, the end date parses to 0 and no stop time has
                                // been recorded; any other mix switches it off.
                                if (Utility.parseDate(user.getString("start")) > 0 && Utility.parseDate(user.getString("end")) == 0 &&
                                        SharedData.getTrackerStoppedAt(HomeActivity.this) == 0) {
                                    SharedData.setIsTracking(HomeActivity.this, true);
                                } else {
                                    SharedData.setIsTracking(HomeActivity.this, false);
                                }
                                // The start time is saved only while the stored value is still 0,
                                // so later responses never move the trial start.
                                if (SharedData.getTrackerStartedAt(HomeActivity.this) == 0)
                                    SharedData.setTrackerStartedAt(HomeActivity.this, Utility.parseDate(user.getString("start")));

                                // The trial ends when the value GetTrialHours returns for the
                                // saved start time is no later than now; tracking is then switched
                                // off and the trial is marked expired.
                                if (SharedData.getTrackerStartedAt(HomeActivity.this) > 0 && SharedData.GetTrialHours(SharedData.getTrackerStartedAt(HomeActivity.this)) - System.currentTimeMillis() <= 0) {
                                    SharedData.setIsTracking(HomeActivity.this, false);
                                    SharedData.setTrialExpired(HomeActivity.this, "true");
                                }
                            } catch (Exception e) {

                            }
                        } else if (user.getInt("plan_id") != 0) {
                            // For paid plans IsTrackingStopped equal to "0" turns tracking on, but
                            // any other value leaves the earlier stored tracking state as it was.
                            SharedData.setPlanId(HomeActivity.this, user.getString("plan_id"));
                            if ("0".equals(user.getString("IsTrackingStopped"))) {
                                SharedData.setIsTracking(HomeActivity.this, true);
                            }
                            SharedData.setPlanStartDate(HomeActivity.this, user.getString("start"));
                            SharedData.setPlanEndDate(HomeActivity.this, user.getString("end"));
                            // The stored end date is turned into milliseconds; an end at or before
                            // the current time switches tracking off and marks the plan expired.
                            if ((Utility.convertDateToMillis(SharedData.getPlanEndDate(HomeActivity.this)) - System.currentTimeMillis()) <= 0) {
                                SharedData.setIsTracking(HomeActivity.this, false);
                                SharedData.setPlanExpired(HomeActivity.this, "true");
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or lookup failure above ends the callback here, so the billing
                        // product query below runs only after the response was processed in full.
                        progressDialog.dismiss();
                        Toast.makeText(HomeActivity.this, R.string.internal_server_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // These three subscription product IDs are queried as SUBS; the details
                        // list returned is stored in the shared Utility.skuDetails.
                        List<String> skuList = new ArrayList<>();
                        skuList.add("weekly_plans_07");
                        skuList.add("monthly_plan_30");
                        skuList.add("three_month_plan_90");

                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                                // Product details are requested only when setup reports OK; a
                                // failed setup or a later disconnect leaves Utility.skuDetails as
                                // it was.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // The BillingClient is ready. You can query purchases here.
                                    billingClient.querySkuDetailsAsync(params.build(),
                                            new SkuDetailsResponseListener() {
                                                @Override
                                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                                 List<SkuDetails> skuDetailsList) {
                                                    Log.d(TAG, "onSkuDetailsResponse: " + billingResult.getResponseCode());
                                                    Log.d(TAG, "onQueryPurchasesResponse: " + SharedData.getPlanId(HomeActivity.this));
                                                    Utility.skuDetails = skuDetailsList;
                                                    // When getSubscriptionEndDate gives a date after
                                                    // now, the device is marked subscribed, the plan
                                                    // dates are saved, the payment for sku is recorded
                                                    // and AddNumberFragment's panel is refreshed through
                                                    // its static method.
                                                    if (getSubscriptionEndDate() != null) {
                                                        if (getSubscriptionEndDate().after(new Date())) {
                                                            SharedData.setIsSubscribed(HomeActivity.this, "true");
                                                            SharedData.setPlanStartDate(HomeActivity.this, planStartDate);
                                                            SharedData.setPlanEndDate(HomeActivity.this, planEndDate);
                                                            Utility.SavePayment(sku, HomeActivity.this);
                                                            AddNumberFragment.manageSubscriptionPanel();
                                                        }
                                                    }

                                                }
                                            });
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                            }
                        });
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {
                    // A transport failure dismisses the dialog and shows the server error toast;
                    // the try guards against the dialog or activity no longer being usable.
                    try {
                        progressDialog.dismiss();
                        Toast.makeText(HomeActivity.this, R.string.internal_server_error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (
                Exception e) {
            // An exception while building the Retrofit client or request lands here, and only the
            // progress dialog is hidden.
            Utility.hideProgress(progressDialog);
        }
    }

    /**
     * Highlights one drawer row, with the rounded_side_menu background and white icon tint and
     * text, and resets the other seven to the white background with colorPrimary; pos must be 1 to
     * 8, and any other value leaves every row unchanged.
     */
    public void setBackGround(int pos) {
        Log.d(TAG, "setBackGround: " + pos);
        // Row 1 is the tracker row, the default on launch and the row that selects tab 0.
        if (pos == 1) {
            whatsTracker.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu));
            ivWhatsTracker.setColorFilter(getResources().getColor(R.color.colorWhite));
            tvWhatsTracker.setTextColor(getResources().getColor(R.color.colorWhite));
            whatsWeb.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsWeb.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsWeb.setTextColor(getResources().getColor(R.color.colorPrimary));
            statusSaver.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivStatusSaver.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvStatusSaver.setTextColor(getResources().getColor(R.color.colorPrimary));
            directChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivDirectChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvDirectChat.setTextColor(getResources().getColor(R.color.colorPrimary));
            gallery.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivGallery.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvGallery.setTextColor(getResources().getColor(R.color.colorPrimary));
            cleaner.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivCleaner.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvCleaner.setTextColor(getResources().getColor(R.color.colorPrimary));
            funnyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFunnyMessage.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFunnyMessage.setTextColor(getResources().getColor(R.color.colorPrimary));
            fakeChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFakeChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFakeChat.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (pos == 2) {
            whatsWeb.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu));
            ivWhatsWeb.setColorFilter(getResources().getColor(R.color.colorWhite));
            tvWhatsWeb.setTextColor(getResources().getColor(R.color.colorWhite));
            whatsTracker.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsTracker.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsTracker.setTextColor(getResources().getColor(R.color.colorPrimary));
            statusSaver.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivStatusSaver.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvStatusSaver.setTextColor(getResources().getColor(R.color.colorPrimary));
            directChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivDirectChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvDirectChat.setTextColor(getResources().getColor(R.color.colorPrimary));
            gallery.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivGallery.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvGallery.setTextColor(getResources().getColor(R.color.colorPrimary));
            cleaner.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivCleaner.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvCleaner.setTextColor(getResources().getColor(R.color.colorPrimary));
            funnyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFunnyMessage.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFunnyMessage.setTextColor(getResources().getColor(R.color.colorPrimary));
            fakeChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFakeChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFakeChat.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (pos == 3) {
            statusSaver.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu));
            ivStatusSaver.setColorFilter(getResources().getColor(R.color.colorWhite));
            tvStatusSaver.setTextColor(getResources().getColor(R.color.colorWhite));
            whatsWeb.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsWeb.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsWeb.setTextColor(getResources().getColor(R.color.colorPrimary));
            whatsTracker.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsTracker.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsTracker.setTextColor(getResources().getColor(R.color.colorPrimary));
            directChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivDirectChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvDirectChat.setTextColor(getResources().getColor(R.color.colorPrimary));
            gallery.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivGallery.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvGallery.setTextColor(getResources().getColor(R.color.colorPrimary));
            cleaner.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivCleaner.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvCleaner.setTextColor(getResources().getColor(R.color.colorPrimary));
            funnyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFunnyMessage.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFunnyMessage.setTextColor(getResources().getColor(R.color.colorPrimary));
            fakeChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFakeChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFakeChat.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (pos == 4) {
            directChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu));
            ivDirectChat.setColorFilter(getResources().getColor(R.color.colorWhite));
            tvDirectChat.setTextColor(getResources().getColor(R.color.colorWhite));
            whatsWeb.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsWeb.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsWeb.setTextColor(getResources().getColor(R.color.colorPrimary));
            statusSaver.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivStatusSaver.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvStatusSaver.setTextColor(getResources().getColor(R.color.colorPrimary));
            whatsTracker.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsTracker.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsTracker.setTextColor(getResources().getColor(R.color.colorPrimary));
            gallery.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivGallery.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvGallery.setTextColor(getResources().getColor(R.color.colorPrimary));
            cleaner.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivCleaner.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvCleaner.setTextColor(getResources().getColor(R.color.colorPrimary));
            funnyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFunnyMessage.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFunnyMessage.setTextColor(getResources().getColor(R.color.colorPrimary));
            fakeChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFakeChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFakeChat.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (pos == 5) {
            gallery.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu));
            ivGallery.setColorFilter(getResources().getColor(R.color.colorWhite));
            tvGallery.setTextColor(getResources().getColor(R.color.colorWhite));
            whatsWeb.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsWeb.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsWeb.setTextColor(getResources().getColor(R.color.colorPrimary));
            statusSaver.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivStatusSaver.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvStatusSaver.setTextColor(getResources().getColor(R.color.colorPrimary));
            directChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivDirectChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvDirectChat.setTextColor(getResources().getColor(R.color.colorPrimary));
            whatsTracker.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsTracker.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsTracker.setTextColor(getResources().getColor(R.color.colorPrimary));
            cleaner.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivCleaner.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvCleaner.setTextColor(getResources().getColor(R.color.colorPrimary));
            funnyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFunnyMessage.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFunnyMessage.setTextColor(getResources().getColor(R.color.colorPrimary));
            fakeChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFakeChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFakeChat.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (pos == 6) {
            cleaner.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu));
            ivCleaner.setColorFilter(getResources().getColor(R.color.colorWhite));
            tvCleaner.setTextColor(getResources().getColor(R.color.colorWhite));
            whatsWeb.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsWeb.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsWeb.setTextColor(getResources().getColor(R.color.colorPrimary));
            statusSaver.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivStatusSaver.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvStatusSaver.setTextColor(getResources().getColor(R.color.colorPrimary));
            directChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivDirectChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvDirectChat.setTextColor(getResources().getColor(R.color.colorPrimary));
            gallery.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivGallery.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvGallery.setTextColor(getResources().getColor(R.color.colorPrimary));
            whatsTracker.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsTracker.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsTracker.setTextColor(getResources().getColor(R.color.colorPrimary));
            funnyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFunnyMessage.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFunnyMessage.setTextColor(getResources().getColor(R.color.colorPrimary));
            fakeChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFakeChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFakeChat.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (pos == 7) {
            funnyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu));
            ivFunnyMessage.setColorFilter(getResources().getColor(R.color.colorWhite));
            tvFunnyMessage.setTextColor(getResources().getColor(R.color.colorWhite));
            whatsWeb.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsWeb.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsWeb.setTextColor(getResources().getColor(R.color.colorPrimary));
            statusSaver.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivStatusSaver.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvStatusSaver.setTextColor(getResources().getColor(R.color.colorPrimary));
            directChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivDirectChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvDirectChat.setTextColor(getResources().getColor(R.color.colorPrimary));
            gallery.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivGallery.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvGallery.setTextColor(getResources().getColor(R.color.colorPrimary));
            cleaner.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivCleaner.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvCleaner.setTextColor(getResources().getColor(R.color.colorPrimary));
            whatsTracker.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsTracker.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsTracker.setTextColor(getResources().getColor(R.color.colorPrimary));
            fakeChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFakeChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFakeChat.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (pos == 8) {
            fakeChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu));
            ivFakeChat.setColorFilter(getResources().getColor(R.color.colorWhite));
            tvFakeChat.setTextColor(getResources().getColor(R.color.colorWhite));
            whatsWeb.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsWeb.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsWeb.setTextColor(getResources().getColor(R.color.colorPrimary));
            statusSaver.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivStatusSaver.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvStatusSaver.setTextColor(getResources().getColor(R.color.colorPrimary));
            directChat.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivDirectChat.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvDirectChat.setTextColor(getResources().getColor(R.color.colorPrimary));
            gallery.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivGallery.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvGallery.setTextColor(getResources().getColor(R.color.colorPrimary));
            cleaner.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivCleaner.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvCleaner.setTextColor(getResources().getColor(R.color.colorPrimary));
            funnyMessage.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivFunnyMessage.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvFunnyMessage.setTextColor(getResources().getColor(R.color.colorPrimary));
            whatsTracker.setBackground(getResources().getDrawable(R.drawable.rounded_side_menu_white));
            ivWhatsTracker.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvWhatsTracker.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a subscription stored in SharedData while
        // another screen was open hides the banner here; otherwise auto-refresh restarts and the
        // banner is shown.
        if (SharedData.getIsSubscribed(this)) {
            maxAdView.setVisibility(View.GONE);
        } else {
            maxAdView.startAutoRefresh();
            maxAdView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Starts an asynchronous query of "subs" purchases whose callback only reports a match on sku
     * in a Toast, then scans the cached Utility.skuDetails for sku; the date this method returns
     * does not depend on that query, whose callback runs after the method has returned.
     */
    public Date getSubscriptionEndDate() {
        try {
            billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                    boolean isProductPurchased = false;

                    // Iterate through the list of purchases and check if the product ID matches
                    for (Purchase purchase : purchases) {
                        // purchase.getSkus() returns a list, so this equals test compares a list
                        // with the sku string.
                        if (purchase.getSkus().equals(sku)) {
                            isProductPurchased = true;
                            break;
                        }
                    }

                    // Product with the given product ID has been purchased or not
                    Toast.makeText(HomeActivity.this, "Product Purchased--->" + isProductPurchased, Toast.LENGTH_SHORT).show();
                }
            });

            // An exception here, for example when Utility.skuDetails has not been filled yet, is
            // caught and printed, and the method still returns normally.
            for (SkuDetails skuDetails : Utility.skuDetails) {
                if (skuDetails.getSku().equals(sku)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is destroyed with the activity to release its ad resources; callActivity's
        // finish() also reaches this.
        if (maxAdView != null) {
            maxAdView.destroy();
        }
    }

    /**
     * Called only from onCreate for non-subscribers; loading starts here, and onResume controls
     * when the banner is visible and refreshing.
     */
    private void addAdBanner() {
        maxAdView.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Connects the billing client and, as soon as setup finishes, refreshes the stored
     * subscription state; queryPurchases is called whatever response code setup reports.
     */
    public void setData() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // The billing client is ready. You can query purchases here.
                queryPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void queryPurchases() {
        // A client that is not ready is only logged, and the query below is still issued.
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        // Reads the owned subscriptions and stores them in SharedData; this method only ever sets
        // subscribed to "true", so a subscription missing from the list leaves any earlier stored
        // value in place.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult responseCode, @NonNull List<Purchase> list) {
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "onQueryPurchasesResponse: " + responseCode);
                    if (list == null || list.isEmpty()) {
                    } else {
                        Log.d(TAG, "onQueryPurchasesResponse: " + list.size());
                        for (Purchase purchase : list) {
                            // Only purchases in the PURCHASED state with at least one product ID
                            // count; pending purchases are skipped.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && purchase.getSkus() != null && !purchase.getSkus().isEmpty()) {
                                // When several purchases match, each one overwrites the plan id,
                                // so the last in the list decides which product ID is stored.
                                SharedData.setPlanId(getApplicationContext(), purchase.getSkus().get(0));
                                SharedData.setIsSubscribed(getApplicationContext(), "true");
                            }
                        }
                    }
                } else {
                    // Handle the error
                    Log.e(TAG, responseCode.getDebugMessage());
                }
            }
        });
    }

    /**
     * Purchase updates sent to the billing client reach this listener, which reads only the debug
     * message and does not act on the purchases.
     */
    public PurchasesUpdatedListener purchaseUpdateListener = (responseCode, purchases) -> {
        responseCode.getDebugMessage();
    };

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load ends the failure streak, so the next failure starts again from the
        // shortest retry delay.
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The same interstitial object loads its next ad once the current one is closed, so an ad
        // is usually ready for the next fake chat tap.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The delay doubles with each failure and the exponent is capped at 6: failures 1, 2 and 3
        // wait 2, 4 and 8 seconds, and the sixth failure and every later one waits 64 seconds.
        retryAttempt++;
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // new Handler() binds to the Looper of the thread that delivers this callback, and the
        // retry then calls loadAd on whichever interstitial the field holds at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // An ad that could not be displayed is replaced by loading a new one, so the next tap gets
        // another chance to show an ad.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

}
