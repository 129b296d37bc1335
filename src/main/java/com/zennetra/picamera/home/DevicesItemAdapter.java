/*
 * Shows a list of CameraInfo devices in a RecyclerView, with one inflated device_item row per
 * entry. The adapter holds the list and three listeners. onBindViewHolder passes each item and its
 * position to SkyViewHolder.setData, which fills in the online state, poster image and name, then
 * wires focus, click and key callbacks back to those listeners. Set the click and key listeners
 * before rows are bound, because a row gets those callbacks only if the listener is non-null when
 * it binds.
 */
package com.zennetra.picamera.home;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.listener.OnItemSelectedChangeListener;
import com.zennetra.picamera.listener.OnTabItemKeyListener;
import com.zennetra.picamera.listener.OnitemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DevicesItemAdapter extends RecyclerView.Adapter<DevicesItemAdapter.SkyViewHolder> {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Holds the caller's list itself, not a copy, so the caller's later edits to that list appear
     * here once RecyclerView is told to refresh.
     */
    protected List<CameraInfo> cameraInfos = new ArrayList<>();
    protected Context context;
    protected OnitemClickListener mItemClickListener;
    protected OnTabItemKeyListener onItemKeyListener;
    protected OnItemSelectedChangeListener onItemSelectedChangeListener;

    public DevicesItemAdapter(Context context, List<CameraInfo> recommendInfos) {
        this.context = context;
        cameraInfos = recommendInfos;
    }

    /**
     * Only swaps the reference and does not notify RecyclerView, so the caller has to signal the
     * change, for example with notifyDataSetChanged, before the rows show the new list.
     */
    public void updateCameraInfoList(List<CameraInfo> recommendInfos) {
        this.cameraInfos = recommendInfos;
    }

    public void setItemClickListener(com.zennetra.picamera.listener.OnitemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnItemKeyListener(OnTabItemKeyListener listener) {
        this.onItemKeyListener = listener;
    }

    public void setOnItemSelectedChangeListener(OnItemSelectedChangeListener listener) {
        this.onItemSelectedChangeListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 rows.
        return cameraInfos != null ? cameraInfos.size() : 0;
    }

    @Override
    public void onBindViewHolder(DevicesItemAdapter.SkyViewHolder viewholder, int position) {
        // Goes through setData so that subclass holders overriding it fill in their own row
        // layouts.
        viewholder.setData(cameraInfos.get(position), position);
    }

    @Override
    public DevicesItemAdapter.SkyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the XML layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.device_item, viewGroup, false);
        SkyViewHolder holder = new SkyViewHolder(view);
        return holder;
    }

    public List<CameraInfo> getCameraInfos() {
        return cameraInfos;
    }

    /**
     * getIdentifier returns 0 when no drawable has this name; -1 comes back only if the lookup
     * throws.
     */
    private int getDrawableIdByName(Context context, String res) {
        try {
            int resId = context.getResources().getIdentifier(res, "drawable", context.getPackageName());
            return resId;
        } catch (Exception e) {
            return -1;
        }
    }

    public class SkyViewHolder extends RecyclerView.ViewHolder {
        private ImageView deviceImg;
        private ImageView deviceType;
        private ImageView onlineTips;
        private TextView onlineText;
        private TextView name;

        public SkyViewHolder(View itemView) {
            super(itemView);
            deviceImg = itemView.findViewById(R.id.device_img);
            deviceType = itemView.findViewById(R.id.device_type);
            onlineTips = itemView.findViewById(R.id.online_tips);
            onlineText = itemView.findViewById(R.id.online_text);
            name = itemView.findViewById(R.id.device_name);

        }

        /**
         * Null data returns early, so a recycled row keeps whatever the previous item showed.
         */
        void setData(CameraInfo data, int position) {
            if (data == null || this.itemView == null)
                return;
            // Each branch sets the icon, label and colour together, so a recycled row never mixes
            // online and offline styling.
            if(data.isOnline()){
                onlineTips.setImageResource(R.drawable.tv_icon_online);
                onlineText.setText(R.string.online);
                onlineText.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                onlineTips.setImageResource(R.drawable.tv_icon_offline);
                onlineText.setText(R.string.offline);
                onlineText.setTextColor(context.getResources().getColor(R.color.gray));
            }
            setImage(data.getPosterUri());
            name.setText(data.getNickName());
            initListener(position);
        }

        private void setImage(Uri uri){
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6)).override(380, 496);
            // Glide.with(deviceImg) ties the request to the view: the placeholder shows until the
            // poster loads, and a new load on a recycled row replaces the old request.
            Glide.with(deviceImg).asDrawable().placeholder(R.drawable.home_camera).load(uri).into(deviceImg);
        }


        /**
         * Runs on every bind and replaces the previous listeners, so the captured position is the
         * holder's current one, not one from an earlier item.
         */
        private void initListener(final int position) {
            this.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The selected state follows focus both on and off, but only gaining focus is
                    // reported to the listener.
                    name.setSelected(hasFocus);
                    if (hasFocus) {
                        if (onItemSelectedChangeListener != null) {
                            onItemSelectedChangeListener.onItemSelected(v, position);
                        }
                    }
                }
            });
            if (mItemClickListener != null){
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(position);
                    }
                });
            }
            if (onItemKeyListener != null){
                this.itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The listener's return value is passed on, so returning true consumes the
                        // key event.
                        return onItemKeyListener.onItemKey(SkyViewHolder.this, keyCode, event, position);
                    }
                });
            }
        }
    }
}
