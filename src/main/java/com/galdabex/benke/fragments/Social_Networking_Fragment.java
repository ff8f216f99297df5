/*
 * Inflates fragment_social_networking unattached, letting the fragment manager place it in the
 * container; the public empty constructor is what the system calls when restoring the fragment.
 */
package com.galdabex.benke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdabex.benke.R;

public class Social_Networking_Fragment extends Fragment {

    public Social_Networking_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social_networking, container, false);
    }
}
