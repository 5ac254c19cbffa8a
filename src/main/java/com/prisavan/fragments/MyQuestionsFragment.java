/*
 * Tab page built through newInstance, which stores showBack in the fragment arguments so the flag
 * survives when the fragment is recreated.
 */
package com.prisavan.fragments;

import android.os.Bundle;

public class MyQuestionsFragment extends TabFragment {

    public static MyQuestionsFragment newInstance(boolean showBack) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);
        fragment.setArguments(bundle);
        return fragment;
    }
}
