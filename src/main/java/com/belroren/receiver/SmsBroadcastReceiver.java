/*
 * Until setOnOtpListeners has been called, onReceive ignores every broadcast. Once a listener is
 * set, it reads the retriever's Status from the extras and branches on its code, running the OTP
 * pattern over the message on success.
 */
package com.belroren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belroren.interfaces.OtpReceivedInterface;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever's broadcast. On success the first run of 4 to 6 digits standing alone
 * in the message is handed to the listener as the OTP; on time-out the listener is told so.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * The lookarounds reject digits next to the run: "Code 1234567" gives no match, since every
     * window of 4 to 6 digits touches another digit, while "OTP 4821, ref 99" matches 4821.
     */
    private static final Pattern OTP = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
    private OtpReceivedInterface otpReceivedInterface;

    public void setOnOtpListeners(OtpReceivedInterface otpReceivedInterface) {
        this.otpReceivedInterface = otpReceivedInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpReceivedInterface == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        // Status codes other than SUCCESS and TIMEOUT fall through without telling the listener.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                // A missing message is matched as empty text, which gives no match and so no
                // callback.
                Matcher matcher = OTP.matcher(message == null ? "" : message);
                if (matcher.find()) {
                    otpReceivedInterface.onOtpReceived(matcher.group());
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpReceivedInterface.onOtpTimeout();
                break;
        }
    }
}
