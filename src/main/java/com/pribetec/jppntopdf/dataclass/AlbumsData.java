package com.pribetec.jppntopdf.dataclass;

/**
 * One album of the image picker: a folder's name and the path of its first image.
 */
public class AlbumsData {
    String name, firstpicpath;

    public AlbumsData(String name, String firstpicpath) {
        this.name = name;
        this.firstpicpath = firstpicpath;
    }

    public String getname() {
        return name;
    }

    public String getfirstpicpath() {
        return firstpicpath;
    }
}
