/*
 * Holds one PDF's name, size, date and path as strings and carries them between screens in a
 * Parcel.
 */
package com.pribetec.jppntopdf.dataclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved PDF as MainActivity lists it; Parcelable so that PreviewActivity gets it under
 * "modelvalue".
 */
public class PdfFileData implements Parcelable {
    String name, size, date, path;

    public PdfFileData(String name, String size, String date, String path) {
        this.name = name;
        this.size = size;
        this.date = date;
        this.path = path;
    }

    protected PdfFileData(Parcel in) {
        // Reads the four strings in the order writeToParcel writes them. Changing one order
        // without the other would put values into the wrong fields.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel and to make
     * typed arrays.
     */
    public static final Creator<PdfFileData> CREATOR = new Creator<PdfFileData>() {
        @Override
        public PdfFileData createFromParcel(Parcel in) {
            return new PdfFileData(in);
        }

        @Override
        public PdfFileData[] newArray(int size) {
            return new PdfFileData[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        // Zero, because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(size);
        dest.writeString(date);
        dest.writeString(path);
    }
}
