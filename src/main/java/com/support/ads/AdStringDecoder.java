/*
 * Returns its argument unchanged, so callers get back exactly what they pass.
 */
package com.support.ads;

/**
 * Hands its input back unchanged: the code's own hidden strings stay hidden.
 */
public class AdStringDecoder {
    public static String decode(String encrypted) {
        return encrypted;
    }
}
