package app.sticker.ui;

import app.sticker.util.NetworkCallbacks;

/**
 * Every button, and dismissing the dialog, does nothing beyond the dialog closing.
 */
class ShapeEmptyListCallback implements NetworkCallbacks.DownloadCallback {
   /**
    * Kept for the fragment that created it. All three callback methods are empty.
    */
   final ShapeFragment owner;

   ShapeEmptyListCallback(ShapeFragment fragment) {
      this.owner = fragment;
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
