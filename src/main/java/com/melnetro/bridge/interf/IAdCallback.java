/*
 * Game-side ad events, each tagged with the ad id concerned.
 */
package com.melnetro.bridge.interf;

public interface IAdCallback {
    void OnAdShow(int adId);

    void OnAdReward(int adId);

    void OnAdClose(int adId);

    void OnAdFail(int adId);
}
