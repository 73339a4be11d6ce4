/*
 * Lists the articles of one category, whose catid comes from the "article" argument, and opens
 * TestDetailActivity with the tapped entry. Local pages of pageSize rows come from
 * ArticleEntityController into modules, and page advances after each read. Pulling from the end
 * asks the network for the current page. Pulling from the start resets to page 1 and checks for
 * new data against the newest stored article's tid. Replies go through the base class's
 * baseHandler.
 */
package com.obdeno.jcons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obdeno.jcons.TestDetailActivity;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.entities.ArticleEntity;

import java.util.ArrayList;

public class TestListFragment extends BaseListFragment {
	private int page=1;
	private int pageSize=10;
	private String TAG=TestListFragment.class.getSimpleName();
	
	private ArrayList<ArticleEntity> modules=new ArrayList<ArticleEntity>();
	/**
	 * Stays a fresh entity when no arguments arrive, and its catid is then used for every query.
	 */
	private ArticleEntity articleEntity=new ArticleEntity();
	
	public static TestListFragment newInstance(){
		return new TestListFragment();
	}
	@Override
	public void fetchData() {
		super.fetchData();
		mPullListLsv.setRefreshing();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),TestDetailActivity.class);
		// Positions index modules directly, so the list's row order must match modules.
		intent.putExtra("article", modules.get(position));
		getActivity().startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			articleEntity =(ArticleEntity) getArguments().getSerializable("article");
		}
	}
	@Override
	protected void getLocalListData() {
		ArrayList<ArticleEntity> lists = ArticleEntityController.getPageArticle(articleEntity.getCatid(),page,pageSize);
		if(lists!=null){
			modules.addAll(lists);
			adapter.notifyDataSetChanged();
		}
		// page advances even when the read returns null: after page 1 yields ten rows the next
		// read asks for page 2, and a null page 2 still moves on to 3.
		page++;
	}
	
	@Override
	public void onRefresh(int mode) {
		// 2: pull from end, 1: pull from start
		if(mode==2){
			getNetData();
		}else if(mode==1){
			page=1;
			// Cleared before reloading, so the first page is not appended to the old rows.
			modules.clear();
			ArticleEntity art = ArticleEntityController.getMaxArticleEntity(articleEntity.getCatid());
			if(art==null){
				// 1281 is sent when no article of this category is stored yet; baseHandler decides
				// what follows.
				baseHandler.sendEmptyMessage(1281);
			}else{
				JconsCommon.isRefreshData(baseHandler,articleEntity.getCatid(),art.getTid());
			}
		}
	}
	
	@Override
	protected void getNetData() {
		JconsCommon.getArticleListData(baseHandler,articleEntity.getCatid(),page,pageSize);
	}
	
	@Override
	public int getAdapterCount() {
		return modules!=null?modules.size():0;
	}
	@Override
	public Object getAdapterItem(int position) {
		return modules.get(position);
	}
	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		return getListItemView(convertView, modules, position);
	}
	@Override
	public boolean getIsViewPage() {
		return false;
	}
}
