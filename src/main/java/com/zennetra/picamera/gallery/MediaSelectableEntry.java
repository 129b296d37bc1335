/*
 * Pairs a media file with a selection flag for a gallery list, and sorts entries by file
 * modification time.
 */
package com.zennetra.picamera.gallery;

import java.io.File;

public class MediaSelectableEntry implements Comparable<MediaSelectableEntry> {
    private File source;
    private boolean isSelected;

    public MediaSelectableEntry(File source) {
        this.source = source;
        this.isSelected = false;
    }

    public File getSource() {
        return source;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    // newest first
    @Override
    public int compareTo(MediaSelectableEntry selectableEntry) {
        // The arguments are swapped so the larger timestamp sorts first: files at 2000 and 1000 ms
        // come out as 2000, then 1000. A missing file reports 0 and sorts last.
        return Long.compare(selectableEntry.getSource().lastModified(), getSource().lastModified());
    }
}
