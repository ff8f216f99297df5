/*
 * Stand-in for Google's push-message client (play-services-gcm), which can't be had here:
 * only the scope name that RegistrationIntentService asks a token for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
