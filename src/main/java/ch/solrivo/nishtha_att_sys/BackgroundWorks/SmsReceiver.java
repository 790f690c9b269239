package ch.solrivo.nishtha_att_sys.BackgroundWorks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ch.solrivo.nishtha_att_sys.activity_classes.LoginIntoApp;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever broadcast (started by LoginIntoApp) and hands the message text to the
 * listener bound last. Register_Users.SmsListener is the same interface as LoginIntoApp.SmsListener.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static LoginIntoApp.SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // On a timeout (no SMS within five minutes) nothing is passed on.
            if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (mListener != null) {
                    mListener.messageReceived(message);
                }
            }
        }
    }

    /**
     * Replaces the listener; the whole message, app hash included, goes to it.
     */
    public static void bindListener(LoginIntoApp.SmsListener listener) {
        mListener = listener;
    }
}
