/*
 * Response to an SMS request, adding one captchaKey string to the BaseResultBean fields.
 */
package com.garterex.amanbocollector.bean;

public class SendSmsResultBeen extends BaseResultBean {
    private String captchaKey;

    public String getCaptchaKey() {
        return captchaKey;
    }

    public void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }
}
