/*
 * Shows the signed-in user's local and online weight record counts, and runs upload and restore.
 * loadCounts keeps one database listener that fills the online labels and sets onlineCount. backup
 * uploads unsynced rows and refreshes the counts, while restore downloads onlineCount records and
 * then relaunches the app.
 */
package com.valberen.dietplan.weight.social.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.activity.SocialLoginActivity;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.SyncHelper;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.util.List;

public class SocialBackupFragment extends Fragment {
	@BindView(R.id.msg_upload_online) TextView msgUploadOnline;
	@BindView(R.id.msg_upload_local) TextView msgUploadLocal;
	@BindView(R.id.msg_download_online) TextView msgDownloadOnline;
	@BindView(R.id.theme_layout) View containerView;

	DatabaseReference databaseRef;
	Query query;
	ChildAddedListener listener;
	private SyncHelper weightSyncer;
	/**
	 * onlineCount is written only by the count listener and read by restore, so it stays 0 until
	 * that listener has fired.
	 */
	private long onlineCount = 0, localCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.social_backup, container, false);
		ButterKnife.bind(this, rootView);

		if(!AppUtils.isNetworkAvailable(getContext())){
			Toast.makeText(getContext(), R.string.msg_network_unavailable, Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}

		weightSyncer = new SyncHelper();
		databaseRef = FirebaseUtil.syncRef();

		// Without a signed-in user the login screen opens and loadCounts is skipped, so
		// onlineCount stays 0 and restore only shows the zero count.
		if(FirebaseUtil.currentUserId()==null) {
			startActivity(new Intent(getContext(), SocialLoginActivity.class));
			return rootView;
		}

		setupViews(rootView);
		loadCounts();
		return rootView;
	}

	private void loadCounts() {
		localCount = WeightRepository.countAll();
		msgUploadLocal.setText(getString(R.string.msg_backup_local_counts).replace("{0}", String.valueOf(localCount)));
		databaseRef.child(FirebaseUtil.currentUserId());
		// Removing the previous listener before replacing it keeps a single count listener
		// registered when this runs again after a backup.
		if(query!=null && listener!=null) query.removeEventListener(listener);
		// Matching the key to the user id selects that user's node, and its child count is the
		// online record count; for example, 5 records show 5 in both online labels.
		query = databaseRef.orderByKey().equalTo(FirebaseUtil.currentUserId());
		listener = new ChildAddedListener() {
			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String s) {

				// The catch stops a failure while setting the labels, such as getString on a
				// detached fragment, from leaving the callback.
				try{
					onlineCount = dataSnapshot.getChildrenCount();
					msgUploadOnline.setText(getString(R.string.msg_backup_online_counts).replace("{0}", String.valueOf(onlineCount)));
					msgDownloadOnline.setText(getString(R.string.msg_backup_online_counts).replace("{0}", String.valueOf(onlineCount)));
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		};
		query.addChildEventListener(listener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Counts stop updating while paused and start again only when loadCounts runs, from
		// onCreateView or after a backup.
		if(databaseRef!=null && listener!=null){
			query.removeEventListener(listener);
		}
	}

	private void setupViews(View rootView) {
		ViewUtils.styleTitle(rootView.findViewById(R.id.title_upload));
		ViewUtils.styleText(msgUploadOnline);
		ViewUtils.styleText(msgUploadLocal);
		ViewUtils.styleTitle(rootView.findViewById(R.id.title_download));
		ViewUtils.styleText(msgDownloadOnline);
		ViewUtils.styleText(rootView.findViewById(R.id.detail));

		containerView.setBackgroundColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)));
	}

	@OnClick(R.id.btn_backup)
	public void backup(){
		ProgressDialog ringProgressDialog = new ProgressDialog(getContext());
		ringProgressDialog.show();

		// Each pass uploads the local weights not synced yet (upload marks them synced). A pass that
		// finds none refreshes the counts and ends the loop. At most 20 passes run.
		for(int i=0; i<20; i++){
			List<Weight> weights = new Select().from(Weight.class).where("sync=?", 0).execute();
			if(weights == null || weights.size() == 0) {
				loadCounts();
				break;
			}
			for(Weight w : weights)
				weightSyncer.upload(w, databaseRef);
		}
		// The success snackbar appears whether the loop ended early or ran all 20 passes.
		ringProgressDialog.dismiss();
		Snackbar.make(containerView, R.string.msg_backup_success, Snackbar.LENGTH_SHORT).show();
	}

	@OnClick(R.id.btn_restore)
	public void restore(){
		// A zero count, including when the listener has not fired yet, shows the count message
		// instead of starting a download.
		if(onlineCount==0) {
			Snackbar.make(containerView, getString(R.string.msg_backup_online_counts).replace("{0}", String.valueOf(onlineCount)), Snackbar.LENGTH_SHORT).show();
			return;
		}
		ProgressDialog ringProgressDialog = new ProgressDialog(getContext());
		ringProgressDialog.show();
		// At most onlineCount children of the user's node are requested, in priority order, and
		// the long count is cast to int for the limit.
		databaseRef.child(FirebaseUtil.currentUserId()).orderByPriority().limitToFirst((int) onlineCount).addChildEventListener(
				new ChildAddedListener() {
					int count = 0;
					@Override
					public void onChildAdded(DataSnapshot dataSnapshot, String s) {
						count++;
						weightSyncer.download(dataSnapshot);
						// Only the download that brings count to onlineCount relaunches the app in
						// a cleared task and ends the process; for example, with a count of 3 this
						// is the third download.
						if(count==onlineCount){
							Intent restartIntent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
							restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(restartIntent);
							System.exit(0);
						}
					}
				}
		);
	}
}
