package com.cydetec.common.vr.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the VR screens: a FragmentActivity (support fragment manager for the page's fragment).
 */
public class CydetecBaseActivity extends FragmentActivity {
}
