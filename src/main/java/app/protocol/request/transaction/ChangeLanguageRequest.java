/*
 * Language-change operation carrying a single language string after the common operation header,
 * included in equality, hashing and toString.
 */
package app.protocol.request.transaction;

import app.codes.OperationCode;
import app.config.CommonUtils;
import app.model.BcdBuffer;

import java.util.Arrays;

public class ChangeLanguageRequest extends OperationRequestData {
    public String language;

    public ChangeLanguageRequest() {
        super(OperationCode.CHANGE_LANGUAGE);
    }

    @Override
    public void readFields(BcdBuffer input) {
        // The language is mandatory here. It is read without a hasRemaining check, so a message
        // that ends after the header fails inside readString instead of leaving the field null.
        language = input.readString();
    }

    @Override
    public BcdBuffer writeFields(BcdBuffer input) {
        input.writeString(language);
        return input;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChangeLanguageRequest)) return false;
        if (!super.equals(o)) return false;
        ChangeLanguageRequest that = (ChangeLanguageRequest) o;
        return CommonUtils.equalsNullable(language, that.language);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{super.hashCode(), language});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"ChangeLanguageRequest\" : {\"language\" : \"").append(language).append("\"}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}
