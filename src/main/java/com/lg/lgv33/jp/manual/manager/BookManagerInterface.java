/*
 * Contract for page navigation: a current page, the page count, and lookups by number, by file
 * name and for the how-to page.
 */
package com.lg.lgv33.jp.manual.manager;

import com.lg.lgv33.jp.manual.model.PageInterface;

public interface BookManagerInterface {
	public void setCurrentPage(final PageInterface page);
	public void setCurrentPage(final int page);

	public PageInterface currentPage();

	public int numberOfPages();

	public PageInterface pageForFilename(final String filename);
	public PageInterface pageForNumber(final int number);
	public PageInterface howtoPage();
}
