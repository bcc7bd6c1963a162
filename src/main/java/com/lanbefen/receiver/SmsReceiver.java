package com.lanbefen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.OtpData;

/**
 * Receives incoming SMS broadcasts and stores the code taken from each message in AppState.otpData
 * for other screens to read.
 */
public class SmsReceiver extends BroadcastReceiver {


    private static final String TAG = SmsReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            try {
                // Each entry is one raw PDU for one message part. If the bundle has no "pdus"
                // entry, the loop throws and the catch below swallows it.
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);

                    String address = sms.getDisplayOriginatingAddress();
                    String message = sms.getDisplayMessageBody();

                    if (AppConstants.DEBUG) {
                        Log.e(TAG, "Received SMS, Sender: " + address);
                    }

                    // Store the extracted OTP
                    OtpData otpData = new OtpData();
                    otpData.setOtp(extractOtp(message));
                    // Every PDU overwrites AppState.otpData, so for a multi-part message only the
                    // value from the last part remains.
                    AppData.otpReceiver = otpData;

                    if (AppConstants.DEBUG) {
                        Log.e(TAG, "OTP received");
                    }

                }
            } catch (Exception e) {
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
    }

    // Takes the six characters that follow the marker (skipping two characters); "1" if not found
    private String extractOtp(String message) {

        String otp = "1";

        try {

            int index = message.indexOf(AppConstants.OTP_MARKER);

            if (index != -1) {

                // The offset is counted from the marker's first character. For example, a marker
                // at index 10 gives substring(10 + 2, 10 + 2 + 6), which is characters 12 to 17.
                index += 2;

                // If fewer than six characters follow the offset, substring throws and "1" is
                // returned. A null message also ends up returning "1".
                String strNew = message.substring(index, index + 6);

                otp = strNew;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return otp;
    }

}
