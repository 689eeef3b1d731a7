/*
 * Starts the applet with --untrusted, so the host's SecurityManager refuses every exec. The tests
 * check the refusal notice and that a script file that could not run is deleted.
 */
package QualeRel;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * A user who refused the applet permission; alone in its JVM, since the SecurityManager stays.
 */
public class UntrustedTest extends AppletTestBase
{
	@Test
	public void refusalNoticeAtInitLeadsToMacPage() throws Exception
	{
		start("--osx", "--untrusted", codeBase(), "CanShowDoc=1", "NSLC=0");
		assertTrue(field(messageBox(), "m_sMsg").startsWith("You have chosen not to grant permission"));
		press(messageBox().m_OKButton);
		assertTrue(printed(), printed().contains(showDocument("mac.htm")));
	}

	@Test
	public void scriptThatCannotRunIsDeleted() throws Exception
	{
		start("--osx", "--untrusted", codeBase(), "CanShowDoc=1", "NSLC=0");
		// The asserts below look for the script file in this folder.
		System.setProperty("user.home", codeBase());
		try
		{
			Scripter.runScriptFile("echo 'secret' | sudo -k");
			fail();
		}
		catch (ShellException e)
		{
			// The script file must be gone after exec was refused.
			assertFalse(new File(codeBase(), "tegScript.command").exists());
		}
	}
}
