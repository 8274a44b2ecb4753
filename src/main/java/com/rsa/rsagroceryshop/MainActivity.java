/*
 * Hosts the app's main tab bar, adding five tabs (Home, Coupons, Rewards, Wallet, Account) that
 * each launch their own activity; it tints the selected tab's icon and records its index in
 * Utility. At creation it also runs a launch-count throttle, kept in preferences, that decides
 * whether to ask the server for the latest Android version. It also fetches the Firebase messaging
 * token, saves it, and posts it with the user token and device id to the server. Both server calls
 * are background tasks that show a blocking transparent dialog until a result arrives. Back
 * navigation asks signed-in users to confirm logout and sends guests to the login screen.
 */
package com.rsa.rsagroceryshop;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rsa.rsagroceryshop.async.BaseRestAsyncTask;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetLatestAppVersionResponse;
import com.rsa.rsagroceryshop.models.RequestUpdateDeviceInfo;
import com.rsa.rsagroceryshop.utils.AlertUtil;
import com.rsa.rsagroceryshop.utils.LocaleHelper;
import com.rsa.rsagroceryshop.utils.PrefUtils;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import java.util.Calendar;
import java.util.Date;

import retrofit.RetrofitError;

public class MainActivity extends TabActivity {

    Context context;
    public TabHost tabHost;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initializeUIControl();
        // Stores this instance in a static Utility field after the tabs already exist.
        Utility.mainActivity=MainActivity.this;
        CheckIsAppUpdateDialogDisplay();

        // Guest sessions keep their logout flag; a signed-in user has it cleared on entering the
        // main screen.
        if(!PrefUtils.getPrefIsGuestUser(context)){
            PrefUtils.setPrefIsLogout(context, false);
        }


        // Token retrieval is asynchronous, so the listener below runs later, after onCreate has
        // returned.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("Main Page", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // The token is saved before the emptiness check, so an empty result also
                        // overwrites the stored one.
                        PrefUtils.setPrefDeviceToken(context,token);
                        Log.d("Registration id :",token);

                        // The server is told only about a non-empty token, which the request pairs
                        // with the saved user token and Utility.device_id.
                        if(token != null && !token.equalsIgnoreCase(""))
                        {
                            RequestUpdateDeviceInfo requestUpdateDeviceInfo = new RequestUpdateDeviceInfo();
                            requestUpdateDeviceInfo.setUserToken(PrefUtils.getPrefUserToken(context));
                            requestUpdateDeviceInfo.setDeviceInfo(token);
                            requestUpdateDeviceInfo.setDeviceId(Utility.device_id);
                            new UpdateDeviceInfo(requestUpdateDeviceInfo).execute();
                        }

                    }
                });

    }

    /**
     * Set when reading or writing the throttle preferences throws, so the version check still runs
     * once despite the failure; it is cleared right after.
     */
    boolean isCrash = false;
    /**
     * Throttles the version check with two preferences: a stored day-of-year string and a launch
     * counter. Trace with today as day 100 and a counter of 1: an empty stored day is first seeded
     * as "99". Because "99" differs from "100" and 1 is below 4, the counter becomes 2 and the
     * check runs. The stored day is not changed in that branch, so the next launches run the check
     * again at counts 2 and 3. At count 4 the else branch resets the counter to 1 and stores
     * "100", after which launches that day skip the check.
     */
    private void CheckIsAppUpdateDialogDisplay() {

        Date currentDate = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Only the day number is compared, as a string, so two dates in different years with the
        // same day number count as equal.
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);


        try {
            if(TextUtils.isEmpty(PrefUtils.getPrefAppUpdateDate(context)))
            {
                currentDate = new Date();
                calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                // Stepping back a day makes the seeded value differ from today, so the first
                // launch is eligible for a check; on 1 January this yields the previous year's
                // last day number.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                int yesterDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                PrefUtils.setPrefAppUpdateDate(context,String.valueOf(yesterDayOfYear));
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        try {
            String lastDate=PrefUtils.getPrefAppUpdateDate(context);
            int updatedDialogCount=PrefUtils.getPrefAppUpdateDialogAppCount(context);

            if (!lastDate.equals(String.valueOf(dayOfYear)) && updatedDialogCount < 4) {
                PrefUtils.setPrefAppUpdateDialogAppCount(context, updatedDialogCount + 1);
                new GetLatestAppVersion().execute();
            }
            else{
                // Reached both when today is already stored and when the counter has hit 4; either
                // way the counter restarts at 1 and today becomes the stored day.
                PrefUtils.setPrefAppUpdateDialogAppCount(context, 1);
                PrefUtils.setPrefAppUpdateDate(context,String.valueOf(dayOfYear));
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            isCrash=true;
        }

        if(isCrash)
        {
            new GetLatestAppVersion().execute();
            isCrash=false;
        }
    }

    /**
     * Static reference to the latest MainActivity instance, assigned in initializeUIControl.
     */
    public static Context MainActivityContext;

    private void initializeUIControl() {
        context = this;
        // Tab 0 (Home) is current on creation; the tab-change listener keeps this value in step
        // afterwards.
        Utility.currentSelectTab = 0;
        MainActivityContext = this;

        tabHost = getTabHost();
        tabHost.getTabWidget().setDividerDrawable(null);

        Intent homeIntent = new Intent(MainActivity.this,
                HomeActivity.class);
        // Each tab activity is started with the IsHome extra set to true.
        homeIntent.putExtra("IsHome",true);

        Intent offerIntent = new Intent(MainActivity.this, CouponActivity.class);
        offerIntent.putExtra("IsHome", true);

        Intent rewardsIntent = new Intent(MainActivity.this, RewardsActivity.class);
        rewardsIntent.putExtra("IsHome", true);

        Intent weekylIntent = new Intent(MainActivity.this, WeeklyAdActivity.class);
        weekylIntent.putExtra("IsHome", true);

        Intent walletIntent = new Intent(MainActivity.this, WalletActivity.class);
        walletIntent.putExtra("IsHome", true);

        Intent accountIntent = new Intent(MainActivity.this, AccountActivity.class);
        accountIntent.putExtra("IsHome",true);

        // Tabs are added in this order, which fixes the indices used by setTabColor and
        // Utility.currentSelectTab; the Wallet tab uses its localized string as its tag while the
        // others use fixed English tags.
        setNewTab(MainActivity.this, tabHost, "Home",
                getString(R.string.key_home), R.drawable.icon_home_tab, homeIntent);
        setNewTab(MainActivity.this, tabHost, "Coupons",
                getString(R.string.key_coupons_), R.drawable.icon_coupon_tab, offerIntent);
        setNewTab(MainActivity.this, tabHost, "Rewards",
                getString(R.string.key_rewards), R.drawable.icon_rewards_tab, rewardsIntent);
        setNewTab(MainActivity.this, tabHost, getString(R.string.key_wallet),
                getString(R.string.key_wallet), R.drawable.icon_card_tab, walletIntent);
        setNewTab(MainActivity.this, tabHost, "Account",
                getString(R.string.key_account), R.drawable.icon_online_shop_tab, accountIntent);

        tabHost.setOnTabChangedListener(tabId -> {
            Utility.currentSelectTab = tabHost.getCurrentTab();
            setTabColor(tabHost);
        });

        // Colours the initial selection, since the change listener fires only on later switches.
        setTabColor(tabHost);
    }

    /*
     * tag identifies the tab, label is the text shown under the icon,
     * icon is the drawable resource of the tab and content is the intent
     * started when the tab is selected.
     */
    private void setNewTab(Context context, TabHost tabHost, String tag,
                            String label, int icon, Intent content) {
        TabHost.TabSpec tSpec = tabHost.newTabSpec(tag);
        tSpec.setIndicator(getTabIndicator(tabHost.getContext(), label, icon));
        // Every tab intent gets FLAG_ACTIVITY_CLEAR_TOP before it becomes the tab's content.
        content.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tSpec.setContent(content);
        tabHost.addTab(tSpec);
    }

    private View getTabIndicator(Context context, String title, int icon_reourceId) {
        // Inflated without a parent; the layout must contain imageView and textView, and
        // setTabColor later looks up the same imageView id in each indicator.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(icon_reourceId);
        ((TextView) view.findViewById(R.id.textView)).setText(title);
        return view;

    }

    // if we set directly px values to view it leads to look poor quality on all screens
    // to avoid this we can calculate pixels and we can set
    public int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5
        // + 0.5 = 23 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onBackPressed() {
        // Signed-in users get a logout confirmation dialog instead of leaving, while guests leave
        // straight away.
        if (!PrefUtils.getPrefIsGuestUser(context)) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.key_logoutAlertMsg));
        } else {
            finish();
            Intent intent = new Intent(context, LoginActivity.class);
            // The clear-task and new-task flags make the login screen the only activity in a fresh
            // task, so pressing back from it does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    public void setTabColor(TabHost tabhost) {
        // Child index matches tab index, so the current tab's icon gets the theme colour and every
        // other icon black; the tint is reapplied to all tabs on each call.
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++)
        {
            ImageView imageView = tabhost.getTabWidget().getChildAt(i).findViewById(R.id.imageView);
            if (tabhost.getCurrentTab() == i) {
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.app_theme));
            } else {//unselected
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack));
            }
        }
    }

    /**
     * Background fetch of the latest published Android version for the saved user token; on a
     * successful response it stores that version and may show the update dialog.
     */
    public class GetLatestAppVersion extends BaseRestAsyncTask<Void, GetLatestAppVersionResponse> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Full-screen, transparent, without dimming and non-cancelable, so the screen stays
            // blocked until onSuccess or onFailure dismisses the dialog.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetLatestAppVersionResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().GetLatestAppVersion(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();

            if (progressbarfull != null)
            {
                try {
                    progressbarfull.dismiss();
                    // Nulling the reference prevents a second dismiss, and any error thrown while
                    // dismissing is only logged.
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess(GetLatestAppVersionResponse getLatestAppVersionResponse) {
            if (progressbarfull != null)
            {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
            // Error code "1" is treated as success; any other code falls to the else branch, which
            // shows the error details if they are non-empty.
            if (getLatestAppVersionResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                if (!TextUtils.isEmpty(getLatestAppVersionResponse.getMobileAppVersion().getAndroidappversion())) {
                    String onlineVersion = getLatestAppVersionResponse.getMobileAppVersion().getAndroidappversion();
                    Log.d("onlineVersion","onlineVersion ===>"+onlineVersion);
                    // The store version is saved first, and the comparison below reads it back
                    // from preferences.
                    PrefUtils.setPrefPlayStoreVersion(context, onlineVersion);
                    Log.d("onlineVersion","pref versoin ===>"+PrefUtils.getPrefPlayStoreVersion(context));


                    // The update dialog appears whenever the stored store version is non-empty and
                    // differs from the installed version.
                    String installedVersion = "";
                    try {
                        // If the package lookup fails, installedVersion stays empty, so any
                        // non-empty store version counts as different and the dialog appears. The
                        // check is exact string equality, so "2.1" against "2.1.0" also triggers
                        // it, as does a lower store version.
                        installedVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(PrefUtils.getPrefPlayStoreVersion(context)) && !installedVersion.equals(PrefUtils.getPrefPlayStoreVersion(context))) {
                        AlertUtil.updateAppDialog(getLatestAppVersionResponse.getMobileAppVersion(), context);
                    }
                }
            } else {
                try {
                    // Failures while reading the nested error fields, such as a null error message
                    // object, are caught here and only logged.
                    if (getLatestAppVersionResponse.getErrorMessage().getErrorDetails() != null && !getLatestAppVersionResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getLatestAppVersionResponse.getErrorMessage().getErrorDetails());
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the Firebase token, user token and device id to the server behind the same blocking
     * dialog that GetLatestAppVersion uses.
     */
    public class UpdateDeviceInfo extends BaseRestAsyncTask<Void, CommonResponse>
    {
        RequestUpdateDeviceInfo requestUpdateDeviceInfo;
        Dialog progressbarfull;

        public UpdateDeviceInfo(RequestUpdateDeviceInfo requestUpdateDeviceInfo)
        {
            this.requestUpdateDeviceInfo = requestUpdateDeviceInfo;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().UpdateDeviceInfo(requestUpdateDeviceInfo);
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();

            if (progressbarfull != null)
            {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess(CommonResponse commonResponse) {
            if (progressbarfull != null)
            {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error er) {
                    er.printStackTrace();
                }
            }
            commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper wraps the base context before onCreate runs, so strings read there, such as
        // the tab labels, come from its locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
