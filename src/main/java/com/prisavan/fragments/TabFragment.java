/*
 * Base class for the bottom-tab pages. It inflates fragment_tab and writes the runtime class's
 * simple name into it, so a StudyFragment shows "StudyFragment".
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_maccounting.R;

/**
 * 首页底部标签页：可滚动的内容区，显示页面名称
 */
public class TabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        ((TextView) view.findViewById(R.id.tab_name_tv)).setText(getClass().getSimpleName());
        return view;
    }
}
