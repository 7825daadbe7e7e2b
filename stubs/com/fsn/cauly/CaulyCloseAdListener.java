// Stand-in for the Cauly ad SDK (not served at the version called): the close ad's callbacks.
package com.fsn.cauly;

public interface CaulyCloseAdListener {
    void onReceiveCloseAd(CaulyCloseAd ad, boolean isChargableAd);

    void onFailedToReceiveCloseAd(CaulyCloseAd ad, int errCode, String errMsg);

    void onShowedCloseAd(CaulyCloseAd ad, boolean isChargable);

    void onLeftClicked(CaulyCloseAd ad);

    void onRightClicked(CaulyCloseAd ad);

    void onLeaveCloseAd(CaulyCloseAd ad);
}
