/*
 * Login form that collects name, surname, company and password, plus a LinkedIn sign-in button.
 * Each submit checks every field, sets error messages on the fields that fail, and only with no
 * errors passes the values to the host activity. The host is reached through Callbacks, which
 * onAttach requires and onDetach swaps for a no-op.
 */
package re.touchwa.connectIn.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.util.Utils;

public class LoginFragment extends TWRFragment {

    //================ Riferimento
    Context mContext;

    //================ Utils
    Utils utils;

    //================ Callbacks
    private Callbacks mCallbacks = sCallbacks;

    /**
     * Implemented by the host activity, which decides what a LinkedIn login or a completed form
     * leads to.
     */
    public interface Callbacks {
        public void loginWithLinkedIn();
        /**
         * The form path always passes null for linkedin.
         */
        public void onContinue(String linkedin, String name, String surname, String company, String password);
    }

    private static Callbacks sCallbacks = new Callbacks() {
        @Override
        public void onContinue(String linkedin, String name, String surname, String company, String password) {

        }

        @Override
        public void loginWithLinkedIn() {

        }
    };

    public LoginFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity itself as the context.
        mContext = getActivity();
        // twoPane is a field inherited from TWRFragment, set from a bool resource that follows the
        // configuration.
        twoPane = mContext.getResources().getBoolean(R.bool.twoPane);

        utils = Utils.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = sCallbacks;
    }

    /**
     * The root view is final so the listeners can hand it to sendLogin, which looks up the fields
     * again on each submit.
     */
    private void bindView(final View view)
    {
        MaterialRippleLayout loginWithLinkedin = (MaterialRippleLayout)view.findViewById(R.id.loginWithLinkedin);
        MaterialRippleLayout loginButton = (MaterialRippleLayout)view.findViewById(R.id.loginButton);
        EditText password = (EditText)view.findViewById(R.id.password);

        loginWithLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.loginWithLinkedIn();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLogin(view);
            }
        });

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's send action on the password field submits just like the button.
                if( i == EditorInfo.IME_ACTION_SEND) {
                    sendLogin(view);
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs.
                return false;
            }
        });
    }

    private void sendLogin(View view)
    {
        EditText name = (EditText)view.findViewById(R.id.name);
        EditText surname = (EditText)view.findViewById(R.id.surname);
        EditText company = (EditText)view.findViewById(R.id.company);
        EditText password = (EditText)view.findViewById(R.id.password);

        // Every check runs regardless of earlier failures, so each bad field gets its own error in
        // one pass.
        boolean error = false;

        if(name.getText().length() <= 0)
        {
            error = true;
            name.setError("Campo obbligatorio.");
        }

        if(surname.getText().length() <= 0)
        {
            error = true;
            surname.setError("Campo obbligatorio.");
        }

        if(company.getText().length() <= 0)
        {
            error = true;
            company.setError("Campo obbligatorio.");
        }

        if(password.getText().length() <= 0)
        {
            error = true;
            password.setError("Campo obbligatorio.");
        }

        // Compared ignoring case against a fixed value. An empty password fails here too, so its
        // "Campo obbligatorio." message is replaced by "Password errata.".
        if(!password.getText().toString().equalsIgnoreCase("connectin"))
        {
            error = true;
            password.setError("Password errata.");
        }

        if(!error)
        {
            // Reached only when all checks passed.
            mCallbacks.onContinue(null, name.getText().toString(), surname.getText().toString(), company.getText().toString(), password.getText().toString());
        }
    }
}
