/*
 * Signs the user in with email and password, and can send a password reset email to the typed
 * address. login first requests an anonymous sign-in, chains the email sign-in on it, and reports
 * the result by toast and an EventBus event. The auth state listener that login registers lives
 * until onDestroyView removes it.
 */
package com.valberen.dietplan.weight.social.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import de.greenrobot.event.EventBus;

public class SocialLoginFragment extends Fragment {
	@BindView(R.id.btn_login) Button button;
	@BindView(R.id.email) EditText email;
	@BindView(R.id.password) EditText password;
	@BindView(R.id.theme_layout) View container;

	private FirebaseAuth auth;
	private FirebaseAuth.AuthStateListener authStateListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.social_login, container, false);
		ButterKnife.bind(this, rootView);

		auth = FirebaseAuth.getInstance();
		this.container.setBackgroundColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the listener here stops FirebaseAuth from calling back into this fragment after
		// its view is gone.
		if (authStateListener != null) {
			auth.removeAuthStateListener(authStateListener);
			authStateListener = null;
		}
	}

	@OnClick(R.id.btn_reset)
	public void resetPassword(){
		// An empty email field stops the request before any network call.
		if(TextUtils.isEmpty(email.getText())){
			Snackbar.make(container, R.string.msg_mail_required, Snackbar.LENGTH_SHORT).show();
			return;
		}
		// Success and failure each show a snackbar, and the completion listener shows one again
		// chosen by isSuccessful, so both paths end on the same message.
		auth.sendPasswordResetEmail(email.getText().toString())
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						Snackbar.make(container, R.string.msg_mail_reset_sent, Snackbar.LENGTH_SHORT).show();
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						Snackbar.make(container, R.string.msg_mail_reset_sent_fail, Snackbar.LENGTH_SHORT).show();
					}
				})
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						Snackbar.make(container, task.isSuccessful() ? R.string.msg_mail_reset_sent : R.string.msg_mail_reset_sent_fail, Snackbar.LENGTH_SHORT).show();
					}
				});
	}

	@OnClick(R.id.btn_login)
	public void login(){
		// Both fields must be non-empty; an empty one shows a message and no dialog is opened.
		if(TextUtils.isEmpty(email.getText()) || TextUtils.isEmpty(password.getText())) {
			Snackbar.make(container, R.string.msg_data_empty, Snackbar.LENGTH_SHORT).show();
			return;
		}
		final ProgressDialog ringProgressDialog = new ProgressDialog(getContext());
		ringProgressDialog.show();

		// Anonymous sign-in is requested first; its failure is only logged and does not stop the
		// email sign-in below, which starts once it has finished.
		Task<AuthResult> anonymousSignIn = auth.signInAnonymously().addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				e.printStackTrace();
			}
		});
		// Dropping the previous listener keeps only one registered, even when login is tapped
		// several times.
		if (authStateListener != null) {
			auth.removeAuthStateListener(authStateListener);
		}
		authStateListener = new FirebaseAuth.AuthStateListener() {
			@Override
			public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
				// The listener only logs the signed-in or signed-out state and does not drive the
				// screen.
				FirebaseUser user = firebaseAuth.getCurrentUser();
				if (user != null) {
					System.out.println("onAuthStateChanged:signed_in");
				} else {
					System.out.println("onAuthStateChanged:signed_out");
				}
			}
		};
		auth.addAuthStateListener(authStateListener);
		// The field text is copied into final strings before the asynchronous chain starts,
		// because the continuation reads it later.
		final String mail = email.getText().toString();
		final String pass = password.getText().toString();
		anonymousSignIn.continueWithTask(new Continuation<AuthResult, Task<AuthResult>>() {
					@Override
					public Task<AuthResult> then(@NonNull Task<AuthResult> task) {
						return auth.signInWithEmailAndPassword(mail, pass);
					}
				})
				.addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						// The dialog is dismissed on both outcomes.
						ringProgressDialog.dismiss();
						if (task.isSuccessful()) {
							Toast.makeText(getContext(), R.string.msg_login_success, Toast.LENGTH_LONG).show();
							// On success, a CountEvent holding 12 is posted to the default
							// EventBus for its subscribers.
							EventBus.getDefault().post(new CountEvent(12));
						} else {
							Toast.makeText(getContext(), R.string.msg_sync_login_fail, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

}
