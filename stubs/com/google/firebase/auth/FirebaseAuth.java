/* Stand-in for Firebase Auth's FirebaseAuth (firebase-auth is not served): accounts kept in memory (email ->
   password, uid); results come as completed gms Tasks, state changes go to listeners on the main looper. */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    /**
     * Accounts and the signed-in user exist only in this process's memory. Firebase Auth keeps
     * accounts on its servers and restores the signed-in user after a restart.
     */
    private final Map<String, String[]> accounts = new HashMap<>(); // lower-case email -> {password, uid, email as created}
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Keeps an already signed-in anonymous user, otherwise signs in a new one. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.anonymous) setUser(new FirebaseUser(newUid(), null, true));
        return success(currentUser);
    }

    /**
     * Failures come back as already completed Tasks holding a plain FirebaseException. Firebase
     * Auth throws IllegalArgumentException for an empty email or password, and fails with
     * FirebaseAuthException subclasses such as FirebaseAuthUserCollisionException or
     * FirebaseAuthWeakPasswordException.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (isEmpty(email) || isEmpty(password)) return Tasks.forException(new FirebaseException("Email and password are required"));
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) return Tasks.forException(new FirebaseException("The email address is already in use by another account"));
        if (password.length() < 6) return Tasks.forException(new FirebaseException("The password must be 6 characters long or more"));
        String uid = newUid();
        accounts.put(key, new String[]{password, uid, email.trim()});
        setUser(new FirebaseUser(uid, email.trim(), false));
        return success(currentUser);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (isEmpty(email) || isEmpty(password)) return Tasks.forException(new FirebaseException("Email and password are required"));
        String[] account = accounts.get(email.trim().toLowerCase(Locale.ROOT));
        if (account == null) return Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier"));
        if (!account[0].equals(password)) return Tasks.forException(new FirebaseException("The password is invalid"));
        setUser(new FirebaseUser(account[1], account[2], false));
        return success(currentUser);
    }

    /** No mail is sent; succeeds when the address belongs to an account. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || !accounts.containsKey(email.trim().toLowerCase(Locale.ROOT))) {
            return Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier"));
        }
        return Tasks.forResult(null);
    }

    /** The listener is also called once right after it is added, like Firebase does. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void setUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener l : listeners) post(l);
    }

    private synchronized void post(AuthStateListener listener) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    private static Task<AuthResult> success(FirebaseUser user) {
        return Tasks.forResult(() -> user);
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
