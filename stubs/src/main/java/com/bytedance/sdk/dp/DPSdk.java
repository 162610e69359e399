// Stand-in for the short-drama content SDK (not served by any registry here): its widget factory.
package com.bytedance.sdk.dp;

public class DPSdk {
    private static final DPSdk FACTORY = new DPSdk();

    public static DPSdk factory() {
        return FACTORY;
    }

    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        return new DPDramaDetailFragment(params);
    }
}
