/*
 * Reads one of the contents XML assets, chosen by ContentsXmlType, with a namespace-aware pull
 * parser and returns an NSMutableArray. filenameForType picks the asset name, and NSStringUtility
 * loads that asset as one string using MainActivity's context. The event loop reads the name,
 * value and linkto attributes of each start tag. Any exception while loading or parsing is
 * printed, and build then returns null.
 */
package com.lg.lgv33.jp.manual.manager;

import android.util.Log;

import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSMutableArray;
import com.lg.lgv33.jp.manual.NSObject;
import com.lg.lgv33.jp.manual.NSStringUtility;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContentsXmlParser extends NSObject {

  private static final String TAG = "ContentsXmlParser";

  /**
   * Each enum constant maps to its asset file; a constant added to ContentsXmlType without a case
   * here yields null.
   */
  private String filenameForType(ContentsXmlType type) {
    String xmlPath = null;

    switch (type) {
      case Menu:
      {
        xmlPath = "menu.xml";
        break;
      }
      case Index:
      {
        xmlPath = "index.xml";
        break;
      }
      case Task:
      {
        xmlPath = "task.xml";
        break;
      }
    }

    return xmlPath;
  }

  private String elementNameForType(ContentsXmlType type) {
    String elementName = null;

    switch (type) {
      case Menu:
      {
        elementName = "item";
        break;
      }
      case Index:
      {
        elementName = "index";
        break;
      }
      case Task:
      {
        elementName = "task";
        break;
      }
    }

    return elementName;
  }

  public NSMutableArray build(ContentsXmlType type) {
    XmlPullParser parser;
    NSMutableArray items = new NSMutableArray();

    try {
      Log.i(TAG, "START");
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      parser = factory.newPullParser();
      String xml = NSStringUtility.stringWithContentsOfAssets(MainActivity.context(), this.filenameForType(type));
      parser.setInput(new StringReader(xml));

      int eventType = parser.getEventType();
      // Standard pull loop: next() advances one event at a time until END_DOCUMENT.
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_TAG:
          {
            String elementName = parser.getName();
            // A null namespace means the attribute is matched by its name alone.
            String primaryKey = parser.getAttributeValue(null, "name");
            String parentPrimaryKey = parser.getAttributeValue(null, "value");
            String pageFilename = parser.getAttributeValue(null, "linkto");
            break;
          }
          default:
            break;
        }
        eventType = parser.next();
      }

      System.out.println("End document");

    } catch (Exception e) {
      e.printStackTrace();
      // Null, not an empty list, signals a failed load or parse.
      return null;
    }

    return items;
  }
}
