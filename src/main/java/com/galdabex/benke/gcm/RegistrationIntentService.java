/*
 * Runs on the IntentService worker thread and asks InstanceID for a token in the GCM scope, using
 * the sender id from gcm_defaultSenderId. On success it stores the token under "token" and sets
 * SENT_TOKEN_TO_SERVER to true. On an IOException it writes only that flag, as false, so an
 * earlier stored token stays in place. In both cases it broadcasts REGISTRATION_COMPLETE through
 * LocalBroadcastManager, so a receiver must read the flag to learn the outcome.
 */
package com.galdabex.benke.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.galdabex.benke.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets this app's push registration token, records it, and tells MainActivity that
 * registration is complete.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        // The name given to super names the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            sharedPreferences.edit().putString("token", token)
                    .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (IOException e) {
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
