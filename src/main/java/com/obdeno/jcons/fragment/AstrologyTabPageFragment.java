/*
 * Tab screen of five astrology article categories. initializeTabs builds one ArticleEntity per tab
 * holding a catid and tab name; list then drives the page count, tab titles and pages, each page
 * being an AstrologyListFragment given its tab's entity as the "article" argument. Resume and
 * pause are also reported to Baidu StatService.
 */
package com.obdeno.jcons.fragment;

import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.R;
import com.obdeno.jcons.entities.ArticleEntity;

import java.util.ArrayList;

public class AstrologyTabPageFragment extends BaseTabPageFragment {
    /**
     * One entry per tab in tab order; its size is the page count and getFragmentAtIndex and
     * getTabTitle index into it.
     */
    private ArrayList<ArticleEntity> list = new ArrayList<ArticleEntity>();

    @Override
    protected void initializeTabs() {
        // 视图重建时重新填充，不在旧标签后追加
        list.clear();
        // The loop index becomes the tab position, so reordering cases reorders tabs and their
        // categories together.
        for (int i = 0; i < 5; i++) {
            ArticleEntity m = new ArticleEntity();

            switch (i) {
                case 0:
                    m.setCatid(-1);
                    m.setTypeName("行星");
                    break;
                case 1:
                    m.setCatid(9966);
                    m.setTypeName("宫位");
                    break;
                case 2:
                    m.setCatid(9967);
                    m.setTypeName("相位");
                    break;
                case 3:
                    m.setCatid(9969);
                    m.setTypeName("合盘");
                    break;
                case 4:
                    m.setCatid(9968);
                    m.setTypeName("交点");
                    break;

                default:
                    break;
            }
            list.add(m);
        }

        // Both must be told of the new data because the base class attached them to the pager
        // before calling initializeTabs.
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
        if (topView != null) {
            topView.isShowTopView(true);
            topView.isShowTitle(true);
            topView.isHideRightView(R.id.topViewRightLv);
            topView.setTopViewTitle(R.string.title_test);
            topView.setBackgroundResource(R.drawable.top_bg);
        }
    }

    @Override
    protected BasePageFragment getFragmentAtIndex(int i) {

        // A new instance per call, since the pager adapter calls this only when it has no saved
        // page for that position.
        AstrologyListFragment fragment = AstrologyListFragment.newInstance();
        Bundle args = new Bundle();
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
    public void onResume() {
        super.onResume();
        // Page statistics reporting, paired with the StatService.onPause call in onPause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
