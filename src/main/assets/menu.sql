-- menu.sqlitedb: 目次 (menu) と索引 (index_menu).
-- parent=0 の行が最上位 (目次では章、索引ではタブ)。hierarchy は深さ (最上位 0)。
-- menu の page>0 の行がページで、page の順にページ送りされる。ページ行の親は章であること (BookManager)。
-- contents_id はページのファイル名 (contents/ 以下)、見出しは "ファイル名#id"。

CREATE TABLE menu (
	id INTEGER PRIMARY KEY,
	parent INTEGER NOT NULL,
	position INTEGER NOT NULL,
	hierarchy INTEGER NOT NULL,
	title TEXT NOT NULL,
	has_contents INTEGER NOT NULL,
	has_child INTEGER NOT NULL,
	contents_id TEXT,
	page INTEGER NOT NULL DEFAULT 0
);

-- 第1章
INSERT INTO menu VALUES (1, 0, 1, 0, 'はじめに', 0, 1, NULL, 0);
INSERT INTO menu VALUES (2, 1, 1, 1, 'このアプリの使いかた', 1, 1, 'howto.htm', 1);
INSERT INTO menu VALUES (3, 2, 1, 2, '目次と索引', 1, 0, 'howto.htm#howto_menu', 0);
INSERT INTO menu VALUES (4, 2, 2, 2, '検索', 1, 0, 'howto.htm#howto_search', 0);
INSERT INTO menu VALUES (5, 2, 3, 2, 'しおりと履歴', 1, 0, 'howto.htm#howto_bookmark', 0);
INSERT INTO menu VALUES (6, 2, 4, 2, '文字の大きさ', 1, 0, 'howto.htm#howto_zoom', 0);
INSERT INTO menu VALUES (7, 1, 2, 1, '各部の名称', 1, 1, 'p1.htm', 2);
INSERT INTO menu VALUES (8, 7, 1, 2, '前面', 1, 0, 'p1.htm#parts_front', 0);
INSERT INTO menu VALUES (9, 7, 2, 2, '側面', 1, 0, 'p1.htm#parts_side', 0);
INSERT INTO menu VALUES (10, 7, 3, 2, '背面と底面', 1, 0, 'p1.htm#parts_back', 0);
INSERT INTO menu VALUES (11, 1, 3, 1, '電源を入れる／切る', 1, 1, 'p2.htm', 3);
INSERT INTO menu VALUES (12, 11, 1, 2, '電源を入れる', 1, 0, 'p2.htm#power_on', 0);
INSERT INTO menu VALUES (13, 11, 2, 2, '電源を切る', 1, 0, 'p2.htm#power_off', 0);
INSERT INTO menu VALUES (14, 11, 3, 2, '再起動する', 1, 0, 'p2.htm#power_restart', 0);

-- 第2章
INSERT INTO menu VALUES (15, 0, 2, 0, '基本操作', 0, 1, NULL, 0);
INSERT INTO menu VALUES (16, 15, 1, 1, '画面ロックを解除する', 1, 1, 'p3.htm', 4);
INSERT INTO menu VALUES (17, 16, 1, 2, 'ロックを解除する', 1, 0, 'p3.htm#lock_unlock', 0);
INSERT INTO menu VALUES (18, 16, 2, 2, '暗証番号を設定する', 1, 0, 'p3.htm#lock_pin', 0);
INSERT INTO menu VALUES (19, 15, 2, 1, '文字を入力する', 1, 1, 'p4.htm', 5);
INSERT INTO menu VALUES (20, 19, 1, 2, 'キーボードを切り替える', 1, 0, 'p4.htm#input_keyboard', 0);
INSERT INTO menu VALUES (21, 19, 2, 2, 'フリック入力', 1, 0, 'p4.htm#input_flick', 0);
INSERT INTO menu VALUES (22, 19, 3, 2, 'コピーと貼り付け', 1, 0, 'p4.htm#input_copy', 0);
INSERT INTO menu VALUES (23, 15, 3, 1, '電話をかける', 1, 1, 'p5.htm', 6);
INSERT INTO menu VALUES (24, 23, 1, 2, '電話番号を入力してかける', 1, 0, 'p5.htm#call_dial', 0);
INSERT INTO menu VALUES (25, 23, 2, 2, '通話履歴からかける', 1, 0, 'p5.htm#call_history', 0);
INSERT INTO menu VALUES (26, 23, 3, 2, '緊急通報', 1, 0, 'p5.htm#call_emergency', 0);

-- 第3章
INSERT INTO menu VALUES (27, 0, 3, 0, '設定とサポート', 0, 1, NULL, 0);
INSERT INTO menu VALUES (28, 27, 1, 1, 'Wi-Fiに接続する', 1, 1, 'p6.htm', 7);
INSERT INTO menu VALUES (29, 28, 1, 2, 'Wi-Fiをオンにする', 1, 0, 'p6.htm#wifi_on', 0);
INSERT INTO menu VALUES (30, 28, 2, 2, 'ネットワークに接続する', 1, 0, 'p6.htm#wifi_connect', 0);
INSERT INTO menu VALUES (31, 27, 2, 1, '困ったときは', 1, 1, 'p7.htm', 8);
INSERT INTO menu VALUES (32, 31, 1, 2, '電源が入らない', 1, 0, 'p7.htm#trouble_power', 0);
INSERT INTO menu VALUES (33, 31, 2, 2, 'Wi-Fiにつながらない', 1, 0, 'p7.htm#trouble_wifi', 0);
INSERT INTO menu VALUES (34, 31, 3, 2, 'お問い合わせ先', 1, 0, 'p7.htm#trouble_support', 0);

-- 索引: 最上位の行がタブ、その子が一覧に並ぶ (親のすぐ後に子)。
-- has_contents=0 の行は見出しで、選択できない。indexer は一覧の見出し文字。
CREATE TABLE index_menu (
	id INTEGER PRIMARY KEY,
	parent INTEGER NOT NULL,
	position INTEGER NOT NULL,
	hierarchy INTEGER NOT NULL,
	title TEXT NOT NULL,
	indexer TEXT NOT NULL,
	has_contents INTEGER NOT NULL,
	has_child INTEGER NOT NULL,
	contents_id TEXT
);

-- あ行
INSERT INTO index_menu VALUES (1, 0, 1, 0, 'あ行', 'あ', 0, 1, NULL);
INSERT INTO index_menu VALUES (2, 1, 1, 1, 'あ', 'あ', 0, 1, NULL);
INSERT INTO index_menu VALUES (3, 2, 1, 2, '暗証番号', 'あ', 1, 0, 'p3.htm#lock_pin');
INSERT INTO index_menu VALUES (4, 1, 2, 1, 'い', 'い', 0, 1, NULL);
INSERT INTO index_menu VALUES (5, 4, 1, 2, 'インターネット', 'い', 1, 0, 'p6.htm');
INSERT INTO index_menu VALUES (6, 1, 3, 1, 'お', 'お', 0, 1, NULL);
INSERT INTO index_menu VALUES (7, 6, 1, 2, '音量キー', 'お', 1, 0, 'p1.htm#parts_side');

-- か行
INSERT INTO index_menu VALUES (8, 0, 2, 0, 'か行', 'か', 0, 1, NULL);
INSERT INTO index_menu VALUES (9, 8, 1, 1, 'か', 'か', 0, 1, NULL);
INSERT INTO index_menu VALUES (10, 9, 1, 2, '画面ロック', 'か', 1, 0, 'p3.htm');
INSERT INTO index_menu VALUES (11, 9, 2, 2, 'カメラ', 'か', 1, 0, 'p1.htm#parts_back');
INSERT INTO index_menu VALUES (12, 8, 2, 1, 'き', 'き', 0, 1, NULL);
INSERT INTO index_menu VALUES (13, 12, 1, 2, 'キーボード', 'き', 1, 0, 'p4.htm#input_keyboard');
INSERT INTO index_menu VALUES (14, 12, 2, 2, '緊急通報', 'き', 1, 0, 'p5.htm#call_emergency');
INSERT INTO index_menu VALUES (15, 8, 3, 1, 'け', 'け', 0, 1, NULL);
INSERT INTO index_menu VALUES (16, 15, 1, 2, '検索', 'け', 1, 0, 'howto.htm#howto_search');
INSERT INTO index_menu VALUES (17, 8, 4, 1, 'こ', 'こ', 0, 1, NULL);
INSERT INTO index_menu VALUES (18, 17, 1, 2, 'コピー', 'こ', 1, 0, 'p4.htm#input_copy');

-- さ行
INSERT INTO index_menu VALUES (19, 0, 3, 0, 'さ行', 'さ', 0, 1, NULL);
INSERT INTO index_menu VALUES (20, 19, 1, 1, 'さ', 'さ', 0, 1, NULL);
INSERT INTO index_menu VALUES (21, 20, 1, 2, '再起動', 'さ', 1, 0, 'p2.htm#power_restart');
INSERT INTO index_menu VALUES (22, 20, 2, 2, '索引', 'さ', 1, 0, 'howto.htm#howto_menu');
INSERT INTO index_menu VALUES (23, 19, 2, 1, 'し', 'し', 0, 1, NULL);
INSERT INTO index_menu VALUES (24, 23, 1, 2, 'しおり', 'し', 1, 0, 'howto.htm#howto_bookmark');
INSERT INTO index_menu VALUES (25, 23, 2, 2, '充電', 'し', 1, 0, 'p1.htm#parts_back');
INSERT INTO index_menu VALUES (26, 23, 3, 2, '初期設定', 'し', 1, 0, 'p2.htm#power_on');

-- た・な行
INSERT INTO index_menu VALUES (27, 0, 4, 0, 'た・な行', 'た', 0, 1, NULL);
INSERT INTO index_menu VALUES (28, 27, 1, 1, 'つ', 'つ', 0, 1, NULL);
INSERT INTO index_menu VALUES (29, 28, 1, 2, '通話履歴', 'つ', 1, 0, 'p5.htm#call_history');
INSERT INTO index_menu VALUES (30, 27, 2, 1, 'て', 'て', 0, 1, NULL);
INSERT INTO index_menu VALUES (31, 30, 1, 2, '電源', 'て', 1, 1, 'p2.htm');
INSERT INTO index_menu VALUES (32, 31, 1, 3, '電源を入れる', 'て', 1, 0, 'p2.htm#power_on');
INSERT INTO index_menu VALUES (33, 31, 2, 3, '電源を切る', 'て', 1, 0, 'p2.htm#power_off');
INSERT INTO index_menu VALUES (34, 31, 3, 3, '電源が入らないとき', 'て', 1, 0, 'p7.htm#trouble_power');
INSERT INTO index_menu VALUES (35, 27, 3, 1, 'ね', 'ね', 0, 1, NULL);
INSERT INTO index_menu VALUES (36, 35, 1, 2, 'ネットワーク', 'ね', 1, 0, 'p6.htm#wifi_connect');

-- は〜わ行
INSERT INTO index_menu VALUES (37, 0, 5, 0, 'は〜わ行', 'は', 0, 1, NULL);
INSERT INTO index_menu VALUES (38, 37, 1, 1, 'は', 'は', 0, 1, NULL);
INSERT INTO index_menu VALUES (39, 38, 1, 2, '貼り付け', 'は', 1, 0, 'p4.htm#input_copy');
INSERT INTO index_menu VALUES (40, 37, 2, 1, 'ふ', 'ふ', 0, 1, NULL);
INSERT INTO index_menu VALUES (41, 40, 1, 2, 'フリック入力', 'ふ', 1, 0, 'p4.htm#input_flick');
INSERT INTO index_menu VALUES (42, 37, 3, 1, 'も', 'も', 0, 1, NULL);
INSERT INTO index_menu VALUES (43, 42, 1, 2, '目次', 'も', 1, 0, 'howto.htm#howto_menu');
INSERT INTO index_menu VALUES (44, 42, 2, 2, '文字の大きさ', 'も', 1, 0, 'howto.htm#howto_zoom');
INSERT INTO index_menu VALUES (45, 37, 4, 1, 'り', 'り', 0, 1, NULL);
INSERT INTO index_menu VALUES (46, 45, 1, 2, '履歴', 'り', 1, 0, 'howto.htm#howto_bookmark');

-- 英数字
INSERT INTO index_menu VALUES (47, 0, 6, 0, '英数字', 'A', 0, 1, NULL);
INSERT INTO index_menu VALUES (48, 47, 1, 1, 'U', 'U', 0, 1, NULL);
INSERT INTO index_menu VALUES (49, 48, 1, 2, 'USB端子', 'U', 1, 0, 'p1.htm#parts_back');
INSERT INTO index_menu VALUES (50, 47, 2, 1, 'W', 'W', 0, 1, NULL);
INSERT INTO index_menu VALUES (51, 50, 1, 2, 'Wi-Fi', 'W', 1, 1, 'p6.htm');
INSERT INTO index_menu VALUES (52, 51, 1, 3, 'Wi-Fiをオンにする', 'W', 1, 0, 'p6.htm#wifi_on');
INSERT INTO index_menu VALUES (53, 51, 2, 3, 'Wi-Fiにつながらないとき', 'W', 1, 0, 'p7.htm#trouble_wifi');
