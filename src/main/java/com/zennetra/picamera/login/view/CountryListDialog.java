/*
 * A dialog that lists countries and reports the one the user taps. The constructor stores the
 * caller's list and listener. onCreate inflates the layout, finds the ListView and binds it
 * through showListView. That method builds a new CountryListAdapter over the stored list and
 * installs a click handler that passes the chosen entry to the listener. A MSG_SHOW_LIST message
 * sent to mHandler runs showListView again to rebuild the adapter from the current list. Because
 * showListView needs the ListView, which only onCreate assigns, a message handled before onCreate
 * would fail.
 */
package com.zennetra.picamera.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennetra.picamera.R;
import com.zennetra.picamera.login.adapter.CountryListAdapter;
import com.zennetra.picamera.login.bean.CountryConfigInfo;
import com.zennetra.picamera.login.listener.ICountrySelectListener;

import java.util.List;

/**
 * Function：国家列表对话框 <br>
 *
 */
public class CountryListDialog extends Dialog {

    /**
     * This message code is the only one mHandler acts on. Any other what value is ignored.
     */
    private static final int MSG_SHOW_LIST = 1;
    private Context mContext;

    private ListView listView;
    private List<CountryConfigInfo> countryList;

    /**
     * 国家选择监听接口。
     */
    private ICountrySelectListener countrySelectListener;

    /**
     * 处理消息。
     */
    private Handler mHandler = new Handler() {

        // The no-argument Handler is bound to the looper of the thread that creates the dialog, so
        // showListView runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LIST:
                {
                    showListView();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 构造方法。
     *
     * @param context         上下文。
     * @param countrySelectListener 国家选择监听接口
     */
    public CountryListDialog(Context context, List<CountryConfigInfo> countryList, ICountrySelectListener countrySelectListener) {
        // R.style.ProcessDialog sets the dialog's window appearance.
        super(context, R.style.ProcessDialog);
        this.mContext = context;
        this.countryList = countryList;
        this.countrySelectListener = countrySelectListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("ProgressDialog", "onCreate");
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated with no parent, and setContentView below then makes it the
        // dialog's content.
        View matchView = LayoutInflater.from(mContext)
                .inflate(R.layout.country_list_dialog, null, false);

        listView = (ListView) matchView.findViewById(R.id.country_list);

        setContentView(matchView);

        // The list is bound right after the view exists, so the dialog opens already filled.
        showListView();

    }

    private void showListView() {
        listView.requestFocus();

        // Each call creates a new adapter from the current countryList, so changes made to the
        // list since the last call show up.
        CountryListAdapter adapter = new CountryListAdapter(mContext, countryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (countrySelectListener != null) {
                    CountryConfigInfo countryConfigInfo = null;
                    // If the list is null or the position is out of range, the listener is still
                    // called, but with null, so listeners must handle a null country.
                    if (countryList != null && position < countryList.size()) {
                        countryConfigInfo = countryList.get(position);
                    }
                    countrySelectListener.onCountrySelected(countryConfigInfo);
                }
            }
        });
    }

}
