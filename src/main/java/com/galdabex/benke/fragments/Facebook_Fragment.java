/*
 * Collects a name, mobile number and message from three text fields and sends them through a
 * Retrofit REST call when the button is tapped. The click handler clears tError and runs validate,
 * and it calls sendMail only when validation passes. sendMail first checks connectivity with
 * isOnline. The call's callbacks write a status message into tError and, on success, empty the
 * three input fields.
 */
package com.galdabex.benke.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdabex.benke.EmailDetailAPI;
import com.galdabex.benke.R;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Facebook_Fragment extends Fragment {
    public ListView lv;
    Button send_mail;
    TextView tName, tMobile, tMessage;
    TextView tError;

    public Facebook_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_facebook, container, false);
        tName = (TextView) rootView.findViewById(R.id.tvName);
        tMobile = (TextView) rootView.findViewById(R.id.tvMobNumber);
        tMessage = (TextView) rootView.findViewById(R.id.tvMessage);
        tError = (TextView) rootView.findViewById(R.id.tvErr);
        send_mail = (Button) rootView.findViewById(R.id.bSendMail);
        send_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the status left by a previous attempt, so only the result of this tap is
                // shown.
                tError.setText("");
                // validations:
                if (validate()) {
                    // Do the send mail part
                    sendMail(tName.getText().toString(), tMobile.getText().toString(), tMessage.getText().toString());
                }
            }
        });
        return rootView;
    }

    public void sendMail(String name, String mob, String msg) {
        if (isOnline()) {
            // The endpoint comes from the system property benke.mail.endpoint, or the default URL
            // when that property is unset. A new adapter is built on every send.
            RestAdapter adapter = new RestAdapter.Builder().setEndpoint(System.getProperty("benke.mail.endpoint", "https://www.app-backend.example")).build();
            final EmailDetailAPI api = adapter.create(EmailDetailAPI.class);
            // The call is asynchronous: sendMail returns at once, and the outcome arrives later
            // through success or failure.
            api.getFeed(name, mob, msg, new Callback<String>() {
                    @Override
                    public void success(String reply, Response response) {
                        tError.setText("तुमचा संदेश पाठवण्यात आला आहे. धन्यवाद.");
                        // The fields are cleared only on success, so a failed send keeps the
                        // user's input for a retry.
                        tName.setText("");
                        tMobile.setText("");
                        tMessage.setText("");
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        tError.setText("तुमचा संदेश पाठवता आला नाही. कृपया पुन्हा प्रयत्न करा.");
                    }
            });
        } else {
            Snackbar.make(getView(), "इंटरनेट कनेक्शन नाही.", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }
    }

    /**
     * Checks the fields in the order name, message, mobile and stops at the first empty one, so
     * only one error is flagged per tap. For example, with both name and message empty, only the
     * name field gets an error. Text made only of spaces counts as filled.
     */
    private boolean validate() {
        boolean val = true;
        if (tName.getText().toString().isEmpty()) {
            val = false;
            tName.setError("कृपया तुमचे नाव इंटर करा.");
        } else if (tMessage.getText().toString().isEmpty()) {
            val = false;
            tMessage.setError("कृपया तुमचा मेसेज इंटर करा.");
        } else if (tMobile.getText().toString().isEmpty()) {
            val = false;
            tMobile.setError("कृपया तुमचा मोबाईल नंबर इंटर करा.");
        }
        return val;
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which makes this
        // method return false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
