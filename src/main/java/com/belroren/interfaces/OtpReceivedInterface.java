package com.belroren.interfaces;

/**
 * Told by SmsBroadcastReceiver what the SMS Retriever delivered.
 */
public interface OtpReceivedInterface {

    /** The code found in the received SMS. */
    void onOtpReceived(String otp);

    /** The retriever's wait ended without a message. */
    void onOtpTimeout();
}
