/*
 * Abstract base for click-handling activities, with static wizard hooks that do nothing: resetting
 * has no effect and page skipping is always declined.
 */
package com.garterex.amanbocollector.activity;

import android.view.View;

import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.base.BasePresenter;

public abstract class BaseWizardPagerActivity<P extends BasePresenter>
        extends BaseActivity<BasePresenter<?, ?, ?>> implements View.OnClickListener {

    public static void resetWizard() {

    }

    public static boolean shouldSkipPage() {
        return false;
    }
}
