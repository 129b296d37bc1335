/*
 * Binds a list of camera entries to tiles built from the device_preview_item layout. Each tile
 * shows the camera's online state, a gateway badge, a preview image and its nickname. The item
 * count and the data for each bind come from the inherited cameraInfos list. Each holder's setData
 * fills the views and then attaches focus, click and key callbacks, which report the bound
 * position to listeners held by the parent adapter. Preview images load through Glide with caching
 * turned off, so every bind fetches the image again.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.utils.RoundedCornersTransform;

import java.util.List;

/**
 * 设备预览适配器
 */
public class DevicesItemPreviewAdapter extends DevicesItemAdapter {
    private static final String TAG = "DevListPreviewAdapter";

    public DevicesItemPreviewAdapter(Context mContext, List<CameraInfo> recommendList) {
        super(mContext, recommendList);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return (cameraInfos != null ? cameraInfos.size() : 0);
    }

    @Override
    public void onBindViewHolder(SkyViewHolder viewholder, int position) {
        // Binding is passed to the holder; onCreateViewHolder always builds a
        // SkyPreviewViewHolder, so its setData is the one that runs.
        viewholder.setData(cameraInfos.get(position), position);
    }

    @Override
    public SkyPreviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int argument is not used, so every item gets the same layout; attachToRoot is false
        // because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_preview_item, viewGroup, false);
        return new SkyPreviewViewHolder(view);
    }

    private int getDrawableIdByName(Context con, String imageName) {
        int resId = -1;
        try {
            resId = con.getResources().getIdentifier(imageName, "drawable", con.getPackageName());
        } catch (Exception resourceException) {
        }
        return resId;
    }

    /**
     * Holds the views looked up once at creation, so rebinding a recycled tile does no further
     * findViewById calls.
     */
    public class SkyPreviewViewHolder extends SkyViewHolder {
        private TextView name;
        private TextView onlineText;
        private ImageView deviceImg, deviceType, onlineTips, nvrImg;

        public SkyPreviewViewHolder(View view) {
            super(view);
            deviceImg = (ImageView) view.findViewById(R.id.device_img);
            deviceType = (ImageView) view.findViewById(R.id.device_type);
            onlineTips = (ImageView) view.findViewById(R.id.online_tips);
            nvrImg = (ImageView) view.findViewById(R.id.nvr_img);
            onlineText = (TextView) view.findViewById(R.id.online_text);
            name = (TextView) view.findViewById(R.id.device_name);
        }

        @Override
        void setData(CameraInfo data, int position) {
            if (data != null) {
                if (null != itemView) {
                    // Both branches set the icon, the label and the colour, so a recycled tile
                    // never keeps the online state of its previous camera.
                    if (data.isOnline()) {
                        onlineTips.setImageResource(R.drawable.tv_icon_online);
                        onlineText.setText(R.string.online);
                        onlineText.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        onlineTips.setImageResource(R.drawable.tv_icon_offline);
                        onlineText.setText(R.string.offline);
                        onlineText.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                    // The tag is replaced with the bound CameraInfo on every bind, so the view
                    // always carries its current camera.
                    itemView.setTag(data);
                    // GONE, unlike INVISIBLE, also frees the badge's space in the layout.
                    nvrImg.setVisibility(data.isGatewayDevice() ? View.VISIBLE : View.GONE);
                    setImage(data.getPosterUri(), data.getSnapShotFilePath());
                    name.setText(data.getNickName());
                    // Listeners are attached again on every bind because each one captures the
                    // position of the current bind.
                    initListener(position);
                }
            }
        }

        private void setImage(Uri uri, String snapShotFilePath) {
            // The radius of 8.0F goes to the transform along with four per-corner flags, and only
            // the first two flags are set.
            RoundedCornersTransform transform = new RoundedCornersTransform(context,8.0F);
            transform.setNeedCorner(true,true,false,false);
            // The image is decoded at a fixed 668 by 395 pixels, whatever size the view has.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(transform).override(668, 395);
            // Memory and disk caching are off, so a snapshot rewritten at the same path or Uri
            // shows its new content and not an older cached copy.
            requestOptions.skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            // The poster Uri wins when both sources exist; the snapshot file path is used only
            // when the Uri is null and the path is non-empty.
            if (null != uri) {
                ((RequestBuilder) Glide.with(context).asDrawable().placeholder(R.drawable.home_camera_big)).load(uri).apply(requestOptions).into(deviceImg);
            } else  if (!TextUtils.isEmpty(snapShotFilePath)) {
                ((RequestBuilder) Glide.with(context).asDrawable().placeholder(R.drawable.home_camera_big)).load(snapShotFilePath).apply(requestOptions)
                        .into(deviceImg);
            } else {
                ((RequestBuilder) Glide.with(context).asDrawable().placeholder(R.drawable.home_camera_big)).load(uri).apply(requestOptions)
                        .into(deviceImg);
            }
        }

        private void initListener(final int position) {
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The name's selected state follows focus, which lets styling in the layout
                    // respond to the focused tile.
                    name.setSelected(hasFocus);
                    if (hasFocus && onItemSelectedChangeListener != null) {
                        onItemSelectedChangeListener.onItemSelected(view, position);
                    }
                }
            });
            // A click listener is attached only if one is already set when the item binds, so a
            // listener set later reaches only items bound after that point.
            if (null != mItemClickListener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onItemClick(position);
                    }
                });
            }
            if (null != onItemKeyListener) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        // The returned value tells the framework whether the key event was
                        // consumed.
                        return onItemKeyListener.onItemKey(SkyPreviewViewHolder.this, keyCode, keyEvent, position);
                    }

                });
            }
        }
    }

}
