// Stand-in for the Cauly ad SDK (not served at the version called): builds the ad settings.
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    public CaulyAdInfoBuilder(String appCode) {
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo();
    }
}
