/*
 * Signs a purchase-like JSON string with a freshly generated RSA key pair. It then checks that
 * verifyPurchase accepts that string with the matching public key, and rejects altered data, an
 * empty signature and the app's configured key.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    @Test
    public void acceptsOnlyDataSignedWithTheKey() throws Exception {
        // A new key pair is generated on each run, so the configured key in InAppPurchaseHandler
        // will not match it, which the last assertion relies on.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String data = "{\"orderId\":\"order.1\",\"productId\":\"gems\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(Security.verifyPurchase(publicKey, data, signature));
        assertFalse(Security.verifyPurchase(publicKey, data.replace("gems", "coins"), signature));
        assertFalse(Security.verifyPurchase(publicKey, data, ""));
        assertFalse(Security.verifyPurchase(InAppPurchaseHandler.Base64EncodedPublicKey, data, signature));
    }
}
