/*
 * Builds six fixed tabs, each an ArticleEntity holding a catid and a title, and backs every tab
 * with a TestListFragment whose "article" argument is that entity. The base class asks for the
 * count, the titles and the fragments, and all three index the same list, so it must be filled
 * before they are used.
 */
package com.obdeno.jcons.fragment;

import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.R;
import com.obdeno.jcons.entities.ArticleEntity;

import java.util.ArrayList;

public class TestTabPageFragment extends BaseTabPageFragment {
	
	private ArrayList<ArticleEntity> list=new ArrayList<ArticleEntity>();
	
	@Override
    protected BasePageFragment getFragmentAtIndex(int i) {
		// Each call creates a new fragment carrying its own entity, so two tabs never share one
		// list's state.
		TestListFragment fragment = TestListFragment.newInstance();
		Bundle args=new Bundle();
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
    protected void initializeTabs() {
        // 视图重建时重新填充，不在旧标签后追加
        list.clear();
        // The case order fixes the tab order, and the catids are not sequential: tab 1 uses 13,
        // tab 2 uses 9.
        for(int i=0;i<6;i++){
        	ArticleEntity m = new ArticleEntity();
        	switch (i) {
				case 0:
					m.setCatid(8);
					m.setTypeName("爱情");
					break;
				case 1:
					m.setCatid(13);
					m.setTypeName("职业");
					break;
				case 2:
					m.setCatid(9);
					m.setTypeName("性格");
					break;
				case 3:
					m.setCatid(11);
					m.setTypeName("IQ");
					break;
				case 4:
					m.setCatid(12);
					m.setTypeName("EQ");
					break;
				case 5:
					m.setCatid(14);
					m.setTypeName("趣味");
					break;
			}
    		list.add(m);
    	}
        
        // The adapter and the indicator are both told after the list changes, so the tab count and
        // titles stay in step.
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
        
        if(topView!=null){
			topView.isShowTopView(true);
			topView.isShowTitle(true);
			topView.isHideRightView(R.id.topViewRightLv);
			topView.setTopViewTitle(R.string.title_test);
			topView.setBackgroundResource(R.drawable.top_bg);
		}
        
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
