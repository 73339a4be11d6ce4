/*
 * Base for pull-to-refresh article lists. onCreateView inflates the list, attaches a PullAdapter
 * that delegates count, items and row views to the abstract methods, and registers this fragment
 * for clicks and refreshes. baseHandler is the shared message path: subclasses and the helpers
 * they call post codes to it, and it reads local rows through getLocalListData, starts getNetData
 * or shows a toast, then usually ends the refresh animation. getListItemView renders one
 * ArticleEntity row with title, visitor count, time, summary and image.
 */
package com.obdeno.jcons.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeno.jcons.R;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.entities.ArticleEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.widgets.pull.PullToRefreshBase;
import com.obdeno.jcons.widgets.pull.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class BaseListFragment extends BasePageFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener {
    protected PullToRefreshListView mPullListLsv;
    protected PullAdapter adapter;
    protected ImageLoader mImageLoader;
    protected MViewHolder modelHolder;
    private String TAG = "BaseListFragment";
    /**
     * Copy of getIsViewPage taken when the view is created; when true, the list starts refreshing
     * at once.
     */
    private boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns Universal Image Loader's shared instance, which must be configured with init
        // before displayImage is used.
        mImageLoader = ImageLoader.getInstance();
    }

    private void isViewPage() {
        flag = getIsViewPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_pull, null);

        mPullListLsv = (PullToRefreshListView) view.findViewById(R.id.mPullListLsv);
        adapter = new PullAdapter();
        // getRefreshableView is the inner ListView, which the adapter and click listener are set
        // on.
        mPullListLsv.getRefreshableView().setAdapter(adapter);
        mPullListLsv.getRefreshableView().setOnItemClickListener(this);
        mPullListLsv.setOnRefreshListener(this);
        isViewPage();
        if (flag) {
            mPullListLsv.setRefreshing();
        }
        return view;
    }


    @Override
    public void fetchData() {
        DebugLog.d(TAG, "fetchData");
        mPullListLsv.setRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    protected View getListItemView(View convertView, ArrayList<ArticleEntity> modules, int position) {

        if (convertView == null || convertView.getTag() == null) {
            // modelHolder is a shared field reassigned on every call, so it only refers to the
            // current row inside this method.
            modelHolder = new MViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_model_item, null);
            modelHolder.modelItemTitle = (TextView) convertView.findViewById(R.id.modelItemTitle);
            modelHolder.modelItemVisitor = (TextView) convertView.findViewById(R.id.modelItemVisitor);
            modelHolder.modelItemTime = (TextView) convertView.findViewById(R.id.modelItemTime);
            modelHolder.modelItemContentTv = (TextView) convertView.findViewById(R.id.modelItemContentTv);
            modelHolder.modelItemIv = (ImageView) convertView.findViewById(R.id.modelItemIv);
        } else {
            modelHolder = (MViewHolder)convertView.getTag();
        }

        ArticleEntity module = modules.get(position);

        modelHolder.modelItemTitle.setText(module.getTitle());
        // Shows the visitor count followed by the "people viewed" suffix, e.g. 35 becomes "35人浏览".
        modelHolder.modelItemVisitor.setText(module.getVisitor() + "人浏览");
        modelHolder.modelItemTime.setText(Common.formatTimeHHmm(module.getDateline()));
        modelHolder.modelItemContentTv.setText(module.getSummary());
        DebugLog.d("module.getAttachment()=", module.getAttachment() + "");
        // Image address is JconsRestClient.ATTACHMENT with the article's attachment value
        // appended.
        mImageLoader.displayImage(JconsRestClient.ATTACHMENT + module.getAttachment(), modelHolder.modelItemIv, options);
        return convertView;
    }

    /**
     * No-op by default; subclasses override it to start a network load and call super first.
     */
    protected void getNetData() {};

    /**
     * Must append the current page of local rows to the subclass's list, notify the adapter and
     * advance the page.
     */
    protected abstract void getLocalListData();

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there.
     */
    protected Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 页面已随所在栏目销毁，迟到的回答不再处理
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 769:// 下拉刷新 上拉加载更多
                    getLocalListData();
                    break;
                case 770:
                    // Shows the failure toast, then falls through to end the refresh below.
                    Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    break;
                case 771:

                    // Ends the refresh itself and returns; the effect is the same as breaking to
                    // the shared call.
                    Toast.makeText(getActivity(), "亲,数据已全部加载完!", Toast.LENGTH_SHORT).show();
                    mPullListLsv.onRefreshComplete();
                    return;
                case 772:
                    // Still shows whatever local rows exist before the offline toast.
                    getLocalListData();
                    Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                    break;

                case 1281:
                    // Returns without onRefreshComplete, so the refresh indicator stays up while
                    // getNetData runs.
                    getNetData();
                    return;
                case 1282:
                    getLocalListData();
                    break;

                default:
                    break;
            }

            // Reached by every code except 771 and 1281, including unknown ones.
            mPullListLsv.onRefreshComplete();
        }
    };

    protected class MViewHolder {
        TextView modelItemTitle;
        TextView modelItemVisitor;
        TextView modelItemTime;
        TextView modelItemContentTv;
        ImageView modelItemIv;
    }

    /**
     * Delegates everything to the fragment's abstract methods; an item's id is just its position.
     */
    public class PullAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getAdapterCount();
        }

        @Override
        public Object getItem(int position) {
            return getAdapterItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getAdapterViewAtPosition(position, convertView, parent);
        }
    }

    public abstract int getAdapterCount();

    /**
     * Read once in onCreateView; true starts a refresh as soon as the view exists.
     */
    public abstract boolean getIsViewPage();

    public abstract Object getAdapterItem(int position);

    public abstract View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent);

}
