/*
 * Shows a sign-up form for email, password and user name and, when the button is tapped with valid
 * input, creates a Firebase account and saves the email and user name under the new user's id in
 * the users node. Views are bound in onCreateView through ButterKnife, so signup relies on that
 * having run first. A validation failure shows a snackbar and stops; otherwise the Firebase calls
 * run as a chain of tasks whose final listener closes the progress dialog and reports success or
 * failure.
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SocialSignupFragment extends Fragment {
    @BindView(R.id.btn_signup)
    Button button;

    @BindView(R.id.email)
    EditText email;

    @BindView(R.id.password)
    EditText password;

    @BindView(R.id.username)
    EditText userName;

    @BindView(R.id.theme_layout)
    View container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_signup, container, false);
        ButterKnife.bind(this, view);
        // The background follows the stored PARAM_THEME value, with 0 when none is saved.
        this.container.setBackgroundColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)));
        return view;
    }

    @OnClick(R.id.btn_signup)
    public void signup() {
        // TextUtils.isEmpty treats null and zero-length text as empty; text made only of spaces
        // passes.
        if (TextUtils.isEmpty(email.getText())
                || TextUtils.isEmpty(password.getText())
                || TextUtils.isEmpty(userName.getText())) {
            Snackbar.make(SocialSignupFragment.this.container, R.string.msg_data_empty, Snackbar.LENGTH_SHORT).show();
            return;
        }
        int index = email.getText().toString().indexOf("@");
        // The first @ needs at least one character on each side: "a@b" passes with index 1 below
        // length 3 minus 1, while "@b" (index 0) and "a@" (index 1, not below 1) fail.
        if (!(index > 0 && index < email.getText().toString().length() - 1)) {
            Snackbar.make(SocialSignupFragment.this.container, R.string.msg_error_email, Snackbar.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.show();

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Copied to final locals so the continuation lambda below can use them.
        final String mail = email.getText().toString();
        final String pass = password.getText().toString();
        // The account is created once the anonymous sign-in has finished, so the new user stays
        // the current one.
        auth.signInAnonymously()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                    }
                })
                .continueWithTask(anonymous -> auth.createUserWithEmailAndPassword(mail, pass))
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            // save user name
                            DatabaseReference myRef = FirebaseUtil.prdRef("users");
                            Map<String, Object> userMap = new HashMap<String, Object>();
                            // Email and user name are read again from the fields at completion
                            // time, not taken from the copies made before the chain started.
                            userMap.put("email", email.getText().toString());
                            userMap.put("userName", userName.getText().toString());
                            // Keyed by the created user's id, so a second write for the same
                            // user replaces the earlier map.
                            myRef.child(task.getResult().getUser().getUid()).setValue(userMap);

                            progressDialog.dismiss();

                            Toast.makeText(getContext(), R.string.msg_login_success, Toast.LENGTH_LONG).show();
                            // Posted on the default EventBus for any subscriber of CountEvent.
                            EventBus.getDefault().post(new CountEvent(12));

                        }
                        else {
                            // Any failure in the chain, including one from account creation,
                            // closes the hosting activity before the toast shows.
                            getActivity().finish();
                            Toast.makeText(getContext(), R.string.msg_sync_login_fail, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
