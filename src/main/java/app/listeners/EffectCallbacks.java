package app.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item taps of a RecyclerView, reported by adapter position. Added with addOnItemTouchListener, it
 * turns a single tap on a row into EffectSelectListener.onEffectSelected.
 */
public class EffectCallbacks implements RecyclerView.OnItemTouchListener {

    public interface EffectSelectListener {
        void onEffectSelected(int position);
    }

    private final EffectSelectListener listener;
    private final GestureDetector gestureDetector;

    public EffectCallbacks(Context context, EffectSelectListener listener) {
        this.listener = listener;
        // onSingleTapUp returns true only when a touch ends as a tap, so drags and long presses
        // never count as selections.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // Only events over a row reach the detector, so touches that start in a gap between rows
        // are never reported.
        if (child != null && gestureDetector.onTouchEvent(event)) {
            int position = recyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                listener.onEffectSelected(position);
            }
            // Returning true intercepts the event, so the row's own views get a cancel instead of
            // this tap.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Only intercepted taps arrive here, and they are already handled.
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Taps are still wanted while a child handles other gestures.
    }
}
