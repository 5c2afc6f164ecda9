/*
 * Button callback for the error dialog shown when the shape response cannot be read or parsed; all
 * three handlers are empty.
 */
package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

class ShapeParseErrorCallback implements NetworkCallbacks.DownloadCallback {
   final ShapesResponseCallback owner;

   ShapeParseErrorCallback(ShapesResponseCallback callback) {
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
