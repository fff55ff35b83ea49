package com.ixnolio.appnitpglibrary.secure;

/**
 * Tracks one secure dialog at a time in static fields. optionsDialog and otpDialog are set only
 * when activeFragment has that concrete type; otherwise they are null.
 */
public class SecureDialogManager {
    private static final String tag = BaseSecureDialogFragment.class.getName();
    private static BaseSecureDialogFragment activeFragment;
    private static SecureOptionsFragment optionsDialog;
    private static OtpDialogFragment otpDialog;

    private SecureDialogManager() {

    }

    /**
     * Cancels and dismisses the current dialog before recording f. If the current fragment has no
     * dialog, it is replaced without closing. State is static, so every returned manager sees the
     * same fragment.
     */
    public static SecureDialogManager show(BaseSecureDialogFragment f)
    {
        if(null !=activeFragment)
        {
            if(null!=activeFragment.getDialog())
            {
                activeFragment.getDialog().cancel();
                activeFragment.getDialog().dismiss();
                activeFragment = null;
            }
        }

        optionsDialog = null;
        otpDialog = null;
        activeFragment = f;
        if(f instanceof SecureOptionsFragment){
            optionsDialog = (SecureOptionsFragment) f;
        }else if(f instanceof OtpDialogFragment){
            otpDialog = (OtpDialogFragment) f;
        }

        return new SecureDialogManager();
    }


    /**
     * Same teardown as show without recording a new fragment. activeFragment stays set when its
     * dialog is null.
     */
    public static void dismissActive()
    {
        if(null !=activeFragment)
        {
            if(null!=activeFragment.getDialog())
            {
                activeFragment.getDialog().cancel();
                activeFragment.getDialog().dismiss();
                activeFragment = null;
            }
        }

        optionsDialog = null;
        otpDialog = null;
    }

    public BaseSecureDialogFragment getActiveFragment() {
        return activeFragment;
    }

}
