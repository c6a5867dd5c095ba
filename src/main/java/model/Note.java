/*
 * Carries one note between the database, lists and screens as a Parcelable. The Parcel constructor
 * reads id, title, category and time in the order writeToParcel writes them, so the two must
 * change together.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A note: its text (stored as the title), its category and when it was written.
 */
public class Note implements Parcelable {
    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    private int id;
    private String title;
    private int category;
    private long dateTime;

    public Note() {
    }

    protected Note(Parcel in) {
        id = in.readInt();
        // A null title comes back as null, since readString returns what writeString stored.
        title = in.readString();
        category = in.readInt();
        dateTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(category);
        dest.writeLong(dateTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the same field as getTitle, so setTitle changes both.
     */
    public String getText() {
        return title;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Returns the same field as getDateTime, so setDateTime changes both.
     */
    public long getTimestamp() {
        return dateTime;
    }
}
