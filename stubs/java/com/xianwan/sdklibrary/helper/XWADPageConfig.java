// Stand-in for the XianWan task-wall SDK, which no registry serves: which ad page to open.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    final String userId;
    String advertId;

    private XWADPageConfig(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        private final XWADPageConfig config;

        public Builder(String userId) {
            config = new XWADPageConfig(userId);
        }

        public Builder pageType(int pageType) {
            return this;
        }

        public Builder msaOAID(String oaid) {
            return this;
        }

        public Builder advertID(String advertId) {
            config.advertId = advertId;
            return this;
        }

        public XWADPageConfig build() {
            return config;
        }
    }
}
