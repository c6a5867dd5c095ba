/*
 * Helpers for list screens: a vertical linear layout manager for a recycler view, and a check on
 * whether a weakly held fragment can still reach its activity.
 */
package utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class LayoutUtils {

    public static RecyclerView.LayoutManager createLayoutManager(Context context, int itemCount) {
        return new LinearLayoutManager(context);
    }

    /**
     * True while the fragment is still there and added to its activity.
     */
    public static boolean isReferenceAlive(WeakReference<? extends Fragment> reference) {
        Fragment fragment = reference == null ? null : reference.get();
        // False for a null or cleared reference, and for a fragment that still exists but is no
        // longer added or has no activity.
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }
}
