package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's CSCustomServiceInfo (a chat service, not served here). The
 * stand-in chat shows no visitor profile, so the nickname is not kept.
 */
public class CSCustomServiceInfo {

    public static class Builder {

        public Builder nickName(String nickName) {
            return this;
        }

        public CSCustomServiceInfo build() {
            return new CSCustomServiceInfo();
        }
    }
}
