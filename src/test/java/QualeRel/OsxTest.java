/*
 * Tests write jars into the code base folder or serve them over a socket, create the real
 * JAR_FOLDER, start the applet with --osx, press the password form's buttons, then check the
 * copied bytes, the MessageBox text and the navigation printed by the host.
 */
package QualeRel;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

/**
 * The Mac OS X path: install, a failed install, Skip, and Skip through the page's JavaScript.
 */
public class OsxTest extends AppletTestBase
{
	/**
	 * 3000 bytes take three reads, 1024, 1024 and 952, so the copy loop runs more than once.
	 */
	byte[] jar(String name) throws Exception
	{
		byte[] bytes = new byte[3000];
		new Random().nextBytes(bytes);
		Files.write(new File(codeBase(), name).toPath(), bytes);
		return bytes;
	}

	@Test
	public void installCopiesBothJarsAndStopDiscardsTheProgressDialog() throws Exception
	{
		byte[] tweb = jar("tweb.jar");
		byte[] xml = jar("xml.jar");
		// copyFile only opens a file inside the folder, so the folder has to exist first.
		new File(Installer.JAR_FOLDER).mkdirs();
		InstallerApplet applet = start("--osx", codeBase(), "CanShowDoc=1", "NSLC=0", "Wizard=1");
		GetPasswordForm form = applet.m_getPassForm;
		// Wizard=1 leaves Skip out of the form.
		assertNull("no Skip in wizard mode", form.m_AbortButton.getParent());
		form.m_tfPassText.setText("secret");
		// The asserts below rely on the install having finished by the time press returns.
		press(form.m_OKButton);

		assertArrayEquals(tweb, Files.readAllBytes(new File(Installer.JAR_FOLDER, "tweb.jar").toPath()));
		assertArrayEquals(xml, Files.readAllBytes(new File(Installer.JAR_FOLDER, "xml.jar").toPath()));
		assertNull(form.getParent());
		ProgressDlg dlg = ProgressDlg.getProgressDlg();
		// On success the dialog stays in the applet with the success text.
		assertTrue(dlg.getText().contains("installed successfully") && dlg.getText().contains("wizard to complete the tests"));
		assertTrue(dlg.isVisible());
		assertSame(applet, dlg.getParent());

		// stop takes the dialog out of the applet.
		applet.stop();
		assertNull(dlg.getParent());
	}

	@Test
	public void installWithoutXmlJarShowsTheErrorAndKeepsTheForm() throws Exception
	{
		// Only tweb.jar exists, so it is copied and the xml.jar copy fails when opening its
		// stream.
		jar("tweb.jar");
		new File(Installer.JAR_FOLDER).mkdirs();
		InstallerApplet applet = start("--osx", codeBase(), "CanShowDoc=1", "NSLC=0");
		press(applet.m_getPassForm.m_OKButton);

		MessageBox box = messageBox();
		assertEquals("Installation Error:", field(box, "m_sTitle"));
		assertTrue(field(box, "m_sMsg").contains("could not get input stream to url:" + new File(codeBase(), "xml.jar").toURI().toURL()));
		assertSame(applet, applet.m_getPassForm.getParent());
		// After the error the form stays in the applet but is disabled.
		assertFalse(applet.m_getPassForm.isEnabled());
	}

	@Test(timeout = 60000)
	public void installFromAServerThatEndsEarlyShowsTheError() throws Exception
	{
		// tweb.jar comes whole with no length, xml.jar ends 95 bytes short of its declared length.
		// OK is pressed on the test's thread, so a copy that never ends fails the test by its
		// timeout and leaves the event thread free for the other tests.
		final ServerSocket server = new ServerSocket(0);
		// Serves exactly two connections. tweb.jar gets 4 bytes with no Content-Length, so the
		// copy ends at end of stream. xml.jar declares 100 but sends 5 bytes, so handleBytes ends
		// at 5 and the copy reports a failure.
		new Thread()
		{
			public void run()
			{
				try
				{
					for (int i = 0; i < 2; i++)
					{
						Socket s = server.accept();
						// Only the request line is read; it names the requested jar.
						String request = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
						OutputStream out = s.getOutputStream();
						out.write((request.contains("tweb.jar") ? "HTTP/1.0 200 OK\r\n\r\ntweb" : "HTTP/1.0 200 OK\r\nContent-Length: 100\r\n\r\nxml!!").getBytes());
						s.close();
					}
				}
				catch (Exception e)
				{
				}
			}
		}.start();
		new File(Installer.JAR_FOLDER).mkdirs();
		InstallerApplet applet = start("--osx", "http://localhost:" + server.getLocalPort() + "/", "CanShowDoc=1", "NSLC=0");
		pressOnThisThread(applet.m_getPassForm.m_OKButton);
		server.close();

		assertEquals("tweb", new String(Files.readAllBytes(new File(Installer.JAR_FOLDER, "tweb.jar").toPath())));
		assertTrue(field(messageBox(), "m_sMsg").contains("failure during copy buffer:http://localhost:" + server.getLocalPort() + "/xml.jar"));
	}

	@Test
	public void skipShowsTheNoticeThenMacPage() throws Exception
	{
		InstallerApplet applet = start("--osx", codeBase(), "CanShowDoc=1", "NSLC=0");
		// No message box before Skip is pressed.
		assertNull(messageBox());
		press(applet.m_getPassForm.m_AbortButton);
		assertTrue(field(messageBox(), "m_sMsg").startsWith("You have chosen to skip"));
		// Navigation waits until the notice's OK is pressed.
		assertFalse(printed().contains("showDocument"));

		press(messageBox().m_OKButton);
		assertTrue(printed(), printed().contains(showDocument("mac.htm")));
	}

	@Test
	public void skipUnderFileCodeBaseCallsThePageScript() throws Exception
	{
		// A file: code base with CanShowDoc=0 and NSLC=1 is expected to go through the page's
		// script instead of showDocument.
		InstallerApplet applet = start("--osx", new File(codeBase()).toURI().toString(), "CanShowDoc=0", "NSLC=1");
		press(applet.m_getPassForm.m_AbortButton);
		press(messageBox().m_OKButton);
		assertTrue(printed(), printed().contains("JSObject.eval: TMacShowDocument('mac.htm')"));
		assertFalse(printed().contains("showDocument:"));
	}
}
