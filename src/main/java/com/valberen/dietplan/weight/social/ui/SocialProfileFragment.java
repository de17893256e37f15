/*
 * Shows the signed-in user's name, email and avatar from their node under users, and lets them
 * pick a new avatar. The picked image reaches onActivityResult. AvatarUploadTask then shrinks,
 * encodes and stores it off the main thread before showing it.
 */
package com.valberen.dietplan.weight.social.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.social.data.ImageCodec;
import com.valberen.dietplan.weight.util.ViewUtils;

public class SocialProfileFragment extends Fragment {
	@BindView(R.id.avatar) ImageView imageView;
	@BindView(R.id.name) TextView nameView;
	@BindView(R.id.email) TextView emailView;
	DatabaseReference userRef;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.social_profile, container, false);
		ButterKnife.bind(this, rootView);

		userRef = FirebaseUtil.prdRef("users");
		ViewUtils.styleTitle(nameView);
		ViewUtils.styleText(emailView);
		// Matching the key to the current user id delivers only that user's node; avatar and email
		// are each applied only when present.
		userRef.orderByKey().equalTo(FirebaseUtil.currentUserId()).addChildEventListener(new ChildAddedListener() {
			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String s) {
				nameView.setText(dataSnapshot.child("userName").getValue().toString());
				Object avatar = dataSnapshot.child("avatar").getValue();
				if(avatar!=null) imageView.setImageBitmap(ImageCodec.decode(avatar.toString()));
				Object email = dataSnapshot.child("email").getValue();
				if(email!=null) emailView.setText(email.toString());
			}
		});

		return rootView;
	}

	@OnClick(R.id.avatar)
	public void clickAvatar(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The pick is started from the activity with request code 1889, which is the code
		// onActivityResult checks.
		getActivity().startActivityForResult(intent, 1889);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick with that code starts an upload; a cancelled pick changes
		// nothing.
		if(requestCode==1889 && resultCode==Activity.RESULT_OK){
			Uri uri = data.getData();
			new AvatarUploadTask().execute(uri);
		}
	}

	class AvatarUploadTask extends AsyncTask<Uri, Void, Bitmap>{

		@Override
		protected Bitmap doInBackground(Uri... params) {
			return decodeAndUpload(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showAvatar(bitmap);
		}

		protected Bitmap decodeAndUpload(Uri... params) {
			Bitmap bitmap = null;
			try {
				if(params[0] != null){
					Bitmap picked = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(params[0]));
					// extractThumbnail scales and center-crops the picked image to 300 by 300
					// pixels before it is encoded as JPEG at quality 100.
					bitmap = ThumbnailUtils.extractThumbnail(picked, 300, 300);
					String encodedImage = ImageCodec.encode(bitmap, Bitmap.CompressFormat.JPEG, 100);
					// The encoded string is written to users/<user id>/avatar.
					userRef.child(FirebaseUtil.currentUserId() + "/avatar").setValue(encodedImage);
				}else {
					Toast.makeText(getContext(), R.string.msg_image_error, Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// A null Uri or any failure returns null, so showAvatar then clears the image view.
			return bitmap;
		}

		protected void showAvatar(Bitmap bitmap) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
