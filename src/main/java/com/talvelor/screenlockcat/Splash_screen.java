package com.talvelor.screenlockcat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.talvelor.screenlockcat.Utils.AdsModel;
import com.talvelor.screenlockcat.Utils.ApiInterface;
import com.talvelor.screenlockcat.Utils.CustomInterstitialAds;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Launcher. Asks the ad-config server for this package's ad settings, then opens the settings
 * screen. Ads stay off unless the server answers with success 1.
 */
public class Splash_screen extends AppCompatActivity {
    public static boolean res_ads = false;
    public static AdsModel adsModel;
    /**
     * Set to 1 while the exit interstitial shows, so that its dismissal opens ExitActivity.
     */
    public static int exit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers are handled on the main thread, as Retrofit does on a phone.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        RequestBody pro_id = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                "package_name=" + getPackageName());
        retrofit.create(ApiInterface.class).getAds(pro_id).enqueue(new Callback<AdsModel>() {
            @Override
            public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                adsModel = response.body();
                res_ads = adsModel != null && Integer.valueOf(1).equals(adsModel.getSuccess());
                openSettings();
            }

            @Override
            public void onFailure(Call<AdsModel> call, Throwable t) {
                res_ads = false;
                openSettings();
            }
        });
    }

    private void openSettings() {
        // With ads off no interstitial is pending either, so exit goes straight to ExitActivity.
        CustomInterstitialAds.ads = res_ads;
        startActivity(new Intent(this, ScreenLockSettingActivity.class));
        finish();
    }
}
