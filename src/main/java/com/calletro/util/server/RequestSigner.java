/*
 * Produces a lowercase hex HMAC of a URL. The key is read from the app's properties on every call,
 * so a changed property applies to the next signature, and the 32-byte MAC always becomes 64
 * characters.
 */
package com.calletro.util.server;

import com.calletro.app.APProperties;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests to the app's servers: an HMAC-SHA256 of the request URL, keyed with the app's
 * private API key (the apiPrivateKey property), in hex.
 */
public class RequestSigner {

    public static final String SIGNATURE_HEADER = "X-Signature";

    /**
     * Null when the app has no API key.
     */
    public String sign(String url) {
        String key = AppData.getProperty(APProperties.API_KEY);
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder signature = new StringBuilder();
            for (byte b : mac.doFinal(url.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads to two digits and prints a negative byte as its unsigned value, so
                // byte -1 gives "ff".
                signature.append(String.format("%02x", b));
            }
            return signature.toString();
        } catch (GeneralSecurityException e) {
            // Turns the checked exception into IllegalStateException, so callers handle no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
