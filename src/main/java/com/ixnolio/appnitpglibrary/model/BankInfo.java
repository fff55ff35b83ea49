/*
 * Holds a bank's name, page type and image name; setting the name also derives the image name,
 * which has no setter of its own.
 */
package com.ixnolio.appnitpglibrary.model;

public class BankInfo {
    private String bankName;
    private String bankPageType;
    private String bankImageName;

    /**
     * Only HDFC and CITI, ignoring case, set an image name; other names keep the previous one, and
     * null throws.
     */
    private void setBankImageName(String bankName) {
        if (bankName.equalsIgnoreCase("HDFC"))
            this.bankImageName = "hdfc";
        else if (bankName.equalsIgnoreCase("CITI"))
            this.bankImageName = "citi";
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
        setBankImageName(bankName);
    }

    public String getBankPageType() {
        return bankPageType;
    }

    public void setBankPageType(String bankPageType) {
        this.bankPageType = bankPageType;
    }

    public String getBankImageName() {
        return bankImageName;
    }


}
