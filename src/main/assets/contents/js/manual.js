/*
 * マニュアルページ共通スクリプト.
 * アプリ (UIManualWebView / UIAndroidWebView) から javascript: で呼ばれる関数と、
 * ページ内リンクのタップ通知だけを置く。jQuery (js/jquery.min.js) を先に読み込むこと。
 */

/*
 * ページ内の見出し (id のある h2) の id とタイトルを android.getIdPositionsForTagNameCallback に渡す。
 * id はカンマ区切り、タイトルは CSV の 1 行 (各セルを "" で囲み、中の " は二重にする)。
 */
function getIdPositionsForTagName() {
	var ids = [];
	var titles = [];
	$("h2[id]").each(function () {
		ids.push(this.id);
		titles.push('"' + $(this).text().replace(/"/g, '""') + '"');
	});
	window.android.getIdPositionsForTagNameCallback(ids.join(","), titles.join(","), location.href);
}

/*
 * word に一致する文字列 (大文字小文字は区別しない) を <span class="highlight{index}"> で囲む。
 */
$.fn.highlight = function (index, word) {
	if (!word) {
		return this;
	}
	var lowerWord = word.toLowerCase();

	// 囲んだときは 1 を返し、呼び出し側で新しい span を飛ばす。
	function highlightNode(node) {
		if (node.nodeType === 3) {
			var pos = node.data.toLowerCase().indexOf(lowerWord);
			if (pos >= 0) {
				var match = node.splitText(pos);
				match.splitText(word.length);
				var span = document.createElement("span");
				span.className = "highlight" + index;
				match.parentNode.replaceChild(span, match);
				span.appendChild(match);
				return 1;
			}
		} else if (node.nodeType === 1 && !/^(script|style)$/i.test(node.tagName)) {
			for (var i = 0; i < node.childNodes.length; i++) {
				i += highlightNode(node.childNodes[i]);
			}
		}
		return 0;
	}

	return this.each(function () {
		highlightNode(this);
	});
};

/*
 * highlight(index, word) で付けた span を外して元のテキストに戻す。
 */
$.fn.removeHighlight = function (index) {
	return this.each(function () {
		$(this).find("span.highlight" + index).each(function () {
			var parent = this.parentNode;
			$(this).contents().unwrap();
			parent.normalize();
		});
	});
};

/*
 * 同じページ内のリンク (href="#id") のタップを webview.didTapLink("ファイル名#id") で知らせる。
 * スクロールは WebView のリンク移動に任せる。
 */
$(function () {
	$(document).on("click", 'a[href^="#"]', function () {
		var filename = location.pathname.substring(location.pathname.lastIndexOf("/") + 1);
		window.webview.didTapLink(filename + $(this).attr("href"));
	});
});
