/*
 * Holds shared string constants: HTTP method names, relative PHP endpoint names, two absolute URLs
 * of outside services, the JSON field names for status and message, and status code values. All
 * fields are public static final, so other classes read them directly and never create an
 * instance.
 */
package com.obdeno.jcons.http;

public class HttpConstants {
	
	public static final String HTTP_METHOD_POST="POST";
	public static final String HTTP_METHOD_GET="GET";
	
	/**
	 * This endpoint already carries a query string, so any further parameters must follow with
	 * "&", not "?".
	 */
	public static final String VERSION="version.php?type=1";
	public static final String LOGIN="login.php";
	public static final String REGISTHER="register.php";
	public static final String THIRD_LOGIN="thirdLogin.php";
	public static final String FEEDBACK="feedback.php";
	
	public static final String EDIT_USER="editUser.php";
	public static final String EDIT_USER_ICON="editUserIcon.php";
	
	/**
	 * This is an absolute URL ending in "?", so query parameters can be appended to it directly.
	 */
	public static final String MENG_URL="http://v.juhe.cn/dream/query?";
	/**
	 * This is an absolute URL with no trailing "?", unlike the dream query URL above.
	 */
	public static final String YUN_SHI="http://api.uihoo.com/astro/astro.http.php";
	
	public static final String TEST_URL="searchTest.php";
	public static final String ADD_TEST_GOOD="addTestGood.php";
	public static final String ADD_TEST_BAD="addTestBad.php";
	
	public static final String SPECID_URL="specidList.php";
	public static final String TOPIC="getTopic.php";
	public static final String TOPIC_COMMENT="getTopicComment.php";
	public static final String MY_TOPIC="getMyTopic.php";
	public static final String MY_JOIN_TOPIC="getMyJoinTopic.php";
	public static final String ADD_TOPIC="addTopic.php";
	public static final String ADD_TOPIC_COMMENT="addTopicComment.php";
	public static final String TOPIC_COMMENT_NUM="getTopicCommentNum.php";
	
	public static final String DEL_MY_TOPIC="delMyTopic.php";
	public static final String DEL_MY_COMMENT="delMyComment.php";
	
	public static final String ARTICLE_CONTENT="getArticleContent.php";
	public static final String ARTICLE_COMMENT="getArticleComment.php";
	public static final String ADD_ARTICLE_COMMENT="addArticleComment.php";
	public static final String ADD_ARTICLE_READ="addArticleReads.php";
	public static final String ADD_ARTICLE_GOOD="addArticleGoods.php";
	
	public static final String IS_REFESH="isRefresh.php";
	public static final String IS_REFESH_SPECID="isRefreshSpecid.php";
	
	/**
	 * These are the key names used to read a status field and a message field from a JSON
	 * response.
	 */
	public static final String HTTP_STRING_STATUS="status";
	public static final String HTTP_STRING_MSG="msg";
	
	/**
	 * The status codes are kept as Strings, so compare them with equals() against the string read
	 * from the status field, not with == or as ints.
	 */
	public static final String JSON_STATUS_200="200";
	public static final String JSON_STATUS_201="201";
	public static final String JSON_STATUS_202="202";
	public static final String JSON_STATUS_203="203";
	
	public static final String JSON_STATUS_300="300";
	
	public static final String JSON_STATUS_400="400";
	public static final String JSON_STATUS_401="401";
	public static final String JSON_STATUS_403="403";
	public static final String JSON_STATUS_404="404";
	
	public static final String JSON_STATUS_500="500";
}
