/*
 * Writes diary posts, deletions and comments to Firebase Realtime Database and reports the outcome
 * as a boolean. Each method returns false when no user is signed in. Each write method fills a map
 * with the text, the millisecond time as a string and the current uid, then pushes it under a
 * generated key. The writes are started without waiting for them, so true only means the calls ran
 * without throwing, not that the server accepted the data.
 */
package com.valberen.dietplan.weight.social.data;

import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.valberen.dietplan.weight.remote.FirebaseUtil;

import java.util.HashMap;
import java.util.Map;

public class SocialRepository {

    public static boolean publishDiary(String text, String photo) {
        DatabaseReference diaryRef = FirebaseUtil.rootRef();

        boolean result = true;
        if(FirebaseUtil.currentUserId() == null){
            return false;
        }
        try{
            Map postStatus = new HashMap();

            postStatus.put("text", text);
            postStatus.put("time", String.valueOf(System.currentTimeMillis()));
            postStatus.put("uid", FirebaseUtil.currentUserId());
            postStatus.put("photo", photo);
            DatabaseReference statusRef = diaryRef.child("social/timeline/" + FirebaseUtil.currentUserId() + "/diaries").push();
            // The priority is the negated timestamp, so ordering by priority lists newer posts
            // first: a post made at 2000 ms gets -2000, which sorts ahead of -1000.
            statusRef.setValue(postStatus, -System.currentTimeMillis());
        }catch (Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public static boolean deleteDiary(String key) {
        boolean result = true;
        try{
            // A null or empty key is rejected before any path is built, so the removal path never
            // ends at the diaries node itself.
            if(TextUtils.isEmpty(key)){
                return false;
            }
            DatabaseReference diaryRef = FirebaseUtil.rootRef();
            if(FirebaseUtil.currentUserId() == null){
                return false;
            }
            diaryRef.child("social/timeline/" + FirebaseUtil.currentUserId() + "/diaries/" + key).removeValue();
        }catch (Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public static boolean addComment(String uid, String key, String commentText) {
        boolean result = true;
        DatabaseReference timelineRef = FirebaseUtil.timelineRef(uid);
        DatabaseReference diaryRef = FirebaseUtil.rootRef();
        if(FirebaseUtil.currentUserId() == null){
            return false;
        }

        try{
            Map postStatus = new HashMap();
            postStatus.put("text", commentText);
            postStatus.put("time", String.valueOf(System.currentTimeMillis()));
            postStatus.put("uid", FirebaseUtil.currentUserId());
            postStatus.put("did", key);

            // The comment body goes to the shared social/comments list. Only a true marker, keyed
            // by the pushed comment id, goes under the post's comments child. Both get the negated
            // time as priority, so readers that order by priority see the newest first.
            DatabaseReference commentRef = diaryRef.child("social/comments").push();
            commentRef.setValue(postStatus, 0 - System.currentTimeMillis());
            timelineRef.child(key + "/comments/" + commentRef.getKey()).setValue(true, 0 - System.currentTimeMillis());
        }catch (Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }

}
