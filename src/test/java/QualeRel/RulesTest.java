/*
 * Calls the helpers directly; tests that need the applet's font metrics, background or environment
 * start it first.
 */
package QualeRel;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The rules that the jobs rest on: the page script call, URL escaping, the background colour,
 * the folder owner lookup and the message layout.
 */
public class RulesTest extends AppletTestBase
{
	@Test
	public void jsFunctionQuotesStringsOnly()
	{
		// Strings are quoted, with quotes and backslashes escaped; numbers are left bare, null
		// becomes null, and a null array gives empty parentheses.
		assertEquals("f('a\\'b\\\\c',3,null)", Utils.getJSFunction("f", new Object[] {"a'b\\c", 3, null}));
		assertEquals("f()", Utils.getJSFunction("f", null));
	}

	@Test
	public void escapeOpenUrlReplacesEverySpace()
	{
		// Two spaces in a row give two %20s.
		assertEquals("file:/a%20%20b/c%20d", Utils.escapeOpenUrl("file:/a  b/c d"));
		assertEquals("file:/ab", Utils.escapeOpenUrl("file:/ab"));
	}

	@Test
	public void backgroundParameterOrDefault() throws Exception
	{
		assertEquals(new Color(0x12, 0x34, 0x56), start(codeBase(), "CanShowDoc=1", "NSLC=0", "background=123456").getBackground());
		// The applet is stopped between the two starts so the second gets its own window and
		// stdout.
		stopApplet();
		// With no background parameter the colour is 007F8F.
		assertEquals(new Color(0x00, 0x7F, 0x8F), start(codeBase(), "CanShowDoc=1", "NSLC=0").getBackground());
	}

	@Test(expected = ShellException.class)
	public void folderOwnerOfMissingFolderFails() throws Exception
	{
		start(codeBase(), "CanShowDoc=1", "NSLC=0");
		Scripter.getFolderOwner(codeBase() + "/missing");
	}

	@Test
	public void messageRowsBreakOnNewlineTokens() throws Exception
	{
		// One row is the message font's maximum ascent plus TegFrame.ROW_SPACE.
		int row = start(codeBase(), "CanShowDoc=1", "NSLC=0").getFontMetrics(TegFrame.MSG_FONT).getMaxAscent() + TegFrame.ROW_SPACE;
		Graphics g = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).getGraphics();
		Rectangle rect = new Rectangle(0, 50, 400, 150);
		Dimension one = TegFrame.paintMessageBoxMsg(g, rect, "one two");
		// A lone "\n" token adds one row.
		assertEquals(one.height + row, TegFrame.paintMessageBoxMsg(g, rect, "one \n two").height);
		// A "\n" inside a word adds no row.
		assertEquals(one.height, TegFrame.paintMessageBoxMsg(g, rect, "one\ntwo").height);
	}
}
