/*
 * Signs a user in through Sina Weibo or QQ Zone with the Frontia authorization object held by
 * MyApplication, then registers that identity with the app's server. A start method authorizes,
 * and its success callback passes the provider's media type and social id to userinfo. userinfo
 * fetches the profile, builds a UserEntity and hands it to registerThird. registerThird posts it
 * to thirdLogin.php. Once the server returns a uid, it stores the user in MyApplication, the local
 * database and shared preferences, then closes the calling Activity.
 */
package com.obdeno.jcons.common;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaAuthorizationListener;
import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.db.controller.UserEntityController;
import com.obdeno.jcons.entities.UserEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.SPUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginCommon {


    /**
     * Starts Sina Weibo authorization on act. act is captured because the later network steps show
     * toasts on it and finish it.
     */
    public static void startSinaWeiboLogin(final Activity act) {
        MyApplication.mAuthorization.authorize(act, FrontiaAuthorization.MediaType.SINAWEIBO.toString(), new FrontiaAuthorizationListener.AuthorizationListener() {
            @Override
            public void onSuccess(FrontiaUser result) {
                String tip = "social id: " + result.getId() + "\n" +
                        "expired: " + result.getExpiresIn();
                DebugLog.d("startSinaWeiboLogin=onSuccess--", tip);
                // The same media type string is passed on, so the profile is fetched from the
                // provider that just authorized, together with its social id.
                userinfo(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), result.getId(), act);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failure and cancel only log, so the user sees no message and stays on the
                // current screen.
                DebugLog.d("startSinaWeiboLogin=onFailure--", "errCode:" + errCode + ", errMsg:" + errMsg);

            }

            @Override
            public void onCancel() {
                DebugLog.d("startSinaWeiboLogin=onCancel--", "");
            }
        });
    }

    /**
     * Clears only the stored Sina Weibo authorization; MyApplication's user, isLoginFlag and the
     * saved login_uid are not changed here.
     */
    public static void startSinaWeiboLogout() {
        MyApplication.mAuthorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.SINAWEIBO.toString());
    }

    /**
     * Same flow as startSinaWeiboLogin, using the QZONE media type.
     */
    public static void startQQZone(final Activity act) {
        MyApplication.mAuthorization.authorize(act, FrontiaAuthorization.MediaType.QZONE.toString(), new FrontiaAuthorizationListener.AuthorizationListener() {
            @Override
            public void onSuccess(FrontiaUser result) {
                String tip = "social id: " + result.getId() + "\n" +
                        "expired: " + result.getExpiresIn();
                DebugLog.d("startQQZone=onSuccess--", tip);
                userinfo(FrontiaAuthorization.MediaType.QZONE.toString(), result.getId(), act);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                DebugLog.d("startQQZone=onSuccess--", "errCode:" + errCode + ", errMsg:" + errMsg);
            }

            @Override
            public void onCancel() {
                DebugLog.d("startQQZone=onCancel--", "");
            }
        });
    }

    public static void startQQZoneLogout() {
        MyApplication.mAuthorization.clearAuthorizationInfo(FrontiaAuthorization.MediaType.QZONE.toString());
    }

    /**
     * Fetches the profile for mediaType and turns it into a UserEntity for registerThird. id is
     * the social id from authorization, captured because the profile callback does not receive it.
     */
    public static void userinfo(String mediaType, final String id, final Activity act) {
        MyApplication.mAuthorization.getUserInfo(mediaType, new FrontiaAuthorizationListener.UserInfoListener() {
            @Override
            public void onSuccess(FrontiaUser.FrontiaUserDetail user) {

                String resultStr = "username:" + user.getName() + "\n" +
                        "birthday:" + user.getBirthday() + "\n" +
                        "city:" + user.getCity() + "\n" +
                        "province:" + user.getProvince() + "\n" +
                        "sex:" + user.getSex() + "\n" +
                        "pic url:" + user.getHeadUrl() + "\n";
                // The social id goes into pwd, which registerThird sends as the pwd field. Only
                // name and head image URL come from the profile; birthday is set to a fixed value
                // instead of the profile's.
                UserEntity mUser = new UserEntity();
                mUser.setPwd(id);
                mUser.setName(user.getName());
                mUser.setBirthday("1970-1-1");
                mUser.setFace(user.getHeadUrl());

                DebugLog.d("userinfo=onSuccess--" + user, resultStr);
                registerThird(mUser, act);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                DebugLog.d("userinfo=onFailure--", "errCode:" + errCode + ", errMsg:" + errMsg);
            }
        });
    }

    /**
     * Posts pwd, face and name to thirdLogin.php; the login completes only if the JSON response
     * carries a uid.
     */
    public static void registerThird(final UserEntity user, final Activity act) {
        RequestParams params = new RequestParams();
        params.put("pwd", user.getPwd());
        params.put("face", user.getFace());
        params.put("name", user.getName());
        JconsRestClient.post("thirdLogin.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                DebugLog.d("registerThird", "onFailure=" + errorResponse);
                Toast.makeText(act, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Sends plain-text failures to the JSON failure handler with a null body, so both
                // paths log and show the same toast.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DebugLog.d("registerThird", "onSuccess=" + response);
                try {
                    // 服务器没有返回 uid 即登录失败
                    if (response.isNull("uid")) {
                        Toast.makeText(act, "登录失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // If uid is present but not an int, getInt throws JSONException. It is caught
                    // below, no toast is shown and the Activity stays open.
                    int uid = response.getInt("uid");
                    user.setUid(uid);
                    MyApplication.setUser(user);
                    MyApplication.isLoginFlag = true;

                    // Looks up a local row by uid. When one exists, its id is copied onto user so
                    // addOrUpdate receives the stored row's id instead of the new entity's
                    // default.
                    UserEntity userE = UserEntityController.queryById(user.getUid());
                    if (userE == null) {
                        UserEntityController.addOrUpdate(user);
                    } else {
                        user.setId(userE.getId());
                        UserEntityController.addOrUpdate(user);
                    }
                    // 保存登录状态
                    SPUtils.setParam(act, "login_uid", user.getUid());
                    Toast.makeText(act, "登录成功", Toast.LENGTH_SHORT).show();
                    // Closes the Activity that started the login, only after the session, database
                    // and preference are all written.
                    act.finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
