/*
 * Lets a member log in, ask for a password reset or move to registration. Logging in is a chain of
 * two asynchronous calls. login() posts the credentials and stores the returned token, then
 * loadAuthenticatedUser() fetches the matching user, hands it to UserManager and replaces the task
 * with MainActivity. The progress dialog created by login() stays open across both calls and is
 * dismissed by whichever callback ends the chain. Fonts come from wrapping the base context with
 * Calligraphy in attachBaseContext.
 */
package com.ralsalix.android.app.presentation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.data.model.User;
import com.ralsalix.android.app.data.model.UserToken;
import com.ralsalix.android.app.data.rest.Injector;
import com.ralsalix.android.app.data.rest.UserService;
import com.ralsalix.android.app.managers.UserManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Logs a member in with e-mail and password. The token is saved under "authToken", so Injector
 * sends it with every later request; the user it belongs to becomes the current user and the home
 * screen opens. Also offers the password reset and the way to registration.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "XXX:" + LoginActivity.class.getSimpleName();

    /**
     * These view fields are filled by findViewById in onCreate and stay null before then, so the
     * click listeners that read them only work once onCreate has run.
     */
    EditText emailEditText;
    EditText passEditText;
    Button loginButton;
    TextView forgotPasswordTextView;
    Button switchToRegisterButton;

    private UserService userService;
    /**
     * Holds the dialog of the request in progress. Each request assigns a new dialog, and its
     * callbacks dismiss whichever one the field holds when they run.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A single service instance serves the login, the authenticated-user lookup and the
        // password reset.
        userService = Injector.provideUserService();

        emailEditText = findViewById(R.id.login_email);
        passEditText = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.btn_login);
        forgotPasswordTextView = findViewById(R.id.login_forgot_password);
        switchToRegisterButton = findViewById(R.id.btn_switch_to_register);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetPasswordDialog();
            }
        });

        switchToRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Both fields are required. A refused login leaves the user here with a message.
     */
    private void login() {
        // Only the e-mail is trimmed; the password is sent exactly as typed, so " secret" and
        // "secret" are different passwords.
        String email = emailEditText.getText().toString().trim();
        String password = passEditText.getText().toString();

        // A whitespace-only e-mail such as "  " trims to "" and is stopped here, so no request is
        // sent.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, getString(R.string.core_login_empty_fields), Toast.LENGTH_SHORT).show();
            return;
        }

        // This dialog is not dismissed on success; it stays up through loadAuthenticatedUser(),
        // which closes it.
        progressDialog = Utils.getInstance().getLoadingDialog(this, getString(R.string.core_login_loading), null);
        progressDialog.show();

        userService.login(email, password).enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                // A 2xx reply with no body also falls to the else branch. Its code is not 401, so
                // it is shown as a generic error with that code, for example 204.
                if (response.isSuccessful() && response.body() != null) {
                    // apply() updates the stored value at once, so the next request carries it.
                    RalsaLixApp.getInstance().getSharedPreferences().edit()
                            .putString("authToken", response.body().getToken()).apply();
                    // The second call of the chain; the progress dialog is still showing and is
                    // closed by its callbacks.
                    loadAuthenticatedUser();
                } else {
                    progressDialog.dismiss();
                    Log.d(TAG, "Login refused: " + response.code());
                    // A 401 means the credentials were rejected. Any other code is shown in the
                    // message, so a 500 reply reads as core_login_error formatted with 500.
                    if (response.code() == 401) {
                        showMessage(getString(R.string.core_login_refused));
                    } else {
                        showMessage(getString(R.string.core_login_error, response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                progressDialog.dismiss();
                // Network or parsing failures are reported to Bugsnag; refused logins in
                // onResponse are only logged.
                Bugsnag.notify(t);
                Log.e(TAG, "FAILURE: Login: " + t.toString());
                showMessage(getString(R.string.core_server_unreachable));
            }
        });
    }

    /**
     * Fetches the user the new token belongs to, stores it as the current user (which also sets
     * the membership level the toolbar shows) and opens the home screen.
     */
    private void loadAuthenticatedUser() {
        userService.getAuthenticatedUser().enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Dismissed first because both branches end the login chain.
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    UserManager.getInstance().setCurrentUser(response.body());

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes this screen and everything below
                    // it, so Back from the home screen leaves the app instead of returning here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Log.e(TAG, "ERROR: Authenticated User: " + response.code());
                    // Calls logout() after a failed lookup, as SplashActivity does for a refused
                    // token, and keeps the user on this screen to try again.
                    UserManager.getInstance().logout();
                    showMessage(getString(R.string.core_login_error, response.code()));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressDialog.dismiss();
                Bugsnag.notify(t);
                Log.e(TAG, "FAILURE: Authenticated User: " + t.toString());
                UserManager.getInstance().logout();
                showMessage(getString(R.string.core_server_unreachable));
            }
        });
    }

    /**
     * Asks for the e-mail, prefilled from the login field, and requests a password reset for it.
     */
    private void showResetPasswordDialog() {
        // Inflated with a null parent because the AlertDialog provides the container once setView
        // is called.
        View resetView = LayoutInflater.from(this).inflate(R.layout.login_reset_password_dialog, null);
        final EditText resetEmailEditText = (EditText) resetView.findViewById(R.id.login_reset_email);
        // Copies the current login text once; edits made in the dialog do not change the login
        // field.
        resetEmailEditText.setText(emailEditText.getText());

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.core_reset_title);
        dialog.setMessage(R.string.core_reset_message);
        dialog.setView(resetView);
        dialog.setPositiveButton(R.string.core_reset_send, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The text is trimmed here, but the empty check happens in resetPassword() after
                // the dialog has closed.
                resetPassword(resetEmailEditText.getText().toString().trim());
            }
        });
        dialog.setNegativeButton(R.string.core_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog; no request is made.
                dialogInterface.cancel();
            }
        });
        dialog.create().show();
    }

    /**
     * The e-mail is final so the callbacks can format it into the sent and refused messages.
     */
    private void resetPassword(final String email) {
        if (email.isEmpty()) {
            showMessage(getString(R.string.core_reset_empty));
            return;
        }

        progressDialog = Utils.getInstance().getLoadingDialog(this, getString(R.string.core_reset_title), null);
        progressDialog.show();

        userService.resetPassword(email).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                progressDialog.dismiss();
                // Any 2xx reply counts as sent; the body is not read.
                if (response.isSuccessful()) {
                    showMessage(getString(R.string.core_reset_sent, email));
                } else {
                    Log.d(TAG, "Password reset refused: " + response.code());
                    showMessage(getString(R.string.core_reset_refused, email));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                progressDialog.dismiss();
                Bugsnag.notify(t);
                Log.e(TAG, "FAILURE: Password Reset: " + t.toString());
                showMessage(getString(R.string.core_server_unreachable));
            }
        });
    }

    /**
     * Server-related messages use LENGTH_LONG, while the empty-field check in login() uses a short
     * toast.
     */
    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
