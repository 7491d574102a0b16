/*
 * A response holding the entries of the SMS whitelist as strings; toString joins them with commas
 * through CommonUtils.
 */
package app.miniapp.response;

import app.config.CommonUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmsWhitelistResponse extends BaseResponse {

    @SerializedName("smsWhitelist")
    private List<String> smsWhitelist;

    public List<String> getSmsWhitelist() {
        return smsWhitelist;
    }

    @Override
    public String toString() {
        return String.format("mSmsWhitelistedNumbers=%s", CommonUtils.joinWithCommas(smsWhitelist));
    }
}
