/*
 * Holds two public string constants, named for registration completion and token-sent state.
 */
package com.galdabex.benke.gcm;

public class QuickstartPreferences {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
