package com.cyvania.kernel.xml;

import java.util.HashMap;

/**
 * One element read by SaParser: its name, its text and, when it has any, its attributes.
 */
public class SaTag
{
    public String strName;
    public String strValue;
    public HashMap<String, String> hmAttribs = null;

    public SaTag(String name, String value)
    {
        strName = name;
        strValue = value;
    }
}
