/*
 * Lets the user write a diary post, optionally shows a photo, and publishes the text through
 * SocialRepository. ButterKnife binds the text field and image view and wires the send button to
 * send. onActivityResult handles two image results: request 101 shows an image already addressed
 * by imageUri, and request 1889 turns a picked gallery item into a file URI through the MediaStore
 * DATA column. send rejects empty text and then calls saveDiary, which closes the screen only when
 * publishing succeeds.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.social.data.SocialRepository;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Write diary activity
 */

public class SocialDiaryEditActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Filled by ButterKnife.bind in onCreate. The binding fields are left non-private because
     * ButterKnife requires that.
     */
    @BindView(R.id.diary)
    EditText diaryView;
    @BindView(R.id.img_photo)
    ImageView imageView;
    /**
     * Set by the gallery branch in onActivityResult. The 101 branch only displays it and needs it
     * to have been set before that request started.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_diary_compose);
        // Must run after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // set back button
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Throwable e) {
        }
        setupInputs();
    }

    private void setupInputs() {
        ViewUtils.styleText(diaryView);
        ViewUtils.styleText(findViewById(R.id.btn_send));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 101 carries no image in the result data. It shows whatever imageUri already
            // points to and logs a warning when that is null.
            case 101:
                if (resultCode == RESULT_OK) {
                    if (imageUri != null) {
                        // update image view
                        Picasso.with(this).load(imageUri).into(imageView);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        Log.w("Weight", "File URI is null");
                    }
                } else {
                    // take photo error
                    Toast.makeText(this, R.string.msg_image_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1889:
                if (resultCode == RESULT_OK) {
                    // The picked item's content URI is queried for its file path. The image is
                    // shown only when the path is not null and the file exists on disk.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // The cursor is closed on both branches, including when it has no first row.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        if (picturePath != null && new File(picturePath).exists()) {
                            imageUri = Uri.fromFile(new File(picturePath));
                            Picasso.with(this).load(imageUri).into(imageView);
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(this, R.string.msg_image_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        Toast.makeText(this, R.string.msg_image_error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Send card
     */
    @OnClick(R.id.btn_send)
    public void send() {
        String msg = diaryView.getText().toString();
        // Empty text shows a toast and returns before anything is published.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, R.string.msg_empty_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        String imgPath = null;
        saveDiary(msg, imgPath);
    }

    /**
     * Publish diary and report the result
     */
    private void saveDiary(String msg, String imgPath) {
        // publishDiary reports success as a boolean. On success the screen closes through
        // onBackPressed. On failure the typed text stays in place so the user can send again.
        boolean published = SocialRepository.publishDiary(msg, imgPath);
        if (published) {
            Toast.makeText(this, R.string.msg_save_success, Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            Toast.makeText(this, R.string.msg_save_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icon and title are reapplied on every resume, using the toolbar assigned in
        // onCreate.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle(R.string.title_card_diary);
    }
}
