/*
 * Shared base for fragments. A subclass calls initFragment from its onCreate: the method stores a
 * parent fragment, runs the base onCreate and schedules that parent's onDelayedLoad one second
 * later, and onDestroy cancels the schedule. Animations run with the view on a hardware layer,
 * which is removed when the animation ends.
 */
package app.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * The delayed task notifies this fragment, not the current one; when it is null, nothing is
     * called.
     */
    private BaseFragment parentFragment;

    private Handler handler = new Handler();
    Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            if (parentFragment != null) {
                parentFragment.onDelayedLoad();
            }
        }
    };

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host is not a BaseActivity, and returns null before the
        // fragment is attached.
        return (BaseActivity) getActivity();
    }

    public void initFragment(Bundle savedInstanceState, BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
        super.onCreate(savedInstanceState);
        handler.postDelayed(delayedTask, 1000);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        // When the base class gives no animation, the nextAnim resource is loaded directly; 0
        // means none.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (anim != null && getView() != null) {
            // The hardware layer lasts only for the animation; the listener resets it to none at
            // the end.
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animation != null && getView() != null) {
                        getView().setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        return anim;
    }

    @Override
    public void onDestroy() {

        if (handler != null) {
            handler.removeCallbacks(delayedTask);
            handler = null;
        }
        super.onDestroy();
    }

    protected void onInitialize() {

    }

    protected void onLoadData() {

    }

    protected void onRefresh() {

    }

    public void onVisible() {

    }

    protected void onDelayedLoad() {

    }
}
