/*
 * A Runnable that UploadHistoryPresenter.loadNumberCount runs on the ThreadPools small pool. It
 * reads the counts from UploadHistoryModel.getNumberCount and posts a ShowCountTask carrying them
 * to the presenter's handler.
 */
package com.garterex.amanbocollector.presenter;

import com.garterex.amanbocollector.model.UploadHistoryModel;

import java.util.List;

final class UploadCountTask implements Runnable {

    final UploadHistoryPresenter presenter;

    UploadCountTask(UploadHistoryPresenter uploadHistoryPresenter) {
        presenter = uploadHistoryPresenter;
    }


    @Override
    public void run() {
        List<Integer> numbers = ((UploadHistoryModel) this.presenter.model).getNumberCount();
        this.presenter.handler.post(new ShowCountTask(this, numbers));
    }
}
