/*
 * Binds a list of evaluation entries to rows showing the reviewer's avatar, name, date, star
 * rating, text and an optional grid of attached pictures. The list is supplied at construction and
 * can be swapped through updateList, which triggers a redraw. getView reuses recycled rows through
 * the ViewHolder stored as the view's tag. Tapping a picture in a row's grid opens
 * FareImagePagerActivity with every URL of that row and the index of the tapped picture.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnenor.phone.designer.activity.FareImagePagerActivity;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.EvaluteItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 设计师-作品评价适配器
 *
 */

public class DesignerEvaluationAdapter extends BaseAdapter {

	/**
	 * Backing list; getCount and getView read it without a check, so it must not be null.
	 */
	private List<EvaluteItem> mevaluates;
	private LayoutInflater mInflater;
	private Context mContext;

	public DesignerEvaluationAdapter(Context context,
			List<EvaluteItem> evaluates) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mevaluates = evaluates;
	}

	/**
	 * A null list is ignored, so the adapter keeps showing the previous entries.
	 */
	public void updateList(List<EvaluteItem> evaluates) {
		if (evaluates != null) {
			this.mevaluates = evaluates;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mevaluates.size();
	}

	@Override
	public Object getItem(int position) {
		return mevaluates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Options are rebuilt on each bind. The same placeholder is used for an empty URI, while
		// loading and on failure, and RGB_565 with in-sample scaling keeps decoded bitmaps small.
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_pic)
				.showImageOnLoading(R.drawable.icon_pic)
				.showImageOnFail(R.drawable.icon_pic)
				.cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		View view;
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when no recycled view is offered; its child views are
			// looked up once and cached in the holder.
			view = mInflater.inflate(R.layout.listview_item_designer_evaluation, null);
			holder = new ViewHolder();

			holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.rb_remark = (RatingBar) view.findViewById(R.id.rb_remark);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.gv_image = (GridView) view.findViewById(R.id.gv_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}


		final EvaluteItem evaluate = mevaluates.get(position);

		// A null or empty photo URL falls back to the default icon, so a recycled row never keeps
		// another reviewer's avatar.
		if (evaluate.photo != null && !evaluate.photo.equals(""))
			ImageLoader.getInstance().displayImage(evaluate.photo, holder.iv_head,mOptions);
		else
			holder.iv_head.setImageResource(R.drawable.icon_pic);

		holder.tv_name.setText(evaluate.name);
		// Only the first ten characters of remarkTime are shown, so the value must be at least ten
		// characters long or subSequence throws.
		holder.tv_time.setText(evaluate.remarkTime
				.subSequence(0, 10));
		holder.rb_remark.setRating(evaluate.designerRemark);
		holder.tv_content.setText(evaluate.content);


		// Rows without images hide the grid. Otherwise images is a comma-separated list, e.g.
		// "a.jpg,b.jpg" gives a two-cell grid.
		if (evaluate.images == null || evaluate.images.equals("")) {
			holder.gv_image.setVisibility(View.GONE);
		} else {
			holder.gv_image.setVisibility(View.VISIBLE);
			String[] images = evaluate.images.split(",");
			holder.gv_image.setAdapter(new ImageAdapter(mContext, images));
			// The raw string is stored on the grid, so the click handler reads the URLs of the row
			// now bound and not those of an earlier bind of this recycled view.
			holder.gv_image.setTag(evaluate.images);
			holder.gv_image
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							String str = String.valueOf(parent.getTag());
							Intent intent = new Intent(mContext,
									FareImagePagerActivity.class);
							String[] urls = str.split(",");
							intent.putExtra("image_urls", urls);
							// This position is the tapped cell within the grid, shadowing the row
							// position, so the pager opens on that picture.
							intent.putExtra("image_index", position);
							mContext.startActivity(intent);
						}
					});

		}
		return view;
	}

	static class ViewHolder {
		ImageView iv_head;
		TextView tv_name, tv_time, tv_content;
		RatingBar rb_remark;
		GridView gv_image;
	}
}
