/*
 * Shows one line of text built from a string given at creation. newInstance stores that string in
 * the fragment's arguments bundle, and onCreateView later reads it back and formats it into a
 * string resource for the layout's text view.
 */
package com.obtara.module.claw.main.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtara.module.claw.R;

public class ExampleFragment extends Fragment {
    private static final String SECTION_STRING = "fragment_string";

    /**
     * Create instances through this factory, because onCreateView reads the argument it stores.
     * The arguments bundle is also kept when the system recreates the fragment.
     */
    public static ExampleFragment newInstance(String sectionString) {
        ExampleFragment fragment = new ExampleFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, sectionString);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.claw_fragment_example, container, false);
        TextView bottomBarTv = rootView.findViewById(R.id.index_bottom_bar_fragment_example);
        bottomBarTv.setText(getString(R.string.claw_fragment_example_string, getArguments().getString(SECTION_STRING)));
        return rootView;
    }
}
