/*
 * Turns touches on a RecyclerView into tap or long-press callbacks for a row. On each press it
 * records the row under the finger and that row's adapter position. Every event then goes to a
 * GestureDetector, whose tap and long-press handlers call whichever listener the public
 * constructor set. The recorded row is shared state that those handlers read later.
 */
package listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap or a long press on a list row, with the row's position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private View pressedView;
    private int pressedPosition;

    public interface OnItemClickListener {
        boolean onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this(context);
        clickListener = listener;
    }

    public RecyclerItemClickListener(Context context, OnItemLongClickListener listener) {
        this(context);
        longClickListener = listener;
    }

    private RecyclerItemClickListener(Context context) {
        // Only one of the two listeners is ever set, so the handler for the other gesture does
        // nothing. A press that began over no row reaches neither listener.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return clickListener != null && pressedView != null
                        && clickListener.onItemClick(pressedView, pressedPosition);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null && pressedView != null) {
                    longClickListener.onItemLongClick(pressedView, pressedPosition);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pressedView = recyclerView.findChildViewUnder(event.getX(), event.getY());
            pressedPosition = pressedView == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(pressedView);
            // A row already removed from the adapter reports NO_POSITION, so it is dropped like a
            // press on empty space.
            if (pressedPosition == RecyclerView.NO_POSITION) {
                pressedView = null;
            }
        }
        // When the click listener consumes a tap, this returns true and the RecyclerView takes
        // over the gesture, so the row itself gets a cancel instead of the release.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
