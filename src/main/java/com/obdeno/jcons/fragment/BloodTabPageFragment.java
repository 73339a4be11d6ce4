/*
 * Supplies five fixed blood-type tabs to the tab pager in the base class, which calls back for the
 * page count, each tab title and each page. initializeTabs fills the shared list and notifies the
 * adapter and indicator. getFragmentAtIndex then passes the entity at that position to a new
 * BloodListFragment through its arguments under "article".
 */
package com.obdeno.jcons.fragment;

import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.R;
import com.obdeno.jcons.entities.ArticleEntity;

import java.util.ArrayList;

public class BloodTabPageFragment extends BaseTabPageFragment {

	/**
	 * Read by getFragmentCount, getTabTitle and getFragmentAtIndex; each indexes it by position
	 * directly, so every position must stay below its size.
	 */
	private ArrayList<ArticleEntity> list = new ArrayList<ArticleEntity>();

	@Override
	protected void initializeTabs() {
		// 视图重建时重新填充，不在旧标签后追加
		this.list.clear();
		// Position i maps to category id 62 + i. For example, i = 3 gives AB型 with 65. The default
		// branch is never reached for 0 to 4.
		for (int i = 0; i < 5; i++) {
			ArticleEntity m = new ArticleEntity();
			switch (i) {
			case 0:
				m.setCatid(62);
				m.setTypeName("O型");
				break;
			case 1:
				m.setTypeName("B型");
				m.setCatid(63);
				break;
			case 2:
				m.setTypeName("A型");
				m.setCatid(64);
				break;
			case 3:
				m.setTypeName("AB型");
				m.setCatid(65);
				break;
			case 4:
				m.setTypeName("趣谈");
				m.setCatid(66);
				break;

			default:
				break;
			}
			this.list.add(m);
		}
		this.adapter.notifyDataSetChanged();
		this.indicator.notifyDataSetChanged();

		if (this.topView != null) {
			this.topView.isShowTopView(true);
			this.topView.isShowTitle(true);
			this.topView.isHideRightView(R.id.topViewRightLv);
			this.topView.setTopViewTitle(R.string.title_test);
			this.topView.setBackgroundResource(R.drawable.top_bg);
		}
	}

	@Override
	protected BasePageFragment getFragmentAtIndex(int position) {
		BloodListFragment fg = BloodListFragment.newInstance();

		Bundle bl = new Bundle();
		bl.putSerializable("article", list.get(position));
		fg.setArguments(bl);

		return fg;
	}

	@Override
	protected CharSequence getTabTitle(int position) {
		return list.get(position).getTypeName();
	}

	@Override
	protected int getFragmentCount() {
		return list.size();
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
