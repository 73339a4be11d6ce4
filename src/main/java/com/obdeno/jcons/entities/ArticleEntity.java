/*
 * ORMLite-mapped article row keyed by tid, holding list data (title, summary, attachment,
 * counters) and the HTML body. Fields annotated with DatabaseField are persisted. typeName and
 * typeStr are not, so they live only on the in-memory object and are null after a reload. uid,
 * author and source have setters but no getters in this class.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 文章（星闻、占星学、血型、测试），以服务端的 tid 为主键
 */
@DatabaseTable(tableName = "article")
public class ArticleEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Not generated: createOrUpdate replaces the row that has the same tid.
	 */
	@DatabaseField(id = true)
	private int tid;
	// 栏目
	@DatabaseField
	private int catid;
	@DatabaseField
	private int uid;
	@DatabaseField
	private String title;
	@DatabaseField
	private String summary;
	@DatabaseField
	private String author;
	@DatabaseField
	private String source;
	// 图片路径
	@DatabaseField
	private String attachment;
	// 发布时间，1970 年起的秒数
	@DatabaseField
	private String dateline;
	// 阅读数
	@DatabaseField
	private int visitor;
	// 评论数
	@DatabaseField
	private int comments;
	// 喜欢数
	@DatabaseField
	private int goods;
	// 测试：准
	@DatabaseField
	private int good;
	// 测试：不准
	@DatabaseField
	private int bad;
	// 文章内容 HTML
	@DatabaseField
	private String content;
	// 栏目名称及路径，只用于页签，不存库
	private String typeName;
	/**
	 * Like typeName, this has no DatabaseField, so ORMLite neither creates a column for it nor
	 * fills it when querying.
	 */
	private String typeStr;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/**
	 * The counters are plain stored values. Nothing here increments them, so they change only
	 * through setters or a reload.
	 */
	public int getVisitor() {
		return visitor;
	}

	public void setVisitor(int visitor) {
		this.visitor = visitor;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getGoods() {
		return goods;
	}

	public void setGoods(int goods) {
		this.goods = goods;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public int getBad() {
		return bad;
	}

	public void setBad(int bad) {
		this.bad = bad;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}
}
