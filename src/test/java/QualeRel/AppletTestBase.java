/*
 * Each test starts the applet through AppletHost with arguments as on its command line, with
 * System.out captured so tests can match the printed showDocument and JSObject.eval lines. After
 * each test, stdout is restored and the applet stopped, destroyed and its window disposed. Helpers
 * press buttons, find the MessageBox, and read private String fields.
 */
package QualeRel;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import appletviewer.AppletHost;

/**
 * Starts InstallerApplet through the stand-in host, as the README's start commands do, keeps what
 * it prints, presses its buttons, and stops it after each test.
 */
public abstract class AppletTestBase
{
	/**
	 * Its root is the applet's code base, where tests write the jars.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();
	ByteArrayOutputStream m_out = new ByteArrayOutputStream();
	PrintStream m_stdout = System.out;

	InstallerApplet start(String... args) throws Exception
	{
		// Autoflush, and set before the host calls init, so lines printed during startup are
		// captured too.
		System.setOut(new PrintStream(m_out, true));
		AppletHost.start(args);
		return InstallerApplet.getApplet();
	}

	@After
	public void stopApplet()
	{
		System.setOut(m_stdout);
		InstallerApplet applet = InstallerApplet.getApplet();
		// Null when start failed before an applet existed.
		if (applet != null)
		{
			applet.stop();
			applet.destroy();
			((Window) applet.getParent()).dispose();
		}
	}

	String printed()
	{
		return m_out.toString();
	}

	String codeBase()
	{
		return m_folder.getRoot().getPath();
	}

	String showDocument(String url) throws Exception
	{
		// Built from a File URI so it matches how the host turns a folder path into a URL.
		return "showDocument: " + new File(codeBase(), url).toURI().toURL() + " _top";
	}

	static void press(final Button button) throws Exception
	{
		// invokeAndWait returns only after the listeners have run, so asserts see their effects.
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				pressOnThisThread(button);
			}
		});
	}

	/**
	 * Runs listeners on the caller's thread.
	 */
	static void pressOnThisThread(Button button)
	{
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	static MessageBox messageBox()
	{
		// First MessageBox among the applet's children, or null when none is shown.
		for (Component c : InstallerApplet.getApplet().getComponents())
			if (c instanceof MessageBox)
				return (MessageBox) c;
		return null;
	}

	static String field(Object o, String name) throws Exception
	{
		// getDeclaredField finds only fields declared on the object's own class; a non-String
		// field fails the cast.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (String) f.get(o);
	}
}
