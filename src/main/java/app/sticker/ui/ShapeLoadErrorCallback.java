/*
 * Button callback for the error dialog shown when the shape request fails; all three handlers are
 * empty, and the owner is only stored.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class ShapeLoadErrorCallback implements NetworkCallbacks.DownloadCallback {
   final ShapesResponseCallback owner;

   ShapeLoadErrorCallback(ShapesResponseCallback callback) {
      this.owner = callback;
   }

   @Override
   public void onNegative() {
   }

   @Override
   public void onPositive() {
   }

   @Override
   public void onNeutral() {
   }
}
