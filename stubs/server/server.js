// Stand-in for the servers the jcons app calls, none of which can be reached here:
//  - the app's own server (JconsRestClient.HOST_NAME / BASE_URL, www. and m.astro-site.example): the *.php
//    calls, matched on the file name at the end of the path, and its static files (faces, article pictures,
//    the APK, article pages);
//  - the dream service http://v.juhe.cn/dream/query;
//  - the horoscope service http://web.juhe.cn:8080/constellation/getAll;
//  - the chart service http://api.example/getdata.ashx?ac=p_gong (planets through the npm package
//    astronomy-engine).
// It answers as an HTTP proxy (absolute URLs in the request line: runs and tests set JCONS_PROXY=127.0.0.1:8880,
// and JconsRestClient sends every request here) and dispatches on the host asked for. State starts from seed.json beside it and lives in memory.
// Start: node stubs/server/server.js [port]   (default 8880, on 127.0.0.1)
// Status codes of the app's server: "200" ok, "201" nothing newer, "202" no rows on that page,
// "300" name taken, "400" missing parameter, "401" wrong name or password, "404" no such record;
// an unknown *.php or path answers HTTP 404.
'use strict';
const http = require('http');
const crypto = require('crypto');
const zlib = require('zlib');
const path = require('path');
const Astronomy = require('astronomy-engine');

const seed = JSON.parse(require('fs').readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const HOST = 'http://www.astro-site.example/';
const now = () => Math.floor(Date.now() / 1000);
const hash = (s) => crypto.createHash('md5').update(String(s)).digest().readUInt32BE(0);
const pick = (list, key) => list[hash(key) % list.length];

class Bad extends Error {}
function need(p, ...names) {
	for (const n of names) if (p[n] === undefined || p[n] === '') throw new Bad('缺少参数 ' + n);
}
function int(p, name) {
	const v = Number(p[name]);
	if (!Number.isInteger(v)) throw new Bad('参数 ' + name + ' 须为整数');
	return v;
}

// ---------------------------------------------------------------- state
const users = seed.users.map((u) => Object.assign({}, u));
const articles = [];
const comments = [];
const topics = [];
const topicComments = [];
const files = new Map(); // path under the host -> { type, body: () => Buffer }
let nextCommentId = 1, nextTopicId = 1, nextTopicCommentId = 1;

function buildArticles() {
	const a = seed.articles;
	let tid = 1001;
	a.categories.forEach((c, ci) => {
		const subjects = c.subjects || a.signs;
		const n = Math.min(a.perCategory, subjects.length * c.titles.length);
		for (let i = n - 1; i >= 0; i--) { // oldest first, so newer articles get larger tids
			const title = c.titles[i % c.titles.length].replace('{s}', subjects[Math.floor(i / c.titles.length) % subjects.length]).replace('{c}', c.name);
			const specid = c.specids ? c.specids[i % c.specids.length] : (c.catid > 9000 ? c.catid : 0);
			const art = {
				tid, catid: specid || c.catid, specid, uid: 0, author: '星座小编', source: '十三星座', title, dir: c.dir,
				summary: title + '。' + pick(a.paragraphs, 's' + tid).slice(0, 26) + '……',
				dateline: a.newest - i * a.step - ci * 600, attachment: 'article/' + tid + '.png',
				hits: 50 + hash('h' + tid) % 900, goods: hash('g' + tid) % 40, good: hash('y' + tid) % 60, bad: hash('n' + tid) % 20, comments: 0,
			};
			articles.push(art);
			files.set(art.attachment, { type: 'image/png', body: () => png(art.attachment) });
			tid++;
		}
	});
}

function loadSeed() {
	buildArticles();
	const base = seed.articles.newest;
	seed.comments.forEach((c, i) => {
		const art = listOf(c.catid, c.catid === -1 || c.catid > 9000)[c.on];
		const u = userById(c.uid);
		comments.push({ commentid: nextCommentId++, tid: art.tid, uid: c.uid, username: u.username, content: c.content, lastdate: art.dateline + 3600 * (i + 1) });
		art.comments++;
	});
	seed.topics.forEach(([uid, content], i) => topics.push({ tid: nextTopicId++, uid, content, ctime: base - (seed.topics.length - i) * 7200 }));
	seed.topicComments.forEach(([tid, uid, content], i) => {
		const t = topics.find((x) => x.tid === tid);
		topicComments.push({ id: nextTopicCommentId++, tid, uid, content, ctime: t.ctime + 600 * (i + 1) });
	});
	users.forEach((u) => { if (u.face) files.set(u.face, { type: 'image/png', body: () => png(u.face) }); });
	const v = seed.version;
	// the APK's appPath is relative to BASE_URL (MyService fetches it so)
	files.set(v.appPath, { type: 'application/vnd.android.package-archive', body: () => Buffer.alloc(64 * 1024, 'PK jcons ' + v.versionName + ' build ' + v.code + '\n') });
}

const userById = (uid) => users.find((u) => u.uid === Number(uid));
const newestFirst = (a, b) => b.dateline - a.dateline || b.tid - a.tid;

// Articles of a category (searchTest) or of a specid or the specid group -1 (specidList), newest first.
function listOf(catid, specid) {
	catid = Number(catid);
	const group = catid === -1 ? seed.articles.categories.find((c) => c.catid === -1).specids : [catid];
	return articles.filter((a) => (specid ? group.includes(a.specid) : !a.specid && a.catid === catid)).sort(newestFirst);
}

function page(list, p, map) {
	need(p, 'page', 'pageSize');
	const n = int(p, 'page'), size = int(p, 'pageSize');
	if (n < 1 || size < 1) throw new Bad('page 与 pageSize 须大于 0');
	const rows = list.slice((n - 1) * size, n * size);
	return rows.length ? { status: '200', msg: 'ok', list: rows.map(map) } : { status: '202', msg: '没有更多数据' };
}

const articleJson = (a) => ({
	tid: a.tid, catid: a.catid, specid: a.specid, uid: a.uid, author: a.author, title: a.title, summary: a.summary,
	dateline: String(a.dateline), source: a.source, attachment: a.attachment, hits: a.hits, comments: a.comments,
	goods: a.goods, good: a.good, bad: a.bad,
});

function articleHtml(a) {
	const older = listOf(a.specid || a.catid, !!a.specid).find((x) => x.tid < a.tid);
	const paras = seed.articles.paragraphs;
	return '<h3>' + a.title + '</h3><p>' + a.summary + '</p><p><img src="' + HOST + 'attachment/' + a.attachment + '"/></p>' +
		'<p>' + pick(paras, 'p1' + a.tid) + '</p><p>' + pick(paras, 'p2' + a.tid) + '</p>' +
		(older ? '<p>相关阅读：<a href="' + HOST + a.dir + '/' + older.tid + '.html">' + older.title + '</a></p>' : '');
}

const topicJson = (t) => {
	const u = userById(t.uid) || {};
	return { tid: t.tid, ctime: String(t.ctime), content: t.content, uid: t.uid, num: topicComments.filter((c) => c.tid === t.tid).length, username: u.username || '', face: u.face || '' };
};
const byCtime = (a, b) => b.ctime - a.ctime || (b.tid || b.id) - (a.tid || a.id);

function findArticle(p) {
	need(p, 'tid');
	return articles.find((a) => a.tid === int(p, 'tid'));
}

// ---------------------------------------------------------------- the app's *.php calls
const COUNTERS = { addArticleReads: 'hits', addArticleGoods: 'goods', addTestGood: 'good', addTestBad: 'bad' };

const php = {
	login(p) {
		need(p, 'uname', 'pwd');
		const u = users.find((x) => x.username === p.uname && x.password && x.password === p.pwd);
		if (!u) return { status: '401', msg: '用户名或密码不正确' };
		return { status: '200', msg: '登录成功', user: { uid: u.uid, face: u.face, email: u.email, gender: u.gender, username: u.username, regdate: u.regdate, password: u.password, birthday: u.birthday } };
	},
	register(p) {
		need(p, 'uname', 'pwd');
		if (users.some((x) => x.username === p.uname)) return { status: '300', msg: '用户已存在' };
		const u = { uid: Math.max(0, ...users.map((x) => x.uid)) + 1, username: p.uname, password: p.pwd, email: p.email || '', gender: '', birthday: '', regdate: String(now()), face: '' };
		users.push(u);
		return { status: '200', msg: '注册成功', uid: u.uid };
	},
	thirdLogin(p) { // pwd is the platform's user id
		need(p, 'pwd');
		let u = users.find((x) => x.thirdId === p.pwd);
		if (!u) {
			u = { uid: Math.max(0, ...users.map((x) => x.uid)) + 1, username: p.name || '', password: '', thirdId: p.pwd, email: '', gender: '', birthday: '', regdate: String(now()), face: p.face || '' };
			users.push(u);
		}
		return { status: '200', msg: '登录成功', uid: u.uid };
	},
	editUser(p) {
		need(p, 'uid');
		const u = userById(p.uid);
		if (!u) return { status: '404', msg: '用户不存在' };
		if (p.birthday !== undefined) u.birthday = p.birthday;
		if (p.gender !== undefined) u.gender = p.gender;
		return { status: '200', msg: '修改成功' };
	},
	editUserIcon(p) {
		need(p, 'uid');
		const u = userById(p.uid), f = p.files.files;
		if (!f) throw new Bad('缺少文件 files');
		if (!u) return { status: '404', msg: '用户不存在' };
		const ext = (/\.(png|jpe?g)$/i.exec(f.filename) || ['.png'])[0].toLowerCase();
		u.face = 'uploads/face/' + u.uid + '_' + Date.now() + ext;
		files.set(u.face, { type: ext === '.png' ? 'image/png' : 'image/jpeg', body: () => f.data });
		return { status: '200', msg: '上传成功', imgPath: u.face };
	},
	feedback: (p) => (need(p, 'content'), { status: '200', msg: '感谢反馈' }),
	version(p) {
		if (p.type !== '1') throw new Bad('type 须为 1');
		const v = seed.version;
		return { status: '200', msg: 'ok', data: { code: v.code, versionName: v.versionName, appPath: v.appPath } };
	},
	searchTest: (p) => (need(p, 'catid'), page(listOf(int(p, 'catid'), false), p, articleJson)),
	specidList: (p) => (need(p, 'catid'), page(listOf(int(p, 'catid'), true), p, articleJson)),
	isRefresh: (p) => isNewer(p, false),
	isRefreshSpecid: (p) => isNewer(p, true),
	getArticleContent(p) {
		const a = findArticle(p);
		return a ? { status: '200', msg: 'ok', content: articleHtml(a) } : { status: '404', msg: '文章不存在' };
	},
	getArticleComment(p) {
		need(p, 'tid');
		const tid = int(p, 'tid');
		return page(comments.filter((c) => c.tid === tid).sort((a, b) => b.lastdate - a.lastdate || b.commentid - a.commentid), p, (c) => {
			const u = userById(c.uid) || {};
			return { commentid: c.commentid, tid: c.tid, lastdate: String(c.lastdate), content: c.content, uid: c.uid, face: u.face || '', username: u.username || c.username };
		});
	},
	addArticleComment(p) {
		need(p, 'content', 'uid');
		const a = findArticle(p);
		if (!a) return { status: '404', msg: '文章不存在' };
		const c = { commentid: nextCommentId++, tid: a.tid, uid: int(p, 'uid'), username: p.username || (userById(p.uid) || {}).username || '', content: p.content, lastdate: now() };
		comments.push(c);
		a.comments++;
		return { status: '200', msg: '评论成功', id: c.commentid };
	},
	getTopic: (p) => page(topics.slice().sort(byCtime), p, topicJson),
	getTopicComment(p) {
		need(p, 'tid');
		const tid = int(p, 'tid');
		return page(topicComments.filter((c) => c.tid === tid).sort(byCtime), p, (c) => {
			const u = userById(c.uid) || {};
			return { id: c.id, ctime: String(c.ctime), content: c.content, uid: c.uid, username: u.username || '', face: u.face || '' };
		});
	},
	getMyTopic(p) {
		need(p, 'uid');
		const uid = int(p, 'uid');
		return page(topics.filter((t) => t.uid === uid).sort(byCtime), p, topicJson);
	},
	getMyJoinTopic(p) {
		need(p, 'uid');
		const uid = int(p, 'uid');
		return page(topics.filter((t) => topicComments.some((c) => c.tid === t.tid && c.uid === uid)).sort(byCtime), p, topicJson);
	},
	addTopic(p) {
		need(p, 'uid', 'content');
		if (!userById(p.uid)) return { status: '404', msg: '用户不存在' };
		const t = { tid: nextTopicId++, uid: int(p, 'uid'), content: p.content, ctime: now() };
		topics.push(t);
		return { status: '200', msg: '发表成功', id: t.tid };
	},
	addTopicComment(p) {
		need(p, 'content', 'tid', 'uid');
		const t = topics.find((x) => x.tid === int(p, 'tid'));
		if (!t) return { status: '404', msg: '话题不存在' };
		const c = { id: nextTopicCommentId++, tid: t.tid, uid: int(p, 'uid'), content: p.content, ctime: now() };
		topicComments.push(c);
		return { status: '200', msg: '评论成功', id: c.id };
	},
	delMyTopic(p) {
		need(p, 'uid', 'id');
		const uid = int(p, 'uid'), id = int(p, 'id');
		const i = topics.findIndex((t) => t.tid === id && t.uid === uid);
		if (i < 0) return { status: '404', msg: '没有这个话题' };
		topics.splice(i, 1);
		removeWhere(topicComments, (c) => c.tid === id);
		return { status: '200', msg: '删除成功' };
	},
	delMyComment(p) { // id is the topic: every comment of the user on it goes
		need(p, 'uid', 'id');
		const uid = int(p, 'uid'), id = int(p, 'id');
		return removeWhere(topicComments, (c) => c.tid === id && c.uid === uid) ? { status: '200', msg: '删除成功' } : { status: '404', msg: '没有这条评论' };
	},
};
for (const [name, field] of Object.entries(COUNTERS)) {
	php[name] = (p) => {
		const a = findArticle(p);
		if (!a) return { status: '404', msg: '文章不存在' };
		a[field]++;
		return { status: '200', msg: 'ok' };
	};
}

function isNewer(p, specid) {
	need(p, 'catid', 'tid');
	const tid = int(p, 'tid');
	return listOf(int(p, 'catid'), specid).some((a) => a.tid > tid) ? { status: '200', msg: '有新文章' } : { status: '201', msg: '没有新文章' };
}

function removeWhere(list, test) {
	let n = 0;
	for (let i = list.length - 1; i >= 0; i--) if (test(list[i])) { list.splice(i, 1); n++; }
	return n;
}

// ---------------------------------------------------------------- the dream service
function dream(p) {
	if (!p.key) return { reason: '错误的请求KEY', result: null };
	if (!p.q) return { reason: '请输入关键词', result: null };
	const q = p.q.trim();
	const hits = seed.dreams.filter(([title]) => q.includes(title) || title.includes(q));
	return { reason: 'successed', result: hits.length ? hits.map(([, des]) => ({ des })) : null };
}

// ---------------------------------------------------------------- the horoscope service
const SIGN_NAMES = seed.articles.signs;

function horoscope(p) {
	const name = p.consName, type = p.type;
	if (!SIGN_NAMES.includes(name)) return { resultcode: '400', reason: 'consName 须为十二星座之一' };
	const day = new Date(Date.now() + 8 * 3600e3); // Beijing date, read through the UTC getters
	const ymd = (d) => d.getUTCFullYear() * 10000 + (d.getUTCMonth() + 1) * 100 + d.getUTCDate();
	const monday = new Date(day.getTime() - ((day.getUTCDay() + 6) % 7) * 864e5);
	const thursday = new Date(monday.getTime() + 3 * 864e5);
	const weekth = Math.floor((thursday - Date.UTC(thursday.getUTCFullYear(), 0, 1)) / 864e5 / 7) + 1;
	const periods = {
		today: ymd(day), tomorrow: ymd(new Date(day.getTime() + 864e5)), week: thursday.getUTCFullYear() + 'w' + weekth,
		month: day.getUTCFullYear() * 100 + day.getUTCMonth() + 1, year: day.getUTCFullYear(),
	};
	if (!(type in periods)) return { resultcode: '400', reason: 'type 须为 today、tomorrow、week、month 或 year' };
	const key = name + '|' + type + '|' + periods[type];
	const h = seed.horoscope, txt = (f) => pick(h[f], key + f), pct = (f) => (8 + hash(key + f) % 13) * 5 + '%';
	const out = { resultcode: '200' };
	if (type === 'today' || type === 'tomorrow') {
		Object.assign(out, {
			all: pct('all'), color: txt('colors'), health: pct('health'), love: pct('love'),
			money: pct('money'), number: 1 + hash(key + 'number') % 9, QFriend: pick(SIGN_NAMES, key + 'QFriend'), summary: txt('summary'), work: pct('work'),
		});
	} else if (type === 'week' || type === 'month') {
		if (type === 'month') out.all = pct('all');
		Object.assign(out, { love: txt('love'), work: txt('work'), money: txt('money'), health: txt('health'), summary: txt('summary') });
	} else {
		Object.assign(out, {
			mima: { info: txt('summary'), text: [pick(h.summary, key + 'text')] },
			career: [txt('work')], love: [txt('love')], health: [txt('health')], finance: [txt('money')], luckyStone: txt('stones'),
		});
	}
	return out;
}

// ---------------------------------------------------------------- the chart service
// Planets: geocentric apparent ecliptic longitudes of date from astronomy-engine. Ascendant and MC from the
// local apparent sidereal time, the true obliquity and the latitude; houses by Porphyry (each quadrant
// between ASC, IC, DSC and MC split in three). Aspects within ORB degrees.
const BODIES = [['Sun', '太阳'], ['Moon', '月亮'], ['Mercury', '水星'], ['Venus', '金星'], ['Mars', '火星'], ['Jupiter', '木星'], ['Saturn', '土星'], ['Uranus', '天王星'], ['Neptune', '海王星'], ['Pluto', '冥王星']];
const SIGNS = ['Ari', 'Tau', 'Gem', 'Can', 'Leo', 'Vir', 'Lib', 'Sco', 'Sag', 'Cap', 'Aqu', 'Pis'];
const ASPECTS = [[0, 'CJN', '合相'], [60, 'SXT', '六分相'], [90, 'SQR', '四分相'], [120, 'TRI', '三分相'], [180, 'OPP', '对分相']];
const ORB = 8;
const RAD = Math.PI / 180;
const norm = (x) => ((x % 360) + 360) % 360;

function elon(body, t) {
	return body === 'Moon' ? Astronomy.EclipticGeoMoon(t).lon : Astronomy.Ecliptic(Astronomy.GeoVector(Astronomy.Body[body], t, true)).elon;
}
function split(lon) { // -> [degree in sign, sign code, minutes]
	const l = norm(lon), s = Math.floor(l / 30), w = l - s * 30, d = Math.floor(w);
	return [String(d), SIGNS[s], String(Math.min(59, Math.floor((w - d) * 60)))];
}

function chart(p) {
	const m = /^(\d{1,4})-(\d{1,2})-(\d{1,2}) (\d{1,2}):(\d{1,2}):(\d{1,2})$/.exec((p.shijian || '').trim());
	const jw = (p.jingwei || '').split('*').map(Number);
	if (p.ac !== 'p_gong' || !m || jw.length !== 2 || jw.some((x) => !Number.isFinite(x)) || Math.abs(jw[1]) > 66 || Math.abs(jw[0]) > 180) return null;
	const [lon, lat] = jw;
	const t = Astronomy.MakeTime(new Date(Date.UTC(+m[1], m[2] - 1, +m[3], m[4] - 8, +m[5], +m[6])));
	const ramc = norm(Astronomy.SiderealTime(t) * 15 + lon) * RAD, eps = Astronomy.e_tilt(t).tobl * RAD;
	const asc = norm(Math.atan2(Math.cos(ramc), -(Math.sin(ramc) * Math.cos(eps) + Math.tan(lat * RAD) * Math.sin(eps))) / RAD);
	const mc = norm(Math.atan2(Math.sin(ramc), Math.cos(ramc) * Math.cos(eps)) / RAD);
	const ic = norm(mc + 180), q1 = norm(ic - asc), q2 = 180 - q1;
	const cusps = [asc, asc + q1 / 3, asc + 2 * q1 / 3, ic, ic + q2 / 3, ic + 2 * q2 / 3].map(norm);
	for (let i = 0; i < 6; i++) cusps.push(norm(cusps[i] + 180));
	const houseOf = (l) => 1 + cusps.findIndex((c, i) => norm(l - c) < norm(cusps[(i + 1) % 12] - c));
	const later = t.AddDays(0.5);
	const pos = BODIES.map(([code]) => elon(code, t));
	const galaxy1 = BODIES.map(([code, cname], i) => {
		const [d, sign, min] = split(pos[i]);
		const moving = norm(elon(code, later) - pos[i] + 180) - 180;
		return [code, d, sign, min, moving < 0 ? '逆行' : '顺行', String(houseOf(pos[i])), cname];
	});
	const aspects = [], aspectsNam = [];
	for (let i = 0; i < BODIES.length; i++) {
		for (let j = i + 1; j < BODIES.length; j++) {
			const sep = 180 - Math.abs(norm(pos[i] - pos[j]) - 180);
			const a = ASPECTS.find(([deg]) => Math.abs(sep - deg) <= ORB);
			if (a) {
				aspects.push([BODIES[i][0], a[1], BODIES[j][0]]);
				aspectsNam.push([BODIES[i][1], a[2], BODIES[j][1]]);
			}
		}
	}
	return { house: cusps.map(split), galaxy1, aspects, aspectsNam };
}

// ---------------------------------------------------------------- static files
function png(key) { // a 32x32 picture of one colour, taken from the file's path
	const h = hash(key), W = 32, row = Buffer.alloc(1 + W * 3);
	for (let x = 0; x < W; x++) row.writeUIntBE(h & 0xffffff, 1 + 3 * x, 3);
	const chunk = (type, data) => {
		const td = Buffer.concat([Buffer.from(type), data]), out = Buffer.alloc(8 + td.length);
		out.writeUInt32BE(data.length, 0);
		td.copy(out, 4);
		out.writeUInt32BE(zlib.crc32(td), 4 + td.length);
		return out;
	};
	const ihdr = Buffer.alloc(13);
	ihdr.writeUInt32BE(W, 0);
	ihdr.writeUInt32BE(W, 4);
	ihdr[8] = 8;
	ihdr[9] = 2;
	return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr), chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(W).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

// A file is found by the end of its path, since the app's BASE_URL and ATTACHMENT prefixes may vary.
function staticFile(pathname) {
	const segs = pathname.split('/').filter(Boolean).map(decodeURIComponent);
	for (let k = 0; k < segs.length; k++) {
		const f = files.get(segs.slice(k).join('/'));
		if (f) return [200, f.type, f.body()];
	}
	const m = /\/(\d+)\.html$/.exec(pathname); // article pages: HOST/<dir>/<tid>.html and m.<host>/article/<tid>.html
	const a = m && articles.find((x) => x.tid === Number(m[1]));
	if (a) return [200, 'text/html; charset=utf-8', Buffer.from('<!DOCTYPE html><html><head><meta charset="utf-8"><title>' + a.title + '</title></head><body>' + articleHtml(a) + '</body></html>')];
	return [404, 'application/json; charset=utf-8', Buffer.from(JSON.stringify({ status: '404', msg: '没有这个文件' }))];
}

// ---------------------------------------------------------------- requests
function params(url, type, body) {
	const p = Object.fromEntries(url.searchParams);
	p.files = {};
	if (/x-www-form-urlencoded/i.test(type)) Object.assign(p, Object.fromEntries(new URLSearchParams(body.toString('utf8'))));
	const b = /multipart\/form-data.*boundary=(?:"([^"]+)"|([^;\s]+))/i.exec(type);
	if (b) {
		const sep = Buffer.from('--' + (b[1] || b[2]));
		for (let i = body.indexOf(sep), next; i >= 0; i = next) {
			next = body.indexOf(sep, i + sep.length);
			if (next < 0) break;
			const part = body.subarray(i + sep.length + 2, next - 2), he = part.indexOf('\r\n\r\n');
			const head = part.subarray(0, he).toString(), data = part.subarray(he + 4);
			const name = (/name="([^"]*)"/.exec(head) || [])[1], fn = /filename="([^"]*)"/.exec(head);
			if (fn) p.files[name] = { filename: fn[1], data: Buffer.from(data) };
			else if (name) p[name] = data.toString('utf8');
		}
	}
	return p;
}

function handle(url, p) {
	const host = url.hostname.toLowerCase(), pathname = url.pathname;
	const json = (obj, code) => [code || 200, 'application/json; charset=utf-8', Buffer.from(JSON.stringify(obj))];
	if (/(^|\.)astro-site\.example$/.test(host)) {
		const m = /\/(\w+)\.php$/.exec(pathname);
		if (!m) return staticFile(pathname);
		if (!Object.prototype.hasOwnProperty.call(php, m[1])) return json({ status: '404', msg: '没有这个接口' }, 404);
		return json(php[m[1]](p));
	}
	if (host === 'v.juhe.cn' && pathname === '/dream/query') return json(dream(p));
	if (host === 'web.juhe.cn' && pathname === '/constellation/getAll') return json(horoscope(p));
	if (host === 'api.example' && pathname === '/getdata.ashx') {
		const c = chart(p);
		return c ? json(c) : [400, 'text/plain; charset=utf-8', Buffer.from('ac=p_gong, shijian=y-m-d h:m:s and jingwei=lon*lat are required')];
	}
	return json({ status: '404', msg: 'unknown host or path' }, 404);
}

loadSeed();
const port = Number(process.argv[2]) || 8880;
http.createServer((req, res) => {
	const chunks = [];
	req.on('data', (c) => chunks.push(c));
	req.on('end', () => {
		let out;
		try {
			const url = new URL(req.url, 'http://' + (req.headers.host || '127.0.0.1'));
			out = handle(url, params(url, req.headers['content-type'] || '', Buffer.concat(chunks)));
		} catch (e) {
			out = [e instanceof Bad ? 200 : 500, 'application/json; charset=utf-8', Buffer.from(JSON.stringify(e instanceof Bad ? { status: '400', msg: e.message } : { status: '500', msg: String(e) }))];
			if (!(e instanceof Bad)) console.error(e);
		}
		console.log(req.method, req.url, out[0]);
		res.writeHead(out[0], { 'Content-Type': out[1], 'Content-Length': out[2].length });
		res.end(out[2]);
	});
}).listen(port, '127.0.0.1', () => console.log('jcons stub server on 127.0.0.1:' + port));
