// Stand-in for the Baidu OCR SDK's IDCardResult: the holder's fields read from an ID card.
package com.baidu.ocr.sdk.model;

import java.util.Map;

/**
 * Holds the card's fields by their printed labels; a field not on the card reads as empty words.
 */
public class IDCardResult {
    private final Map<String, String> fields;

    public IDCardResult(Map<String, String> fields) {
        this.fields = fields;
    }

    private Word word(String label) {
        String words = fields.get(label);
        return new Word(words == null ? "" : words);
    }

    public Word getIdNumber() {
        return word("公民身份号码");
    }

    public Word getName() {
        return word("姓名");
    }

    public Word getAddress() {
        return word("住址");
    }

    public Word getGender() {
        return word("性别");
    }

    public Word getEthnic() {
        return word("民族");
    }
}
