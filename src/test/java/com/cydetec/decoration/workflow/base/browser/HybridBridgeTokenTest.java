/*
 * Saves two tokens in the TokenStore singleton, then calls the token-taking entry points of
 * HybridBridge over a JsBridge stub that only records what reaches it. A call is forwarded only
 * when its function name is in the token's comma-separated list and the token still has lifetime
 * left. The recording lists show which of the three calls got through.
 */
package com.cydetec.decoration.workflow.base.browser;

import static org.junit.Assert.assertEquals;

import com.cydetec.decoration.workflow.base.browser.authority.TokenStore;
import com.cydetec.decoration.workflow.base.browser.bridge.JsBridge;
import com.cydetec.decoration.workflow.base.browser.model.BaseShareEntity;
import com.cydetec.decoration.workflow.base.browser.model.TokenInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's token-gated bridge calls: the token's function list comes from the local store, and
 * only a listed function on an unexpired token reaches native code.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTokenTest {

    /**
     * Filled by RecordingBridge and read by the assertions after all three bridge calls have run.
     */
    private final List<String> actions = new ArrayList<>();
    private final List<BaseShareEntity> shares = new ArrayList<>();

    @Test
    public void tokenGatedActionsRunOnlyWhenTheStoredTokenAllowsThem() {
        // The function list ends with a trailing comma. page-token gets a non-zero lifetime, while
        // old-token's 0 leaves it already expired.
        TokenStore.getInstance().saveToken(new TokenInfoBean("page-token", "actionWithUrlToken,getUserInfo,", 3600));
        TokenStore.getInstance().saveToken(new TokenInfoBean("old-token", "actionWithUrlToken,", 0));

        HybridBridge bridge = new HybridBridge(new RecordingBridge());
        bridge.actionWithUrlToken("beikejinggong://copytoclipboard?text=a", "page-token");
        // Same token as the first call, but actionShareToken is not named in its list, so nothing
        // reaches shareInNative.
        bridge.actionShareToken("{\"articleTitle\":\"t\"}", "page-token"); // not in the list
        bridge.actionWithUrlToken("beikejinggong://copytoclipboard?text=b", "old-token"); // expired

        // Only the first call passes both the list check and the lifetime check, so exactly one
        // URL and no share arrive.
        assertEquals(1, actions.size());
        assertEquals("beikejinggong://copytoclipboard?text=a", actions.get(0));
        assertEquals(0, shares.size());
    }

    /**
     * Implements every JsBridge method, but only share and URL actions are recorded; the other
     * methods do nothing.
     */
    private class RecordingBridge implements JsBridge {
        @Override
        public void shareInNative(BaseShareEntity shareEntity) {
            shares.add(shareEntity);
        }

        @Override
        public void actionWithUrlInNative(String url) {
            actions.add(url);
        }

        @Override
        public void callAndBackInNative(String callbackMsg, String callbackName) {
        }

        @Override
        public void closeWebInNative(String action) {
        }

        @Override
        public String getStaticData() {
            return "{}";
        }
    }
}
