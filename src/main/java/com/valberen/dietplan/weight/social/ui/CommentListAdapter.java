/*
 * Backs a list view of comments, newest first, where each row shows the comment text, its time
 * and, when known, the author's name and avatar. Comments live in two parallel lists, one of
 * Comment objects and one of their ids, which addComment and removeComment keep in the same order.
 * Author details come from a uid-keyed cache that putUser fills and getView reads each time a row
 * is bound.
 */
package com.valberen.dietplan.weight.social.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.social.model.Comment;
import com.valberen.dietplan.weight.social.model.User;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CommentListAdapter extends BaseAdapter {
    private Context context;

    private List<Comment> comments = new ArrayList<Comment>();
    /**
     * Holds each comment's id at the same index as its Comment, so removeComment can find a
     * position from an id alone.
     */
    private List<String> commentIds = new ArrayList<String>();
    private LayoutInflater inflater;

    /**
     * putUser doesn't refresh the list, so a newly cached name or avatar appears only when a row
     * is next bound.
     */
    private Map<String, User> userCache = new HashMap<String, User>();
    private DateTimeFormatter dateFormatter;

    public CommentListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.dateFormatter = DateTimeFormat.mediumDateTime();
    }

    public void putUser(User user, String uid) {
        userCache.put(uid, user);
    }

    public User getUser(String uid) {
        return userCache.get(uid);
    }

    public void addComment(Comment comment, String commentId) {
        // Inserting at index 0 in both lists keeps them aligned and puts the newest comment at the
        // top.
        comments.add(0, comment);
        commentIds.add(0, commentId);
        notifyDataSetChanged();
    }

    public void removeComment(String commentId) {
        try {
            // An unknown id gives -1 here, so remove throws, the catch prints it, and both lists
            // stay as they were.
            int index = commentIds.indexOf(commentId);
            commentIds.remove(index);
            comments.remove(index);
            notifyDataSetChanged();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    public Comment getComment(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so every id shifts by one when a comment is added at the
        // top.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.social_list_comment_item, parent, false);
        }

        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView subtitle = (TextView) convertView.findViewById(R.id.user_name);
        TextView date = (TextView) convertView.findViewById(R.id.time);

        Comment item = getComment(position);
        title.setText(item.getText());
        // Cleared first because a recycled row may still show the previous comment's author; it
        // stays blank when the uid isn't in the cache.
        subtitle.setText("");
        // print reads the value as milliseconds since the epoch and formats it in the default time
        // zone and locale.
        date.setText(dateFormatter.print(Long.valueOf(item.getTime())));

        ViewUtils.styleText(title);
        ViewUtils.styleTitle(subtitle);
        ViewUtils.styleText(date);

        // show cached user info
        avatar.setImageDrawable(null);
        User user = getUser(item.getUid());
        if (user != null) {
            subtitle.setText(user.getUserName());
            if (user.getAvatar() != null) {
                avatar.setImageBitmap(user.getAvatarBitmap());
            }
        }
        return convertView;
    }
}
