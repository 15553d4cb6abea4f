/*
 * Shows the designer's works as a ListView of cards, each with a cover image loaded through
 * Universal Image Loader, an image count, tags, a like count and a collect count. getView binds a
 * DesignerProductionItem into a cached ImageListViewHolder and wires the like and share buttons to
 * the ProductionCallBack given at construction, passing the row position. The host handles those
 * callbacks and can push fresh data through updateList, which triggers a rebind. Rows are
 * recycled, so each binding overwrites the image and icon left by the previous item.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.DesignerProductionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * <p>我的作品适配器</p>
 * 
 */
public class MyProductionAdapter extends BaseAdapter {


	// 设计图片加载属性
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.img_moren_picture_small)
	.showImageOnLoading(R.drawable.img_moren_picture_small)
	.showImageOnFail(R.drawable.img_moren_picture_small_shibai)
	.cacheInMemory(true).cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	/**
	 * Context used to inflate row layouts.
	 */
	private Context mContext;
	/**
	 * Items read by position in getCount and getView; must be non-null.
	 */
	private List<DesignerProductionItem> pList;
	//推荐 点赞按钮
	private ProductionCallBack callBack;
	/**
	 * Implemented by the host to react to the share and like buttons; both methods receive the
	 * adapter position of the tapped row.
	 */
	public interface ProductionCallBack{
		void ShareCallBack(int position);
		void SupportCallBack(int position);
	}
	
	public MyProductionAdapter(Context context, List<DesignerProductionItem> list, ProductionCallBack callBacks){
		this.mContext = context;
		this.pList = list;
		this.callBack = callBacks;
	}
	
	/**
	 * Replaces the data and rebinds visible rows; null is ignored and the current list kept.
	 */
	public void updateList(List<DesignerProductionItem> list){
		
		if(list != null){
			this.pList = list;
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return pList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageListViewHolder imageListViewHolder = null;
		// Inflates the card layout only when no recycled view is available, caching its child
		// views in the holder stored as the tag.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_image_listview, null);
			imageListViewHolder = new  ImageListViewHolder();
			imageListViewHolder.iv_item_image = (ImageView) convertView.findViewById(R.id.iv_item_image);
			imageListViewHolder.tv_item_image_number = (TextView) convertView.findViewById(R.id.tv_item_image_number);
			imageListViewHolder.tv_item_image_style = (TextView) convertView.findViewById(R.id.tv_item_image_style);
			imageListViewHolder.ib_item_image_praise = (ImageView) convertView.findViewById(R.id.ib_item_image_praise);
			imageListViewHolder.ib_item_image_share = (ImageView) convertView.findViewById(R.id.ib_item_image_share);
			imageListViewHolder.tv_item_image_praise_number = (TextView) convertView.findViewById(R.id.tv_item_image_praise_number);
			imageListViewHolder.tv_item_image_share_number = (TextView) convertView.findViewById(R.id.tv_item_image_share_number);
			imageListViewHolder.tv_item_image_collect_number = (TextView) convertView.findViewById(R.id.tv_item_image_collect_number);
			
			
			convertView.setTag(imageListViewHolder);
		}else{
			imageListViewHolder = (ImageListViewHolder) convertView.getTag();
		}

		// The buttons also carry their row position as a tag, refreshed on every bind because
		// recycled buttons move between positions.
		imageListViewHolder.ib_item_image_praise.setTag(position);
		imageListViewHolder.ib_item_image_share.setTag(position);
		
		
		// With no main image URL, any pending load on this recycled ImageView is cancelled first,
		// so a late result for an earlier item cannot replace the placeholder.
		if(pList.get(position).mainImages == null || pList.get(position).mainImages.equals("")){
			ImageLoader.getInstance().cancelDisplayTask(imageListViewHolder.iv_item_image);
			imageListViewHolder.iv_item_image.setImageResource(R.drawable.img_moren_picture_small);
		}else{
			// Otherwise the loader shows the placeholder while loading and the failure drawable on
			// error, caching in memory and on disk with RGB_565 bitmaps.
			ImageLoader.getInstance().displayImage(pList.get(position).mainImages, imageListViewHolder.iv_item_image, mOptions);
		}
		// The image count is the number of comma-separated entries in workImages:
		// "a.jpg,b.jpg,c.jpg" gives 3, and an empty string still gives 1 because split returns one
		// empty element.
		imageListViewHolder.tv_item_image_number.setText(String.valueOf(pList.get(position).workImages.split(",").length));
		imageListViewHolder.tv_item_image_style.setText(pList.get(position).tags);
		imageListViewHolder.tv_item_image_praise_number.setText(String.valueOf(pList.get(position).supportNum));
		imageListViewHolder.tv_item_image_collect_number.setText(String.valueOf(pList.get(position).collectNum));
		
		//未点赞的为黑色
			if(pList.get(position).supporStatus == 0){
			// A supporStatus of 0 shows the black like icon; any other value shows the selected
			// icon.
			imageListViewHolder.ib_item_image_praise.setImageResource(R.drawable.icon_dianzan_heise);
		}else{
			//有点赞的为黄色
			imageListViewHolder.ib_item_image_praise.setImageResource(R.drawable.icon_dianzan_selected);
		}
		
		// A new listener is set on every bind and captures this call's final position, so a
		// recycled button always reports the row it currently shows.
		imageListViewHolder.ib_item_image_praise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				callBack.SupportCallBack(position);
			}
		});
		imageListViewHolder.ib_item_image_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				callBack.ShareCallBack(position);

			}
		});
		return convertView;
	}
	class ImageListViewHolder{
		ImageView iv_item_image;
		TextView tv_item_image_number;
		TextView tv_item_image_style;
		ImageView ib_item_image_praise;
		ImageView ib_item_image_share;
		TextView tv_item_image_praise_number;
		TextView tv_item_image_share_number;
		TextView tv_item_image_collect_number;
	}

}
