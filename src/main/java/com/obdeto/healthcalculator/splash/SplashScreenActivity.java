/*
 * Decides which screen the app opens first and then closes itself. onCreate sets up the activity,
 * runs AppCleaner.clean, then calls navigateToNextScreen. If the "profile_created" preference is
 * unset or false, or no users are stored, it opens CreateUserActivity. Otherwise it stores a
 * timestamp, schedules reminders through the AlarmManager and opens HealthCalculatorActivity.
 */
package com.obdeto.healthcalculator.splash;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.obdeto.healthcalculator.HealthCalculatorActivity;
import com.obdeto.healthcalculator.profile.CreateUserActivity;
import com.obdeto.healthcalculator.receiver.ReminderRegisterReceiver;

import app.base.BaseActivity;
import app.base.MainApplication;
import app.database.UserDao;
import storage.AppCleaner;
import prefs.Preferences;

public class SplashScreenActivity extends BaseActivity
{
  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.initActivity( savedInstanceState, this );
    AppCleaner.clean( MainApplication.getInstance() );
    navigateToNextScreen();
  }

  private void navigateToNextScreen()
  {
    // The default of false means a fresh install with no stored flag always goes to profile
    // creation.
    boolean isProfileCreated = Preferences.getBoolean( "profile_created", false );
    Intent intent;
    if( !isProfileCreated ){
      intent = new Intent( this, CreateUserActivity.class );
      // NEW_TASK together with CLEAR_TASK starts the target as the root of a new task, so back
      // never returns to this splash screen.
      intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
      intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
      startActivity( intent );
      finish();
    }else if( UserDao.getAllUsers().size() == 0 ){
      intent = new Intent( this, CreateUserActivity.class );
      intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
      intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
      startActivity( intent );
      finish();
    }else{
      // Stores the current time minus 35 seconds, for example 100000 ms now gives 65000.
      Preferences.putLong( "common_value_2", System.currentTimeMillis() - 35 * DateUtils.SECOND_IN_MILLIS );
      AlarmManager alarmManager = ( AlarmManager ) getSystemService( Context.ALARM_SERVICE );
      ReminderRegisterReceiver.scheduleReminders( this, alarmManager );
      intent = new Intent( this, HealthCalculatorActivity.class );
      intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
      intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
      startActivity( intent );
      finish();
    }
  }
}
