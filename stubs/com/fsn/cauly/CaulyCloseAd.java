// Stand-in for the Cauly ad SDK's close ad (not served at the version called). The ad service is
// not rebuilt: this loads no ad, so isModuleLoaded() is false, show() has nothing to show and no
// callback is ever made.
package com.fsn.cauly;

import android.app.Activity;

public class CaulyCloseAd {
    public void setAdInfo(CaulyAdInfo adInfo) {
    }

    public void setCloseAdListener(CaulyCloseAdListener listener) {
    }

    public void resume(Activity activity) {
    }

    public boolean isModuleLoaded() {
        return false;
    }

    public void show(Activity activity) {
    }
}
