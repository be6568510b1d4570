/*
 * Decodes the Base64 X.509 public key and the Base64 signature, then checks an RSA signature with
 * SHA-1 over the purchase data's bytes. Any failure to parse the key or the signature, or to
 * verify, returns false after logging.
 */
package org.cocos2dx.cpp;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's data was signed by the key of the app's Play Console listing.
 */
class Security {
    private static final String TAG = "IABUtil/Security";

    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform's default charset, which on Android is UTF-8.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Purchase signature could not be verified: " + e);
            return false;
        }
    }
}
