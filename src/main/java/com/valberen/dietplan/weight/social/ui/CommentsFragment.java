/*
 * Shows one diary post with its author, like and comment counts and a live list of its comments,
 * and lets the user like the post or add a comment. The host must call setDiaryId and setAuthorUid
 * before the view is created, because onCreateView and observeDiary read both. Data arrives
 * through chained Firebase child listeners: the post query leads to its author's profile, and each
 * marker under the post's comments child opens a query for that comment and, when its author is
 * not cached, for that author. Every listener goes through listen, so onDestroyView can detach
 * them all.
 */
package com.valberen.dietplan.weight.social.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.social.model.Comment;
import com.valberen.dietplan.weight.social.model.Diary;
import com.valberen.dietplan.weight.social.model.User;
import com.valberen.dietplan.weight.social.data.SocialRepository;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

import org.joda.time.format.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;

public class CommentsFragment extends Fragment {

    @BindView(R.id.user_name)
    TextView nameText;
    @BindView(R.id.time)
    TextView time;
    @BindView((R.id.avatar))
    ImageView avatar;
    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    @BindView(R.id.like_text)
    TextView likeText;
    @BindView(R.id.comment_icon)
    ImageView commentIcon;
    @BindView(R.id.comment_text)
    TextView commentText;

    private DatabaseReference userDiariesRef;
    private DatabaseReference commentsRef;
    private DatabaseReference usersRef;
    private CommentListAdapter adapter;
    private String diaryId;
    private String authorUid;
    private ListView listView;
    /**
     * Every query and listener pair attached through listen. It grows by one for each comment and
     * for each comment whose author was not yet cached.
     */
    private final List<Pair<Query, ChildEventListener>> listeners = new ArrayList<>();

    /**
     * All attachments must go through this helper; a listener added straight to a query would keep
     * firing after the view is gone.
     */
    private void listen(Query query, ChildEventListener listener) {
        query.addChildEventListener(listener);
        listeners.add(new Pair<>(query, listener));
    }

    @Override
    public void onDestroyView() {
        // Removes every listener and empties the list, so a recreated view starts with none
        // registered.
        for (Pair<Query, ChildEventListener> p : listeners)
            p.first.removeEventListener(p.second);
        listeners.clear();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.social_list_comment, container, false);
        ButterKnife.bind(this, v);
        commentsRef = FirebaseUtil.commentsRef();
        usersRef = FirebaseUtil.prdRef("users");
        // authorUid must already be set here. observeDiary later replaces it with the uid stored
        // in the post, but this reference stays built from the value the host passed in.
        userDiariesRef = FirebaseUtil.timelineRef(authorUid);
        initViews(v);
        observeDiary();
        return v;
    }

    private void initViews(View v) {
        adapter = new CommentListAdapter(getActivity());
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        View container = v.findViewById(R.id.theme_layout);
        // The theme index saved under PARAM_THEME, default 0, picks the light background colour.
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        container.setBackgroundColor(ThemeUtils.getLightBackgroundColor(theme));

        View addView = v.findViewById(R.id.btn_float_add);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog();
            }
        });
        View commentLayoutView = v.findViewById(R.id.comment_layout);
        commentLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog();
            }
        });
        v.findViewById(R.id.like_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A like is stored as true under the post's likes, keyed by the current uid.
                // Repeated taps by one user rewrite the same child, so that user counts once in
                // the like total.
                userDiariesRef.child(diaryId + "/likes/" + FirebaseUtil.currentUserId()).setValue(true);
            }
        });
    }


    /**
     * The like and comment views change only when their count is above zero; at zero they keep
     * whatever the layout or an earlier call set.
     */
    private void showDiary(Diary diary) {
        this.titleText.setText(diary.getText());
        // The stored time is epoch milliseconds, printed in Joda's medium date-time style for the
        // default locale.
        this.time.setText(DateTimeFormat.mediumDateTime().print(diary.getTime()));
        if(diary.getLikeCount() > 0){
            likeIcon.setColorFilter(Color.parseColor("#0099cc"), PorterDuff.Mode.SRC_ATOP);
            this.likeText.setText(getText(R.string.label_like) + " (" + diary.getLikeCount() + ")");
        }
        if(diary.getCommentCount() > 0){
            commentIcon.setColorFilter(Color.parseColor("#0099cc"), PorterDuff.Mode.SRC_ATOP);
            this.commentText.setText(getText(R.string.label_comments) + " (" + diary.getCommentCount() + ")");
        }
        ViewUtils.styleText(this.titleText);
        ViewUtils.styleText(this.time);
        ViewUtils.styleText(this.likeText);
        ViewUtils.styleText(this.commentText);
    }

    private void showUser(User user) {
        if(user != null) {
            this.nameText.setText(user.getUserName());
            // The check only covers a missing value. getAvatarBitmap can still return null for
            // undecodable data, and setImageBitmap then shows no image.
            if(user.getAvatar() != null)
                this.avatar.setImageBitmap(user.getAvatarBitmap());
            ViewUtils.styleTitle(this.nameText);
        }
    }

    private void observeDiary() {
        // Filtering by key with equalTo delivers at most the one matching post: first as an added
        // child, then as a changed child whenever its likes, comments or text change.
        listen(userDiariesRef.orderByKey().equalTo(diaryId), new ChildAddedListener(){
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                try{
                    String key = dataSnapshot.getKey();
                    Diary diary = new Diary();
                    diary.setKey(key);
                    // getValue returns null for a missing field, so toString throws here and the
                    // catch below skips the whole post.
                    diary.setText(dataSnapshot.child("text").getValue().toString());
                    // The time is stored as a decimal string of milliseconds, so it is parsed back
                    // to a long. A non-numeric value throws NumberFormatException into the same
                    // catch.
                    diary.setTime(Long.valueOf(dataSnapshot.child("time").getValue().toString()));
                    diary.setUid(dataSnapshot.child("uid").getValue().toString());
                    diary.setLikeCount(dataSnapshot.child("likes").getChildrenCount());
                    diary.setCommentCount(dataSnapshot.child("comments").getChildrenCount());
                    showDiary(diary);
                    // The uid stored in the post replaces the one passed in. showCommentDialog
                    // then writes new comment markers under this author's timeline.
                    authorUid = diary.getUid();
                    listen(usersRef.orderByKey().equalTo(authorUid), new ChildAddedListener(){
                        @Override
                        public void onChildAdded(DataSnapshot dataSnapshot, String previousChild){
                            Object objName = dataSnapshot.child("userName").getValue();
                            // A missing userName or avatar is tolerated here, unlike in the
                            // comment author lookup below.
                            String displayName = objName != null ? objName.toString() : null;
                            User user = new User();
                            user.setUserName(displayName);
                            Object objAvatar = dataSnapshot.child("avatar").getValue();
                            if(objAvatar != null)
                                user.setAvatar(objAvatar.toString());
                            showUser(user);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                try{
                    // Drops updates that arrive after the fragment is detached, when getText
                    // inside showDiary would throw.
                    if(getActivity() == null)
                        return ;
                    String key = dataSnapshot.getKey();
                    Diary diary = new Diary();
                    diary.setKey(key);
                    diary.setLikeCount(dataSnapshot.child("likes").getChildrenCount());
                    diary.setCommentCount(dataSnapshot.child("comments").getChildrenCount());
                    diary.setText(dataSnapshot.child("text").getValue().toString());
                    diary.setTime(Long.valueOf(dataSnapshot.child("time").getValue().toString()));
                    diary.setUid(dataSnapshot.child("uid").getValue().toString());
                    showDiary(diary);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Each child of the post's comments node is only a marker keyed by comment id. Ordering by
        // the negated-time priority announces the newest first, but each comment body is then
        // fetched by its own query.
        listen(userDiariesRef.child(diaryId + "/comments").orderByPriority(), new ChildAddedListener(){
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                try{
                    String key = dataSnapshot.getKey();
                    observeComment(key);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens one live query per comment key on the shared comment list. n comments therefore mean n
     * listeners, plus one for each comment whose author was not cached when it arrived.
     */
    private void observeComment(String key){
        listen(commentsRef.orderByKey().equalTo(key), new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    //update comment icon color
                    if(adapter.getCount() == 0)
                        commentIcon.setColorFilter(Color.parseColor("#0099cc"), PorterDuff.Mode.SRC_ATOP);
                    String commentId = dataSnapshot.getKey();
                    // If text, uid, did or time is missing, toString throws and the catch drops
                    // this comment.
                    String text = dataSnapshot.child("text").getValue().toString();
                    String uid = dataSnapshot.child("uid").getValue().toString();
                    String did = dataSnapshot.child("did").getValue().toString();
                    String time = dataSnapshot.child("time").getValue().toString();
                    final Comment comment = new Comment();
                    comment.setKey(dataSnapshot.getKey());
                    comment.setText(text);
                    comment.setUid(uid);
                    comment.setTime(time);
                    comment.setDiaryId(did);

                    // Authors are cached in the adapter by uid. A cached author lets the comment
                    // be added at once; otherwise the profile is fetched and cached first. This
                    // method adds a comment only once its author is in the cache.
                    User u = adapter.getUser(uid);
                    if(u != null){
                        adapter.addComment(comment, commentId);
                    }else{
                        listen(usersRef.orderByKey().equalTo(uid), new ChildAddedListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                try {
                                    User user = new User();
                                    user.setUid(dataSnapshot.getKey());
                                    // Unlike the post author lookup, a missing userName throws
                                    // here, and the comment is then never added.
                                    user.setUserName(dataSnapshot.child("userName").getValue().toString());
                                    Object avatarValue = dataSnapshot.child("avatar").getValue();
                                    if(avatarValue != null)
                                        user.setAvatar(avatarValue.toString());
                                    adapter.putUser(user, user.getUid());
                                    adapter.addComment(comment, commentId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Fires if the comment node is deleted while the view is live, and removes the
                // comment from the adapter by its key.
                String key = dataSnapshot.getKey();
                adapter.removeComment(key);
            }
        });
    }

    private void showCommentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Reuses the diary-entry dialog layout and restyles its text field as a ten-line comment
        // box aligned to the top left.
        View dlgView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_diary_add, null);

        final EditText commentInput = (EditText) dlgView.findViewById(R.id.text);
        commentInput.setHint(R.string.hint_comment_write);
        commentInput.setLines(10);
        commentInput.setTextColor(ContextCompat.getColor(dlgView.getContext(), R.color.darkgrey));
        commentInput.setGravity(Gravity.TOP | Gravity.LEFT);
        builder.setView(dlgView);
        builder.setPositiveButton(R.string.label_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                String comment = commentInput.getText().toString();
                // Empty input is refused with a message. Otherwise the comment is written for this
                // diary under the author uid taken from the post, and the toast only reports
                // whether the write ran without throwing.
                if(!TextUtils.isEmpty(comment)){
                    boolean result = SocialRepository.addComment(authorUid, diaryId, comment);
                    Toast.makeText(getContext(), result ? R.string.msg_save_success :
                            R.string.msg_save_fail, Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getContext(), R.string.msg_empty_msg, Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Must be called before onCreateView, which reads this field directly and not from the
     * fragment arguments.
     */
    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    /**
     * Selects whose timeline the post is read from. It is replaced by the post's own uid once the
     * post loads.
     */
    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }
}
