/*
 * Fragment that inflates R.layout.fragment_staus_fragmentf without attaching it to the container
 * and returns it with no views bound and no listeners set.
 */
package com.ixmetix.profiletracker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixmetix.profiletracker.R;

public class StausFragmentf extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_staus_fragmentf, container, false);


        return v;
    }
}
