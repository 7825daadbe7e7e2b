// Stand-in for the Cauly ad SDK (not served at the version called): the ad settings of one app code.
package com.fsn.cauly;

public class CaulyAdInfo {
}
