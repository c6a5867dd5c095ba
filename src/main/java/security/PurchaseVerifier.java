package security;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that the store signed a purchase's data with the app's key, and that the data is for
 * the item. The app's public key is not part of these sources, so no signature verifies here.
 */
public class PurchaseVerifier {
    private static final String PUBLIC_KEY = "";

    public static boolean verifyPurchase(String sku, String signedData, String signature) {
        if (TextUtils.isEmpty(PUBLIC_KEY) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT))
                    && signedData.contains("\"" + sku + "\"");
        } catch (Exception e) {
            return false;
        }
    }
}
