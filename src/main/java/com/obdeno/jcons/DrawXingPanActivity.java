/*
 * Draws an astrology-style chart for a place and time taken from the launching Intent: it asks a
 * remote endpoint for chart data, then shows a drawn chart and three tables. The JSON reply is
 * parsed inside the HTTP callback into the shared xingPanEntity, and mHandler then gets message 1
 * to render it, or message 0 to show a toast when the request or the parsing fails. Either message
 * closes the loading dialog opened in initializeData. The three adapters each put one row of
 * column titles before the parsed items and fill the same row layout through HoldView.
 */
package com.obdeno.jcons;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jf.xp.XingPanView;
import com.jf.xp.entity.AspectsInfo;
import com.jf.xp.entity.GalaxyInfo;
import com.jf.xp.entity.HouseInfo;
import com.jf.xp.entity.XinPanEntity;
import com.jf.xp.renderer.XEnum;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.ImageTools;
import com.obdeno.jcons.utilities.LogicCorres;
import com.obdeno.jcons.widgets.SpinnerLoadingDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘制星盘
 */
public class DrawXingPanActivity extends BaseActivity {
    private static final String TAG = "DrawXingPanActivity";

    private ListView xp_xxlv;
    private ListView xp_xwlv;
    private ListView xp_gwlv;

    private RelativeLayout xpView;
    private SpinnerLoadingDialog loadingDialog = null;
    private XingPanAdapter xingPanAdapter = null;             // 星星适配器
    private XiangWeiAdapter xiangWeiAdapter = null;           // 相位适配器
    private GongWeiAdapter gongWeiAdapter = null;             // 宫位适配器
    private String lon;         // 经度
    private String lat;         // 纬度
    private String ctime;       // 时间

    /**
     * Receives the outcome of the request. It reads xpView, the three adapters and their lists
     * (set in initializeView) and loadingDialog (set in initializeData), so both setup methods
     * must have run before a message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 请求失败
                    Toast.makeText(DrawXingPanActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // 显示数据到页面
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // The chart gets the full screen width and 60% of its height, truncated to
                    // int. For example, a 1080 by 1920 screen gives a 1080 by 1152 view.
                    int scrWidth = dm.widthPixels * 1;
                    int scrHeight = (int) (dm.heightPixels * 0.6);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(scrWidth, scrHeight);
                    XingPanView xpv = new XingPanView(DrawXingPanActivity.this);
                    // xingPanEntity must already be fully filled here, because message 1 is only
                    // sent after all four sections parsed.
                    xpv.setXingPanListData(xingPanEntity);
                    xpView.addView(xpv, layoutParams);
                    // Each list is resized only after its adapter has received its rows.
                    xingPanAdapter.setListData(xingPanEntity.galaxy);
                    Common.setListViewHeight(xp_xxlv);
                    // The aspect table shows aspectsZH, the rows from "aspectsNam". The coded
                    // aspects list is used only by the chart view.
                    xiangWeiAdapter.setListData(xingPanEntity.aspectsZH);
                    Common.setListViewHeight(xp_xwlv);
                    gongWeiAdapter.setListData(xingPanEntity.house);
                    Common.setListViewHeight(xp_gwlv);
                    break;
                default:
                    break;
            }
            // Runs after every message, including unknown codes, so the dialog closes on both the
            // success path and the failure path.
            loadingDialog.closeDialog();
        }
    };

    /**
     * Shared between the network callback, which appends to its house, galaxy, aspects and
     * aspectsZH lists, and mHandler, which reads them. If parsing fails partway, the rows added so
     * far stay in it, but message 0 is sent and they are never shown.
     */
    private XinPanEntity xingPanEntity = new XinPanEntity();

    //------------------------------------------------------------------------------
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_draw_xingpan);
    }

    @Override
    protected void initializeData() {
        setTitleTv(R.string.title_xp);

        // 获取经纬度与时间
        Intent intent = getIntent();
        if (intent != null) {
            // These extras stay null when the Intent lacks them. getData calls ctime.replace, so a
            // missing "ctime" extra throws NullPointerException.
            lat = intent.getStringExtra("lat");
            lon = intent.getStringExtra("lon");
            ctime = intent.getStringExtra("ctime");
        }

        // 加载数据
        loadingDialog = new SpinnerLoadingDialog(this);
        loadingDialog.setSbumitText("星盘计算中...");
        // The dialog is shown before the request starts. Only mHandler closes it.
        loadingDialog.showDialog();
        // Starts the asynchronous request. Its result comes back through mHandler.
        getData(this);
    }

    @Override
    protected void initializeView() {
        // 是否有右视图
        topView.isHideRightView(R.id.topViewRightLv);
        topView.setLeftBtnImg(R.drawable.topview_back_selector);

        xpView = (RelativeLayout) findViewById(R.id.xpView);

        // 星行信息
        xp_xxlv = (ListView) findViewById(R.id.xp_xxlv);
        xingPanAdapter = new XingPanAdapter(this);
        xp_xxlv.setAdapter(xingPanAdapter);

        // 相位信息
        xp_xwlv = (ListView) findViewById(R.id.xp_xwlv);
        xiangWeiAdapter = new XiangWeiAdapter(this);
        xp_xwlv.setAdapter(xiangWeiAdapter);

        // 宫位信息
        xp_gwlv = (ListView) findViewById(R.id.xp_gwlv);
        gongWeiAdapter = new GongWeiAdapter(this);
        xp_gwlv.setAdapter(gongWeiAdapter);
    }

    //------------------------------------------------------------------------------
    // 数据加载
    private void getData(Context ctx) {
        RequestParams params = new RequestParams();
        // Longitude comes before latitude, joined by "*". For example, lon "10.5" and lat "20.25"
        // give "10.5*20.25".
        String jingwei = lon + "*" + lat;
        // Only spaces are escaped before the time goes into the query string, so "a b" becomes
        // "a%20b". The coordinate text is added unescaped. params stays empty because the whole
        // query is in the URL.
        String shijian = ctime.replace(" ", "%20");
        Log.d(TAG, shijian);
        Log.d(TAG, jingwei);
        String url = "http://api.example/getdata.ashx?ac=p_gong&shijian=" + shijian + "&jingwei=" + jingwei;
        JconsRestClient.getUrl(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("JconsRestClient1=", "" + response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("JconsRestClient", "2=" + response);
                // Each section is an array of positional string arrays. A missing key or a short
                // row throws JSONException, and then message 0 is sent instead of 1.
                try {
                    // 宫位信息
                    JSONArray house = response.getJSONArray("house");
                    // Each house row reads as [degree, sign name, minutes]. The label joins degree
                    // and minutes, so "12" and "30" give 12°30".
                    for (int i = 0; i < house.length(); i++) {
                        JSONArray strArray = house.getJSONArray(i);
                        HouseInfo houseInfo = new HouseInfo();
                        houseInfo.setDu(strArray.getString(0));
                        houseInfo.setName(strArray.getString(1));
                        houseInfo.setFeng(strArray.getString(2));
                        // The sign name (column 1) selects the icon resource through LogicCorres.
                        // The drawable is cast to BitmapDrawable and its bitmap is passed to
                        // ImageTools.LoadImage with a size of 26 by 26.
                        houseInfo.setIconId(LogicCorres.getConsSignIcon(strArray.getString(1)));
                        houseInfo.setLabel(houseInfo.getDu() + "°" + houseInfo.getFeng() + "\"");
                        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(houseInfo.getIconId());
                        Bitmap sourceBitmap = bd.getBitmap();
                        Bitmap gwBitmap = ImageTools.LoadImage(sourceBitmap, 26.0F, 26.0F);
                        houseInfo.setGwBitmap(gwBitmap);
                        xingPanEntity.house.add(houseInfo);
                    }

                    // 星星信息
                    JSONArray galaxyJson = response.getJSONArray("galaxy1");
                    // Galaxy rows come from the "galaxy1" key and need seven columns: name, angle,
                    // sign, minutes, tag, house and display name, in that order.
                    for (int i = 0; i < galaxyJson.length(); i++) {
                        JSONArray strArray = galaxyJson.getJSONArray(i);
                        GalaxyInfo galaxy = new GalaxyInfo();
                        galaxy.setXxName(strArray.getString(0));
                        galaxy.setXxAngle(strArray.getString(1));
                        galaxy.setName(strArray.getString(2));
                        galaxy.setFengDu(strArray.getString(3));
                        galaxy.setTag(strArray.getString(4));
                        galaxy.setGongWei(strArray.getString(5));
                        galaxy.setCname(strArray.getString(6));
                        // The planet icon is looked up from column 0, not from the display name in
                        // column 6.
                        BitmapDrawable bdXX = (BitmapDrawable) getResources().getDrawable(LogicCorres.getPlanetIcon(galaxy.getXxName()));
                        Bitmap sourceBitmapXX = bdXX.getBitmap();
                        Bitmap gwBitmapXX = ImageTools.LoadImage(sourceBitmapXX, 26.0F, 26.0F);
                        galaxy.setIconBmp(gwBitmapXX);
                        xingPanEntity.galaxy.add(galaxy);
                    }

                    // 相位信息
                    JSONArray aspects = response.getJSONArray("aspects");
                    for (int i = 0; i < aspects.length(); i++) {
                        JSONArray strArray = aspects.getJSONArray(i);
                        AspectsInfo aspectsInfo = new AspectsInfo();
                        aspectsInfo.setStart(strArray.getString(0));
                        aspectsInfo.setTypeName(strArray.getString(1));
                        // Column 1 is kept both as text and as an enum through getAspectType, so
                        // unknown codes still get a value.
                        aspectsInfo.setType(getAspectType(strArray.getString(1)));
                        aspectsInfo.setEnd(strArray.getString(2));
                        xingPanEntity.aspects.add(aspectsInfo);
                    }

                    // 相位信息
                    JSONArray aspectsNam = response.getJSONArray("aspectsNam");
                    for (int i = 0; i < aspectsNam.length(); i++) {
                        JSONArray strArray = aspectsNam.getJSONArray(i);
                        AspectsInfo aspectsInfo = new AspectsInfo();
                        // These rows fill the c-prefixed fields and the Chinese type name, which
                        // XiangWeiAdapter displays. They go into aspectsZH, separate from aspects.
                        aspectsInfo.setcStart(strArray.getString(0));
                        aspectsInfo.setTypeNameCH(strArray.getString(1));
                        aspectsInfo.setcEnd(strArray.getString(2));
                        xingPanEntity.aspectsZH.add(aspectsInfo);
                    }

                    // Sent only after all four sections parsed. A JSONException in any section
                    // goes to message 0 instead.
                    mHandler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                Log.d("JconsRestClient", "3=" + responseString);
                // A reply that is not JSON is treated as a failure and raises the same toast.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("JconsRestClient", "4=" + responseString);
                mHandler.sendEmptyMessage(0);
            }

            // 连不上服务器或错误回答是 JSON 对象
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Passes the error object on as text: a null errorResponse becomes "null" through
                // string concatenation. It then takes the same failure path as the string
                // overload.
                onFailure(statusCode, headers, "" + errorResponse, throwable);
            }
        });
    }

    // 相位类型
    private XEnum.AspectType getAspectType(String type) {
        // Matching is exact and case-sensitive. Null, empty and any unlisted code, such as "sqr",
        // all fall back to CJN, so the result is never null.
        if (type == null || "".equals(type)) {
            return XEnum.AspectType.CJN;
        }
        if ("CJN".equals(type)) {
            return XEnum.AspectType.CJN;
        }
        if ("OPP".equals(type)) {
            return XEnum.AspectType.OPP;
        }
        if ("SQR".equals(type)) {
            return XEnum.AspectType.SQR;
        }
        if ("SXT".equals(type)) {
            return XEnum.AspectType.SXT;
        }
        if ("TRI".equals(type)) {
            return XEnum.AspectType.TRI;
        }
        return XEnum.AspectType.CJN;
    }

    //------------------------------------------------------------------------------
    // 星星适配器
    class XingPanAdapter extends BaseAdapter {
        /**
         * Row 0 holds the column titles, and the parsed planets follow.
         */
        private ArrayList<GalaxyInfo> galaxyInfos = new ArrayList<GalaxyInfo>();
        private Context context;

        public XingPanAdapter(Context context) {
            this.context = context;
        }

        /**
         * Appends one title row and then the given items to whatever the adapter already holds.
         * The title texts go into the same fields that getView reads for data rows.
         */
        public void setListData(ArrayList<GalaxyInfo> galaxyInfos) {
            GalaxyInfo galaxyInfo = new GalaxyInfo();
            galaxyInfo.setName("星座");
            galaxyInfo.setCname("行星");
            galaxyInfo.setXxAngle("角度");
            galaxyInfo.setGongWei("宫位");
            galaxyInfo.setTag("运行");
            this.galaxyInfos.add(galaxyInfo);
            this.galaxyInfos.addAll(galaxyInfos);
            DebugLog.d("DrawXingPanActivity-XingPanAdapter", "" + galaxyInfos.size());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return galaxyInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return galaxyInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = new HoldView();
            // A recycled row already carries its HoldView as its tag, so the views are only looked
            // up when the row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xp_xx, null);
                holdView.xxName = (TextView) convertView.findViewById(R.id.adapter_xp_xx_name);
                holdView.xzName = (TextView) convertView.findViewById(R.id.adapter_xp_xx_xz);
                holdView.angle = (TextView) convertView.findViewById(R.id.adapter_xp_xx_angle);
                holdView.gongwei = (TextView) convertView.findViewById(R.id.adapter_xp_xx_gongwei);
                holdView.yunxing = (TextView) convertView.findViewById(R.id.adapter_xp_xx_tag);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            GalaxyInfo galaxyInfo = galaxyInfos.get(position);
            holdView.xxName.setText(galaxyInfo.getCname());
            // The title row shows its text as it is. Data rows turn the sign name into display
            // text through LogicCorres and join angle and minutes, so "15" and "42" give 15°42".
            if (position == 0) {
                holdView.xzName.setText(galaxyInfo.getName());
                holdView.angle.setText(galaxyInfo.getXxAngle());
            } else {
                holdView.angle.setText(galaxyInfo.getXxAngle() + "°" + galaxyInfo.getFengDu() + "\"");
                holdView.xzName.setText(LogicCorres.getConsName(galaxyInfo.getName()));
            }
            // Set for every row, including the title row, so a recycled row never keeps stale
            // house or tag text.
            holdView.gongwei.setText(galaxyInfo.getGongWei());
            holdView.yunxing.setText(galaxyInfo.getTag());
            return convertView;
        }
    }

    //------------------------------------------------------------------------------
    // 宫位适配器
    class GongWeiAdapter extends BaseAdapter {
        /**
         * Row 0 holds the titles. Index i then shows the i-th parsed house.
         */
        private ArrayList<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
        private Context context;

        public GongWeiAdapter(Context context) {
            this.context = context;
        }

        /**
         * Same prepend-then-append order as XingPanAdapter. Only name and degree feed getView. The
         * label is set but not shown in this table.
         */
        public void setListData(ArrayList<HouseInfo> houseInfos) {
            HouseInfo houseInfo = new HouseInfo();
            houseInfo.setName("星座");
            houseInfo.setDu("角度");
            houseInfo.setLabel("宫位");
            this.houseInfos.add(houseInfo);
            this.houseInfos.addAll(houseInfos);
            DebugLog.d("DrawXingPanActivity-XingPanAdapter", "" + houseInfos.size());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return houseInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return houseInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = new HoldView();
            // Reuses the planet row layout. The house and tag fields of HoldView are looked up but
            // left untouched.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xp_xx, null);
                holdView.xxName = (TextView) convertView.findViewById(R.id.adapter_xp_xx_name);
                holdView.xzName = (TextView) convertView.findViewById(R.id.adapter_xp_xx_xz);
                holdView.angle = (TextView) convertView.findViewById(R.id.adapter_xp_xx_angle);
                holdView.gongwei = (TextView) convertView.findViewById(R.id.adapter_xp_xx_gongwei);
                holdView.yunxing = (TextView) convertView.findViewById(R.id.adapter_xp_xx_tag);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            HouseInfo houseInfo = houseInfos.get(position);
            if (position == 0) {
                holdView.xxName.setText("宫位");
                holdView.xzName.setText(houseInfo.getName());
            } else {
                // Row numbers stand in for house numbers: because of the title row, position 1 is
                // the first parsed house and shows "1".
                holdView.xxName.setText("" + position);
                holdView.xzName.setText(LogicCorres.getConsName(houseInfo.getName()));
            }
            // Only the degree column is shown. The minutes stored in each HouseInfo are not.
            holdView.angle.setText(houseInfo.getDu());

            return convertView;
        }

    }

    //------------------------------------------------------------------------------
    // 相位适配器
    class XiangWeiAdapter extends BaseAdapter {
        /**
         * Holds the title row followed by the rows parsed from "aspectsNam".
         */
        private ArrayList<AspectsInfo> aspectsInfos = new ArrayList<AspectsInfo>();
        private Context context;

        public XiangWeiAdapter(Context context) {
            this.context = context;
        }

        /**
         * The title row names the first and third columns "行星" and the middle one "类型". This
         * matches the start, type and end order of the data rows.
         */
        public void setListData(ArrayList<AspectsInfo> aspectsInfos) {
            AspectsInfo aspectsInfo = new AspectsInfo();
            aspectsInfo.setcStart("行星");
            aspectsInfo.setcEnd("行星");
            aspectsInfo.setTypeNameCH("类型");
            this.aspectsInfos.add(aspectsInfo);
            this.aspectsInfos.addAll(aspectsInfos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return aspectsInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return aspectsInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = new HoldView();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xp_xx, null);
                holdView.xxName = (TextView) convertView.findViewById(R.id.adapter_xp_xx_name);
                holdView.xzName = (TextView) convertView.findViewById(R.id.adapter_xp_xx_xz);
                holdView.angle = (TextView) convertView.findViewById(R.id.adapter_xp_xx_angle);
                holdView.gongwei = (TextView) convertView.findViewById(R.id.adapter_xp_xx_gongwei);
                holdView.yunxing = (TextView) convertView.findViewById(R.id.adapter_xp_xx_tag);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            // Only the first three views are filled. Title and data rows are treated alike, so
            // there is no special case for position 0.
            AspectsInfo aspectsInfo = aspectsInfos.get(position);
            holdView.xxName.setText(aspectsInfo.getcStart());
            holdView.xzName.setText(aspectsInfo.getTypeNameCH());
            holdView.angle.setText(aspectsInfo.getcEnd());
            return convertView;
        }
    }

    //------------------------------------------------------------------------------
    class HoldView {
        public TextView xxName;
        public TextView xzName;
        public TextView angle;
        public TextView gongwei;
        public TextView yunxing;
    }

}
