/*
 * A list row that shows one alarm message: its time, type name and icon, a snapshot image, and an
 * unread marker. Each constructor inflates the row layout through initView and keeps references to
 * its child views. initTbAlarmMessage stores the message and calls refreshShow. refreshShow clears
 * the row when the message is null. Otherwise it attaches the app's DaoSession, calls update on
 * the entity, and then fills in the time, picture, type and read state. updateRead and
 * updatePicture read the stored message without checking for null, so they only work after a
 * non-null message has been set.
 */
package com.zennetra.picamera.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.AlarmType;
import com.zennetra.picamera.database.TbAlarmMessage;
import com.zennetra.picamera.httpd.controller.MessagePictureController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MessageItemView extends RelativeLayout {
    /**
     * This single formatter is shared by every row. It prints month-day hour:minute with no year,
     * using the default locale at the time the class loads.
     */
    private static DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private TbAlarmMessage tbAlarmMessage;
    private TextView messageTypeView;
    private TextView timeView;
    private ImageView typeIconView;
    private ImageView videoSnapshotView;
    private ImageView unreadIconView;
    private RelativeLayout mMainLayout;
    private Context mContext;

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    public MessageItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public MessageItemView(Context context){
        super(context);
        initView(context);
    }

    /**
     * All three constructors end here, so a row built any way has the same child views.
     */
    private void initView(Context context){
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and added as the only child below, which nests
        // it inside this RelativeLayout.
        mMainLayout = (RelativeLayout) inflater.inflate(R.layout.message_video_item, null);
        // Turning off clipping lets children draw past the bounds and padding of the layout.
        mMainLayout.setClipChildren(false);
        mMainLayout.setClipToPadding(false);
        unreadIconView = mMainLayout.findViewById(R.id.message_unread);
        videoSnapshotView = mMainLayout.findViewById(R.id.message_img);
        messageTypeView = mMainLayout.findViewById(R.id.message_name);
        timeView = mMainLayout.findViewById(R.id.message_time);
        typeIconView = mMainLayout.findViewById(R.id.message_icon);

        addView(mMainLayout);
        setBackground(getResources().getDrawable(R.drawable.item_focus_selector));
    }

    public void initTbAlarmMessage(TbAlarmMessage tbAlarmMessage) {
        this.tbAlarmMessage = tbAlarmMessage;
        refreshShow();
    }

    private void refreshShow() {
        // A null message blanks every field and hides both icons, so a recycled row does not keep
        // showing the previous message.
        if (tbAlarmMessage == null) {
            timeView.setText(null);
            messageTypeView.setText(null);
            videoSnapshotView.setImageDrawable(null);
            unreadIconView.setVisibility(INVISIBLE);
            typeIconView.setVisibility(INVISIBLE);
        } else {
            // The entity needs a DaoSession attached before its session-backed calls, update and
            // getTbDevice, can work.
            tbAlarmMessage.__setDaoSession(App.getInstance().getDaoSession());
            tbAlarmMessage.update();

            long gmtCreate = this.tbAlarmMessage.getGmtCreate();
            // Passing the long to DateFormat.format(Object) treats it as milliseconds since the
            // epoch.
            timeView.setText(timeFormat.format(gmtCreate));

            updatePicture();

            this.tbAlarmMessage.getTbDevice();
            AlarmType alarmType = AlarmType.getAlarmType(this.tbAlarmMessage.getAlarmType());

            // Integer.valueOf turns the icon path into an Integer, which Glide loads as a resource
            // id.
            Glide.with(typeIconView).asDrawable().load(Integer.valueOf(alarmType.getIconPath())).into(typeIconView);
            messageTypeView.setText(alarmType.getName());
            updateRead();
        }
    }

    /**
     * The time text is light gray in both branches. Only the type name color and the unread dot
     * show whether the message has been read.
     */
    public void updateRead() {
        int isRead = tbAlarmMessage.getIsRead();
        // Only the value 1 counts as read. Any other value shows the message as unread.
        if(isRead == 1){
            timeView.setTextColor(getResources().getColor(R.color.lightGray));
            messageTypeView.setTextColor(getResources().getColor(R.color.blackGray));
            unreadIconView.setVisibility(INVISIBLE);
        } else {
            timeView.setTextColor(getResources().getColor(R.color.lightGray));
            messageTypeView.setTextColor(getResources().getColor(R.color.lightGray));
            unreadIconView.setVisibility(VISIBLE);
        }
    }

    /**
     * The image URL is built from the device's iotId and the event's eventId.
     */
    public void updatePicture(){
        //更新该Item的ImageView
        String iotId = tbAlarmMessage.getIotId();
        String eventId = tbAlarmMessage.getEventId();
        // The view's tag holds the eventId last requested. When the tag is the same eventId
        // object, the Glide load is skipped, and the placeholder is not shown again.
        if ((getTag() != tbAlarmMessage.getEventId())) {
            Glide.with(this).asDrawable().placeholder(R.drawable.news_list_picbg).load(MessagePictureController.createImageUrl(iotId, eventId)).into(videoSnapshotView);
            setTag(tbAlarmMessage.getEventId());
        }
    }

    public void setSelected(boolean selected){
        super.setSelected(selected);
    }
}
