package com.ixnolio.appnitpglibrary.secure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.ixnolio.appnitpglibrary.R;
import com.ixnolio.appnitpglibrary.screen.BankPageDetector;

public class SecureOptionsFragment extends BaseSecureDialogFragment implements View.OnClickListener{


    private ImageButton passwordOptionButton, otpOptionButton;

    /**
     * Sets the shared static pageDetector, which every secure dialog reads. The argument bundle stays
     * empty.
     */
    public static SecureOptionsFragment newInstance(BankPageDetector bankPageDetector) {

        pageDetector = bankPageDetector;
        SecureOptionsFragment fragment = new SecureOptionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.secure_options_fragment, container,false);

        passwordOptionButton = rootView.findViewById(R.id.ib_vbv_password_option);
        otpOptionButton = rootView.findViewById(R.id.otp_option);

        passwordOptionButton.setOnClickListener(this);
        otpOptionButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * The host tells the chosen option apart by which button view it receives. Clicks after detach
     * are dropped because listener is then null.
     */
    @Override
    public void onClick(View v) {
        if(null == listener){
            return;
        }

        if(v == passwordOptionButton){
            listener.OnSecureInteraction(passwordOptionButton);
        }
        else if(v == otpOptionButton){
            listener.OnSecureInteraction(otpOptionButton);
        }
    }

}
