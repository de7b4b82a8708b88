/*
 * Writes XML to temporary files and checks SaParser.get. Child elements with text come back as
 * SaTag entries, while failures give an empty list or null.
 */
package com.cyvania.kernel.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SaParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File write(String xml) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), xml.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void readsTagsWithTextAndAttributes() throws Exception {
        // Only elements with text are kept, so the root and <empty/> are left out. Attributes fill
        // hmAttribs, which stays null when there are none.
        ArrayList<SaTag> tags = SaParser.get(write("<root><item id=\"7\" kind=\"a\">one</item><empty/><b>two</b></root>"));

        assertEquals(2, tags.size());
        assertEquals("item", tags.get(0).strName);
        assertEquals("one", tags.get(0).strValue);
        assertEquals("7", tags.get(0).hmAttribs.get("id"));
        assertEquals("a", tags.get(0).hmAttribs.get("kind"));
        assertEquals("b", tags.get(1).strName);
        assertEquals("two", tags.get(1).strValue);
        assertNull(tags.get(1).hmAttribs);
    }

    @Test
    public void missingFileGivesEmptyListAndMalformedGivesNull() throws Exception {
        // A missing file gives an empty list but mismatched tags give null, so callers must handle
        // both.
        assertTrue(SaParser.get(new File(tmp.getRoot(), "none.xml")).isEmpty());
        assertNull(SaParser.get(write("<root><a>x</b></root>")));
    }
}
