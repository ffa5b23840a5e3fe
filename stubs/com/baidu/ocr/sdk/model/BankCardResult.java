// Stand-in for the Baidu OCR SDK's BankCardResult: the number and issuer read from a bank card.
package com.baidu.ocr.sdk.model;

public class BankCardResult {
    private final String bankCardNumber;
    private final String bankName;

    public BankCardResult(String bankCardNumber, String bankName) {
        this.bankCardNumber = bankCardNumber;
        this.bankName = bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    /** The issuing bank, or null when the card shows none. */
    public String getBankName() {
        return bankName;
    }
}
