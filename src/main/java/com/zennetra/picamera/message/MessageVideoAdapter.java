/*
 * A RecyclerView adapter that shows alarm messages as MessageItemView rows and supports paging.
 * The adapter keeps its own list: setAlarmMessageList replaces its contents and add appends a
 * page. setCount records the total number of messages. hasMore and getNewPageIndex compare that
 * total with the loaded size to decide whether to fetch again and which page to ask for. Click and
 * focus listeners must be set before rows are bound, because each holder attaches them during
 * binding.
 */
package com.zennetra.picamera.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.callback.OnItemClickListener;
import com.zennetra.picamera.database.TbAlarmMessage;
import com.zennetra.picamera.listener.OnItemSelectedChangeListener;

import java.util.ArrayList;
import java.util.List;

public class MessageVideoAdapter extends RecyclerView.Adapter<MessageVideoAdapter.SkyViewHolder>{
    private static final String TAG = "MessageVideoAdapter";
    /**
     * The adapter owns this list and never reassigns it. Callers' lists are copied into it, so
     * later changes to a caller's list do not reach the adapter.
     */
    private List<TbAlarmMessage> alarmMessageList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener = null;
    private OnItemSelectedChangeListener onItemSelectedChangeListener  = null;
    /**
     * This is the total number of messages available, set by setCount. It is used only by hasMore,
     * and it is separate from getCount, which returns the loaded size.
     */
    private int count = 0;
    /**
     * This holds the position that last gained focus. It starts at 0 and is updated by the focus
     * listener.
     */
    private int selection = 0;
    private String dateText;
    /**
     * The page size is fixed, and getNewPageIndex divides by it.
     */
    private int pageSize = 100;

    public MessageVideoAdapter(Context context,List<TbAlarmMessage> alarmMessageList){
        super();
        this.context = context;
        this.selection = 0;
        setAlarmMessageList(alarmMessageList);
    }

    public void setCount(int cnt){
        count = cnt;
        MLog.d(TAG,"setCount:" + cnt);
    }

    public int getCount(){
        return alarmMessageList == null ? 0 : alarmMessageList.size();
    }

    public void setDateText(String dateText){
        this.dateText = dateText;
    }

    public String getDateText() {
        return dateText;
    }

    /**
     * This returns -1 when nothing more can be loaded.
     */
    public int getNewPageIndex() {
        if (!hasMore()){
            return -1;
        }
        // 已有2条记录，每页100条，下个页码应该是1
        MLog.d(TAG, "itemCount:" + getItemCount() + ",pageSize:" + pageSize + ", newPage:" + (alarmMessageList.size()/pageSize + 1));
        // Integer division counts full pages. For example, 200 loaded rows gives 200/100 + 1 = 3.
        return alarmMessageList.size()/pageSize + 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void add(List<TbAlarmMessage> datalist) {
        // The start position is taken before appending, so it is the index of the first new row.
        int start = alarmMessageList.size();
        if(datalist == null || datalist.isEmpty()){
            return ;
        }

        MLog.d(TAG, "size:"+getItemCount() + "add:" + datalist.size());

        alarmMessageList.addAll(datalist);
        MLog.d(TAG, "alarmMessageList:"+alarmMessageList.size());

        // Only the appended range is reported, so existing rows are not rebound.
        notifyItemRangeInserted(start, datalist.size());
    }

    /**
     * The contents are cleared and refilled. A null list leaves the adapter empty, and
     * notifyDataSetChanged rebinds every row.
     */
    public void setAlarmMessageList(List<TbAlarmMessage> messageList) {
        alarmMessageList.clear();
        if(messageList != null) {
            alarmMessageList.addAll(messageList);
        }else{
            MLog.d(TAG,"setAlarmMessageList, messageList is empty");
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list returns false even when count is positive. For example, with 150 loaded and a
     * count of 300, it returns true.
     */
    public boolean hasMore() {
        return (getItemCount() != 0 && getItemCount() < count);
    }

    public List<TbAlarmMessage> getAlarmMessageList() {
        return alarmMessageList;
    }

    @Override
    public SkyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MessageItemView messageItemView = new MessageItemView(context);

        //setFocus and setClick will affect FocusChanged band Click to messageItemView
        messageItemView.setFocusable(true);
        messageItemView.setClickable(true);
        return new SkyViewHolder(messageItemView);
    }

    @Override
    public void onBindViewHolder(SkyViewHolder holder, int i) {
        // The position is captured in this row's listeners at bind time. add only appends, so rows
        // already bound keep their positions.
        holder.setData(alarmMessageList.get(i), i);
    }

    @Override
    public int getItemCount() {
        if(alarmMessageList != null){
            return alarmMessageList.size();
        }
        return 0;
    }

    public void setOnItemSelectedChangeListener(OnItemSelectedChangeListener onItemSelectedChangeListener){
        this.onItemSelectedChangeListener = onItemSelectedChangeListener;
    }

    public int getSelection(){
        return selection;
    }

    public void setSelection(int selection){
        this.selection = selection;
    }


    public class SkyViewHolder extends RecyclerView.ViewHolder{

        public SkyViewHolder(MessageItemView itemView) {
            super(itemView);
        }

        /**
         * A null message is skipped, so the row keeps its previous content and listeners.
         */
        void setData(TbAlarmMessage data, final int position){
            if(data != null && itemView != null) {
                ((MessageItemView) itemView).initTbAlarmMessage(data);
                initListener(position);
            }
        }

        /**
         * A listener is attached only if it was set before binding. A row bound earlier keeps its
         * old listener or none.
         */
        private void initListener(final int position) {
            if(onItemSelectedChangeListener != null){
                ((MessageItemView) itemView).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            // selection is updated before the callback, so the listener can read
                            // the new position through getSelection.
                            selection = position;
                            onItemSelectedChangeListener.onItemSelected(v, position);
                        }
                    }
                });
            }

            if(onItemClickListener != null){
                ((MessageItemView) itemView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No parent view is passed, only the row view and its position.
                        onItemClickListener.onItemClick(null, v, position);
                    }
                });
            }
        }
    }
}
