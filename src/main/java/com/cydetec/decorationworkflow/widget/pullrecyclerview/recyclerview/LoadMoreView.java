/*
 * A footer view that inflates lib_load_more and switches between a loading row, an end-text row
 * and hidden, driven by an integer type. startLoading sets type 2. setType maps 3 to end text and
 * 4 to an error message chosen by network state, and any other value hides the whole view. Text
 * given to setEndText is stored and applied the next time end text is shown.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.decorationworkflow.R;

/**
 * LoadMoreView.java
 */

public class LoadMoreView extends LinearLayout implements LoadingIndicator {
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;
    private TextView loadingText;
    private TextView endTextView;
    /**
     * showErrorText overwrites this, so a custom end text set earlier is replaced after an error
     * is shown.
     */
    private String endTextValue;
    private int type;

    public LoadMoreView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.lib_load_more, this);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        endTextView = (TextView) findViewById(R.id.tv_end);
    }

    public void setType(int type) {
        this.type = type;
        // The type is stored even for unrecognized values, so getType returns whatever was last
        // passed.
        if (type == 2) {
            showLoading();
        } else if (type == 3) {
            showEndText();
        } else if (type == 4) {
            showErrorText();
        } else {
            setVisibility(GONE);
        }
    }

    private void showLoading() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        endTextView.setVisibility(GONE);
    }

    private void showEndText() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        endTextView.setVisibility(VISIBLE);
        // A null or empty value leaves the text the view already shows, such as the layout's own
        // text.
        if (!TextUtils.isEmpty(endTextValue)) {
            endTextView.setText(endTextValue);
        }
    }

    private void showErrorText() {
        // The message depends on whether any network reports a connection, distinguishing a failed
        // request from no network.
        if (isConnected(getContext())) {
            setEndText("获取数据失败，请重试");
        } else {
            setEndText("连接不到网络，请检查网络");
        }
        showEndText();
    }

    public void setEndText(String endText) {
        this.endTextValue = endText;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns true as soon as any NetworkInfo reports connected. A null context, a failed service
     * lookup or a null array all yield false.
     */
    private boolean isConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = null;
            // An exception leaves the manager null, so the method falls through to false.
            try {
                mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
            }

            if (mConnectivityManager != null) {
                NetworkInfo[] mNetworkInfos = mConnectivityManager.getAllNetworkInfo();
                if (mNetworkInfos != null) {
                    for (NetworkInfo mNetworkInfo : mNetworkInfos) {
                        if (mNetworkInfo.isConnected()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;

    }

    @Override
    public void startLoading() {
        setType(2);
    }
}
