/*
 * Receives an AB test's name and its content as a string.
 */
package com.melnetro.bridge.interf;

public interface IAbCallback {
    void OnAbResult(String name, String content);
}
