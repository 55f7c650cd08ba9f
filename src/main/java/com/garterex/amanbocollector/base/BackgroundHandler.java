package com.garterex.amanbocollector.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles one message at a time, so a slow fetchData delays any stop message queued behind it.
 */
final class BackgroundHandler extends Handler {

	final BasePresenter presenter;

	BackgroundHandler(BasePresenter presenter, Looper looper) {
		super(looper);
		this.presenter = presenter;
	}

	@Override
	public final void handleMessage(Message msg) {
		presenter.reset();
		switch (msg.what) {
		case 9112250: // 停止请求
			presenter.model.abortRequest();
			break;
		case 9112300: // 开始请求
			presenter.result = presenter.fetchData();
			// A null result ends the request without calling onDataReady. A non-null result goes
			// to the front of the main queue.
			if (presenter.result == null || presenter.finished) {
				presenter.mainHandler.sendEmptyMessage(9112320);
			} else {
				Message last = presenter.mainHandler.obtainMessage(9112310, presenter.result);
				presenter.mainHandler.sendMessageAtFrontOfQueue(last);
			}
			break;
		case 9112301: // 每秒检查一次，直到 running 为 false
			// Blocks this thread until running is false or the thread is interrupted, with one pass
			// per second.
			do {
				presenter.activity.shouldSkipPage();
				presenter.hintShown = false;
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					presenter.running = false;
					e.printStackTrace();
				}
			} while (presenter.running);
			break;

		}
	}
}
