package com.ixnolio.appnitpglibrary.secure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixnolio.appnitpglibrary.R;
import com.ixnolio.appnitpglibrary.screen.BankPageDetector;
import com.ixnolio.appnitpglibrary.util.TypefaceCache;

public class OtpDialogFragment extends BaseSecureDialogFragment implements View.OnClickListener{

    private Button approveButton;
    private TextView waitingMessage, otpValue;
    private View rootView;



    /**
     * The detector goes into the shared static pageDetector, and the argument bundle stays empty.
     */
    public static OtpDialogFragment newInstance(BankPageDetector bankPageDetector) {
        OtpDialogFragment fragment = new OtpDialogFragment();
        pageDetector = bankPageDetector;
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.otp_fragment, container,false);

        approveButton = rootView.findViewById(R.id.otp_approve_button);

        waitingMessage = rootView.findViewById(R.id.otp_waiting_message);
        TextView otpReceivedMessage = rootView.findViewById(R.id.otp_received_message);

        otpValue = rootView.findViewById(R.id.otp_value);

        TextView doNotClose = rootView.findViewById(R.id.do_not_close_text);

        // All four texts use the shared Roboto typeface from TypefaceCache.
        waitingMessage.setTypeface(TypefaceCache.getInstance(getActivity()).getRobotoTypeface());
        otpReceivedMessage.setTypeface(TypefaceCache.getInstance(getActivity()).getRobotoTypeface());
        otpValue.setTypeface(TypefaceCache.getInstance(getActivity()).getRobotoTypeface());
        doNotClose.setTypeface(TypefaceCache.getInstance(getActivity()).getRobotoTypeface());


        // This enables the button, but updateWaitingState just below disables it again. As a
        // result the dialog always opens in the waiting state.
        approveButton.setEnabled(true);
        approveButton.setOnClickListener(this);

        updateWaitingState();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if(v == approveButton)
        {
            // There is no null check here. A click after detach would reach a null listener.
            listener.OnSecureInteraction(approveButton);
        }

    }
    /**
     * Shows the waiting layout, hides the OTP layout and disables approve. Before onCreateView it
     * does nothing, because rootView is still null.
     */
    public void updateWaitingState()
    {

        if(null != rootView)
        {
            View waitingLayout = rootView.findViewById(R.id.otp_waiting_layout);
            View otpLayout = rootView.findViewById(R.id.otp_layout);
            waitingLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
            approveButton.setEnabled(false);
            approveButton.setText("APPROVE");
        }

    }

    /**
     * Shows the received OTP, hides the waiting layout and enables approve. Before onCreateView it
     * does nothing, because rootView is still null.
     */
    public void updateOtpState(String otp)
    {

        if(null != rootView)
        {
            rootView.findViewById(R.id.otp_waiting_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.otp_layout).setVisibility(View.VISIBLE);
            otpValue.setText(otp);
            approveButton.setEnabled(true);
        }

    }
}
