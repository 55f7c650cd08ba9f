/*
 * Runs on the main looper and turns each presenter message into a UI step: showing or dismissing
 * the loading dialog, passing the result to onResult, or passing an error to the view. After any
 * case that leaves finished true, it dismisses the dialog and drops pending messages with the same
 * code.
 */
package com.garterex.amanbocollector.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;

final class MainHandler extends Handler {

	final BasePresenter presenter;

	MainHandler(BasePresenter presenter, Looper looper) {
		super(looper);
		this.presenter = presenter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 9112250: // 停止请求
			presenter.dialog.dismiss();
			// Drops a pending show-dialog message, so a request stopped before the show is handled
			// never opens the dialog.
			removeMessages(9112280);
			presenter.finished = true;
			break;
		case 9112310: // 请求成功
			presenter.dialog.dismiss();
			presenter.onResult(msg.obj);
			break;
		case 9112100: // 请求出错
			presenter.dialog.dismiss();
			presenter.view.showError((Exception) msg.obj);
			presenter.finished = true;
			break;
		case 9113200: // json 解析出错
			presenter.dialog.dismiss();
			presenter.view.showJsonError((JSONException) msg.obj);
			// Unlike the other outcomes, a JSON error leaves finished false, so the cleanup below
			// is skipped.
			presenter.finished = false;
			break;
		case 9112320: // 请求结束
			presenter.dialog.dismiss();
			presenter.finished = true;
			break;
		case 9112302:
			if (!presenter.hintShown) {
				presenter.hintShown = true;
				presenter.activity.resetWizard();
			}
			break;
		case 9112280: // 显示加载框
			removeMessages(9112280);
			presenter.dialog.show();
			break;
		default:
			presenter.finished = false;
			break;
		}
		if (presenter.finished) {
			presenter.dialog.dismiss();
			removeMessages(msg.what);
		}
	}
}
