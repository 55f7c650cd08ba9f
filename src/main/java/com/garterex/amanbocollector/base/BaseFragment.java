/*
 * Shared base for fragments hosted in activities. onCreate captures the host activity, an inflater
 * built from the application context and the screen metrics; onCreateView calls createView and
 * then initViews. Through PresenterView it shows HTTP and JSON failures as confirm dialogs with
 * fixed Chinese text. It also supplies a loading spinner whose dismissal calls onDialogDismissed.
 * Scroll and item-click callbacks are empty defaults, and a ResultCallback can be attached to pass
 * results back to the container.
 */
package com.garterex.amanbocollector.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.framework.http.ResponseException;
import com.garterex.amanbocollector.framework.view.BaseDialog;
import com.garterex.amanbocollector.framework.view.SpinnerBuilder;
import com.garterex.amanbocollector.framework.view.SpinnerDialog;
import com.garterex.amanbocollector.image.ResourceUtils;

import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Basic class for {@link android.support.v4.app.Fragment}s that contained in
 * {@link BaseActivity}s.
 *
 * @param <P>
 *            specific type of the {@link BasePresenter} to be used by this
 *            Fragment
 */
public abstract class BaseFragment<P extends BasePresenter>
    extends Fragment
    implements PresenterView, AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{

    /**
     * Instance of presenter that sends job to background thread.
     */
    public P presenter;

    /**
     * Hosting activity that contains this Fragment.
     */
    public Activity activity;

    /**
     * {@link LayoutInflater} created from the application context.
     */
    public LayoutInflater layoutInflater;

    protected Context context;

    protected int screenWidth;

    public int screenHeight, statusBarHeight;

    /**
     * Reference to the {@link AlertDialog} most recently shown by this Fragment.
     */
    AlertDialog dialog;

    public View view;

    /**
     * For return data to the Activity that contained this Fragment.
     */
    public ResultCallback callback;

    protected SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Do create a view for instance implementing Fragment.
     *
     * @return The inflated view returned from onCreateView.
     */
    protected abstract View createView(LayoutInflater layoutInflater,
                                       ViewGroup viewGroup);

    /**
     * 完成对系统分配的view对象的初始化
     */
    protected abstract void initViews();

    /**
     * 最后执行的dialog消失后的回调方法
     */
    protected void onDialogDismissed()
    {
    }
    /**
     * Shows a message dialog with a confirm button.
     *
     * @param message
     *            The message that you want to show to user.
     */
    private void showMessageDialog(String message)
    {
        AlertDialog.Builder builder =
        		new AlertDialog.Builder(activity);
        // Stored in the dialog field so FragmentOkListener can dismiss it. The builder needs
        // activity, which is set in onCreate.
        dialog = builder.setMessage(message).setPositiveButton("确认",
                new FragmentOkListener(this)).create();
        dialog.show();
        return;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        return;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {

    }

    protected final void showToast(String text)
    {
        // layoutInflater is created in onCreate, so toasts can only be shown after that.
        Toast.makeText(layoutInflater.getContext(), text, Toast.LENGTH_SHORT)
                .show();
        return;
    }

    public final void showToast(int stringId)
    {
        Toast.makeText(layoutInflater.getContext(), stringId, Toast.LENGTH_SHORT)
                .show();
        return;
    }

    /**
     * Final and empty, so fragments ignore any adapter passed through this PresenterView method
     * and subclasses cannot override it.
     */
    @Override
    public final void showData(InflaterListAdapter adapter)
    {
    }

    public final void setCallback(ResultCallback callback)
    {
        this.callback = callback;
        return;
    }

    @Override
    public final void showError(Exception e)
    {
        Log.e("handleHttpException(Exception e)"
                + " e=", Log.getStackTraceString(e));
        String text;
        // Uses the same exception order as BaseActivity.showError, but with inline text and no
        // return-to-login action on timeout.
        if (e instanceof SocketTimeoutException)
            text = "会话超时，请重新登录";
        else if (e instanceof NoRouteToHostException)
            text = "服务器无法到达";
        else if (e instanceof ConnectTimeoutException)
            text = "无法连接服务器，请重试";
        else if (e instanceof ResponseException)
            text = "网络连接不可用，请检查Wifi等移动网络连接是否可用";
        else
            text = "发生未知异常，请联系系统管理员";
        showMessageDialog(text);
        return;
    }

    @Override
    public final void showJsonError(JSONException e)
    {
        Log.e("handleJsonExcetpion(Exception e)" + " e=",
                Log.getStackTraceString(e));
        String text = "数据格式发生错误，无法正确解析并显示";
        showMessageDialog(text);
        return;
    }

    public final Context getHostActivity()
    {
        return activity;
    }
    /**
     * 初始化SharedPreferences数据存储相关
     */
 	protected final void initPreferences() {
 		// Must run after onCreate because it reads the host activity. The file name matches
 		// BaseActivity's, so both use one store.
 		preferences = activity.getSharedPreferences(
 				"TOAFRICA", Context.MODE_PRIVATE);
 		preferencesEditor = preferences.edit();
 	}

    @Override
    public final BaseDialog getLoadingView() {
		final SpinnerDialog dialog = new SpinnerBuilder(getActivity())
				.setClockwise()
				.setStartColor(getResources().getColor(R.color.tv_text_bg_bt_alp))
				.setText(ResourceUtils.getStringRes(R.string.back_thread_dialog_is_loading))
				.setEndColor(getResources().getColor(R.color.tv_text_bg_bt)).build();
		// Every dismissal of this spinner calls onDialogDismissed, so subclasses can react when
		// loading ends.
		dialog.setOnDismissListener(new FragmentDismissListener(this));
		return dialog;
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host activity is available once onCreate runs; every step below depends on it.
        activity = getActivity();
        context = activity.getApplicationContext();
        layoutInflater = LayoutInflater.from(context);
        // The metrics object is the application's single shared instance and is refilled here, so
        // all fragments read and write the same DisplayMetrics.
        DisplayMetrics dm = FrameApplication.getInstance().getDisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Same status bar lookup as BaseActivity, giving 0 when the platform resource is absent.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // initViews runs after createView returns, so subclasses can find children in the view
        // they built. The view field is not assigned here.
        View view = createView(inflater, container);
        initViews();
        return view;
    }

}
