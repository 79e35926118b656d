/*
 * Turns the colour indexes stored in AppPreferences into theme styles and colour values.
 * applyTheme layers a primary and an accent style over the base AppTheme. getPrimaryColor resolves
 * a colour int for code that tints views directly, as InputDialog does. Each lookup reads the
 * preference again, so a changed setting shows up on the next call.
 */
package downloader.player.online.music.database;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import downloader.player.online.music.R;

public class ThemeHelper {
    private Context context;
    private AppPreferences settings;

    public ThemeHelper(Context context, AppPreferences settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Maps the primary index to a colour resource, then resolves it to an ARGB int for this
     * context; index 3 gives the value of R.color.primary_yellow.
     */
    public int getPrimaryColor() {
        return ContextCompat.getColor(context, getPrimaryColorRes(settings.getColorPrimary()));
    }

    /**
     * The base theme is set first and both overlays are applied with force true, so their
     * attributes replace AppTheme's. The accent overlay goes last and wins any attribute both
     * define. Only views inflated after the call are affected.
     */
    public void applyTheme(AppCompatActivity activity) {
        activity.setTheme(R.style.AppTheme);
        activity.getTheme().applyStyle(getPrimaryStyle(), true);
        activity.getTheme().applyStyle(getAccentStyle(), true);
    }

    /**
     * Indexes 0 to 9 select a primary style; any other value, such as -1 or 10, falls back to
     * Primary_Grey.
     */
    @StyleRes
    private int getPrimaryStyle() {
        switch (settings.getColorPrimary()) {
            case 0:
                return R.style.Primary_Grey;
            case 1:
                return R.style.Primary_Red;
            case 2:
                return R.style.Primary_Orange;
            case 3:
                return R.style.Primary_Yellow;
            case 4:
                return R.style.Primary_Green;
            case 5:
                return R.style.Primary_Cyan;
            case 6:
                return R.style.Primary_Blue;
            case 7:
                return R.style.Primary_Purple;
            case 8:
                return R.style.Primary_Teal;
            case 9:
                return R.style.Primary_Black;
        }

        return R.style.Primary_Grey;
    }

    /**
     * Same mapping for the accent index, but values outside 0 to 9 fall back to Accent_Teal
     * instead of grey.
     */
    @StyleRes
    private int getAccentStyle() {
        switch (settings.getColorAccent()) {
            case 0:
                return R.style.Accent_Grey;
            case 1:
                return R.style.Accent_Red;
            case 2:
                return R.style.Accent_Orange;
            case 3:
                return R.style.Accent_Yellow;
            case 4:
                return R.style.Accent_Green;
            case 5:
                return R.style.Accent_Cyan;
            case 6:
                return R.style.Accent_Blue;
            case 7:
                return R.style.Accent_Purple;
            case 8:
                return R.style.Accent_Teal;
            case 9:
                return R.style.Accent_Black;
        }

        return R.style.Accent_Teal;
    }

    /**
     * Index 5 yields the plain R.color.primary, which is also the result for any value outside 0
     * to 9.
     */
    @ColorRes
    private int getPrimaryColorRes(int number) {
        switch (number) {
            case 0:
                return R.color.primary_grey;
            case 1:
                return R.color.primary_red;
            case 2:
                return R.color.primary_orange;
            case 3:
                return R.color.primary_yellow;
            case 4:
                return R.color.primary_green;
            case 5:
                return R.color.primary;
            case 6:
                return R.color.primary_blue;
            case 7:
                return R.color.primary_purple;
            case 8:
                return R.color.primary_teal;
            case 9:
                return R.color.primary_black;
        }

        return R.color.primary;
    }
}
