/*
 * Starts the applet without --osx, so it takes the Classic path, and checks where each of its
 * buttons sends the browser.
 */
package QualeRel;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The Mac Classic path: Install goes to the support site's install page, Skip to mac.htm.
 */
public class ClassicTest extends AppletTestBase
{
	@Test
	public void installGoesToTheSupportPage() throws Exception
	{
		// The TegSupportUrl parameter is the prefix of the install page's URL.
		InstallerApplet applet = start(codeBase(), "CanShowDoc=1", "NSLC=0", "TegSupportUrl=http://support.example");
		press(applet.m_classicForm.m_OKButton);
		assertTrue(printed(), printed().contains("showDocument: http://support.example/mac/MacClassicInstall.html _top"));
		// A null parent shows the form was removed from the applet.
		assertNull(applet.m_classicForm.getParent());
	}

	@Test
	public void skipGoesToMacPage() throws Exception
	{
		InstallerApplet applet = start(codeBase(), "CanShowDoc=1", "NSLC=0", "TegSupportUrl=http://support.example");
		press(applet.m_classicForm.m_AbortButton);
		assertTrue(printed(), printed().contains(showDocument("mac.htm")));
	}
}
