// Stand-in for the Cauly ad SDK's close ad (not served at the version called). The ad service is
// not rebuilt: this loads no ad, so isModuleLoaded() is false and show() has nothing to show.
package com.fsn.cauly;

import android.app.Activity;

public class CaulyCloseAd {
    private CaulyAdInfo adInfo;
    private CaulyCloseAdListener listener;

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setCloseAdListener(CaulyCloseAdListener listener) {
        this.listener = listener;
    }

    public void resume(Activity activity) {
    }

    public boolean isModuleLoaded() {
        return false;
    }

    public void show(Activity activity) {
    }
}
