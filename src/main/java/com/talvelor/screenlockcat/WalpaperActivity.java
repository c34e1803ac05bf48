/*
 * Lists every drawable in WALLPAPERS as equal-height, center-cropped images in a vertical column.
 * A tap on one stores its index as "selecttheme" in "SettingPreference" and finishes the screen.
 * LockScreenService reads that index back to pick the same drawable for the lock.
 */
package com.talvelor.screenlockcat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the built-in wallpapers. A tap stores its index as "selecttheme" and closes the screen.
 */
public class WalpaperActivity extends AppCompatActivity {
    /**
     * The built-in wallpapers, indexed by "selecttheme".
     */
    static final int[] WALLPAPERS = {R.drawable.wallpaper1, R.drawable.wallpaper2, R.drawable.wallpaper3};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout wallpapers = new LinearLayout(this);
        wallpapers.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < WALLPAPERS.length; i++) {
            // Copied into a final local so each listener keeps its own index. For example, the
            // second image stores 1, which the lock shows as wallpaper2.
            final int index = i;
            ImageView wallpaper = new ImageView(this);
            wallpaper.setImageResource(WALLPAPERS[i]);
            wallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
            wallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap replaces the earlier choice, including the value 10 that marks a
                    // gallery photo.
                    getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit().putInt("selecttheme", index).apply();
                    finish();
                }
            });
            // Height 0 with weight 1 splits the column evenly, so each of the three wallpapers
            // takes a third of the screen.
            wallpapers.addView(wallpaper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(wallpapers);
    }
}
