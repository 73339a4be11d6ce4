/*
 * Holds static helpers for a zodiac and article app: server calls, JSON-to-entity parsing with
 * local database writes, and zodiac lookup tables. Each network helper builds RequestParams and
 * posts through JconsRestClient. Its callback parses the reply, saves entities through the db
 * controllers, and reports the outcome to the caller's Handler as an empty message code. The
 * zodiac helpers share MyApplication.listCons: initializeTabs must fill it first, because
 * judgeCons, analysisDate and getJconsPosition read it by index. Local like records written by
 * addArticleParameter are later queried by getLocalArticleGood.
 */
package com.obdeno.jcons.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.obdeno.jcons.LoginActivity;
import com.obdeno.jcons.MyApplication;
import com.obdeno.jcons.R;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.db.controller.ArticleGoodsEntityController;
import com.obdeno.jcons.db.controller.SpecidEntityController;
import com.obdeno.jcons.db.controller.TopicEntityController;
import com.obdeno.jcons.entities.ArticleEntity;
import com.obdeno.jcons.entities.ArticleGoodEntity;
import com.obdeno.jcons.entities.ConsEntity;
import com.obdeno.jcons.entities.SpecidDataEntity;
import com.obdeno.jcons.entities.TopicEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.utilities.DebugLog;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JconsCommon {

	/**
	 * <注销>注销所在平台方法
	 */
	public static void startAllLogout() {
		// The null check lets this run before any authorization object exists; it then does
		// nothing.
		if (MyApplication.mAuthorization != null) {
			MyApplication.mAuthorization.clearAllAuthorizationInfos();
		}

	}

	/**
	 * 解析图片地址,头像和文章图片
	 * 不含 http:// 或 https:// 前缀的相对地址会补上服务器地址
	 */
	public static String parseUrl(String url) {
		if (MyTextUtil.isValidate(url)) {
			// The check uses contains, not a prefix test, so a string with either scheme anywhere
			// in it is left as is. For example "/upload/a.jpg" becomes JconsRestClient.HOST_NAME +
			// "/upload/a.jpg", while an absolute URL is returned unchanged.
			if (!url.contains("http://") && !url.contains("https://")) {
				url = JconsRestClient.HOST_NAME + url;
			}
		} else {
			// Any input that MyTextUtil.isValidate rejects, including null, comes back as an empty
			// string, never null, so callers can use the result directly.
			url = "";
		}
		return url;

	}

	/**
	 * 弹出提示信息
	 */
	public static void alertDialog(final Activity activity, String prompt) {

		// The positive button opens LoginActivity from the given activity. Both buttons dismiss
		// the dialog themselves, so it never stays open after a choice.
		Dialog alertDialog = new AlertDialog.Builder(activity)
				.setTitle("提示信息")
				.setMessage(prompt)
				.setIcon(R.drawable.logo)
				.setPositiveButton("登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								activity.startActivity(new Intent(activity, LoginActivity.class));
								dialog.dismiss();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();

	}

	/**
	 * Fetches one page of a category's column list. Each item is stored twice: as an ArticleEntity
	 * and as a SpecidDataEntity tied to catid. Results reach mHandler as 772 when offline, 769
	 * after storing, 771 for a non-200 status, and 770 on a parse or HTTP failure.
	 */
	public static void getSpecidArticleListData(final Handler mHandler,
			final int catid, int page, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("catid", catid);
		params.put("page", page);
		params.put("pageSize", pageSize);
		// 判断是否有网络
		if (!MyApplication.NETWORK_ISCONN) {
			// Without a network, no request is made; the params built above are simply discarded.
			mHandler.sendEmptyMessage(772);
		} else {
			JconsRestClient.post("specidList.php", params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							DebugLog.d("getSpecidArticleListData", "onSuccess="
									+ response);
							// 字符串处理
							try {
								String status = response.getString("status");
								if ("200".equals(status)) {

									// When status is 200 but "list" is null or absent, no message
									// is sent at all, so the handler gets no reply for that
									// request.
									if (!response.isNull("list")) {
										JSONArray jArray = response
												.getJSONArray("list");
										// parseArticle runs before parseSpecidArticle on the same
										// array. If a JSONException is thrown partway, rows saved
										// earlier stay in the database and 770 is sent.
										JconsCommon.parseArticle(jArray);
										JconsCommon.parseSpecidArticle(jArray,
												catid);
										mHandler.sendEmptyMessage(769);
									}
								} else {
									mHandler.sendEmptyMessage(771);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(770);
							}
						}

						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							mHandler.sendEmptyMessage(770);
						}

						// The plain-text failure callback forwards to the JSON one with a null
						// body, so both failure paths end in the same 770 message.
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							onFailure(statusCode, headers, throwable, (JSONObject) null);
						}
					});
		}
	}

	/**
	 * Asks the server whether column data for catid/tid has changed. Status "200" maps to 1281 and
	 * "201" to 1282; any other status sends nothing. Missing network gives 772, and errors give
	 * 770.
	 */
	public static void isRefreshSpecidData(final Handler mHandler,
			final int catid, final int tid) {
		RequestParams params = new RequestParams();
		params.put("catid", catid);
		params.put("tid", tid);
		// 判断是否有网络
		if (!MyApplication.NETWORK_ISCONN) {
			mHandler.sendEmptyMessage(772);
		} else {
			JconsRestClient.post("isRefreshSpecid.php", params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							DebugLog.d("isRefreshSpecidData", tid
									+ "==onSuccess=" + response);
							// 字符串处理
							try {
								String status = response.getString("status");
								if ("200".equals(status)) {
									mHandler.sendEmptyMessage(1281);
								} else if ("201".equals(status)) {
									mHandler.sendEmptyMessage(1282);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(770);
							}
						}

						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							mHandler.sendEmptyMessage(770);
						}

						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							onFailure(statusCode, headers, throwable, (JSONObject) null);
						}
					});
		}
	}

	/**
	 * Same protocol as isRefreshSpecidData (1281 for "200", 1282 for "201", nothing otherwise),
	 * but it calls the isRefresh endpoint and does not log the response.
	 */
	public static void isRefreshData(final Handler mHandler, final int catid,
			final int tid) {
		RequestParams params = new RequestParams();
		params.put("catid", catid);
		params.put("tid", tid);
		// 判断是否有网络
		if (!MyApplication.NETWORK_ISCONN) {
			mHandler.sendEmptyMessage(772);
		} else {
			JconsRestClient.post("isRefresh.php", params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							// 字符串处理
							try {
								String status = response.getString("status");
								if ("200".equals(status)) {
									mHandler.sendEmptyMessage(1281);
								} else if ("201".equals(status)) {
									mHandler.sendEmptyMessage(1282);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(770);
							}
						}

						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							mHandler.sendEmptyMessage(770);
						}

						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							onFailure(statusCode, headers, throwable, (JSONObject) null);
						}
					});
		}
	}

	/**
	 * Same flow and message codes as getSpecidArticleListData, except that items are stored only
	 * as ArticleEntity rows. The request goes to the searchTest endpoint.
	 */
	public static void getArticleListData(final Handler mHandler,
			final int catid, int page, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("catid", catid);
		params.put("page", page);
		params.put("pageSize", pageSize);
		// 判断是否有网络
		if (!MyApplication.NETWORK_ISCONN) {
			mHandler.sendEmptyMessage(772);
		} else {
			JconsRestClient.post("searchTest.php", params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							DebugLog.d("getArticleListData", "onSuccess="
									+ response);
							// 字符串处理
							try {
								String status = response.getString("status");
								if ("200".equals(status)) {

									if (!response.isNull("list")) {
										JSONArray jArray = response
												.getJSONArray("list");
										JconsCommon.parseArticle(jArray);

										mHandler.sendEmptyMessage(769);
									}
								} else {
									mHandler.sendEmptyMessage(771);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(770);
							}
						}

						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							mHandler.sendEmptyMessage(770);
						}

						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							onFailure(statusCode, headers, throwable, (JSONObject) null);
						}
					});
		}
	}

	/**
	 * @Title: getArticleContent
	 * @Description: 获取文章内容
	 */
	public static void getArticleContent(final Handler handler,
			final ArticleEntity articleEntity) {
		// Unlike the list fetches, this sends the request without checking NETWORK_ISCONN, so
		// offline errors arrive through onFailure as 770.
		RequestParams params = new RequestParams();
		params.put("tid", articleEntity.getTid());
		JconsRestClient.post("getArticleContent.php", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DebugLog.d("getArticleContent=", response + "");
						try {
							// A null or missing "content" becomes an empty string, so the
							// replaceAll below never runs on null.
							String cbody = response.isNull("content") == true ? ""
									: response.getString("content");
							// 将文章链接重定向到移动版页面
							cbody = cbody.replaceAll(
									"http://www.astro-site.example/[^/]+/(\\d+)\\.html",
									"http://m.astro-site.example/article/$1.html");
							articleEntity.setContent(cbody);
							// 更新数据库中文章
							ArticleEntityController.addOrUpdate(articleEntity);
							handler.sendEmptyMessage(769);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(770);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						handler.sendEmptyMessage(770);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});
	}

	/**
	 * 解析WEB端专栏文章属性
	 */
	public static void parseSpecidArticle(JSONArray jArray, int catid)
			throws JSONException {
		// An empty array saves nothing. Missing tid or specid become 0 and a missing dateline
		// becomes "", so a malformed item is still stored rather than skipped.
		for (int i = 0; i < jArray.length(); i++) {
			SpecidDataEntity articleEntity = new SpecidDataEntity();
			JSONObject obj = jArray.getJSONObject(i);
			articleEntity.setTid(obj.isNull("tid") == true ? 0 : obj
					.getInt("tid"));
			articleEntity.setSpecid(obj.isNull("specid") == true ? 0 : obj
					.getInt("specid"));
			articleEntity.setDateline(obj.isNull("dateline") ? "" : obj
					.getString("dateline"));
			// 添加到数据
			SpecidEntityController.addOrUpdate(articleEntity);
		}

	}

	/**
	 * 解析WEB端文章属性
	 */
	public static ArrayList<ArticleEntity> parseArticle(JSONArray jArray)
			throws JSONException {

		// Each item is saved to the database as soon as it is parsed, and it is also collected
		// into the returned list. The callers in this class ignore that list, so the database is
		// the only place the results go.
		ArrayList<ArticleEntity> list = new ArrayList<ArticleEntity>();
		for (int i = 0; i < jArray.length(); i++) {
			ArticleEntity articleEntity = new ArticleEntity();
			JSONObject obj = jArray.getJSONObject(i);
			articleEntity.setAuthor(obj.isNull("author") == true ? "" : obj
					.getString("author"));
			articleEntity.setTid(obj.isNull("tid") == true ? 0 : obj
					.getInt("tid"));
			articleEntity
					.setUid(obj.isNull("uid") == true ? 0 : obj.getInt("uid"));
			articleEntity.setCatid(obj.isNull("catid") == true ? 0 : obj
					.getInt("catid"));
			articleEntity.setTitle(obj.isNull("title") == true ? "" : obj
					.getString("title"));
			articleEntity.setSummary(obj.isNull("summary") == true ? "" : obj
					.getString("summary"));
			// The dateline default here is the string "0", while parseSpecidArticle defaults to
			// "". Code that reads dateline may see either value for a missing field.
			articleEntity.setDateline(obj.isNull("dateline") == true ? "0" : obj
					.getString("dateline"));
			articleEntity
					.setSource(obj.isNull("source") == true ? "" : obj
							.getString("source"));
			articleEntity.setAttachment(obj.isNull("attachment") == true ? ""
					: obj.getString("attachment"));
			// The server field "hits" is stored as the entity's visitor count.
			articleEntity.setVisitor(obj.isNull("hits") == true ? 0 : obj
					.getInt("hits"));
			articleEntity.setComments(obj.isNull("comments") == true ? 0 : obj
					.getInt("comments"));
			articleEntity
					.setGoods(obj.isNull("goods") == true ? 0 : obj
							.getInt("goods"));
			articleEntity.setGood(obj.isNull("good") == true ? 0 : obj
					.getInt("good"));
			articleEntity.setBad(obj.isNull("bad") == true ? 0 : obj
					.getInt("bad"));

			// 添加到数据
			ArticleEntityController.addOrUpdate(articleEntity);

			list.add(articleEntity);
		}
		return list;
	}

	/**
	 * @Title: initializeTabs
	 * @Description: 初始化十二星座数据
	 */
	public static void initializeTabs() {
		// Each call appends twelve more entries; nothing here clears listCons first. Entries are
		// added in order 0..11 with type equal to their index, and judgeCons depends on that list
		// index to pick a sign.
		for (int i = 0; i < 12; i++) {
			ConsEntity consEntity = new ConsEntity();
			switch (i) {
			case 0:
				consEntity.setType(0);
				consEntity.setName("白羊座");
				consEntity.setBigIcon(R.drawable.icon_aries);
				consEntity.setMiniIcon(R.drawable.cons_mini_aries);
				consEntity.setSmallIcon(R.drawable.cons_small_aries);
				consEntity.setDate("3月21-4月19日");
				consEntity.setDateDot("3.21-4.19");
				consEntity.setResId(R.drawable.cons_aries_n);
				break;
			case 1:
				consEntity.setType(1);
				consEntity.setName("金牛座");
				consEntity.setBigIcon(R.drawable.icon_taurus);
				consEntity.setMiniIcon(R.drawable.cons_mini_taurus);
				consEntity.setSmallIcon(R.drawable.cons_small_taurus);
				consEntity.setDate("4月20-5月20日");
				consEntity.setDateDot("4.20-5.20");
				consEntity.setResId(R.drawable.cons_taurus_n);
				break;
			case 2:
				consEntity.setType(2);
				consEntity.setName("双子座");
				consEntity.setBigIcon(R.drawable.icon_gemini);
				consEntity.setMiniIcon(R.drawable.cons_mini_gemini);
				consEntity.setSmallIcon(R.drawable.cons_small_gemini);
				consEntity.setDate("5月21-6月21日");
				consEntity.setDateDot("5.21-6.21");
				consEntity.setResId(R.drawable.cons_gemini_n);
				break;
			case 3:
				consEntity.setType(3);
				consEntity.setName("巨蟹座");
				consEntity.setBigIcon(R.drawable.icon_cancer);
				consEntity.setMiniIcon(R.drawable.cons_mini_cancer);
				consEntity.setSmallIcon(R.drawable.cons_small_cancer);
				consEntity.setDate("6月22-7月22日");
				consEntity.setDateDot("6.22-7.22");
				consEntity.setResId(R.drawable.cons_cancer_n);
				break;
			case 4:
				consEntity.setType(4);
				consEntity.setName("狮子座");
				consEntity.setBigIcon(R.drawable.icon_leo);
				consEntity.setMiniIcon(R.drawable.cons_mini_leo);
				consEntity.setSmallIcon(R.drawable.cons_small_leo);
				consEntity.setDate("7月23-8月22日");
				consEntity.setDateDot("7.23-8.22");
				consEntity.setResId(R.drawable.cons_leo_n);
				break;
			case 5:
				consEntity.setType(5);
				consEntity.setName("处女座");
				consEntity.setBigIcon(R.drawable.icon_virgo);
				consEntity.setMiniIcon(R.drawable.cons_mini_virgo);
				consEntity.setSmallIcon(R.drawable.cons_small_virgo);
				consEntity.setDate("8月23-9月22日");
				consEntity.setDateDot("8.23-9.22");
				consEntity.setResId(R.drawable.cons_virgo_n);
				break;
			case 6:
				consEntity.setType(6);
				consEntity.setName("天秤座");
				consEntity.setBigIcon(R.drawable.icon_libra);
				consEntity.setMiniIcon(R.drawable.cons_mini_libra);
				consEntity.setSmallIcon(R.drawable.cons_small_libra);
				consEntity.setDate("9月23-10月23日");
				consEntity.setDateDot("9.23-10.23");
				consEntity.setResId(R.drawable.cons_libra_n);
				break;
			case 7:
				consEntity.setType(7);
				consEntity.setName("天蝎座");
				consEntity.setBigIcon(R.drawable.icon_scorpio);
				consEntity.setMiniIcon(R.drawable.cons_mini_scorpio);
				consEntity.setSmallIcon(R.drawable.cons_small_scorpio);
				consEntity.setDate("10月24-11月22日");
				consEntity.setDateDot("10.24-11.22");
				consEntity.setResId(R.drawable.cons_scorpio_n);
				break;
			case 8:
				consEntity.setType(8);
				consEntity.setName("射手座");
				consEntity.setBigIcon(R.drawable.icon_sagittarius);
				consEntity.setMiniIcon(R.drawable.cons_mini_sagittarius);
				consEntity.setSmallIcon(R.drawable.cons_small_sagittarius);
				consEntity.setDate("11月23-12月21日");
				consEntity.setDateDot("11.23-12.21");
				consEntity.setResId(R.drawable.cons_sagittarius_n);
				break;
			case 9:
				consEntity.setType(9);
				consEntity.setName("摩羯座");
				consEntity.setBigIcon(R.drawable.icon_capricorn);
				consEntity.setMiniIcon(R.drawable.cons_mini_capricorn);
				consEntity.setSmallIcon(R.drawable.cons_small_capricorn);
				// This is the only range that crosses the year boundary, which is why judgeCons
				// maps both early January and late December to index 9.
				consEntity.setDate("12月22-1月19日");
				consEntity.setDateDot("12.22-1.19");
				consEntity.setResId(R.drawable.cons_capricorn_n);
				break;
			case 10:
				consEntity.setType(10);
				consEntity.setName("水瓶座");
				consEntity.setBigIcon(R.drawable.icon_aquarius);
				consEntity.setMiniIcon(R.drawable.cons_mini_aquarius);
				consEntity.setSmallIcon(R.drawable.cons_small_aquarius);
				consEntity.setDate("1月20-2月18日");
				consEntity.setDateDot("1.20-2.18");
				consEntity.setResId(R.drawable.cons_aquarius_n);
				break;
			case 11:
				consEntity.setType(11);
				consEntity.setName("双鱼座");
				consEntity.setBigIcon(R.drawable.icon_pisces);
				consEntity.setMiniIcon(R.drawable.cons_mini_pisces);
				consEntity.setSmallIcon(R.drawable.cons_small_pisces);
				consEntity.setDate("2月19-3月20日");
				consEntity.setDateDot("2.19-3.20");
				consEntity.setResId(R.drawable.cons_pisces_n);
				break;
			default:
				break;
			}
			MyApplication.listCons.add(consEntity);
		}
	}

	/**
	 * @Title: analysisDate
	 * @Description: 解析日期，格式如 yyyy-MM-dd
	 * @return ConsEntity
	 */
	public static ConsEntity analysisDate(String date) {
		ConsEntity entity = null;
		// Only month and day are used, read from the second and third parts after splitting on
		// "-". For example "1990-03-25" gives judgeCons(3, 25), which returns listCons index 0. A
		// string with a single dash throws ArrayIndexOutOfBoundsException, and non-numeric parts
		// throw NumberFormatException. Input that isValidate rejects, or that has no dash, returns
		// null.
		if (MyTextUtil.isValidate(date) && date.contains("-")) {
			String dates[] = date.split("-");
			String month = dates[1];
			String day = dates[2];
			entity = judgeCons(Integer.valueOf(month), Integer.valueOf(day));
		}
		return entity;
	}

	/**
	 * @Title: judgeJcons
	 * @Description: 通过时间判断星座（未实现，始终返回0）
	 * @return int
	 */
	public static int judgeJcons(int month, int day) {
		return 0;
	}

	/**
	 * @Title: getJconsPosition
	 * @Description: 获取选择星座角标
	 */
	public static int getJconsPosition(ConsEntity entity) {
		// Matches on type rather than on object identity and returns the first matching index. A
		// null entity, or a type that is not in listCons, gives 0, the same as a match at the
		// first position.
		if (entity != null) {
			for (int i = 0; i < MyApplication.listCons.size(); i++) {
				if (entity.getType() == MyApplication.listCons.get(i).getType()) {
					return i;
				}
			}
		} else {
			return 0;
		}
		return 0;
	}

	/**
	 * Each month has one cutoff day: days up to the cutoff belong to the earlier sign, and all
	 * later days to the next sign. For example (12, 25) is past 21, so it returns index 9. The day
	 * is not range-checked, so day 0 or 40 also falls to the later sign. A month outside 1–12
	 * returns a new, empty ConsEntity instead of a listCons entry.
	 */
	public static ConsEntity judgeCons(int month, int day) {
		ConsEntity consEntity = new ConsEntity();
		switch (month) {
		// 星座
		case 1:
			if (day >= 1 && day <= 19) {
				// The get calls need listCons to be filled already and in initializeTabs order; an
				// empty list throws IndexOutOfBoundsException.
				consEntity = MyApplication.listCons.get(9);
			} else {
				consEntity = MyApplication.listCons.get(10);
			}
			break;
		case 2:
			if (day >= 1 && day <= 18) {
				consEntity = MyApplication.listCons.get(10);
			} else {
				consEntity = MyApplication.listCons.get(11);
			}
			break;
		case 3:
			if (day >= 1 && day <= 20) {
				consEntity = MyApplication.listCons.get(11);
			} else {
				consEntity = MyApplication.listCons.get(0);
			}
			break;
		case 4:
			if (day >= 1 && day <= 19) {
				consEntity = MyApplication.listCons.get(0);
			} else {
				consEntity = MyApplication.listCons.get(1);
			}
			break;
		case 5:
			if (day >= 1 && day <= 20) {
				consEntity = MyApplication.listCons.get(1);
			} else {
				consEntity = MyApplication.listCons.get(2);
			}
			break;
		case 6:
			if (day >= 1 && day <= 21) {
				consEntity = MyApplication.listCons.get(2);
			} else {
				consEntity = MyApplication.listCons.get(3);
			}
			break;
		case 7:
			if (day >= 1 && day <= 22) {
				consEntity = MyApplication.listCons.get(3);
			} else {
				consEntity = MyApplication.listCons.get(4);
			}
			break;
		case 8:
			if (day >= 1 && day <= 22) {
				consEntity = MyApplication.listCons.get(4);
			} else {
				consEntity = MyApplication.listCons.get(5);
			}
			break;
		case 9:
			if (day >= 1 && day <= 22) {
				consEntity = MyApplication.listCons.get(5);
			} else {
				consEntity = MyApplication.listCons.get(6);
			}
			break;
		case 10:
			if (day >= 1 && day <= 23) {
				consEntity = MyApplication.listCons.get(6);
			} else {
				consEntity = MyApplication.listCons.get(7);
			}
			break;
		case 11:
			if (day >= 1 && day <= 22) {
				consEntity = MyApplication.listCons.get(7);
			} else {
				consEntity = MyApplication.listCons.get(8);
			}
			break;
		case 12:
			if (day >= 1 && day <= 21) {
				consEntity = MyApplication.listCons.get(8);
			} else {
				consEntity = MyApplication.listCons.get(9);
			}
			break;
		}
		return consEntity;
	}

	/**
	 * 在本地查询是否存在此帖喜欢
	 */
	public static boolean getLocalArticleGood(int tid) {
		// Looks up a like record for this tid and the current user's uid, which assumes
		// getCurrentUser returns a user. The records are the ones addArticleParameter saves after
		// a successful like.
		ArticleGoodEntity obj = ArticleGoodsEntityController.getArticleGood(
				tid, MyApplication.getCurrentUser().getUid());
		if (obj != null) {
			return true;
		}
		return false;
	}

	/**
	 * @param interfaceUrl
	 * @Description: 增加文章阅读数或喜欢数
	 */
	public static void addArticleParameter(
			final ArticleEntity baseArticleEntity, final String interfaceUrl) {
		RequestParams params = new RequestParams();
		params.put("tid", baseArticleEntity.getTid());

		// interfaceUrl picks both the server endpoint and the local update. The local count goes
		// up by exactly one only after the server reports success; a failure leaves local data
		// unchanged and tells no one.
		JconsRestClient.post(interfaceUrl, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (interfaceUrl.equals("addArticleReads.php")) { // 文章阅读数
							baseArticleEntity.setVisitor(baseArticleEntity
									.getVisitor() + 1);
							ArticleEntityController
									.addOrUpdate(baseArticleEntity);
						} else if (interfaceUrl.equals("addArticleGoods.php")) { // 喜欢
							// Besides raising the goods count, this branch saves an
							// ArticleGoodEntity for the current user, so getLocalArticleGood(tid)
							// returns true afterwards.
							baseArticleEntity.setGoods(baseArticleEntity
									.getGoods() + 1); // 文章喜欢数

							ArticleEntityController
									.addOrUpdate(baseArticleEntity);
							// 数据库去添加点赞
							ArticleGoodEntity goodEntity = new ArticleGoodEntity();
							goodEntity.setTid(baseArticleEntity.getTid());
							goodEntity.setUid(MyApplication
									.getCurrentUser().getUid());
							ArticleGoodsEntityController.addDao(goodEntity);
						} else if (interfaceUrl.equals("addArticleReads.php")) {

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
					}
				});

	}
	/**
	 * @Title: getTopic
	 * @Description: 获取话题列表并存入数据库
	 */
	public static void getTopic(int page, int pageSize) {
		// The results are not reported to any caller; topics only land in the database through
		// TopicEntityController. A non-200 status or a missing list is silently ignored.
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		JconsRestClient.post("getTopic.php", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DebugLog.d("getTopic", "onSuccess=" + response);
						// 字符串处理
						try {
							String status = response.getString("status");
							if ("200".equals(status)) {
								if (!response.isNull("list")) {
									JSONArray jArray = response
											.getJSONArray("list");
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject obj = jArray.getJSONObject(i);
										TopicEntity topicEntity = new TopicEntity();
										// tid, ctime, content and uid are read without isNull
										// checks. If one of them is missing, a JSONException stops
										// the loop, and topics saved before that point stay
										// stored.
										topicEntity.setId(obj.getInt("tid"));
										topicEntity
										.setCtime(obj.getString("ctime"));
										topicEntity.setContent(obj
												.getString("content"));
										topicEntity.setUid(obj.getInt("uid"));
										topicEntity
												.setNum(obj.isNull("num") ? 0
														: obj.getInt("num"));
										topicEntity
												.setUsername(obj
														.isNull("username") ? ""
														: obj.getString("username"));
										// Avatar paths go through parseUrl, so relative paths are
										// stored as full URLs and a missing face is stored as "".
										topicEntity
												.setFace(JconsCommon
														.parseUrl(obj.isNull("face") ? ""
																: obj.getString("face")));
										// 将话题列表添加到数据库
										TopicEntityController
												.addOrUpdate(topicEntity);
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {

					}
				});
	}

}
