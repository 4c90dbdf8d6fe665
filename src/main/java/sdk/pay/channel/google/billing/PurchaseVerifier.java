/*
 * Verifies that a signature over a purchase string was made with the app's RSA key. A malformed
 * key is an error for the caller, while a bad or mismatching signature just yields false.
 */
package sdk.pay.channel.google.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a store purchase against the app's base64 X.509 RSA public key (SHA1withRSA).
 */
public class PurchaseVerifier {

    /**
     * @throws IOException when the key is not a valid X.509 RSA key
     */
    public static boolean verify(String base64Key, String data, String signature) throws IOException {
        // Empty input returns false before the key is parsed, so an empty key gives false rather
        // than an IOException.
        if (TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            throw new IOException("invalid public key: " + e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is checked as UTF-8 bytes, and a signature that is not valid base64 also
            // ends as false here.
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
