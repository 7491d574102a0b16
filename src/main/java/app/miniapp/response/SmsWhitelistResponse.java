package app.miniapp.response;

import app.config.CommonUtils;

import b.f.d.b0.b_2;

import java.util.List;

/**
 * The list is null when "smsWhitelist" is absent.
 */
public class SmsWhitelistResponse extends BaseResponse {

    @b_2("smsWhitelist")
    private List<String> smsWhitelist;

    public List<String> getSmsWhitelist() {
        return smsWhitelist;
    }

    @Override
    public String toString() {
        // Output format depends on CommonUtils.joinWithCommas.
        return String.format("mSmsWhitelistedNumbers=%s", CommonUtils.joinWithCommas(smsWhitelist));
    }
}
