/*
 * Holds one string as an entry for a multi-type list adapter and always reports item type 1.
 */
package com.zennetra.picamera.bean.group;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DragBean implements MultiItemEntity {
    private String dragStr = "";

    public String getDragStr() {
        return dragStr;
    }

    public void setDragStr(String dragStr) {
        this.dragStr = dragStr;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
