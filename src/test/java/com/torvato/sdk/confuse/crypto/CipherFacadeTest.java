/*
 * Checks that CipherFacade, using the game key from the manifest, produces text with no padding
 * and no trace of the plain text, and that it decodes back exactly.
 */
package com.torvato.sdk.confuse.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.torvato.sdk.confuse.key.GameKeyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CipherFacadeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chineseTextRoundTripsWithTheManifestKeyForEveryPaddingLength() {
        assertEquals("dingdd-game-key", GameKeyProvider.getGameKey(context));
        // The three texts differ by one byte each, so their byte lengths cover every remainder
        // modulo 3 and therefore every Base64 padding case.
        for (String text : new String[]{"{\"msg\":\"登录成功\"}", "{\"msg\":\"登录成功!\"}", "{\"msg\":\"登录成功!!\"}"}) {
            String encoded = CipherFacade.encodeWithGameKey(context, text);
            assertFalse(encoded.contains("=") || encoded.contains("登录"));
            assertEquals(text, CipherFacade.decodeWithGameKey(context, encoded));
            assertEquals("2", CipherFacade.decodeUrlSafe(encoded, "another-key"));
        }
    }
}
