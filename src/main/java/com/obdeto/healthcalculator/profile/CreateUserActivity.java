/*
 * Runs a three-page profile setup wizard that collects name, gender and age, then weight, then
 * height, and saves them as the primary user's health record. onCreate binds the pager and
 * navigation buttons and installs an adapter that inflates each page on demand and wires its
 * scales and unit switches. It then calls onReady to attach the click and page-change listeners.
 * Page widgets are stored in fields as their pages are built, and pages read one another's fields,
 * so the picture on the height page follows the gender switch on the first page. Pressing the
 * create button on the last page runs the checks in createUser and validateInputs, and each failed
 * check jumps back to the page holding the bad value. On success the record is inserted, profile
 * choices are written to Preferences, and the splash screen replaces this activity.
 */
package com.obdeto.healthcalculator.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.obdeto.commonutilities.widgets.advanced.ScaleView;
import com.android.obdeto.commonutilities.widgets.advanced.VerticalScaleView;
import com.android.obdeto.commonutilities.widgets.basic.InputText;
import com.android.obdeto.commonutilities.widgets.basic.LabelView;
import com.android.obdeto.commonutilities.widgets.basic.ValueUnitView;
import com.android.obdeto.commonutilities.widgets.selection.IconSwitch;
import com.android.obdeto.commonutilities.widgets.selection.TextSwitch;
import com.android.obdeto.commonutilities.widgets.view_pager.PagerIndicator;
import com.android.obdeto.commonutilities.widgets.view_pager.ViewPager;
import com.obdeto.healthcalculator.R;
import com.obdeto.healthcalculator.misc.PrivacyPolicyActivity;
import com.obdeto.healthcalculator.misc.TermsAndConditionsActivity;
import com.obdeto.healthcalculator.splash.SplashScreenActivity;

import java.util.Arrays;
import java.util.List;

import app.base.BaseActivity;
import app.base.MainApplication;
import app.database.UserDao;
import model.HealthRecord;
import prefs.Preferences;
import scale.widget.ScaleView2;
import scale.widget.VerticalScaleView2;
import toggle.ToggleSwitch;
import units.InputValidator;
import units.UnitConverter;
import util.FocusHelper;
import utils.StringUtils;

/**
 * One listener serves the create, next and previous buttons and the two legal links; onClick tells
 * them apart by view id.
 */
public class CreateUserActivity extends BaseActivity implements View.OnClickListener {
    ViewPager viewPager;
    /**
     * The fields from here down are assigned in instantiateItem when their page is first built, so
     * each stays null until then; viewPager and the three buttons are bound in onCreate.
     */
    InputText nameInput, ageInput;
    IconSwitch genderSwitch;
    ScaleView weightScale;
    VerticalScaleView heightScale;
    ValueUnitView weightView, heightView;
    TextSwitch weightUnitSwitch, heightUnitSwitch;
    ImageView genderImage;
    LabelView heightFeetLabel;
    LabelView weightErrorLabel, heightErrorLabel;
    View prevButton, nextButton, createButton;

    /**
     * Checks run in page order: the name and an empty age on page 0, then validateInputs for the
     * age range, weight and height. The first failure moves the pager to that page and stops.
     */
    private void createUser() {
        if (!FocusHelper.checkRequired(this, new InputText[]{nameInput})) {
            viewPager.setCurrentItem(0);
            return;
        }
        // Age is tested for an empty field, with its own error message, before validateInputs
        // parses it as a number.
        if (StringUtils.isEmpty(ageInput.getText().toString())) {
            ageInput.setError(getString(R.string.error_enter_the_field));
            viewPager.setCurrentItem(0);
            return;
        }
        if (!validateInputs()) return;

        // The button is disabled before the insert so that a further tap cannot start a second
        // insert while this activity finishes.
        createButton.setEnabled(false);
        HealthRecord record = new HealthRecord();
        record.setName(StringUtils.getString(nameInput));
        // 0 for the left (male) side, 1 otherwise
        record.setGender(genderSwitch.getChecked() == ToggleSwitch.Side.LEFT ? 0 : 1);
        record.setAge(StringUtils.getInt(ageInput));
        record.setWeight(StringUtils.getFloat(weightView));
        record.setWeightUnit(weightUnitSwitch.getCheckedPosition());
        record.setHeight(StringUtils.getFloat(heightView));
        record.setHeightUnit(heightUnitSwitch.getCheckedPosition());
        // Every profile made here is marked as the primary user and gets activity level 2; no
        // widget on the pages sets either value.
        record.setPrimaryUser(true);
        record.setActivityLevel(2);
        // The id returned by insertUser is cast to int and stored below as selected_user_id.
        int id = (int) UserDao.insertUser(record);

        Preferences.putBoolean("profile_created", true);
        Preferences.putInt("selected_user_id", id);

        // The gender code of 0 or 1 set above is stored again as the letter M or F.
        if (record.getGender() == 0) {
            Preferences.putString("common_value_3", "M");
        } else {
            Preferences.putString("common_value_3", "F");
        }

        // The unit positions chosen on the two switches become the defaults, and the water default
        // reuses the weight switch position.
        Preferences.putInt("default_weight_unit", weightUnitSwitch.getCheckedPosition());
        Preferences.putInt("default_height_unit", heightUnitSwitch.getCheckedPosition());
        Preferences.putInt("default_water_unit", weightUnitSwitch.getCheckedPosition());

        // This activity is finished after the splash screen starts, so back navigation from there
        // does not return to the wizard.
        startActivity(new Intent(this, SplashScreenActivity.class));
        MainApplication.logEvent("Create_Item", "Profile", "");
        finish();
    }

    /**
     * Each error label is hidden just before its own check, so a label shown by an earlier attempt
     * clears once that value passes. Checks after the first failure are skipped, which leaves
     * their labels as they were. For example, an age of 11 fails the first test, sets the age
     * error and returns false with the pager on page 0.
     */
    private boolean validateInputs() {
        int age = StringUtils.getInt(ageInput);
        if (age < 12) {
            ageInput.setError(getString(R.string.error_minimum_age_must_be_12));
            viewPager.setCurrentItem(0);
            return false;
        }
        weightErrorLabel.setVisibility(View.GONE);
        // isValidWeight gets both the number read back from weightView and the unit position, so
        // the check is made against the selected unit.
        if (!InputValidator.isValidWeight(StringUtils.getFloat(weightView), weightUnitSwitch.getCheckedPosition())) {
            weightErrorLabel.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
            return false;
        }
        heightErrorLabel.setVisibility(View.GONE);
        if (!InputValidator.isValidHeight(StringUtils.getFloat(heightView), heightUnitSwitch.getCheckedPosition())) {
            heightErrorLabel.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(2);
            return false;
        }
        return true;
    }


    @Override
    public void onReady() {
        super.onReady();

        createButton.setOnClickListener(this);
        findViewById(R.id.terms_conditions).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) {
                // The continue icon is looked up on each page change instead of being held in a
                // field.
                ImageView continueIcon = findViewById(R.id.continue_icon);
                if(position==2){
                    continueIcon.setImageResource(R.drawable.ic_done);
                    nextButton.setVisibility(View.GONE);
                } else {
                    continueIcon.setImageResource(R.drawable.ic_navigation_forward);
                    nextButton.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    prevButton.setVisibility(View.GONE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // create_user doubles as a continue button: on pages 0 and 1 it advances one page with
        // animation, and on page 2 it saves.
        if (id == R.id.create_user) {
            // moves forward through the pages; only the last page creates the profile
            if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
            } else {
                createUser();
            }
        } else if (id == R.id.next_page) {
            // Next and previous move by one page. onPageSelected hides them at the ends, so they
            // are tapped only on pages that have a neighbour in that direction.
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
        } else if (id == R.id.prev_page) {
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1, true);
        } else if (id == R.id.terms_conditions) {
            startActivity(new Intent(this, TermsAndConditionsActivity.class));
        } else if (id == R.id.privacy_policy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity is called in place of super.onCreate, which is why the missing-super-call
        // lint check is suppressed above.
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.layout_create_user);
        trackScreen("Create User");
        viewPager = findViewById(R.id.view_pager);
        prevButton = findViewById(R.id.prev_page);
        nextButton = findViewById(R.id.next_page);
        createButton = findViewById(R.id.create_user);

        // The adapter builds each page on demand, binds that page's widgets to the activity fields
        // and returns the inflated layout itself as the page key.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key handed out by instantiateItem is the page's own root view, so an
                // identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ViewGroup layout;
                LayoutInflater inflater = LayoutInflater.from(getHost());
                if (position == 0) {
                    layout = (ViewGroup) inflater.inflate(R.layout.layout_create_user_intro, container, false);
                    nameInput = layout.findViewById(R.id.display_name);
                    genderSwitch = layout.findViewById(R.id.gender);
                    ageInput = layout.findViewById(R.id.age);

                    genderSwitch.setCheckedChangeListener(new ToggleSwitch.CheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(ToggleSwitch.Side side) {
                            // genderImage sits on the height page, which may not be built yet.
                            // Until it is, switch changes are ignored here, and that page sets the
                            // picture itself when it is built.
                            if (genderImage == null) return;
                            if (side == ToggleSwitch.Side.LEFT) genderImage.setImageResource(R.drawable.boy);
                            else genderImage.setImageResource(R.drawable.girl);
                        }
                    });
                } else if (position == 1) {
                    layout = (ViewGroup) inflater.inflate(R.layout.layout_create_user_weight, container, false);
                    weightScale = layout.findViewById(R.id.weight_scale);
                    weightView = layout.findViewById(R.id.weight);
                    weightUnitSwitch = layout.findViewById(R.id.weight_unit);
                    weightErrorLabel = layout.findViewById(R.id.error_weight);

                    // unitList is indexed by the switch's checked position, so the order of the
                    // weight_unit array must match the order of the switch.
                    List<String> unitList = Arrays.asList(
                            getResources().getStringArray(R.array.weight_unit));

                    weightScale.setUpdateListener(new ScaleView2.ValueListener() {
                        @Override
                        public void onValueChanged(float value) {
                            // Each scale movement rewrites weightView with the value and the unit
                            // label at the checked position, and createUser later reads the weight
                            // from that view.
                            StringUtils.setValue(weightView, value, unitList.get(weightUnitSwitch.getCheckedPosition()));
                        }
                    });
                    weightUnitSwitch.setOnClickCheckedListener(new TextSwitch.OnClickCheckedListener() {
                        @Override
                        public void onClickChecked(boolean isChecked) {
                            // When the unit flips, the number in weightView goes through
                            // toMetricWeight if the switch is now checked, or through
                            // toImperialWeight otherwise, and the scale is moved to the result.
                            if (isChecked) {
                                weightScale.setCurrentValue(UnitConverter.toMetricWeight(StringUtils.getFloat(weightView)), true);
                            } else {
                                weightScale.setCurrentValue(UnitConverter.toImperialWeight(StringUtils.getFloat(weightView)), true);
                            }
                        }
                    });
                    weightScale.setStartingPoint(70);
                } else {
                    layout = (ViewGroup) inflater.inflate(R.layout.layout_create_user_height, container, false);
                    heightView = layout.findViewById(R.id.height);
                    heightFeetLabel = layout.findViewById(R.id.height_feet);
                    heightScale = layout.findViewById(R.id.height_scale);
                    genderImage = layout.findViewById(R.id.height_gender);
                    heightUnitSwitch = layout.findViewById(R.id.height_unit);
                    heightErrorLabel = layout.findViewById(R.id.error_height);

                    List<String> unitList = Arrays.asList(
                            getResources().getStringArray(R.array.height_unit));
                    heightScale.setUpdateListener(new VerticalScaleView2.ValueListener() {
                        @Override
                        public void onValueChanged(float value) {
                            StringUtils.setValue(heightView, value, unitList.get(heightUnitSwitch.getCheckedPosition()));
                            // The feet label always gets a rounded number. When the switch is
                            // checked it is the scale value itself, so 170.6 becomes 171;
                            // otherwise the value first goes through toMetricHeight and that
                            // result is rounded.
                            if (heightUnitSwitch.isChecked()) {
                                heightFeetLabel.setText(UnitConverter.formatFeet(Math.round(value)));
                            } else {
                                heightFeetLabel.setText(UnitConverter.formatFeet(Math.round(UnitConverter.toMetricHeight(value))));
                            }
                        }
                    });
                    // If the first page was built already, the picture is matched to the current
                    // gender switch side when this page is built.
                    if(genderSwitch != null) {
                        if (genderSwitch.getChecked() == ToggleSwitch.Side.LEFT) {
                            genderImage.setImageResource(R.drawable.boy);
                        } else {
                            genderImage.setImageResource(R.drawable.girl);
                        }
                    }
                    heightUnitSwitch.setOnClickCheckedListener(new TextSwitch.OnClickCheckedListener() {
                        @Override
                        public void onClickChecked(boolean isChecked) {
                            if (isChecked) {
                                heightScale.setCurrentValue(UnitConverter.toMetricHeight(StringUtils.getFloat(heightView)), true);
                            } else {
                                heightScale.setCurrentValue(UnitConverter.toImperialHeight(StringUtils.getFloat(heightView)), true);
                            }
                        }
                    });
                    heightScale.setStartingPoint(160);
                }
                // The adapter attaches each page here and detaches it in destroyItem, so it alone
                // manages the container's children.
                container.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // A count of 3 fixes the page indexes 0 to 2 that onPageSelected, onClick and
                // validateInputs rely on.
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
        // onReady runs here, after setAdapter and after the navigation buttons it wires have been
        // bound above.
        onReady();
        // The offscreen limit of 3 covers all three pages, so pages once built are kept and the
        // fields bound in instantiateItem keep pointing at live views.
        viewPager.setOffscreenPageLimit(3);
        PagerIndicator pagerIndicator = findViewById(R.id.indicator);
        pagerIndicator.setViewPager(viewPager);
        // The previous button starts hidden because the pager opens on page 0, which matches what
        // onPageSelected does for that page.
        prevButton.setVisibility(View.GONE);
    }

}
