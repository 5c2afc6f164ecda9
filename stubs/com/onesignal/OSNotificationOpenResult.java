// Stand-in for the OneSignal Android SDK 3.x, which no registry here serves: an opened notification (none ever arrives).
package com.onesignal;

public class OSNotificationOpenResult {
}
