// Stand-in for the StartApp SDK (com.startapp inapp-sdk 3.x/4.x), which no registry here serves: the base of every ad object (no ad is ever filled).
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
