/*
 * Ad formats a config's "style" may name; unknown is the fallback.
 */
package com.common.enum2;

public enum Style {
    unknown, banner, interstitial, reward, open
}
