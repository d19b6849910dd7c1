package com.cydetec.common.utils.io;

import com.cydetec.common.abtest.internal.PreferenceStore;

/**
 * SharedPreferences helpers by file name (putLong/getLong/putString/getString); the same class as
 * the A/B-test module's {@link PreferenceStore}.
 */
public class PreferencesUtil extends PreferenceStore {
}
