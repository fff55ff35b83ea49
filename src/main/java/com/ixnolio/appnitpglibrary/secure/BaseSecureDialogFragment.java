package com.ixnolio.appnitpglibrary.secure;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixnolio.appnitpglibrary.R;
import com.ixnolio.appnitpglibrary.screen.BankPageDetector;

/**
 * Base for bottom-anchored dialogs that the user cannot cancel. pageDetector is static, so the latest
 * newInstance call of any subclass decides the bank for every dialog.
 */
public class BaseSecureDialogFragment extends DialogFragment {
    private static final String tag = BaseSecureDialogFragment.class.getName();

    protected static BankPageDetector pageDetector;
    protected SecureInteractionListener listener;
    private Activity activity;

    /**
     * Returns 0 when no drawable has that name. The name is lowercased first because resource
     * names are lowercase.
     */
    private int getDrawableId(String imageName){
        return activity.getResources().getIdentifier(imageName.toLowerCase(), "drawable", activity.getPackageName());
    }

    @Override
    public void onAttach(Activity activity){
        this.activity = activity;
        if(activity instanceof SecureInteractionListener){
            listener = (SecureInteractionListener) activity;
            super.onAttach(activity);
        }
        else {
            throw new RuntimeException(activity.toString()
                    + "must implement OnSecureInteractionListener");
        }
    }

    /**
     * The logo shows only when a bank name is known and a drawable "ixnolio_" plus the bank image
     * name exists. Otherwise the ImageView keeps its layout visibility.
     */
    public void loadBankImage(View v)
    {
        String bankName = (pageDetector != null) ? BankPageDetector.bankInfo.getBankName() : null;
        String bankImageName = BankPageDetector.bankInfo.getBankImageName();

        if(bankName != null){
            ImageView bankImageView = v.findViewById(R.id.bank);

            int bankdrawableid = getDrawableId("ixnolio_"+bankImageName);

            if(null!=bankImageView && 0!=bankdrawableid){
                bankImageView.setImageResource(bankdrawableid);
                bankImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        Dialog dialog = getDialog();

        // Runs after the dialog window exists, so the full-width, content-height layout takes
        // effect.
        if(null != dialog){
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        }
        loadBankImage(getView());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {   Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getString(R.string.chooseAuthMethod));
        dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        // Back presses and outside taps do not close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
        return dialog;
    }

    @Override
    public void onDetach() {

        super.onDetach();
        listener = null;

    }
}
