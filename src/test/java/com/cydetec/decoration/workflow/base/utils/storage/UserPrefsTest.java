/*
 * Checks that setAccessToken stores a CryptoUtils-encrypted string, that getAccessToken decrypts
 * it, and that an empty token is stored as is and read back as null.
 */
package com.cydetec.decoration.workflow.base.utils.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;


import com.cydetec.decoration.workflow.base.utils.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void tokenIsStoredEncryptedAndReadBack() throws Exception {
        UserPrefs prefs = UserPrefs.getInstance();

        prefs.setAccessToken("tok-8f3a");

        // Reads the raw preference under the key setAccessToken writes, with no decryption.
        String stored = prefs.getString("key_user_token");
        assertNotEquals("tok-8f3a", stored);
        assertEquals("tok-8f3a", CryptoUtils.decrypt(stored));
        assertEquals("tok-8f3a", prefs.getAccessToken());

        // what RoleSelectActivity.logout / AccountPresenter do on sign-out
        prefs.setAccessToken("");
        assertEquals("", prefs.getString("key_user_token"));
        // The raw value stays empty, but the getter turns it into null rather than an empty
        // string.
        assertNull(prefs.getAccessToken());
    }
}
