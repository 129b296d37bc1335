/*
 * Variant of DevicesItemAdapter that inflates device_normal_list_item rows and fills them with
 * SkyNormalViewHolder. That holder adds an NVR badge, tags the row with its item and falls back to
 * a snapshot file when there is no poster. The list, context and listeners are inherited. Because
 * onCreateViewHolder returns the subclass holder, the setData call in onBindViewHolder runs the
 * override here. The parent's listener setters must still be called before rows bind.
 */
package com.zennetra.picamera.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.utils.RoundedCornersTransform;

import java.util.List;

public class DevicesItemNormalListAdapter extends DevicesItemAdapter {
    private static final String TAG = "DevListNormalAdapter";

    public DevicesItemNormalListAdapter(Context context, List<CameraInfo> recommendInfos) {
        super(context, recommendInfos);
    }

    @Override
    public int getItemCount() {
        return cameraInfos != null ? cameraInfos.size() : 0;
    }

    @Override
    public void onBindViewHolder(SkyViewHolder viewholder, int position) {
        // setData is package-private, but both classes share a package, so this call reaches
        // SkyNormalViewHolder's override.
        viewholder.setData(cameraInfos.get(position), position);
    }

    @Override
    public SkyNormalViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.device_normal_list_item, viewGroup, false);
        SkyNormalViewHolder holder = new SkyNormalViewHolder(view);
        return holder;
    }

    /**
     * Private copy with the same rule as the parent's: 0 for an unknown name, -1 if the lookup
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

    public class SkyNormalViewHolder extends DevicesItemAdapter.SkyViewHolder {
        /**
         * These fields hide the parent holder's private ones. Both constructors look up the same
         * ids in the same itemView, and this class's own methods use these fields.
         */
        private ImageView deviceImg;
        private ImageView deviceType;
        private ImageView onlineTips;
        private ImageView nvrImg;
        private TextView onlineText;
        private TextView name;

        public SkyNormalViewHolder(View itemView) {
            super(itemView);
            deviceImg = itemView.findViewById(R.id.device_img);
            deviceType = itemView.findViewById(R.id.device_type);
            onlineTips = itemView.findViewById(R.id.online_tips);
            nvrImg = itemView.findViewById(R.id.nvr_img);
            onlineText = itemView.findViewById(R.id.online_text);
            name = itemView.findViewById(R.id.device_name);
        }

        @Override
        void setData(CameraInfo data, int position) {
            // As in the parent, null data leaves the recycled row's earlier content in place.
            if (data == null || this.itemView == null)
                return;
            if(data.isOnline()){
                onlineTips.setImageResource(R.drawable.tv_icon_online);
                onlineText.setText(R.string.online);
                onlineText.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                onlineTips.setImageResource(R.drawable.tv_icon_offline);
                onlineText.setText(R.string.offline);
                onlineText.setTextColor(context.getResources().getColor(R.color.gray));
            }

            // The row view carries its CameraInfo as its tag, so code holding only the view can
            // recover the item.
            itemView.setTag(data);
            // GONE rather than INVISIBLE, so rows that are not NVR reserve no space for the badge.
            nvrImg.setVisibility(data.isNVR() ?  View.VISIBLE : View.GONE);

            setImage(data.getPosterUri(),data.getSnapShotFilePath());

            name.setText(data.getNickName());
            initListener(position);
        }

        private void setImage(Uri uri,String snapShotPath){
            // Each call builds fresh options: corners rounded by RoundedCornersTransform with
            // radius 8.0F, and output sized to 315 by 177.
            RoundedCornersTransform transform =  new RoundedCornersTransform(context, 8.0F);
            transform.setNeedCorner(true, true, false, false);
            RequestOptions options = RequestOptions.bitmapTransform(transform).override(315, 177);
            options.skipMemoryCache(true);//不缓存图片
            // With memory and disk caching both off, every bind decodes the image from its source,
            // so a snapshot file rewritten under the same path shows its new content.
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            // The poster URI wins when present, and a non-empty snapshot path comes next. With
            // neither, the null uri gives Glide nothing to load, so the placeholder stays.
            if(uri != null) {
                Glide.with(context).asDrawable().placeholder(R.drawable.home_camera_small).load(uri).apply(options).into(deviceImg);
            }else if(!TextUtils.isEmpty(snapShotPath)){
                Glide.with(context).asDrawable().placeholder(R.drawable.home_camera_small).load(snapShotPath).apply(options).into(deviceImg);
            }else{
                Glide.with(context).asDrawable().placeholder(R.drawable.home_camera_small).load(uri).apply(options).into(deviceImg);
            }

        }


        /**
         * Private, so setData here calls this copy, which reports SkyNormalViewHolder.this to the
         * key listener. It is re-run on every setData, so the captured position stays current.
         */
        private void initListener(final int position) {
            this.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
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
                        return onItemKeyListener.onItemKey(SkyNormalViewHolder.this, keyCode, event, position);
                    }
                });
            }
        }
    }
}
