/*
 * Screen shown when an offline shop search finds nothing. It builds two info lines, each with a
 * red character range chosen by whether the app language is simplified Chinese. It offers two
 * actions, data download or online search; either one opens the next activity and finishes the
 * current one.
 */
package com.garterex.amanbocollector.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.CollectFunctionActivity;
import com.garterex.amanbocollector.activity.SearchShopDataActivity;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.image.ResourceUtils;

public final class SearchShopNoResultOfflineFragment extends BaseFragment<BasePresenter<PresenterView, BaseRequest, String>> implements View.OnClickListener{
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View rootView = inflater.inflate(R.layout.search_shop_no_result_offline_fragment, viewGroup, false);
        TextView tv_search_info1 = (TextView) rootView.findViewById(R.id.tv_search_info1);
        TextView tv_search_info2 = (TextView) rootView.findViewById(R.id.tv_search_info2);
        // One span object is reused for both labels. Each setSpan range includes its start and
        // excludes its end, so 10 to 13 colors three characters and 40 to 47 colors seven.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        String msg = ResourceUtils.getString(R.string.search_shop_data_info1);
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        // The offsets are fixed positions in the localized strings, so editing either string
        // resource means updating these numbers too.
        if(ResourceUtils.isSimplifiedChinese()){
            builder.setSpan(colorSpan,10,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            builder.setSpan(colorSpan,40,47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_search_info1.setText(builder);
        // The builder is emptied and refilled so the second label gets its own text and span,
        // colored at 9 to 11 or 28 to 30, two characters each.
        builder.clear();
        builder.append(ResourceUtils.getString(R.string.search_shop_data_info2));
        if(ResourceUtils.isSimplifiedChinese()){
            builder.setSpan(colorSpan,9,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            builder.setSpan(colorSpan,28,30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_search_info2.setText(builder);

        rootView.findViewById(R.id.tv_download_data).setOnClickListener(this);
        rootView.findViewById(R.id.tv_search_online).setOnClickListener(this);



        return rootView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_download_data:
                Intent intent = new Intent(getActivity(),CollectFunctionActivity.class);
                // Tells the collection screen to start in download mode. The current activity is
                // finished so that back does not return here.
                intent.putExtra("collectionInitType","collectionInitTypeDownload");
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.tv_search_online:
                Intent searchOnlineIntent = new Intent(getActivity(),SearchShopDataActivity.class);
                searchOnlineIntent.putExtra("serachShopType", 13);
                startActivity(searchOnlineIntent);
                getActivity().finish();
                break;
        }
    }
}
