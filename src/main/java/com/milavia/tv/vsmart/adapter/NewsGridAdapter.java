/*
 * Fills a NewsGridView with square photo cells whose side comes from the screen width and the
 * grid's column count. getView reuses cells through a ViewHolder kept in the view tag and
 * recomputes the cell size on every call. It also resizes and pads the whole grid so its height
 * fits all rows, then loads the photo.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo.Photo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.NewsGridView;

import java.util.List;

public class NewsGridAdapter extends BaseAdapter {
    private List<Photo>list;
    private Context mContext;
    private int height, width;
    private NewsGridView gridView;
    private int gridViewHeight;

    public NewsGridAdapter(Context context, List<Photo>list, NewsGridView gridView){
        this.list = list;
        this.mContext = context;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Photo getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_grid_item_layout, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_view_pic);
            holder.gifView = (ImageView) convertView.findViewById(R.id.gif);
            holder.img_relative = (RelativeLayout) convertView.findViewById(R.id.img_relative);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Photo photo = list.get(i);
        // Recomputing here refreshes height, width and gridViewHeight, which the next lines apply
        // to the cell and to the enclosing grid.
        computeImageViewHeightAndWidth(gridView);
        LayoutParams lp = new LayoutParams(height, width);
        holder.img_relative.setLayoutParams(lp);
        holder.img_relative.requestLayout();

        gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, gridViewHeight));

        gridView.setPadding(10, 5, 10, 5);

        gridView.requestLayout();
        // Only an is_gif value of "1" shows the gif marker; the image is loaded through displayGif
        // either way.
        if(photo.getIs_gif().equals("1")){
            holder.gifView.setVisibility(View.VISIBLE);
        } else {
            holder.gifView.setVisibility(View.GONE);
        }
        FSImageLoader.displayGif(mContext, photo.getUrl(), holder.imageView);
        return convertView;
    }

    /**
     * Holds the cell's views, so a recycled convertView skips the findViewById lookups.
     */
    public class ViewHolder{
        private ImageView imageView;
        private RelativeLayout img_relative;
        private ImageView gifView;
    }

    /**
     * One or two columns use half the screen width minus 10 px, and three columns use a third: on
     * a 1080 px screen with 3 columns, 1080 / 3 - 10 = 350. Any other column count keeps the
     * previous size, which is 0 before the first match.
     */
    public void computeImageViewHeightAndWidth(NewsGridView gridView){
        switch (gridView.getColumn()){
            case 1:
            case 2:
                height = FSScreen.getScreenWidth(mContext) / 2 - 10;
                width = height;
                break;

            case 3:
                height = FSScreen.getScreenWidth(mContext) / 3 - 10;
                width = height;
                break;
        }

        // The grid height is getRowCount() times the cell size plus the 5 px top and bottom padding
        // getView sets, for example 2 * 350 + 10 = 710 px.
        gridViewHeight = (gridView.getRowCount() * height) + 10;
    }
}
