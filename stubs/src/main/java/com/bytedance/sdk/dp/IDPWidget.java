// Stand-in for the short-drama content SDK (not served by any registry here): a widget.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void refresh();

    void scrollToTop();

    void backRefresh();

    void setCurrentDramaIndex(int index);
}
