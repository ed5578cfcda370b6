/*
 * Splits CSV text into rows of cell strings, one row per line, using a four-state machine that
 * walks each line one character at a time. Lines starting with any registered comment prefix, and
 * lines that fail to parse, are left out of parse's result.
 */
package com.lg.lgv33.jp.manual.manager;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CSVReader {

	private ArrayList<String> commentLinePrefix_;
	
	public CSVReader() {
		this.commentLinePrefix_ = new ArrayList<String>();
	}
	
	public void addCommentLinePrefix(String prefix) {
		this.commentLinePrefix_.add(prefix);
	}
	
	public ArrayList<ArrayList<String>> parse(String csvString) {
		ArrayList<ArrayList<String>> items;

		items = new ArrayList<ArrayList<String>>();
		
		// StringTokenizer skips empty lines, and null or empty rows are dropped, so row indexes do
		// not line up with line numbers.
		StringTokenizer token = new StringTokenizer(csvString, "\n");
		while (token.hasMoreTokens()) {
			String line = token.nextToken();
			ArrayList<String> item = this.parseLine(line);
			if (item != null && item.size() > 0) {
				items.add(item);
			}
		}
		return items;
	}
	
  public ArrayList<String> parseLine(String aLine) {
	  
		// Prefixes must be added before parsing; a line with a matching prefix yields null.
		for (String prefix : this.commentLinePrefix_) {
			if (aLine.startsWith(prefix)) {
		  	return null;
			}
		}
		
  	String line = new String(aLine);
  	StringBuilder cellString = new StringBuilder();
  	ArrayList<String> item = new ArrayList<String>();
  	CSVParseState state = CSVParseState.kCSVParseStateHead;

  	while (line.length() > 0) {
  		String c = line.substring(0, 1);

  		switch (state) {
  		case kCSVParseStateHead:
  			if (c.equalsIgnoreCase("\"")) {
  				state = CSVParseState.kCSVParseStateQuoting;
  			}
  			else if (c.equalsIgnoreCase(",")) {
  				// A comma at a cell's start adds no cell, so empty unquoted fields vanish: "a,,b"
  				// gives [a, b].
  				state = CSVParseState.kCSVParseStateHead;
  			}
  			else {
  				state = CSVParseState.kCSVParseStateUnQuote;
  				cellString.append(c);
  			}
  			break;
  		case kCSVParseStateUnQuote:
  			if (c.equalsIgnoreCase(",")) {
  				item.add(new String(cellString));
  				cellString = new StringBuilder();
  				state = CSVParseState.kCSVParseStateHead;
  			}
  			else {
  				cellString.append(c);
  			}
  			break;
  		case kCSVParseStateQuoting:
  			if (c.equalsIgnoreCase("\"")) {
  				state = CSVParseState.kCSVParseStateQuoteEnd;
  			}
  			else {
  				cellString.append(c);
  			}
  			break;
  		case kCSVParseStateQuoteEnd:
  			// A closed quoted cell is added even when empty, so "\"\",b" gives ["", b].
  			if (c.equalsIgnoreCase(",")) {
  				item.add(new String(cellString));
  				cellString = new StringBuilder();
  				state = CSVParseState.kCSVParseStateHead;
  			}
  			else if (c.equalsIgnoreCase("\"")) {
  				// a doubled quote inside quotes is one quote of the cell's text
  				cellString.append(c);
  				state = CSVParseState.kCSVParseStateQuoting;
  			}
  			else {
  				// Any other character after a closing quote makes the whole line invalid.
  				return null;
  			}
  			break;
  		default:
  			break;
  		}
  		line = line.substring(1);
  	}
  	
  	// A quote still open at the end of the line also makes the line invalid.
  	if (state == CSVParseState.kCSVParseStateQuoting) {
  		return null;
  	}

  	// The last cell is added only if it has text, so a trailing comma or a trailing empty quoted
  	// cell adds nothing.
  	if (cellString.length() > 0) {
  		item.add(new String(cellString));
  	}
  	
  	return item;
  }
  
  /**
   * Head: at a cell's start; UnQuote: inside a plain cell; Quoting: inside quotes; QuoteEnd: just
   * after a quote inside a quoted cell.
   */
  private static enum CSVParseState {
  	kCSVParseStateHead,
  	kCSVParseStateUnQuote,
  	kCSVParseStateQuoting,
  	kCSVParseStateQuoteEnd,
  }
	
}
