/*
 * Registers a new member from a form whose views are bound by ButterKnife, except the register
 * button, which is looked up directly. register() validates the fields locally and only then posts
 * them. On success, and from the switch button, switchToLogin() returns to the login screen and
 * finishes this one. No token is stored here, so the user still has to log in afterwards.
 */
package com.ralsalix.android.app.presentation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.Utils;
import com.ralsalix.android.app.data.rest.Injector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers a free member with e-mail and password (typed twice), then sends the user to the
 * login screen to log in with them.
 */
public class RegisterActivity extends AppCompatActivity {
    private static final String TAG = "XXX:" + RegisterActivity.class.getSimpleName();

    /**
     * ButterKnife fills these fields in ButterKnife.bind(this), so they cannot be private.
     */
    @BindView(R.id.cb_logo) ImageView logoImageView;
    @BindView(R.id.register_username) EditText emailEditText;
    @BindView(R.id.register_password) EditText passEditText;
    @BindView(R.id.register_password_confirm) EditText passConfirmEditText;
    @BindView(R.id.btn_switch_to_login) Button switchToLoginButton;

    /**
     * Not annotated, so it is found with findViewById after the bind.
     */
    Button registerButton;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound views are not found.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        registerButton = findViewById(R.id.btn_register);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        switchToLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToLogin();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Every field is required and both passwords must match before the server is asked.
     */
    private void register() {
        // The e-mail is trimmed and final so the 409 callback can name it. The passwords are
        // compared and sent untrimmed.
        final String email = emailEditText.getText().toString().trim();
        String password = passEditText.getText().toString();
        String passwordConfirm = passConfirmEditText.getText().toString();

        if (email.isEmpty() || password.isEmpty() || passwordConfirm.isEmpty()) {
            showMessage(getString(R.string.core_register_empty_fields));
            return;
        }

        // The comparison is exact and case-sensitive, so "Pass1" and "pass1" count as a mismatch.
        if (!password.equals(passwordConfirm)) {
            showMessage(getString(R.string.core_register_mismatch));
            return;
        }

        progressDialog = Utils.getInstance().getLoadingDialog(this, getString(R.string.core_register_loading), null);
        progressDialog.show();

        // The reply body is ignored; only the status code decides the outcome.
        Injector.provideUserService().register(email, password).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                progressDialog.dismiss();
                // On success the message is shown and then switchToLogin() finishes this screen.
                if (response.isSuccessful()) {
                    showMessage(getString(R.string.core_register_success));
                    switchToLogin();
                } else if (response.code() == 409) {
                    showMessage(getString(R.string.core_register_taken, email));
                } else {
                    Log.e(TAG, "ERROR: Register: " + response.code());
                    // Any other code, for example 500, is shown formatted into
                    // core_register_error.
                    showMessage(getString(R.string.core_register_error, response.code()));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                progressDialog.dismiss();
                Bugsnag.notify(t);
                Log.e(TAG, "FAILURE: Register: " + t.toString());
                showMessage(getString(R.string.core_server_unreachable));
            }
        });
    }

    /**
     * CLEAR_TOP returns to the login screen this one was opened from instead of stacking another.
     */
    private void switchToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish() removes this screen even when no login screen was below it and CLEAR_TOP
        // therefore cleared nothing.
        finish();
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
