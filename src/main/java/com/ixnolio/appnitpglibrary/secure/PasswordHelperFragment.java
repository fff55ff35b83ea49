package com.ixnolio.appnitpglibrary.secure;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixnolio.appnitpglibrary.R;

public class PasswordHelperFragment extends BaseSecureFragment implements View.OnClickListener {

    private Button showPasswordButton, nextButton;
    private TextView passwordText;
    /**
     * True after an odd number of toggle taps, meaning the field shows plain text.
     */
    private boolean passwordVisible = false;

    /**
     * The argument bundle is empty, and no state is passed in.
     */
    public static PasswordHelperFragment newInstance() {

        Bundle args = new Bundle();
        PasswordHelperFragment fragment = new PasswordHelperFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The toggle fires only on ACTION_UP. Returning true consumes every touch, so the button never
     * sees its own click or pressed handling. The label reads "Show" while the text is masked.
     */
    private void setupToggle() {
        showPasswordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if( passwordVisible ) {
                        showPasswordButton.setText("Show");
                        showPasswordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eye_show, 0, 0, 0);
                        passwordVisible = false;
                    }
                    else {
                        showPasswordButton.setText("Hide");
                        showPasswordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eye_hide, 0, 0, 0);
                        passwordVisible = true;
                    }
                    // Reapplies the field's current text under the new input type. If the field is
                    // missing, an empty string is passed instead.
                    updatePasswordDisplay(passwordText != null ? passwordText.getText().toString() : "");
                }

                return true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.password_helper_fragment, container,false);

        showPasswordButton = rootView.findViewById(R.id.show_password_button);
        nextButton = rootView.findViewById(R.id.next_action_button);
        passwordText = rootView.findViewById(R.id.password_text);

        nextButton.setOnClickListener(this);

        setupToggle();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if(v == nextButton) {
            if(null != listener){
                listener.OnSecureInteraction(nextButton);
            }
        }
    }

    /**
     * Does nothing before the view exists. The text is cleared before the input type changes and
     * then set back to password.
     */
    public void updatePasswordDisplay(String password)
    {
        if(null != passwordText)
        {
            if(passwordVisible)
            {
                passwordText.setText("");
                passwordText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            else {
                passwordText.setText("");
                passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The password variation switches the field to a monospace typeface, so the
                // default typeface is restored after it.
                passwordText.setTypeface(Typeface.DEFAULT);
            }
            passwordText.setText(password);
        }
    }
}
