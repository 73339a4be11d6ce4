/*
 * Builds a tab pager with three fixed star-sign article categories, each tab backed by its own
 * XinWenListFragment. initializeTabs refills the shared category list and refreshes the adapter
 * and indicator; tab count, titles and pages are all read from that list. Pause and resume are
 * reported to Baidu mobile statistics.
 */
package com.obdeno.jcons.fragment;

import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.R;
import com.obdeno.jcons.entities.ArticleEntity;

import java.util.ArrayList;

public class XinWenTabPageFragment extends BaseTabPageFragment {
	private ArrayList<ArticleEntity> list = new ArrayList<ArticleEntity>();
	@Override
	protected void initializeTabs() {
		// 视图重建时重新填充，不在旧标签后追加
		list.clear();
		// Each pass builds one category with its catid, tab title and URL path segment.
		for (int i = 0; i < 3; i++) {
			ArticleEntity m = new ArticleEntity();
			switch (i) {
				case 0:
					m.setCatid(5);
					m.setTypeName("星座爱情");
					m.setTypeStr("/xingzuo/aiqing/");
					break;
				case 1:
					m.setCatid(48);
					m.setTypeName("星座名人");
					m.setTypeStr("/xingzuo/mingren/");
					break;
				case 2:
					m.setCatid(4);
					m.setTypeName("星座性格");
					m.setTypeStr("/xingzuo/xingge/");
					break;
				default:
					break;
			}
			list.add(m);
		}
		// Both must be refreshed after the list changes, since tab count and titles are read from
		// it.
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		if (topView != null) {
			topView.isShowTopView(true);
			topView.isShowTitle(true);
			topView.isHideRightView(R.id.topViewRightLv);
			topView.setTopViewTitle(R.string.title_xinwen);
			topView.setBackgroundResource(R.drawable.top_bg);
		}
	}

	@Override
	public void fetchData() {

	}

	@Override
	protected BasePageFragment getFragmentAtIndex(int i) {
		XinWenListFragment fragment = XinWenListFragment.newInstance();
		Bundle args = new Bundle();
		// XinWenListFragment.onCreate reads this entity under the same "article" key.
		args.putSerializable("article", list.get(i));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getFragmentCount() {
		return list.size();
	}

	@Override
	protected CharSequence getTabTitle(int position) {
		return list.get(position).getTypeName();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
