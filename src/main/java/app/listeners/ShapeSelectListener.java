package app.listeners;

/**
 * A shape picked in the shape strip or the download grid: its frame image URL, its mask URL
 * (empty for photo shapes) and whether the pick came from the grid, which then closes.
 */
public interface ShapeSelectListener {
    /**
     * frameUrl and maskUrl come from the same position; maskUrl is "" rather than null when there
     * is no mask.
     */
    void onShapeSelected(int position, String frameUrl, String maskUrl, boolean close);
}
