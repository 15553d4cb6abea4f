/*
 * Shows shop products in a list. Each row loads the product picture through Universal Image Loader
 * and sets the name, a price with a currency sign and a stock count. A stock of zero shows an
 * out-of-stock marker and a different price color. updateList replaces the list and redraws all
 * rows, and row views are recycled through a holder in the view tag.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.HairShopGoodBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MyHairShopAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this empty default, so a null list passed there makes getCount
     * throw; updateList, by contrast, ignores null.
     */
    private List<HairShopGoodBean.ShopItems> mList = new ArrayList<HairShopGoodBean.ShopItems>();
    private Context mContext;
    /**
     * These display options are shared by every row. They show the small placeholder for an empty
     * URI and while loading, a separate image on failure, and cache in memory and on disk. Images
     * decode as RGB_565 at two bytes per pixel instead of four for ARGB_8888, and are downsampled
     * by an integer inSampleSize to fit the view.
     */
    DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_moren_picture_small)
            .showImageOnLoading(R.drawable.img_moren_picture_small)
            .showImageOnFail(R.drawable.img_moren_picture_small_shibai)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    public MyHairShopAdapter(Context context, List<HairShopGoodBean.ShopItems> list) {
        mContext = context;
        mList = list;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the new reference is kept and
     * every row is redrawn.
     */
    public void updateList(List<HairShopGoodBean.ShopItems> list) {
        if (list != null) {
            mList = list;
            this.notifyDataSetChanged();
        }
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
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use of a row view, the layout is inflated and its children are cached in a
        // holder on the tag; a recycled view reads that holder back.
        if (contentView == null) {
            // 加载布局文件
            contentView = View.inflate(mContext, R.layout.jf_item_hairshop2, null);
            holder = new ViewHolder();
            holder.iv_hairshop_goods_photo = (ImageView) contentView.findViewById(R.id.iv_hairshop_goods_photo);
            holder.iv_hairshop_nogoods = (ImageView) contentView.findViewById(R.id.iv_hairshop_nogoods);
            holder.tv_hairshop_goods_name = (TextView) contentView.findViewById(R.id.tv_hairshop_goods_name);
            holder.tv_hairshop_goods_price = (TextView) contentView.findViewById(R.id.tv_hairshop_goods_price);
            holder.tv_hairshop_goods_kucun = (TextView) contentView.findViewById(R.id.tv_hairshop_goods_kucun);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // A null or empty picture URL skips loading. The pending task on the recycled ImageView is
        // cancelled first, so a load started for its earlier row cannot finish and replace the
        // placeholder.
        if (mList.get(position).listPicture != null && !mList.get(position).listPicture.equals("")) {
            ImageLoader.getInstance().displayImage(mList.get(position).listPicture,
                    holder.iv_hairshop_goods_photo, mOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_hairshop_goods_photo);
            holder.iv_hairshop_goods_photo.setImageResource(R.drawable.img_moren_picture_small);
        }
        holder.tv_hairshop_goods_name.setText(mList.get(position).productName);
        holder.tv_hairshop_goods_price.setText("￥ " + mList.get(position).productPrice);
        // Both branches set the marker visibility and the price color, so a recycled row never
        // keeps another product's stock look.
        if (mList.get(position).productStorage == 0) {
            holder.iv_hairshop_nogoods.setVisibility(View.VISIBLE);
            holder.tv_hairshop_goods_price.setTextColor(Color.parseColor("#504f49"));
        } else {
            holder.iv_hairshop_nogoods.setVisibility(View.GONE);
            holder.tv_hairshop_goods_price.setTextColor(Color.parseColor("#FD3057"));
        }

        // For a productStorage of 12 the text reads 库存共12件, and zero stock reads 库存共0件.
        holder.tv_hairshop_goods_kucun.setText("库存共" + mList.get(position).productStorage + "件");
        return contentView;
    }

    /**
     * Holds the child views of one row, looked up once when the layout is inflated.
     */
    public class ViewHolder {
        ImageView iv_hairshop_goods_photo;
        ImageView iv_hairshop_nogoods;
        TextView tv_hairshop_goods_name;
        TextView tv_hairshop_goods_price;
        TextView tv_hairshop_goods_kucun;
    }
}
