/*
 * Base for presenters that call fetchData on one HandlerThread shared by all presenters and
 * deliver the outcome on the main thread. load and loadAndShow post a start message to this
 * presenter's BackgroundHandler, which calls fetchData there and then posts either the result or
 * an end message to this presenter's MainHandler. That handler calls onResult or the view's error
 * methods, or only dismisses the loading dialog. Both handlers read and write this presenter's
 * fields directly, and BackgroundHandler calls reset at the start of every message it handles.
 */
package com.garterex.amanbocollector.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;

import com.garterex.amanbocollector.activity.BaseWizardPagerActivity;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.framework.http.ErrorListener;
import com.garterex.amanbocollector.framework.http.JsonErrorListener;
import com.garterex.amanbocollector.framework.view.SpinnerDialog;
import com.garterex.amanbocollector.view.ActionCallback;

import java.net.SocketTimeoutException;

import org.json.JSONException;

public abstract class BasePresenter<V extends PresenterView, M extends BaseRequest, R> implements JsonErrorListener,
		ErrorListener, ActionCallback {

	protected BaseWizardPagerActivity activity;

	protected boolean retryEnabled = true;
	/**《失败类型》
	 * 默认为-1
	 */
	protected int errorCode = -1;

	protected Handler backgroundHandler;
	protected Handler mainHandler;

	protected LayoutInflater inflater;

	/**
	 * 当前请求有无发生超时
	 */
	private boolean timedOut = false;

	private boolean jsonFailed = false;

	protected boolean hintShown = false;

	protected SpinnerDialog dialog;

	/**
	 * Keeps the background once-per-second loop going; that loop sets it false when its sleep is
	 * interrupted and then exits.
	 */
	boolean running = true;

	/**
	 * Quits the shared looper, which stops background work for every presenter; the next presenter
	 * starts a new thread. Does nothing while no presenter has started one.
	 */
	public static void stopBackgroundThread() {
		if (backgroundThread != null) {
			backgroundThread.quit();
			// Interrupt wakes a thread sleeping in that loop; quit alone takes effect only after
			// the current message returns.
			backgroundThread.interrupt();
			backgroundThread = null;
		}
	}

	private static HandlerThread backgroundThread;

	public BasePresenter(V v, LayoutInflater inflater) {
		this.view = v;
		this.inflater = inflater;
		this.dialog = (SpinnerDialog) view.getLoadingView();
		dialog.setStopCallback(BasePresenter.this);

		// The first presenter (or the first after stopBackgroundThread) creates and starts the
		// thread, and later presenters share it. Each presenter gets its own handlers on that
		// looper.
		if (backgroundThread == null) {
			backgroundThread = new HandlerThread("Presenter_BackgroundThread");
			backgroundThread.start();
		}
		backgroundHandler = new BackgroundHandler(this, backgroundThread.getLooper());
		mainHandler = new MainHandler(this, Looper.getMainLooper());
	}

	public M model;
	public V view;

	protected InflaterListAdapter data;

	protected abstract R fetchData();

	protected abstract void onResult(R result);

	R result;

	/**
	 * Set true by onAction and by the stop, error and end messages; if it is true when fetchData
	 * returns, the background handler sends only the end message and drops the result.
	 */
	boolean finished;

	@Override
	public final void onError(Exception error) {
		// A JSON failure reaching this method is reported as a timeout, and timedOut then silences
		// onJsonError for the rest of this request.
		if (error instanceof JSONException) {
			timedOut = true;
			error = new SocketTimeoutException(
					"在一段比较长的时间段之后再发起请求，mas服务器会返回一个html格式信息说明已经超时。"
							+ "于是所有转换为json格式的方法都会抛出json转换异常");
		} else if (error instanceof SocketTimeoutException) {
			timedOut = true;
		}
		mainHandler.sendEmptyMessage(9112320);
		Message msg = mainHandler.obtainMessage(9112100, error);
		// The error goes to the front of the queue, so the view shows it before the end message
		// queued just above is handled.
		mainHandler.sendMessageAtFrontOfQueue(msg);
	}

	@Override
	public final void onJsonError(JSONException e) {
		// At most one JSON error is shown per request; reset clears both flags when the background
		// handler takes its next message.
		if (!timedOut && !jsonFailed) {
			jsonFailed = true;
			Message msg = mainHandler.obtainMessage(9113200, e);
			mainHandler.sendMessageAtFrontOfQueue(msg);
		}
	}

	public final void cancelRequest() {
		errorCode = -101;
		mainHandler.sendEmptyMessage(9112250);
	}

	/**
	 * 开始加载数据，并显示加载框
	 */
	public final void loadAndShow() {
		backgroundHandler.sendEmptyMessage(9112300);
		// Start goes to the background queue and show to the main queue; a stop handled before the
		// show removes it.
		mainHandler.sendEmptyMessage(9112280);
	}

	public final void load() {
		backgroundHandler.sendEmptyMessage(9112300);
	}

	/**
	 * 重置本次请求的状态标记
	 */
	protected final void reset() {
		finished = false;
		timedOut = false;
		jsonFailed = false;
	}

	@Override
	public final void onAction() {
		// Registered as the dialog's stop callback in the constructor; finished makes a fetch
		// still running drop its result.
		finished = true;
		backgroundHandler.sendEmptyMessage(9112250);
		mainHandler.sendEmptyMessage(9112250);
	}
}
