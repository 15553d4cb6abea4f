/*
 * Shows a designer's already-styled items as a pull-to-refresh list that loads pages from a
 * network endpoint and opens a detail screen when an item is tapped. bindEvent builds the shared
 * list and adapter and requests page 0. Pull-down resets PageNo to 0 and reloads. Pull-up works
 * out the next page from the list size and either requests it or, past totalPage, only ends the
 * refresh through mHandler. A page-0 response replaces the list and a later page is appended to
 * it, after which noData switches between the list and the message view.
 */
package com.evnenor.phone.designer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miaocloud.library.fragment.BaseFragment;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.PageUtil;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.NetMessageView;
import com.evnenor.phone.designer.activity.DynamicActivity;
import com.evnenor.phone.designer.activity.DynamicDetailsActivity;
import com.evnenor.phone.designer.adapter.IstyleAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.DynamicPageItems;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 造型师已造型的fragment
 * 
 */
public class StyleedFragment extends BaseFragment {
	/**
	 * Root view inflated in onCreateView; initUI looks up every child from it, so initUI must run
	 * after inflation.
	 */
	private View mView;
	private PullToRefreshListView ptrg_istyle;
	private NetMessageView view_istyle_message;
	/**
	 * Loading overlay shown before a request and hidden by hideLoading when the request finishes
	 * or when no network is found.
	 */
	private View loaing_istyle;  
	private ImageView progress_image; 
	
	/**
	 * Backing list for the adapter; every response, removal and click indexes into it.
	 */
	private List<DynamicPageItems> DesignerDynamicLists;
	private IstyleAdapter istyleAdapter;
	/**
	 * Zero-based page index sent as pageNo; 0 also tells onSuccess to replace the list rather than
	 * append to it.
	 */
	private int PageNo = 0;
	private DynamicActivity activity;
	private int pageSize = 8;
	/**
	 * Page count from the last response; starting at 1 lets a pull-up before any response still
	 * request page 0.
	 */
	private int totalPage = 1;// 与界面页面做校验
	 
	/**
	 * Set by saveUrlToLocal to the path of the downloaded file.
	 */
	private String pathFile;
	/**
	 * Request code for the detail screen; onActivityResult acts only when this code comes back.
	 */
	private static int DYNAMIC_REQUEST = 0;
	
	   @Override
		public void onAttach(Activity activity) {
			// Host used for network checks, preferences, toasts and intents; the cast fails if the
			// fragment is attached to any other activity type.
			this.activity = (DynamicActivity) activity;
			super.onAttach(activity);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {// 视图
			mView = inflater.inflate(R.layout.item_style_frament, null);
			// initUI must run before bindEvent, because bindEvent sets the adapter on the list
			// view that initUI finds.
			initUI();
			bindEvent();
			return mView;
		}
	
	 /**
     * 通过网络获取数据
     */
	private void getDataFromNet() {
		// Without a network no request is sent: the loader is hidden, any running pull refresh is
		// ended via message 1, and the network error view replaces the list.
		if (NetUtils.hasNetwork(activity)) {
			String url = "http://api.service.example/app/MyModel/getMyModelingList4Designer";
			RequestParams params = new RequestParams(url);
			// Designer id is read from shared preferences under the key exactly as spelled.
			params.addBodyParameter("designerUserId",
					SPUtils.getSharePreStr(activity, "userUsreid"));
			params.addBodyParameter("type", String.valueOf(3));
			params.addBodyParameter("pageNo", String.valueOf(PageNo));
			params.addBodyParameter("pageSize", String.valueOf(pageSize));
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {

				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					view_istyle_message.setVisibility(View.VISIBLE);
					view_istyle_message.showNetError("获取数据失败");
					ptrg_istyle.setVisibility(View.GONE);
				}

				@Override
				public void onFinished() {
					// onFinished runs after both success and error, so the pull indicator and
					// loader are cleared here in either case.
					ptrg_istyle.onRefreshComplete();
					hideLoading(loaing_istyle,progress_image);
				}

				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						JSONObject object = obt.optJSONObject("data");
						totalPage = object.optInt("totalPage");
						String pageItems = object.optString("pageItems");
						List<DynamicPageItems> Dlist = FastJsonTools
								.getBeans(pageItems, DynamicPageItems.class);
						// Page 0 means a first load, pull-down or retry, so the old items are
						// dropped; on a later page an empty result only shows a toast and adds
						// nothing.
						if (PageNo == 0) {
							DesignerDynamicLists.clear();
						} else if (Dlist.size() == 0) {// 上拉的数据 如果返回时0的提示
														// 暂无更多数据
							ToastUtils.showShort(activity, "暂无更多数据");
						}
						DesignerDynamicLists.addAll(Dlist);
						istyleAdapter.updateDate(DesignerDynamicLists);
						// Chooses between the list and the empty message from the combined list
						// size.
						noData();
					}else{
						// A status other than 200 is treated like a request error and hides the
						// list.
						view_istyle_message.setVisibility(View.VISIBLE);
						view_istyle_message.showNetError("获取数据失败");
						ptrg_istyle.setVisibility(View.GONE);
					}
				}
			});
		}else{
			hideLoading(loaing_istyle,progress_image);
			mHandler.sendEmptyMessage(1);// 结束下拉或上拉刷新
			view_istyle_message.setVisibility(View.VISIBLE);
			view_istyle_message.showNetError();
			ptrg_istyle.setVisibility(View.GONE);
		}
	}
	/**
	 * Downloads url into temp.jpg under a dynamic folder named after the package in external
	 * storage, deleting any earlier file first so each call overwrites it.
	 */
	private  void saveUrlToLocal(String url) throws IOException{
		File sdcardPath = Environment.getExternalStorageDirectory();
		String path = sdcardPath.getAbsolutePath() + File.separator + activity.getPackageName() + File.separator + "dynamic";
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		pathFile = path + File.separator + "temp.jpg";
		File f = new File(pathFile);
		if(f.exists()){
			f.delete();
		}
		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		java.net.URL urlstr;
		try {
			urlstr = new URL(url);
			   // 创建链接 
			    java.net.URLConnection con = urlstr.openConnection();  
			    // 读取流  
			    InputStream is=con.getInputStream();  
			    // 设置读取流的缓存大小  
			    byte[] bs = new byte[1024];       
			    // 用于保存当前读取的字节长度  
			    int len;   
			    OutputStream os = new FileOutputStream(pathFile);  
			    // Copies the stream in chunks of up to 1024 bytes until read returns -1 at end of
			    // stream, writing only the len bytes actually read each time.
			    while(true){ 
			        //一次最多读取1024个字节到bs字节数组中，再记录读取的真实字节长度  
			     len=is.read(bs);  
			     if(len==-1){  
			      break;  
			     }  
			     os.write(bs, 0, len);  
			    }  
			    os.close();  
			    is.close();   
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}  
	}
	
	/**
	 * 如果没有数据假如就显示
	 */
	private void noData() {
		// An empty list hides the list and shows the empty message; otherwise the list is shown
		// and the message view hidden.
		if (DesignerDynamicLists.size() < 1) {
			ptrg_istyle.setVisibility(View.GONE);
			view_istyle_message.setVisibility(View.VISIBLE);
			view_istyle_message.showEmpty("暂无造型");
		} else {
			ptrg_istyle.setVisibility(View.VISIBLE);
			view_istyle_message.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Adapter callback whose styleClick does nothing.
	 */
	private IstyleAdapter.IstyleAdapterCallBack callBack = new IstyleAdapter.IstyleAdapterCallBack() {
		
		@Override
		public void styleClick(int position) {
			
		}
	};
	
	/**
	 * 详情页返回后删除对应的条目
	 */
	   @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// Acts only when the request code matches, the result is RESULT_OK and an intent came
	    	// back.
	    	if((requestCode == DYNAMIC_REQUEST) && resultCode == DynamicDetailsActivity.RESULT_OK  && data != null){
	    		// position is the list view position sent when the detail screen was opened, and
	    		// the item index is one less, matching get(position-1) in the click handler;
	    		// tapping the first item sends 1 and removes index 0.
	    		int position = data.getIntExtra("position", -1);
	    		if(position != -1){
	    			DesignerDynamicLists.remove(position-1);
	    			// Once the last item is removed, the empty message replaces the list instead
	    			// of refreshing the adapter.
	    			if(DesignerDynamicLists.size() <= 0){
	    				ptrg_istyle.setVisibility(View.GONE);
	   					view_istyle_message.setVisibility(View.VISIBLE);
	   					view_istyle_message.showEmpty("暂无造型");
	    			}else{
	    				istyleAdapter.updateDate(DesignerDynamicLists);
	    			}
	    		}
	    	}
	    	super.onActivityResult(requestCode, resultCode, data);
		}
	
	   
	/**
	 * 初始化控件
	 */
	     @Override
		protected void initUI() {
	         ptrg_istyle = (PullToRefreshListView) mView.findViewById(R.id.ptrg_istyle);
	         view_istyle_message = (NetMessageView) mView.findViewById(R.id.view_istyle_message);
	 		loaing_istyle = mView.findViewById(R.id.loaing_istyle);  
	 		progress_image = (ImageView) mView.findViewById(R.id.progress_image); 
	 		ptrg_istyle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

	 			@Override
	 			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	 				PageNo = 0;
	 				getDataFromNet();
	 			}

	 			@Override
	 			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	 				// The next page comes from how many items are loaded; if PageUtil gives 2
	 				// while totalPage is 2, then 2 > 1, so no request is made and message 0 shows
	 				// the no-more-data toast.
	 				PageNo = PageUtil.getPage(DesignerDynamicLists.size(), pageSize);
	 				if (PageNo > totalPage - 1) {
	 					mHandler.sendEmptyMessage(0);
	 				} else {
	 					getDataFromNet();
	 				}
	 			}
	 		});
	 		ptrg_istyle.setOnItemClickListener(new ListView.OnItemClickListener() {

	 			@Override
	 			public void onItemClick(AdapterView<?> parent, View view,
	 					int position, long id) {
	 				// Tap positions are one above list indexes, so position-1 picks the item; the
	 				// unchanged position is passed on so onActivityResult can remove the same
	 				// item.
	 				String modelId = String.valueOf(DesignerDynamicLists.get(position-1).getModelId());
	 				if(!TextUtils.isEmpty(modelId)){
	 					Intent intent = new Intent(activity,DynamicDetailsActivity.class);
	 					intent.putExtra("modelId", modelId);
	 					intent.putExtra("position", position);
	 					startActivityForResult(intent, DYNAMIC_REQUEST);
	 				}else{
	 					ToastUtils.showShort(activity, "造型师详情id为空，请稍后再试");
	 				}
	 			}
	 		});
	 		// 重新加载数据
	 		view_istyle_message.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
	 			@Override
	 			public void onRefreshDeal() {
	 				// Retry from the message view restarts at page 0 and shows the loader.
	 				PageNo = 0;
	 				loaing_istyle.setVisibility(View.VISIBLE);
	 				getDataFromNet();
	 			}
	 		});
	}
	     
	     /**
	      * Ends the pull refresh on the thread that created the handler; what 0 also shows the
	      * no-more-data toast, while what 1 only ends the refresh.
	      */
	     private Handler mHandler = new Handler() {
	     		@Override
	     		public void handleMessage(Message msg) {
	     			ptrg_istyle.onRefreshComplete();
	     			if (msg.what == 0) {
	     				ToastUtils.showShort(activity, "暂无更多数据");
	     				ptrg_istyle.onRefreshComplete();
	     			}
	     			 
	     		}
	     	};
	      
	   
	   /**
		 * 绑定数据
		 */
	      @Override
		protected void bindEvent() {
			// 设置默认页面为0页
			PageNo = 0;
			// 创建一个空的集合
			if (DesignerDynamicLists == null) {
				// The list is created only when null, so a recreated view keeps earlier items
				// until the page-0 response clears them.
				DesignerDynamicLists  = new ArrayList<DynamicPageItems>();
			}
			// 创建一个适配器
			istyleAdapter = new IstyleAdapter(activity, DesignerDynamicLists,callBack);
			ptrg_istyle.setAdapter(istyleAdapter);
			loaing_istyle.setVisibility(View.VISIBLE);
			// Initial load of page 0, with the loader already visible.
			getDataFromNet();
	      }

}
