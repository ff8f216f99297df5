package com.galdabex.benke.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * A photo's bytes with the id it belongs to, serialised into a file by MainActivity.
 */
public class ImageAndId implements Serializable {
    /**
     * Fixed so that files already written still deserialise. Changing it makes readBitmap return
     * null for them.
     */
    private static final long serialVersionUID = 1L;
    private int pid;
    private byte[] image;

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    /**
     * Reads back the photo that MainActivity wrote to the file.
     * @return the picture, or null while the file is not there or can't be read
     */
    public static Bitmap readBitmap(File file) {
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            ImageAndId imd = (ImageAndId) ois.readObject();
            ois.close();
            // decodeByteArray itself returns null when the bytes are not a picture.
            return BitmapFactory.decodeByteArray(imd.image, 0, imd.image.length);
        } catch (Exception e) {
            return null;
        }
    }
}
