package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

import java.util.List;

/**
 * Photo grid of a news post: the column and row counts follow the number of photos (1 photo: one
 * column, 2 or 4: two columns, otherwise three).
 */
public class NewsGridView extends GridView {
    private List<VMISVideoInfo.Photo> mList;

    public NewsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<VMISVideoInfo.Photo> list) {
        mList = list;
    }

    public int getColumn() {
        int size = mList == null ? 0 : mList.size();
        if (size <= 1) {
            return 1;
        }
        return (size == 2 || size == 4) ? 2 : 3;
    }

    public int getRowCount() {
        int size = mList == null ? 0 : mList.size();
        return (size + getColumn() - 1) / getColumn();
    }
}
