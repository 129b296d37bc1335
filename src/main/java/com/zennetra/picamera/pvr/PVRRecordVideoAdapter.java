/*
 * RecyclerView adapter that shows a paged list of PVRTimeItem records, one RecordTitleView per
 * row. Callers load the first page with setAlarmMessageList and set the total with setCount. They
 * then get the next page number from getNewPageIndex and append results with add, and hasMore
 * compares the loaded size with that total. Focus and click on a row go to optional listeners, and
 * gaining focus also stores the row index in selection.
 */
package com.zennetra.picamera.pvr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.callback.OnItemClickListener;
import com.zennetra.picamera.listener.OnItemSelectedChangeListener;

import java.util.ArrayList;
import java.util.List;

public class PVRRecordVideoAdapter extends RecyclerView.Adapter<PVRRecordVideoAdapter.SkyViewHolder> {
    private static final String TAG = "PVRRecordVideoAdapter";

    private Context context;

    private int selection;

    // Total number of items available; more pages exist while fewer are loaded
    private int count = 0;

    private List<PVRTimeItem> alarmMessageList = new ArrayList<>();

    private int pageSize = 100;

    private OnItemClickListener onItemClickListener = null;

    private OnItemSelectedChangeListener onItemSelectedChangeListener = null;

    private String dateText;

    public void setCount(int count) {
        this.count = count;
        MLog.d(TAG, "setCount:" + count);
    }

    public int getCount() {
        return count;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getDateText() {
        return dateText;
    }

    /**
     * Returns a 1-based page number from integer division, e.g. 200 loaded items give 200/100+1 =
     * 3, and 250 loaded items also give 3. Returns -1 once hasMore is false.
     */
    public int getNewPageIndex() {
        if (hasMore()) {
            int page = alarmMessageList.size() / pageSize + 1;
            MLog.d(TAG, "itemCount:" + getItemCount() + ",pageSize:" + pageSize + ", newPage:" + (page));
            return page;
        } else {
            return -1;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends without clearing. The local count shadows the total field and holds the size before
     * the append, so the insert notice starts there, e.g. 100 items plus 20 notify positions 100
     * to 119. Null or empty input changes nothing and sends no notification.
     */
    public void add(List<PVRTimeItem> messageList) {
        int count = alarmMessageList.size();
        if (messageList != null && !messageList.isEmpty()) {
            MLog.d(TAG,"size:"+getItemCount()+"add:" + messageList.size());
            alarmMessageList.addAll(messageList);
            MLog.d(TAG,"alarmMessageList:"+alarmMessageList.size());
            notifyItemRangeInserted(count, messageList.size());
        }
    }

    /**
     * Copies the given elements into the adapter's own list instead of keeping the caller's list,
     * so later changes to that list don't reach the adapter. Null leaves the adapter empty.
     * notifyDataSetChanged then rebinds every row.
     */
    public void setAlarmMessageList(List<PVRTimeItem> messageList) {
        alarmMessageList.clear();
        if (messageList != null) {
            alarmMessageList.addAll(messageList);
        } else {
            MLog.d(TAG, "setAlarmMessageList, messageList is empty");
        }
         notifyDataSetChanged();
    }

    /**
     * An empty list counts as having no more items, so before the first page arrives this is false
     * and getNewPageIndex returns -1. It is also false while count is still 0.
     */
    public boolean hasMore() {
        return getItemCount() != 0 && getItemCount() < count;
    }

    /**
     * Selection starts at row 0. count stays 0, so hasMore is false until setCount is called.
     */
    public PVRRecordVideoAdapter(Context context, List<PVRTimeItem> alarmMessageList) {
        this.context = context;
        selection = 0;
        setAlarmMessageList(alarmMessageList);
    }

    public List<PVRTimeItem> getPVRTimeItemList(){
        return alarmMessageList;
    }

    @Override
    public SkyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row is a new RecordTitleView made focusable and clickable, so it can receive the
        // focus and click events the listeners below react to.
        RecordTitleView recordTitleView = new RecordTitleView(context);
        recordTitleView.setFocusable(true);
        recordTitleView.setClickable(true);
        return new SkyViewHolder(recordTitleView);
    }

    @Override
    public void onBindViewHolder(PVRRecordVideoAdapter.SkyViewHolder holder, int position) {
        holder.setData(alarmMessageList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if(alarmMessageList != null) {
            return alarmMessageList.size();
        }
        return 0;
    }

    public class SkyViewHolder extends RecyclerView.ViewHolder {
        public SkyViewHolder(RecordTitleView itemView) {
            super(itemView);
        }

        /**
         * Listeners are set again on every bind, so a recycled view gets ones tied to its new
         * position. The position used is the one passed at bind time.
         */
        void setData(final PVRTimeItem data, final int position) {
            if (data != null && itemView != null) {
                ((RecordTitleView) itemView).initPVRTimeItem(data);

                initListener(position);
            }
        }

        /**
         * A listener is attached only if the adapter's listener is non-null when the row binds;
         * setting one later reaches only rows bound after that.
         */
        private void initListener(final int position) {
            if(onItemSelectedChangeListener != null) {
                ((RecordTitleView)itemView).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus) {
                            // selection is updated before the callback runs, so getSelection
                            // inside the callback already returns this row.
                            selection = position;
                            onItemSelectedChangeListener.onItemSelected(v, position);
                        }
                    }
                });
            }

            if(onItemClickListener != null) {
                ((RecordTitleView)itemView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first argument is always null here, so handlers must rely on the
                        // view and position.
                        onItemClickListener.onItemClick(null, v, position);
                    }
                });
            }
        }
    }

    public void setOnItemSelectedChangeListener(OnItemSelectedChangeListener onItemSelectedChangeListener) {
        this.onItemSelectedChangeListener = onItemSelectedChangeListener;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }
}
