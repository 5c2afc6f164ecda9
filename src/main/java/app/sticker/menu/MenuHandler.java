package app.sticker.menu;

/**
 * Holds the listener type handed to the touch helpers where no view follows the gesture.
 */
public final class MenuHandler {

    /**
     * A marker: it declares no callbacks, so implementers carry no behaviour.
     */
    public interface OnMenuItemClickListener {
    }

    /**
     * No instances: the class only holds the interface.
     */
    private MenuHandler() {
    }
}
