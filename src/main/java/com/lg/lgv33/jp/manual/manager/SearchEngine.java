/*
 * Builds a highlighted search-result snippet. getSubString cuts an excerpt around the first match
 * of each word, and getColorUpString then marks every match of each word in that excerpt with a
 * background colour chosen by the word's index. Both steps ignore case when matching.
 */
package com.lg.lgv33.jp.manual.manager;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;
import java.util.Collections;

public class SearchEngine {

  private String getSubString(String body, ArrayList<String> words) {
    boolean hasPrefix = false;
    boolean hasSurffix = false;
    String searchBody = body.toLowerCase();

    // 全ての単語を含む範囲を取得する
    int start = body.length();
    int end = 0;

    ArrayList<Integer> positions = new ArrayList<Integer>();
    for (String word : words) {
      String lowerWord = word.toLowerCase();

      // Only the first occurrence of each word counts, and start and end grow to cover all of
      // them.
      int position = searchBody.indexOf(lowerWord);
      positions.add(position);
      if (position < start) {
        start = position;
      }
      if (position + lowerWord.length() > end) {
        end = position + lowerWord.length();
      }
    }

    // Adds 30 characters of context on each side, clamped to the body, and "..." marks each cut
    // side. Words of length 5 at 50 and 120 in a 200-char body give "..." + body[20,155] + "...".
    start -= 30;

    if (start <= 0) {
      start = 0;
    }
    else {
      hasPrefix = true;
    }
    end += 30;

    int bodyLength = body.length();

    if (end >= bodyLength) {
      end = bodyLength;
    }
    else {
      hasSurffix = true;
    }

    StringBuilder result = new StringBuilder((hasPrefix ? "..." : "") + body.substring(start, end) + (hasSurffix ? "..." : ""));
    // Descending order makes each replace work from the end backwards, so the earlier indexes stay
    // valid.
    Collections.sort(positions);
    Collections.reverse(positions);

    // Body offsets move by start, and by the 3 characters of a leading "...".
    int offset = hasPrefix ? start - 3 : start;
    int prePosition = -1;
    for (Integer position : positions) {
      if (prePosition == -1) {
        prePosition = position;
        continue;
      }

      if (prePosition - position > 30) {
        // A gap over 30 characters keeps 15 after the earlier word's start and 15 before the later
        // one. In the example, offset is 17, so result[48,88), which is body[65,105), becomes "
        // ... ".
        result.replace(position - offset + 15, prePosition - offset - 15, " ... ");
      }
      prePosition = position;
    }

    return result.toString();
  }

  private int getColorAtIndex(int index) {
    // Index 0 and every index past 4 share this default colour.
    int color = 0x99ffff00;

    switch (index) {
      case 1:
        color = 0x99ff00ff;
        break;

      case 2:
        color = 0x99ff0000;
        break;

      case 3:
        color = 0x9900ff00;
        break;

      case 4:
        color = 0x9900ffff;
        break;

      default:
        break;
      }

    return color;
  }

  public SpannableString getColorUpString(String body, ArrayList<String> words) {
    String subString = this.getSubString(body, words);
    SpannableString spannableString = new SpannableString(subString);

    int i = 0;

    for (String word : words) {
      int position = 0;

      while (true) {
        int colorUpStart = subString.toLowerCase().indexOf(word.toLowerCase(), position);

        if (colorUpStart == -1) {
          break;
        }

        this.setColorSpan(spannableString, colorUpStart, colorUpStart + word.length(), this.getColorAtIndex(i));

        // Resuming after the match keeps the highlights of one word from overlapping.
        position = colorUpStart + word.length();
        if (position == -1) {
          break;
        }
      }
      i++;
    }
    return spannableString;
  }

  private void setColorSpan(SpannableString string, int start, int end, int color) {
    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(color);
    string.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  }
}
