package com.belroren.Tool;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Small helpers shared by the screens: the network check, the status bar colour and the download
 * progress text.
 */
public class Utils {

    /** True when the active network is connected. */
    public boolean isNetworkEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Paints the status bar with the colour resource colorRes. */
    public void setSystemBarColor(Activity act, int colorRes) {
        Window window = act.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(act.getResources().getColor(colorRes));
    }

    /** Dark status bar icons, for a light status bar. */
    public void setSystemBarLight(Activity act) {
        View decor = act.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** For 1258291 of 3565158 bytes: "1.20 MB / 3.40 MB". */
    public String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return toMb(currentBytes) + " / " + toMb(totalBytes);
    }

    private static String toMb(long bytes) {
        return String.format(Locale.ENGLISH, "%.2f MB", bytes / (1024.0 * 1024.0));
    }
}
