/*
 * Inflates fragment_contact for this page, passing the container only for layout parameters; the
 * public no-argument constructor lets the system recreate the fragment.
 */
package com.galdabex.benke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdabex.benke.R;

public class Contact_fragment extends Fragment {

    public Contact_fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
