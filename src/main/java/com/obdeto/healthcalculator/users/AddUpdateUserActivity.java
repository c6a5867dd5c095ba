/*
 * Form for adding a user profile or editing an existing one, kept in the shared HealthRecord field
 * profile. An "intent_type" extra of 0, or a missing one, means add mode; any other value means
 * update mode, with the record taken from "intent_item". onCreate decides the mode and restores
 * any saved record, onLoadData finds the views and fills the spinners, onBindData copies the
 * record into them, and onStart wires the listeners through onReady. Submit validates the input,
 * writes the fields back into profile and inserts or updates it through UserDao. The cropper sets
 * the picture path, and the delete menu removes the user and hands the primary and selected roles
 * to another user.
 */
package com.obdeto.healthcalculator.users;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.android.obdeto.commonutilities.widgets.basic.FloatingActionButton;
import com.android.obdeto.commonutilities.widgets.basic.InputText;
import com.android.obdeto.commonutilities.widgets.basic.TitleView;
import com.android.obdeto.commonutilities.widgets.pickers.image.CropImageView;
import com.android.obdeto.commonutilities.widgets.selection.CheckBox;
import com.android.obdeto.commonutilities.widgets.selection.Spinner;
import com.obdeto.healthcalculator.R;
import com.google.android.material.appbar.AppBarLayout;

import app.base.BaseActivity;
import app.database.UserDao;
import startup.AppInitializer;
import model.HealthRecord;
import app.dialogs.SimpleAlertDialog;
import units.InputValidator;
import prefs.Preferences;
import app.utils.FileUtils;
import util.FocusHelper;
import utils.BitmapUtils;
import utils.StringUtils;
import utils.ThemeHelper;
import app.cropper.ImageCropper;

import java.io.File;

import app.base.MainApplication;

public class AddUpdateUserActivity
    extends BaseActivity
    implements View.OnClickListener,
               ImageCropper.Callback
{
  /**
   * Bundle key under which onSaveInstanceState stores profile, so the record survives recreation.
   */
  private final String profileDetailsKey = "ss.key.profile_details";
  Toolbar appToolbar;
  TitleView toolbarTitle, floatToolbarTitle;
  View selectPictureView;
  ImageView profilePicture;
  InputText displayName, weight, height, waist, hip, age;
  Spinner weightUnit, heightUnit, waistUnit, hipUnit, activityLevel, gender;
  CheckBox primaryUser;
  FloatingActionButton submitButton;
  /**
   * Starts false and is flipped by the app bar offset listener, so each collapse or expand
   * transition changes the toolbar only once.
   */
  boolean isCollapsed = false;
  /**
   * Null in add mode until onBindData creates an empty record; the click, crop, save and delete
   * handlers all assume it is non-null.
   */
  HealthRecord profile;
  ImageCropper imageCropper;

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.initActivity( savedInstanceState, this );
    setContentView( R.layout.layout_add_update_user );
    appToolbar = setupToolbar( R.id.app_toolbar, -1, true );
    // Only update mode loads a record from the intent; add mode leaves profile null here.
    if( getIntent().getIntExtra( "intent_type", 0 ) == 0 ){
      trackScreen( "Add User" );
    }else{
      trackScreen( "Update User" );
      profile = getIntent().getParcelableExtra( "intent_item" );
    }
    // A saved record replaces the one from the intent, so state already stored in profile, such as
    // a cropped picture path, is kept across rotation.
    if( savedInstanceState != null && savedInstanceState.containsKey( profileDetailsKey ) ){
      profile = savedInstanceState.getParcelable( profileDetailsKey );
    }
    // onLoadData must run first because onBindData writes into the views it finds.
    onLoadData();
    onBindData();
  }

  @Override
  protected void onPostCreate( Bundle savedInstanceState )
  {
    super.onPostCreate( savedInstanceState );
    AppInitializer.initialize( getHost(), true );
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    onReady();
  }

  @Override
  public void onBindData()
  {
    super.onBindData();
    if( getIntent().getIntExtra( "intent_type", 0 ) == 0 ){
      displayName.setVisibility( View.VISIBLE );
    }
    // In add mode profile is null only when no saved state exists; a restored record in add mode
    // is bound like an existing one but keeps the name field visible.
    if( profile == null ){
      profile = new HealthRecord();
    }else{
      if( getIntent().getIntExtra( "intent_type", 0 ) == 0 ){
        displayName.setVisibility( View.VISIBLE );
      }else{
        toolbarTitle.setText( profile.getName() );
        floatToolbarTitle.setText( profile.getName() );
        displayName.setVisibility( View.GONE );
      }
      // A non-empty path shows the loaded bitmap and hides the placeholder; a null or empty path
      // shows the placeholder instead.
      if( profile.getProfilePicturePath() != null && profile.getProfilePicturePath()
                                       .length() > 0 ){
        profilePicture.setImageBitmap( BitmapUtils.load( profile.getProfilePicturePath() ) );
        profilePicture.setVisibility( View.VISIBLE );
        selectPictureView.setVisibility( View.GONE );
      }else{
        profilePicture.setVisibility( View.GONE );
        selectPictureView.setVisibility( View.VISIBLE );
      }
      StringUtils.setFloat( weight, profile.getWeight() );
      StringUtils.setFloat( height, profile.getHeight() );
      // Waist, hip and age are written only when positive, so a stored 0 leaves the field blank
      // instead of showing 0.
      if( profile.getWaist() > 0 ){
        StringUtils.setFloat( waist, profile.getWaist() );
      }
      if( profile.getHip() > 0 ){
        StringUtils.setFloat( hip, profile.getHip() );
      }
      gender.setSelectedItemPosition( profile.getGender() );
      primaryUser.setChecked( profile.isPrimaryUser() );
      if( profile.getAge() > 0 ){
        StringUtils.setInt( age, profile.getAge() );
      }
      weightUnit.setSelectedItemPosition( profile.getWeightUnit() );
      heightUnit.setSelectedItemPosition( profile.getHeightUnit() );
      waistUnit.setSelectedItemPosition( profile.getWaistUnit() );
      hipUnit.setSelectedItemPosition( profile.getHipUnit() );
      activityLevel.setSelectedItemPosition( profile.getActivityLevel() );
    }
  }

  @SuppressLint ( "WrongViewCast" )
  @Override
  public void onLoadData()
  {
    super.onLoadData();
    toolbarTitle = findViewById( R.id.toolbar_title );
    floatToolbarTitle = findViewById( R.id.float_toolbar_title );
    selectPictureView = findViewById( R.id.select_profile_picture );
    profilePicture = findViewById( R.id.profile_picture );
    displayName = findViewById( R.id.display_name );
    primaryUser = findViewById( R.id.primary_user );
    gender = findViewById( R.id.gender );
    age = findViewById( R.id.age );
    weight = findViewById( R.id.weight );
    height = findViewById( R.id.height );
    waist = findViewById( R.id.waist );
    hip = findViewById( R.id.hip );
    weightUnit = findViewById( R.id.weight_unit );
    heightUnit = findViewById( R.id.height_unit );
    waistUnit = findViewById( R.id.waist_unit );
    hipUnit = findViewById( R.id.hip_unit );
    activityLevel = findViewById( R.id.activity_level );
    submitButton = findViewById( R.id.submit_record );
    // Each spinner gets a string-array resource laid out with row_simple_spinner_item; hipUnit
    // reuses the waist adapter, so hip and waist share one unit list.
    ArrayAdapter weightUnitAdapter = ArrayAdapter.createFromResource( this, R.array.weight_unit_2,
                                                                      R.layout.row_simple_spinner_item );
    ArrayAdapter heightUnitAdapter = ArrayAdapter.createFromResource( this, R.array.height_unit_2,
                                                                      R.layout.row_simple_spinner_item );
    ArrayAdapter waistUnitAdapter = ArrayAdapter.createFromResource( this, R.array.waist_hip_unit_2,
                                                                     R.layout.row_simple_spinner_item );
    ArrayAdapter activityLevelAdapter = ArrayAdapter.createFromResource( this, R.array.activity_level,
                                                                         R.layout.row_simple_spinner_item );
    ArrayAdapter genderAdapter = ArrayAdapter.createFromResource( this, R.array.gender,
                                                                  R.layout.row_simple_spinner_item );
    gender.setAdapter( genderAdapter );
    weightUnit.setAdapter( weightUnitAdapter );
    heightUnit.setAdapter( heightUnitAdapter );
    waistUnit.setAdapter( waistUnitAdapter );
    hipUnit.setAdapter( waistUnitAdapter );
    activityLevel.setAdapter( activityLevelAdapter );
    if( getIntent().getIntExtra( "intent_type", 0 ) == 0 ){
      toolbarTitle.setText( getString( R.string.title_create_user ) );
      // When the first user is created, that user is forced to be primary and the checkbox is
      // hidden. In update mode the same happens when exactly one user exists, so the only user
      // stays primary.
      if( UserDao.getAllUsers().size() == 0 ){
        primaryUser.setChecked( true );
        primaryUser.setVisibility( View.GONE );
      }

    }else{
      if( UserDao.getAllUsers().size() == 1 ){
        primaryUser.setChecked( true );
        primaryUser.setVisibility( View.GONE );
      }
    }
  }

  @Override
  public void onReady()
  {
    super.onReady();
    selectPictureView.setOnClickListener( this );
    profilePicture.setOnClickListener( this );
    submitButton.setOnClickListener( this );
    AppBarLayout appBarLayout = findViewById( R.id.appbar );
    appBarLayout.addOnOffsetChangedListener( new AppBarLayout.OnOffsetChangedListener()
    {
      @Override
      public void onOffsetChanged( AppBarLayout appBarLayout, int verticalOffset )
      {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // Fraction collapsed is |offset| / range; with range 300, offset -300 gives 1 and -150
        // gives 0.5.
        float percentage = ( float ) Math.abs( verticalOffset ) / ( float ) maxScroll;
        // At exactly 1 with the flag true, the title is shown and the toolbar turns the primary
        // colour. Below 1 with the flag false, the title is hidden and the toolbar turns
        // transparent. Because the flag starts false, the first callback below 1 hides the title.
        if( percentage == 1f && isCollapsed ){
          toolbarTitle.setVisibility( View.VISIBLE );
          isCollapsed = !isCollapsed;
          appToolbar.setBackgroundColor( ThemeHelper.getPrimaryColor( getHost() ) );
        }
        if( percentage < 1f && !isCollapsed ){
          toolbarTitle.setVisibility( View.GONE );
          isCollapsed = !isCollapsed;
          appToolbar.setBackgroundColor( ThemeHelper.getColor( getHost(), R.color.transparent ) );
        }
      }
    } );
  }

  @Override
  protected void onSaveInstanceState( Bundle outState )
  {
    // profile is written before super so the record is in the bundle that onCreate reads back.
    outState.putParcelable( profileDetailsKey, profile );
    super.onSaveInstanceState( outState );
  }

  @Override
  protected void onActivityResult( final int requestCode, int resultCode, Intent data )
  {
    // openImageCropper hides the placeholder. If no picture exists and the crop was cancelled or
    // returned no data, the placeholder is shown again.
    if( StringUtils.isNullOrEmpty( profile.getProfilePicturePath() ) ){
      if( resultCode != RESULT_OK || data == null ){
        selectPictureView.setVisibility( View.VISIBLE );
        profilePicture.setVisibility( View.GONE );
      }
    }
    // imageCropper is null until openImageCropper has run, so results arriving before that are
    // only used for the placeholder check above.
    if( imageCropper != null ){
      imageCropper.onActivityResult( requestCode, resultCode, data );
    }
  }

  @Override
  public void onBackPressed()
  {
    // The activity only closes through super.onBackPressed inside the dialog's confirm listener;
    // dismissing the dialog keeps the form open.
    showDiscardDialog( new View.OnClickListener()
    {
      @Override
      public void onClick( View v )
      {
        AddUpdateUserActivity.super.onBackPressed();
      }
    } );
  }

  @Override
  public void onClick( View v )
  {
    int id = v.getId();
    if( id == R.id.select_profile_picture || id == R.id.profile_picture ){
      openImageCropper();
    }else if( id == R.id.submit_record ){
      saveProfile();
    }
  }

  private void openImageCropper()
  {
    selectPictureView.setVisibility( View.GONE );
    Uri saveUri;
    // An existing picture path is reused as the output, so the crop writes over that file.
    // Otherwise a new cache file named from a fresh prefix plus "_ProfilePic.jpeg" is used.
    if( profile.getProfilePicturePath() != null && profile.getProfilePicturePath()
                                     .length() > 0 ){
      saveUri = Uri.fromFile( new File( profile.getProfilePicturePath() ) );
    }else{
      saveUri = Uri.fromFile( new File( getCacheDir(), FileUtils.newFileNamePrefix() + "_ProfilePic.jpeg" ) );
    }
    imageCropper = new ImageCropper.Builder()
        .setGuidelines( CropImageView.Guidelines.ON )
        .setAspectRatio( 1, 1 )
        .setCropShape( CropImageView.CropShape.OVAL )
        .setOutputUri( saveUri )
        .build( this );
    imageCropper.start( this );
  }

  private void saveProfile()
  {
    try{
      if( getIntent().getIntExtra( "intent_type", 0 ) == 0 ){
        // The name is required only in add mode, because update mode hides that field and keeps
        // the stored name.
        if( StringUtils.isEmpty( displayName ) ){
          displayName.setError( getString( R.string.error_enter_the_field ) );
          FocusHelper.scrollTo( findViewById( R.id.root_scroll_view ), displayName );
          return;
        }
      }
      if( !validateInputs() ){
        return;
      }
      // Fields are copied into profile only after every check passes, so a failed submit leaves
      // the record unchanged apart from any cropped picture path.
      profile.setPrimaryUser( primaryUser.isChecked() );
      profile.setAge( StringUtils.getInt( age ) );
      profile.setGender( gender.getSelectedItemPosition() );
      profile.setWeight( StringUtils.getFloat( weight ) );
      profile.setWeightUnit( weightUnit.getSelectedItemPosition() );
      profile.setHeight( StringUtils.getFloat( height ) );
      profile.setHeightUnit( heightUnit.getSelectedItemPosition() );
      profile.setWaist( StringUtils.getFloat( waist ) );
      profile.setWaistUnit( waistUnit.getSelectedItemPosition() );
      profile.setHip( StringUtils.getFloat( hip ) );
      profile.setHipUnit( hipUnit.getSelectedItemPosition() );
      profile.setActivityLevel( activityLevel.getSelectedItemPosition() );
      if( getIntent()
              .getIntExtra( "intent_type", 0 ) == 0 ){
        profile.setName( StringUtils.getText( displayName ) );
        // The row id returned by the insert is narrowed to int and stored back, so setPrimaryUser
        // below and any later delete use the new id.
        int id = ( int ) UserDao.insertUser( profile );
        profile.setId( id );
        MainApplication.logEvent( "Add_Item", "Profile", "" );
      }else{
        UserDao.updateUser( profile );
        MainApplication.logEvent( "Update_Item", "Profile", "" );
      }
      if( profile.isPrimaryUser() ){
        UserDao.setPrimaryUser( profile );
      }
      // Only a primary user writes this preference: gender position 0 stores "M" and any other
      // position stores "F".
      if( profile.isPrimaryUser() && profile.getGender() == 0 ){
        Preferences.putString( "common_value_3", "M" );
      }else if( profile.isPrimaryUser() ){
        Preferences.putString( "common_value_3", "F" );
      }
      setResult( RESULT_OK );
      finish();
    }catch( Exception e ){
      MainApplication.recordException( e );
    }
  }

  private boolean validateInputs()
  {
    // Checks run in order (age, weight, height, waist, hip). The first failure sets an error on
    // its field, scrolls the form and returns false, so only one error is shown per submit.
    if( StringUtils.getInt( age ) < 12 ){
      age.setError(
          getString( R.string.error_minimum_age_must_be_12 ) );
      FocusHelper.scrollTo( findViewById( R.id.root_scroll_view ), displayName );
      return false;
    }
    if( !InputValidator.isValidWeight( weight, weightUnit ) ){
      weight.setError( getString( R.string.error_enter_valid_value ) );
      FocusHelper.scrollTo( findViewById( R.id.root_scroll_view ), activityLevel );
      return false;
    }
    if( !InputValidator.isValidHeight( height, heightUnit ) ){
      height.setError( getString( R.string.error_enter_valid_value ) );
      FocusHelper.scrollTo( findViewById( R.id.root_scroll_view ), activityLevel );
      return false;
    }
    if( !InputValidator.isValidWaist( waist, waistUnit, true ) ){
      waist.setError( getString( R.string.error_enter_valid_value ) );
      FocusHelper.scrollTo( findViewById( R.id.root_scroll_view ), hip );
      return false;
    }
    if( !InputValidator.isValidHip( hip, hipUnit, true ) ){
      hip.setError( getString( R.string.error_enter_valid_value ) );
      FocusHelper.scrollTo( findViewById( R.id.root_scroll_view ), hip );
      return false;
    }
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu( Menu menu )
  {
    // Delete is offered only when intent_type is exactly 1 and more than one user exists, so at
    // least one user remains after a delete.
    if( UserDao.getAllUsers().size() > 1 && getIntent().getIntExtra( "intent_type", 0 ) == 1 ){
      getMenuInflater().inflate( R.menu.menu_delete, menu );
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected( MenuItem item )
  {
    if( item.getItemId() == R.id.action_delete ){
      dialog = SimpleAlertDialog.showDeleteConfirmation( this, new View.OnClickListener()
      {
        @Override
        public void onClick( View v )
        {
          try{
            // After the delete, the first remaining user becomes primary if the deleted user was
            // primary, and takes over "selected_user_id" if the deleted user was selected.
            UserDao.deleteUser( profile.getId() );
            HealthRecord nextProfile = UserDao.getAllUsers()
                                              .get( 0 );
            if( profile.isPrimaryUser() ){
              UserDao.setPrimaryUser( nextProfile );
            }
            if( profile.getId() == Preferences.getInt( "selected_user_id", -1 ) ){
              Preferences.putInt( "selected_user_id", nextProfile.getId() );
            }
          }catch( Exception e ){
            // A failure is only printed; the event is still logged and the activity still finishes
            // with RESULT_OK.
            e.printStackTrace();
          }
          MainApplication.logEvent( "Delete_Item", "Profile", "" );
          setResult( RESULT_OK );
          finish();
        }
      } );
    }
    // Returns the superclass result for every item, including delete, after the dialog has been
    // shown.
    return super.onOptionsItemSelected( item );
  }

  @Override
  public void onCropResult( Uri uri, Bitmap bitmap )
  {
    // A non-null uri shows the cropped bitmap and stores its path in profile, which is saved to
    // the database only on submit. A null uri shows an error and restores the placeholder.
    if( uri != null ){
      selectPictureView.setVisibility( View.GONE );
      profilePicture.setVisibility( View.VISIBLE );
      profilePicture.setImageBitmap( bitmap );
      profile.setProfilePicturePath( uri.getPath() );
    }else{
      showSnackbarRes( R.string.error_profile_picture );
      selectPictureView.setVisibility( View.VISIBLE );
      profilePicture.setVisibility( View.GONE );
    }
  }
}
