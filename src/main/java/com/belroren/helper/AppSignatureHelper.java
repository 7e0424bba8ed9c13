/*
 * Reads the app's signing certificates through the package manager and turns each into an SMS
 * Retriever hash string through the private hash step, collecting the results in a list. The
 * helper wraps the Context it is given, so the package name and manager come from that context.
 */
package com.belroren.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the app's hash strings for the SMS Retriever: for each signing certificate, SHA-256 of
 * "package certificate", the first 9 bytes in base64, 11 characters. An SMS ending in one of them
 * is delivered to the app. Each is also logged.
 */
public class AppSignatureHelper extends ContextWrapper {
    private static final String TAG = AppSignatureHelper.class.getSimpleName();

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // A null signature array or a missing package both end with an empty list, never null,
            // so callers must handle getting no codes at all.
            if (signatures != null) {
                for (Signature signature : signatures) {
                    String hash = hash(packageName, signature.toCharsString());
                    if (hash != null) {
                        appCodes.add(hash);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            byte[] first9 = Arrays.copyOfRange(digest.digest(), 0, 9);
            // Nine bytes are 72 bits, which base64 encodes into exactly 12 characters (9 × 8 / 6),
            // so no padding arises and substring keeps the first 11.
            String hash = Base64.encodeToString(first9, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
            Log.d(TAG, "pkg: " + packageName + " -- hash: " + hash);
            return hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "SHA-256 not available", e);
            // Returning null lets getAppSignatures skip this certificate instead of adding a null
            // entry.
            return null;
        }
    }
}
