/*
 * Shows shopping cart items as swipeable rows with select, quantity and delete controls.
 * generateView inflates the new_item_shopcar row. fillValues looks up the row's child views and
 * fills them from the CarProductItem at that position, checking the order against the stock of the
 * chosen colour. Binding also writes back to the item: it clears the amount and selection of an
 * out-of-stock item and lowers an order above stock to the stock count. Every tap is passed with
 * its position to the SwipCallback given by the caller, and the adapter itself does not change the
 * list on a tap.
 */
package com.evnenor.phone.designer.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.CarProductBean;
import com.evnenor.phone.designer.enums.DragEdge;
import com.evnenor.phone.designer.enums.ShowMode;
import com.evnenor.phone.designer.view.ZSwipeItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListViewAdapter extends BaseSwipeAdapter {

	protected static final String TAG = "ListViewAdapter";
	private Activity context;
	private List<CarProductBean.CarProductItem> lists;
	private SwipCallback mCallback;

	public ListViewAdapter(Activity context, List<CarProductBean.CarProductItem> lists, SwipCallback callback) {
		super();
		this.context = context;
		this.lists = lists;
		this.mCallback = callback;
	}

	/**
	 * Null is ignored and the current list kept. Otherwise the new list is held by reference and
	 * the rows are redrawn.
	 */
	public void updateList(List<CarProductBean.CarProductItem> lists) {
		if (lists != null) {
			this.lists = lists;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row uses the same id. fillValues looks up the ZSwipeItem by this id, so the row layout
	 * must contain it.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_item;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		// Passing parent with attachToRoot false gives the row layout params from the parent
		// without adding the row to it. The list adds the row itself.
		return context.getLayoutInflater().inflate(R.layout.new_item_shopcar, parent, false);
	}

	@Override
	public void fillValues(final int position, final View convertView) {
		// Views are looked up on every bind instead of being cached, so each bind makes twelve
		// findViewById calls.
		final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
		LinearLayout ll_sc_swip = (LinearLayout) convertView.findViewById(R.id.ll_sc_swip);
		final ImageView iv_sc_check = (ImageView) convertView.findViewById(R.id.iv_sc_check); // 选中
		final ImageView iv_sc_unused = (ImageView) convertView.findViewById(R.id.iv_sc_unused); // 显示没货

		ImageView iv_sc_sp_photo = (ImageView) convertView.findViewById(R.id.iv_sc_sp_photo); //商品图片
		ImageView iv_sc_add = (ImageView) convertView.findViewById(R.id.iv_sc_add); 
		ImageView iv_sc_reduce = (ImageView) convertView.findViewById(R.id.iv_sc_reduce);
		TextView tv_sc_num = (TextView) convertView.findViewById(R.id.tv_sc_num);
		TextView tv_sc_sp_name = (TextView) convertView.findViewById(R.id.tv_sc_sp_name);
		TextView tv_sc_sp_color = (TextView) convertView.findViewById(R.id.tv_sc_sp_color);
		TextView tv_sc_sp_price = (TextView) convertView.findViewById(R.id.tv_sc_sp_price);
		LinearLayout ll_sc = (LinearLayout) convertView.findViewById(R.id.ll_sc); 
		
		swipeItem.setShowMode(ShowMode.PullOut);
		swipeItem.setDragEdge(DragEdge.Right);

		// Flag 0 means not chosen and any other value means chosen. The out-of-stock branch below
		// overrides this image after setting the flag to 0.
		if(lists.get(position).getFlag() == 0){
			iv_sc_check.setImageResource(R.drawable.btn_choose_default);
		}else{
			iv_sc_check.setImageResource(R.drawable.btn_choose_select);
		}
		tv_sc_sp_name.setText(lists.get(position).getProductName());
		if(!TextUtils.isEmpty(lists.get(position).getListPicture())){
			ImageLoader.getInstance().displayImage(lists.get(position).getListPicture(), iv_sc_sp_photo);
		}else{
			iv_sc_sp_photo.setImageResource(R.drawable.img_moren_picture_small_shibai);
		}
		// Branch order: out of stock, then order above stock, then normal. A null productColor
		// always falls to the last branch. Out of stock also writes back to the item itself:
		// amount 0 and flag 0, not chosen.
		if(lists.get(position).productColor != null && lists.get(position).productColor.getColorProductStorage() <= 0){
			tv_sc_sp_color.setText("对不起，您所选择的商品已无货");
			// tv_sc_num is not written here because the quantity block ll_sc is hidden.
			iv_sc_check.setEnabled(false);
			iv_sc_unused.setVisibility(View.VISIBLE);
			tv_sc_sp_price.setVisibility(View.GONE);
			ll_sc.setVisibility(View.GONE);
			lists.get(position).setOrderAmount(0);
			lists.get(position).setFlag(0);
			iv_sc_check.setImageResource(R.drawable.btn_choose_default);
			
		}else if(lists.get(position).productColor != null && lists.get(position).getOrderAmount() > lists.get(position).productColor.getColorProductStorage()){
			// These views are reset because the out-of-stock branch disables the check and hides
			// the price and quantity, and a recycled row would otherwise keep that state.
			iv_sc_check.setEnabled(true);
			iv_sc_unused.setVisibility(View.GONE);
			iv_sc_check.setVisibility(View.VISIBLE);
			ll_sc.setVisibility(View.VISIBLE);
			tv_sc_sp_price.setVisibility(View.VISIBLE);
			tv_sc_sp_color.setText("颜色分类：" + lists.get(position).productColor.attrName);
			tv_sc_sp_price.setText("￥" + lists.get(position).getProductPrice());
			// 订购数量超出库存时，按库存数量显示
			tv_sc_num.setText("" + lists.get(position).productColor.getColorProductStorage());
			lists.get(position).setOrderAmount(lists.get(position).productColor.getColorProductStorage());
		}else{
			// Same resets as the branch above. Here tv_sc_num shows the stored amount unchanged.
			iv_sc_check.setEnabled(true);
			iv_sc_unused.setVisibility(View.GONE);
			iv_sc_check.setVisibility(View.VISIBLE);
			ll_sc.setVisibility(View.VISIBLE);
			tv_sc_sp_price.setVisibility(View.VISIBLE);
			if(lists.get(position).productColor != null){
				tv_sc_sp_color.setText("颜色分类：" + lists.get(position).productColor.attrName);
			}else{
				tv_sc_sp_color.setText("颜色混乱");
			}
			tv_sc_sp_price.setText("￥" + lists.get(position).getProductPrice());
			tv_sc_num.setText("" + lists.get(position).getOrderAmount());
		}
		// Each listener captures this bind's position, so all of them are set again on every bind.
		ll_sc_swip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.deleteCallback(position,swipeItem);
			}
		});
		iv_sc_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCallback.selectCallback(position);
			}
		});
		iv_sc_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			mCallback.addCallback(position);
			
			}
		});
		iv_sc_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mCallback.reduceCallback(position);
			}
		});
		tv_sc_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mCallback.changeNumCallback(position);
			}
		});

	}
	/**
	 * Implemented by the caller. Each method gets the tapped row's position, and deleteCallback
	 * also gets that row's ZSwipeItem.
	 */
	public interface SwipCallback {
		 public void deleteCallback(int position, ZSwipeItem swipeItem);
		 public void selectCallback(int position);
		 public void addCallback(int position);
		 public void reduceCallback(int position);
		 public void changeNumCallback(int position);
		 
	}

}
