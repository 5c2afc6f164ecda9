// Stand-in for the OneSignal Android SDK 3.x, which no registry here serves: a received notification (none ever arrives).
package com.onesignal;

public class OSNotification {
}
