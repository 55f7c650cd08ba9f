/*
 * A Runnable posted by UploadCountTask that hands the counted numbers to the MultiShopView of the
 * task's UploadHistoryPresenter through showShopCounts.
 */
package com.garterex.amanbocollector.presenter;

import com.garterex.amanbocollector.view.MultiShopView;

import java.util.List;

final class ShowCountTask implements Runnable {
    final UploadCountTask task;
    private final List numbers;

    ShowCountTask(UploadCountTask uploadCountTask, List numbers) {
        this.task = uploadCountTask;
        this.numbers = numbers;
    }


    @Override
    public void run() {
        ((MultiShopView) task.presenter.view).showShopCounts(this.numbers);
    }
}
