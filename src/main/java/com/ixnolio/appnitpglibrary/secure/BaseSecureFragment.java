package com.ixnolio.appnitpglibrary.secure;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base for inline secure screens. Attach throws unless the host activity implements
 * SecureInteractionListener. listener is cleared on detach, so callers check it for null.
 */
public class BaseSecureFragment extends Fragment {

    public Activity activity;
    public SecureInteractionListener listener;


    @Override
    public void onAttach(Context context) {
        activity = getActivity();

        if(activity instanceof SecureInteractionListener){
            listener = (SecureInteractionListener) activity;
            super.onAttach(context);
        }
        else {
            throw new RuntimeException(activity.toString()
                    + "must implement OnSecureInteractionListener");
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();
        this.listener = null;

    }
}
