/*
 * Settings screen that shows the app version and cache size, and offers share, feedback, about,
 * cache clearing and a version check. initializeView binds the views and routes every row's clicks
 * to onClick. initializeData then fills the version label and starts DataThread, which measures
 * the cache off the UI thread. Both DataThread and the version check report back through the
 * shared handler, using message code 1 for the cache size and 0 for a finished version check.
 */
package com.obdeno.jcons;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.obdeno.jcons.common.DialogTool;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.ApkUtils;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.FileUtils;
import com.obdeno.jcons.utilities.MyCacheManager;
import com.obdeno.jcons.widgets.TopView;

public class SetActivity extends BaseActivity implements View.OnClickListener{
    private TopView topView;
    private LinearLayout activitySetShareLv,activitySetAboutLv,activitySetFeedback;
    private RelativeLayout activitySetClearCachLv,setVersionRv;
    private TextView setVersionTv,setCacheTv;
    /**
     * Created in initializeData, shown when the version row is tapped, and dismissed by handler
     * case 0; the null checks cover a tap or message arriving before initializeData.
     */
    private ProgressDialog pd;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so
     * handleMessage runs on the main thread and may touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Code 0 is the code this activity passes to ApkUtils.checkVersionUpdate. The outcome
            // is read from MyApplication.isUpdateVersion, not from the message, so that flag has
            // to be current when the message arrives.
            case 0:
                if (pd != null) {
                    pd.dismiss();
                }
                if (MyApplication.isUpdateVersion) {
                    setVersionTv.setText(MyApplication.localVersion.getVersionName()+"(需要更新)");
                    DialogTool.showDialogNewVersion(SetActivity.this);
                } else {
                    Toast.makeText(SetActivity.this, "当前版本已是最新", Toast.LENGTH_SHORT)
                            .show();
                    setVersionTv.setText("(最新)"+MyApplication.localVersion.getVersionName());
                }

                break;

            case 1:
                // The obj is cast to String, so any sender of code 1 must put a String there, as
                // DataThread does with MyCacheManager.getPathSize.
                setCacheTv.setText((String)msg.obj);
                break;
            }
        }
    };

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_set);
    }

    @Override
    protected void initializeData() {

        // Reads setVersionTv, so initializeView must already have bound the views; an
        // update-pending version gets the "(需要更新)" suffix here too.
        this.setTitleTv(R.string.title_set);
        pd = new ProgressDialog(this);
        pd.setMessage("正在检测新版本...");
        pd.setCancelable(true);
        if (MyApplication.isUpdateVersion) {
            setVersionTv.setText(MyApplication.localVersion.getVersionName()+"(需要更新)");
        } else {
            setVersionTv.setText(MyApplication.localVersion.getVersionName());
        }
        // The cache size is computed off the UI thread, and its text arrives later as handler
        // message code 1.
        new DataThread(this).start();
    }

    @Override
    protected void initializeView() {
        topView= (TopView) findViewById(R.id.activityBaseTopView);
        topView.setLeftBtnImg(R.drawable.topview_back_selector);
        topView.isHideRightView(R.id.topViewRightLv);
        activitySetShareLv= (LinearLayout) findViewById(R.id.activitySetShareLv);
        activitySetAboutLv= (LinearLayout) findViewById(R.id.activitySetAboutLv);
            activitySetClearCachLv= (RelativeLayout) findViewById(R.id.activitySetClearCachLv);
        setVersionRv= (RelativeLayout) findViewById(R.id.setVersionRv);
        activitySetFeedback= (LinearLayout) findViewById(R.id.activitySetFeedback);
        setVersionTv= (TextView) findViewById(R.id.setVersionTv);
        setCacheTv= (TextView)findViewById(R.id.setCacheTv);
            // All five clickable rows share this activity as listener and are told apart by view
            // id in onClick.
            setVersionRv.setOnClickListener(this);
        activitySetShareLv.setOnClickListener(this);
        activitySetClearCachLv.setOnClickListener(this);
        activitySetAboutLv.setOnClickListener(this);
        activitySetFeedback.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activitySetShareLv:
                // The download link and logo image are built from the JconsRestClient host
                // constants rather than stored in full.
                DialogTool.openShareDialog(this, "十三星座APP", "刚刚发现很有意思的应用，除了了解最全面的占星知识，还能能尽情的灌水吐槽，再也不用担心无聊时刻怎么过了，星控们必下神器，小伙伴们请尽情戳这里！", JconsRestClient.HOST_NAME + "app/download/index.html", JconsRestClient.BASE_URL + "logo.png");
                break;
            case R.id.activitySetFeedback:
                startActivity(new Intent(this,FeedbackActivity.class));
                break;
            case R.id.activitySetClearCachLv:
                // Both the internal files directory and FileUtils.FOLDER_BASE are deleted in the
                // click handler. The label is then set to "0" directly, without running DataThread
                // again.
                FileUtils.delFolder(getFilesDir().toString());
                FileUtils.delFolder(FileUtils.FOLDER_BASE);
                setCacheTv.setText("0");
                break;
            case R.id.activitySetAboutLv:
                startActivity(new Intent(this,AboutJcons.class));
                break;
            case R.id.setVersionRv:
                if (pd != null) {
                    // The dialog is shown before the check starts and is only dismissed when
                    // handler case 0 runs.
                    pd.show();
                }
                ApkUtils.checkVersionUpdate(this, handler, 0);
                break;
        }
    }

    String TAG="SetActivity";
    /**
     * Holds the context only to reach getFilesDir. It logs the sizes of both the files directory
     * and FOLDER_BASE, but sends only the FOLDER_BASE size to the label.
     */
    class DataThread extends Thread{
        private Context ctx;
        public DataThread(Context ctx) {
            this.ctx =ctx;
        }
        @Override
        public void run() {
            DebugLog.d(TAG,ctx.getFilesDir().toString());
            DebugLog.d(TAG, MyCacheManager.getPathSize(ctx.getFilesDir().toString()));
            DebugLog.d(TAG, MyCacheManager.getPathSize(FileUtils.FOLDER_BASE));
            Looper.prepare();
            // obtainMessage targets handler, so sendMessage delivers the size to the main thread
            // where setCacheTv can be updated.
            Message msg = handler.obtainMessage();
            msg.obj=MyCacheManager.getPathSize(FileUtils.FOLDER_BASE);
            msg.what=1;
            handler.sendMessage(msg);
        }
    } 

    @Override
    protected void onPause() {
        super.onPause();
        // StatService pause and resume calls are paired per screen, here and in onResume.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
