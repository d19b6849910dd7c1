/*
 * Builds an ActivityContext from the fragment's host activity and keeps the fragment itself.
 */
package com.cydetec.decoration.workflow.base.tracking;

import androidx.fragment.app.Fragment;

public class FragmentContext extends ActivityContext {
    private Fragment fragment;

    public FragmentContext(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }
}
