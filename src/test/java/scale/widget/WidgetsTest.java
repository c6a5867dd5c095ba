/*
 * Exercises the app's custom widgets one by one on a bare Robolectric activity: the two switches,
 * the horizontal and vertical scales, the buttons, the circular image, the pager indicator and the
 * empty-state layout. Each widget is built in code with either null or a Robolectric attribute
 * set, so XML attributes are checked through buildAttributeSet. Listener tests record every
 * callback in a list or array, so both the values and their order can be compared.
 */
package scale.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.obdeto.commonutilities.widgets.basic.FlatButton;
import com.android.obdeto.commonutilities.widgets.basic.RaisedButton;
import com.android.obdeto.commonutilities.widgets.layout.EmptyStateLayout;
import com.android.obdeto.commonutilities.widgets.selection.IconSwitch;
import com.android.obdeto.commonutilities.widgets.selection.TextSwitch;
import com.android.obdeto.commonutilities.widgets.view_pager.PagerIndicator;
import com.android.obdeto.commonutilities.widgets.view_pager.ViewPager;
import com.obdeto.healthcalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import toggle.ToggleSwitch;
import utils.ThemeHelper;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Plain activity that gives each widget a themed context; rebuilt before every test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void toggleFlipsSidesOnTapAndNotifies() {
        IconSwitch toggle = new IconSwitch(activity, null);
        List<ToggleSwitch.Side> seen = new ArrayList<>();
        // seen::add records each side the listener receives, in order.
        toggle.setCheckedChangeListener(seen::add);
        assertEquals(ToggleSwitch.Side.LEFT, toggle.getChecked());

        // A tap flips the side and selects the matching child: child 1 for RIGHT, child 0 for
        // LEFT.
        toggle.performClick();
        assertEquals(ToggleSwitch.Side.RIGHT, toggle.getChecked());
        assertTrue(toggle.getChildAt(1).isSelected());
        assertFalse(toggle.getChildAt(0).isSelected());
        toggle.performClick();
        assertEquals(ToggleSwitch.Side.LEFT, toggle.getChecked());
        // The listener is called once per tap, with the new side.
        assertEquals(List.of(ToggleSwitch.Side.RIGHT, ToggleSwitch.Side.LEFT), seen);
    }

    @Test
    public void textSwitchReportsTheNewPositionOnTap() {
        TextSwitch unit = new TextSwitch(activity, null);
        assertEquals(0, unit.getCheckedPosition());
        assertTrue(unit.isChecked());
        List<String> seen = new ArrayList<>();
        // The listener converts the shown value: the new unit must already be in place.
        unit.setOnClickCheckedListener(isChecked -> seen.add(isChecked + "/" + unit.getCheckedPosition()));

        unit.performClick();
        unit.performClick();
        // The first tap gives position 1 and unchecked; the second gives position 0 and checked
        // again.
        assertEquals(List.of("false/1", "true/0"), seen);
    }

    @Test
    public void scaleReadsMaximumFromMaxValueAndReportsSetValue() {
        // The min and max attributes end up in the public minValue and maxValue fields.
        ScaleView2 scale = new ScaleView2(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sv_minValue, "0")
                .addAttribute(R.attr.sv_maxValue, "1500").build());
        assertEquals(0, scale.minValue);
        assertEquals(1500, scale.maxValue);

        float[] reported = {-1};
        scale.setUpdateListener(value -> reported[0] = value);
        // With false the value is set without notifying, so the -1 marker stays; with true the
        // listener gets 70.
        scale.setCurrentValue(70, false);
        assertEquals(-1, reported[0], 0);
        scale.setCurrentValue(70, true);
        assertEquals(70, reported[0], 0.1);
    }

    @Test
    public void scalesOfDifferentSizesReportTheValueUnderTheirMark() {
        ScaleView2 small = new ScaleView2(activity, null), wide = new ScaleView2(activity, null);
        VerticalScaleView2 low = new VerticalScaleView2(activity, null), high = new VerticalScaleView2(activity, null);
        float[] reported = new float[2];
        small.setUpdateListener(value -> reported[0] = value);
        low.setUpdateListener(value -> reported[1] = value);
        // Small values put the start of the scale past the mark.
        small.setCurrentValue(2, false);
        low.setCurrentValue(1, false);
        wide.setCurrentValue(60, false);
        high.setCurrentValue(150, false);
        // One canvas large enough for the biggest size, 1200, is shared; each scale is laid out at
        // its own size and drawn once before any touch.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888));
        // Width and height for each entry of scales, in the same order: small 500×100, low
        // 100×600, wide 1000×100, high 100×1200.
        int[][] sizes = {{500, 100}, {100, 600}, {1000, 100}, {100, 1200}};
        View[] scales = {small, low, wide, high};
        for (int i = 0; i < scales.length; i++) {
            scales[i].layout(0, 0, sizes[i][0], sizes[i][1]);
            scales[i].draw(canvas);
        }
        // Only small and low are touched, at (1,1) near their start. wide and high are laid out
        // and drawn at other sizes in between, yet each touched scale still reports its set value
        // less its class's valueOffset.
        small.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        low.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(2 - ScaleView2.valueOffset, reported[0], 0.01);
        assertEquals(1 - VerticalScaleView2.valueOffset, reported[1], 0.01);
    }

    @Test
    public void buttonsShowTheirTextColourAndEachReleaseAnimatesOnce() {
        FlatButton button = new FlatButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bt_normalTextColor, "#ff0000").build());
        // bt_normalTextColor becomes the text colour; without it, RaisedButton uses the theme's
        // primary text colour.
        assertEquals(0xffff0000, button.getCurrentTextColor());
        assertEquals(ThemeHelper.getPrimaryTextColor(activity), new RaisedButton(activity, null).getCurrentTextColor());

        // Layout gives the button a size so the touch at (10,10) falls inside it.
        button.layout(0, 0, 200, 80);
        for (int i = 0; i < 2; i++) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // animatorSet is private and read by reflection. After two press-and-release rounds it
        // still holds two child animations and one listener, so each release sets the animation up
        // rather than adding to it.
        AnimatorSet release = ReflectionHelpers.getField(button, "animatorSet");
        assertEquals(2, release.getChildAnimations().size());
        assertEquals(1, release.getListeners().size());
    }

    @Test
    public void circularPictureCanBeCleared() {
        CircularImageView2 picture = new CircularImageView2(activity, null);
        picture.setImageBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        picture.setImageBitmap(null);
        // Clearing with null leaves a BitmapDrawable with no bitmap, rather than no drawable.
        assertNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void pagerIndicatorFollowsThePage() {
        ViewPager pager = new ViewPager(activity, null);
        // Three-page adapter whose pages are plain views added to and removed from the pager.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        PagerIndicator indicator = new PagerIndicator(activity, null);
        indicator.setViewPager(pager);
        // The indicator makes one child per page and selects the child for the current page.
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());

        // Moving to the third page moves the selection from the first dot to the third.
        pager.setCurrentItem(2);
        assertFalse(indicator.getChildAt(0).isSelected());
        assertTrue(indicator.getChildAt(2).isSelected());
    }

    @Test
    public void emptyStateShowsItsMessageAndHides() {
        EmptyStateLayout empty = new EmptyStateLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.esl_message, "No notes").build());
        // The esl_message attribute is shown in the layout's first child.
        assertEquals("No notes", ((TextView) empty.getChildAt(0)).getText().toString());
        empty.hide();
        assertEquals(View.GONE, empty.getVisibility());
        empty.show();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
