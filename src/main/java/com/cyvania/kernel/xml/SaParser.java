/*
 * Reads an XML file with a pull parser and flattens it into a list of SaTag entries, one per text
 * event that arrives while an element is open, each holding that element's name, its text and its
 * attributes. Start tags set the current name and attributes, and end tags clear the name.
 */
package com.cyvania.kernel.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SaParser
{
    public static ArrayList<SaTag> get(File file)
    {
        ArrayList<SaTag> alSaTags = null;
        InputStream is = null;
        try
        {
            String nodeName = "";
            HashMap<String, String> hmAttribs = null;
            SaTag saTag;

            alSaTags = new ArrayList<>();
            // A missing file yields an empty list rather than null, so callers can tell "no file"
            // from "parse failed".
            if (file.exists())
            {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // With namespaces on, getName and getAttributeName return local names without any
                // prefix.
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                is = new FileInputStream(file);
                xpp.setInput(is, "UTF-8");

                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            nodeName = xpp.getName();
                            if (xpp.getAttributeCount() > 0)
                            {
                                // A fresh map per start tag keeps each earlier SaTag's attributes
                                // unchanged, but several text events under one element share the
                                // same map.
                                hmAttribs = new HashMap<>();
                                for (int i=0; i<xpp.getAttributeCount(); i++)
                                    hmAttribs.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
                            }
                            else
                                hmAttribs = null;
                            break;
                        case XmlPullParser.END_TAG:
                            nodeName = "";
                            break;
                        case XmlPullParser.TEXT:
                            // For <a> <b>x</b>tail</a>, the space after <a> becomes an "a" entry
                            // and "x" a "b" entry, but "tail" is dropped because the end of b
                            // cleared the name.
                            if (nodeName.length() > 0)
                            {
                                String nodeValue = xpp.getText();
                                saTag = new SaTag(nodeName, nodeValue);
                                if (hmAttribs != null && hmAttribs.size() > 0)
                                    saTag.hmAttribs = hmAttribs;
                                alSaTags.add(saTag);
                            }
                            break;
                        default:
                            break;
                    }

                    eventType = xpp.next();
                }
                //end while
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Null on failure discards any entries already collected.
            alSaTags = null;
        }
        finally
        {
            // Closed on failure too, so a malformed or unreadable file leaves no stream open.
            try { if (is != null) is.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
        return alSaTags;
    }
}
