/*
 * Decodes each encoded string through one shared cipher using a fixed key.
 */
package com.melnetro.bridge;

import unnamed.StringCipher;

public final class BridgeStrings {
    /**
     * One cipher instance is created when the class loads and is reused by every call to text.
     */
    private static final StringCipher cipher = new StringCipher();

    public static String text(String encrypted) {
        return cipher.decode(encrypted, "melnetro");
    }
}
