/*
 * Shows the country list as rows, each with the trimmed country name and its phone code. Row views
 * are inflated once and then reused: the two text views found in a new row are cached in a
 * ViewHolder stored as the view's tag. A null list behaves like an empty one in every method.
 */
package com.zennetra.picamera.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetra.picamera.R;
import com.zennetra.picamera.login.bean.CountryConfigInfo;

import java.util.List;

public class CountryListAdapter extends BaseAdapter {

    private Context context;
    private List<CountryConfigInfo> countryList;

    public CountryListAdapter(Context context, List<CountryConfigInfo> countryInfoList) {
        this.context = context;
        this.countryList = countryInfoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return countryList == null ? 0 : countryList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null rather than an exception; getView uses the
        // same bound check.
        if (countryList != null && countryList.size() > position) {
            return countryList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder in the tag, so findViewById runs
        // only for newly inflated rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_country_item, parent, false);
            holder.tvCountryName = convertView.findViewById(R.id.tv_country_name);
            holder.tvCountryId = convertView.findViewById(R.id.tv_country_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CountryConfigInfo country = null;
        if (countryList != null && position < countryList.size()) {
            country = countryList.get(position);
        }

        // If no country exists for the position, a recycled row keeps the texts it showed before.
        if (country != null) {
            String name = country.getCountryName();
            // Only a non-empty name is trimmed; a null or empty name is set as it is.
            if (!TextUtils.isEmpty(name)) {
                name = name.trim();
            }

            holder.tvCountryName.setText(name);
            holder.tvCountryId.setText(country.getPhoneCode());
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvCountryName;
        TextView tvCountryId;
    }
}
