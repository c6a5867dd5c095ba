/*
 * Holds one user's profile: gender code, age and activity level, plus the four body measures, each
 * paired with its unit index. It also keeps the primary flag, the picture path, the modification
 * time and public fields for results computed elsewhere. It is Parcelable so it can travel in
 * Intents or Bundles. The Parcel constructor and writeToParcel must keep the same field order and
 * types, and several getters are aliases that return the same field.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A user's profile: the body measures with their units, and the picture's path.
 */
public class HealthRecord implements Parcelable {
    /**
     * Required by Parcelable: the system uses CREATOR to rebuild records, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<HealthRecord> CREATOR = new Creator<HealthRecord>() {
        @Override
        public HealthRecord createFromParcel(Parcel in) {
            return new HealthRecord(in);
        }

        @Override
        public HealthRecord[] newArray(int size) {
            return new HealthRecord[size];
        }
    };

    /**
     * metrics, bmi and selected are not written to the parcel, so a record rebuilt from one has
     * them as null, 0 and false. UserStore.prepare recomputes metrics when null and sets bmi
     * again.
     */
    public ArrayList<CalculationResult> metrics;
    public float bmi;
    public boolean selected;
    private int id;
    private String name;
    private int gender;
    private int age;
    private float weight;
    private int weightUnit;
    private float height;
    private int heightUnit;
    private float waist;
    private int waistUnit;
    private float hip;
    private int hipUnit;
    private int activityLevel;
    private boolean primaryUser;
    private String profilePicture;
    private long lastModifiedTime;

    public HealthRecord() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same place in both, or every later value is read from the wrong offset.
     */
    protected HealthRecord(Parcel in) {
        id = in.readInt();
        // readString returns null where null was written, so name and profilePicture can still be
        // null after a round trip.
        name = in.readString();
        gender = in.readInt();
        age = in.readInt();
        weight = in.readFloat();
        weightUnit = in.readInt();
        height = in.readFloat();
        heightUnit = in.readInt();
        waist = in.readFloat();
        waistUnit = in.readInt();
        hip = in.readFloat();
        hipUnit = in.readInt();
        activityLevel = in.readInt();
        // Booleans go through the Parcel as an int. writeToParcel stores 1 or 0, and any value
        // other than 1 reads back as false.
        primaryUser = in.readInt() == 1;
        profilePicture = in.readString();
        lastModifiedTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeFloat(weight);
        dest.writeInt(weightUnit);
        dest.writeFloat(height);
        dest.writeInt(heightUnit);
        dest.writeFloat(waist);
        dest.writeInt(waistUnit);
        dest.writeFloat(hip);
        dest.writeInt(hipUnit);
        dest.writeInt(activityLevel);
        dest.writeInt(primaryUser ? 1 : 0);
        dest.writeString(profilePicture);
        dest.writeLong(lastModifiedTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record holds no file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
    }

    public float getWaist() {
        return waist;
    }

    public void setWaist(float waist) {
        this.waist = waist;
    }

    public int getWaistUnit() {
        return waistUnit;
    }

    public void setWaistUnit(int waistUnit) {
        this.waistUnit = waistUnit;
    }

    public float getHip() {
        return hip;
    }

    public void setHip(float hip) {
        this.hip = hip;
    }

    public int getHipUnit() {
        return hipUnit;
    }

    public void setHipUnit(int hipUnit) {
        this.hipUnit = hipUnit;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    public boolean isPrimaryUser() {
        return primaryUser;
    }

    /**
     * isPrimary is an alias of isPrimaryUser; both read primaryUser.
     */
    public boolean isPrimary() {
        return primaryUser;
    }

    public void setPrimaryUser(boolean primaryUser) {
        this.primaryUser = primaryUser;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    /**
     * getProfilePicturePath, getPhotoUri and getPictureUri all return the same profilePicture
     * field as getProfilePicture, and setProfilePicturePath writes it, so every name shares one
     * value.
     */
    public String getProfilePicturePath() {
        return profilePicture;
    }

    public void setProfilePicturePath(String path) {
        this.profilePicture = path;
    }

    public String getPhotoUri() {
        return profilePicture;
    }

    public String getPictureUri() {
        return profilePicture;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
