package com.lg.lgv33.jp.manual;

/**
 * マニュアルサポート：NSLineBreakMode
 * 
<li>
{@link #WordWrapping}<br>
{@link #CharWrapping}<br>
{@link #Clipping}<br>
{@link #TruncatingHead}<br>
{@link #TruncatingTail}<br>
{@link #TruncatingMiddle}<br>
</li>
 *
 */
public enum NSLineBreakMode {
	
	/**
	 * Wrap at word boundaries.
	 */
	WordWrapping, 
	
	/**
	 * Wrap before the first character that doesn't fit.
	 */
	CharWrapping,
	
	/**
	 * Simply clip.
	 */
	Clipping,
	
	/**
	 * Truncation occurs at the beginning of the line.
	 */
	TruncatingHead,
	
	/**
	 * Truncate at the end of the line.
	 */
	TruncatingTail,
	
	/**
	 * Truncate in the middle of the line.
	 */
	TruncatingMiddle
}
