/*
 * Backs a grid of upload slots where each entry either shows a chosen local picture with a delete
 * button or shows an add placeholder. The list arrives at construction and can be replaced through
 * updateAdapter. Clicks are not handled here but passed to the DUAdapterCallback with the slot
 * position, so the caller changes the list and refreshes the adapter.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.DesignerUploadBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DesignerUploadAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * The constructor overwrites this initial empty list with the caller's list, which must not be
     * null because getCount reads it directly.
     */
    private List<DesignerUploadBean> mList = new ArrayList<DesignerUploadBean>();
    /**
     * Receives add and delete clicks; the click handlers call it without a check, so it must be
     * non-null.
     */
    private DUAdapterCallback mCallBack;

    public DesignerUploadAdapter(Context context, List<DesignerUploadBean> mDatas, DUAdapterCallback cb) {
        this.mContext = context;
        mList = mDatas;
        mCallBack = cb;
    }

    /**
     * Null is ignored and the current list is kept.
     */
    public void updateAdapter(List<DesignerUploadBean> mList) {
        if (mList != null) {
            this.mList = mList;
            notifyDataSetChanged();
        }
    }

    /**
     * Both methods receive the adapter position of the tapped slot.
     */
    public interface DUAdapterCallback{
        void addClick(int position);
        void deleteClick(int position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        DUAHolder holder ;
        // Built on every bind. A separate failure drawable marks pictures that could not be
        // loaded.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_moren_picture_small)
                .showImageOnLoading(R.drawable.img_moren_picture_small)
                .showImageOnFail(R.drawable.img_moren_picture_small_shibai)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        if(contentView == null){
            contentView = View.inflate(mContext, R.layout.item_designetupload, null);
            holder = new DUAHolder();
            holder.iv_item_designerupload = (ImageView) contentView.findViewById(R.id.iv_item_designerupload);
            holder.iv_item_designerupload_add = (ImageView) contentView.findViewById(R.id.iv_item_designerupload_add);
            holder.iv_item_designerupload_delete = (ImageView) contentView.findViewById(R.id.iv_item_designerupload_delete);
            contentView.setTag(holder);
        }else{
            holder = (DUAHolder) contentView.getTag();
        }
        // A slot counts as filled only when it has a non-empty path and flag 1. Any other flag or
        // an empty path renders the add placeholder, e.g. flag 0 with a path still shows the plus
        // frame.
        if(!TextUtils.isEmpty(mList.get(position).getPath()) && mList.get(position).getFlag() == 1){
            holder.iv_item_designerupload.setVisibility(View.VISIBLE);
            holder.iv_item_designerupload_add.setVisibility(View.GONE);
            holder.iv_item_designerupload_delete.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + mList.get(position).getPath(), holder.iv_item_designerupload, mOptions);
        }else{
            holder.iv_item_designerupload.setVisibility(View.GONE);
            holder.iv_item_designerupload_add.setVisibility(View.VISIBLE);
            holder.iv_item_designerupload_delete.setVisibility(View.GONE);
        }
        // Listeners are set on every bind and replace those from earlier binds, so a recycled view
        // reports its current position. A button hidden with GONE cannot be tapped.
        holder.iv_item_designerupload_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.deleteClick(position);
            }
        });
        holder.iv_item_designerupload_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.addClick(position);
            }
        });
        return contentView;
    }


    public class DUAHolder{
        ImageView iv_item_designerupload;//所传的图片
        ImageView iv_item_designerupload_add;//加号的框
        ImageView iv_item_designerupload_delete;//删除
    }

}
