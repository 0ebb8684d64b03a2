/*
 * Signs the user in, either at once from a username saved by an earlier successful login or by
 * sending the typed credentials to SyncMan and waiting for its callback. onCreate fills the form
 * from the current preferences file, or else from an older one, and then goes straight to
 * MainActivity if the User singleton counts as logged in. A login tap saves or clears the
 * remembered username and starts the request. onAction with id 1 updates the shared User, stores
 * the logged-in username and opens MainActivity. The call and email links open the dialer and a
 * mail app chooser.
 */
package dealers.choice.mypcp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dealers.choice.mypcp.data.User;
import dealers.choice.mypcp.managers.SyncMan;
import dealers.choice.mypcp.utils.Console;
import dealers.choice.mypcp.utils.Constants;
import dealers.choice.mypcp.utils.Utils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, SyncMan.OnActionListener {

    private static final String TAG = "LoginActivity";

    private EditText edtxUsername;
    private EditText edtxPassword;
    private Button btnLogin;
    private CheckBox cbxRemember;
    private TextView txtEmail;
    private TextView txtCall;
    private TextView txtCallLabel;
    private TextView txtEmailLabel;
    /**
     * Holds both the remembered username and the logged-in username; MainActivity's logout removes
     * the logged-in keys from the same file.
     */
    private SharedPreferences prefs;
    private ProgressBar progressBar;

    /**
     * Runs the login request; its result arrives later through onAction.
     */
    private SyncMan syncMan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().hide();

        edtxUsername = (EditText) findViewById(R.id.edtx_username);
        edtxPassword = (EditText) findViewById(R.id.edtx_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        cbxRemember = (CheckBox) findViewById(R.id.cbx_remember);

        syncMan = new SyncMan(this);

        prefs = this.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        txtCallLabel = (TextView) findViewById(R.id.label_call_us);
        txtCall = (TextView) findViewById(R.id.txt_call_number);

        txtEmailLabel = (TextView) findViewById(R.id.label_email_us);
        txtEmail = (TextView) findViewById(R.id.txt_email);

        edtxPassword.setTypeface(Typeface.DEFAULT);
        edtxPassword.setTransformationMethod(new PasswordTransformationMethod());
        syncMan.setOnActionListener(this);
        btnLogin.setOnClickListener(this);
        txtCall.setOnClickListener(this);
        txtCallLabel.setOnClickListener(this);
        txtEmail.setOnClickListener(this);
        txtEmailLabel.setOnClickListener(this);

        // A stored username means remember was ticked earlier; the password field is filled too,
        // and stays empty if no password is stored.
        if (prefs.getString(Constants.KEY_USERNAME, null) != null) {
            edtxUsername.setText(prefs.getString(Constants.KEY_USERNAME, ""));
            edtxPassword.setText(prefs.getString(Constants.KEY_PASSWORD, ""));
            cbxRemember.setChecked(true);
        }
        else {
            // Otherwise the older preferences file is used, and its isChecked flag decides both
            // the pre-fill and the checkbox; nothing is copied into the current file here.
            SharedPreferences settings = getSharedPreferences(Constants.OLD_PREFS_NAME, Context.MODE_PRIVATE);
            boolean isChecked = settings.getBoolean("isChecked", false);
            if(isChecked) {
                edtxUsername.setText(settings.getString(Constants.KEY_USERNAME, ""));
                edtxPassword.setText(settings.getString(Constants.KEY_PASSWORD, ""));
            }

            cbxRemember.setChecked(isChecked);
        }

        User user = User.getInstance();

        Console.error(TAG, "prefs.getString(Constants.LOGGED_IN_USERNAME, null) " + prefs.getString(Constants.LOGGED_IN_USERNAME, null), "jdoe");

        // A stored logged-in username restores the session without a network call; the password
        // comes from its own key and can be null.
        if(prefs.getString(Constants.LOGGED_IN_USERNAME, null) != null) {
            user.setUsername(prefs.getString(Constants.LOGGED_IN_USERNAME, null));
            user.setPassword(prefs.getString(Constants.LOGGED_IN_PASSWORD, null));

            user.markAsLoggedIn(true);
        }

        // This is also true when the singleton is still logged in from earlier in the same
        // process, even with nothing stored.
        if(user.isLoggedIn()) {

            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            Utils.setAnim(LoginActivity.this);
            // Finishing removes the login screen from the back stack, so back from MainActivity
            // does not return here.
            LoginActivity.this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_login:

                // If either field is empty, handling stops here, before any preference is changed
                // or any request is sent.
                if (edtxUsername.getText().length() == 0 || edtxPassword.getText().length() == 0) {
                    Toast.makeText(this, getString(R.string.error_empty_fields), Toast.LENGTH_LONG).show();
                    break;
                }

                final String userName = edtxUsername.getText().toString();
                final String password = edtxPassword.getText().toString();

                SharedPreferences.Editor ed = prefs.edit();
                // With remember ticked, only the username is saved and any stored password is
                // removed; with it unticked, both are removed. This is written before the request,
                // so it takes effect even if the login then fails.
                if (cbxRemember.isChecked()) {
                    ed.putString(Constants.KEY_USERNAME, userName);
                    ed.remove(Constants.KEY_PASSWORD);
                } else {
                    ed.remove(Constants.KEY_USERNAME);
                    ed.remove(Constants.KEY_PASSWORD);
                }

                // commit writes synchronously, so the change is on disk before the request starts.
                ed.commit();

                // Swapping the button for the spinner stops a second request while one is running;
                // onAction swaps them back.
                progressBar.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.GONE);

                syncMan.login(userName, password);


                break;

            case R.id.label_call_us:
            case R.id.txt_call_number:

                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                intentCall.setData(Uri.parse("tel:5550100100"));
                startActivity(intentCall);

                break;

            case R.id.label_email_us:
            case R.id.txt_email:

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@support.example"});

                Intent mailer = Intent.createChooser(intent, null);
                startActivity(mailer);

                break;
        }
    }

    @Override
    public void onAction(int actionId, boolean success, Object data) {

        switch (actionId) {
            // login result
            case 1:

                // Restored for every result, so a failed attempt can be retried.
                progressBar.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);

                if (success) {

                    // success only means the request completed; data is a Boolean that says
                    // whether the credentials were accepted.
                    if ((Boolean) data) {
                        // credentials are valid
                        User user = User.getInstance();
                        // Credentials are read back from the fields when the callback runs, not
                        // taken from the values sent.
                        user.setUsername(edtxUsername.getText().toString());
                        user.setPassword(edtxPassword.getText().toString());

                        user.markAsLoggedIn(true);

                        SharedPreferences.Editor ed = prefs.edit();
                        // Storing the username is what lets the next onCreate skip the form; the
                        // logged-in password key is removed, so a restored session has a null
                        // password.
                        ed.putString(Constants.LOGGED_IN_USERNAME, edtxUsername.getText().toString());
                        ed.remove(Constants.LOGGED_IN_PASSWORD);
                        ed.commit();


                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        Utils.setAnim(LoginActivity.this);
                        LoginActivity.this.finish();

                    } else {
                        // Rejected credentials and a failed request show the same message.
                        Toast.makeText(LoginActivity.this, "Login failed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Login failed", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

}
