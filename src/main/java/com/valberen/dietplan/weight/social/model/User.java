/*
 * Profile data for an author, with the avatar kept as a Base64 image string and turned into a
 * Bitmap only when asked.
 */
package com.valberen.dietplan.weight.social.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valberen.dietplan.weight.social.data.ImageCodec;

public class User {
    private String userName;
    private String avatar;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Bitmap getAvatarBitmap(){
        Bitmap b = null;
        try{
            // A null or empty avatar gives null without decoding, and ImageCodec.decode returns
            // null on bad data, so callers must handle a null bitmap.
            if (!TextUtils.isEmpty(avatar))
                b = ImageCodec.decode(avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
