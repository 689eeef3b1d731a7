// Stand-in for the applet host that the browser's Java Plug-in on the Mac was: it gives the applet
// the page's parameters, its code base and an AppletContext, installs a SecurityManager, puts it in
// a window and calls init(), start(), and stop() and destroy() when the window is closed.
// No browser is rebuilt here: showDocument prints where the browser would have gone.
//
// java AppletHost [--osx] [--untrusted] <code base folder or URL> [name=value ...]
//   --osx        plays a Mac OS X host (os.name "Mac OS X"); without it the applet takes its Classic path
//   --untrusted  refuses exec, as for a user who declined to trust the signed applet
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilePermission;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import QualeRel.InstallerApplet;

public class AppletHost implements AppletStub, AppletContext
{
	public static final Dimension APPLET_SIZE = new Dimension(500, 330);

	URL m_codeBase;
	Map<String, String> m_params = new HashMap<String, String>();
	Frame m_frame = new Frame("Applet host");
	Applet m_applet = new InstallerApplet();

	public static void main(String[] args) throws Exception
	{
		final AppletHost host = start(args);
		host.m_frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				host.m_applet.stop();
				host.m_applet.destroy();
				System.exit(0);
			}
		});
	}

	/**
	 * Starts the applet as the plug-in did and returns its host; the window is shown.
	 */
	public static AppletHost start(String[] args) throws Exception
	{
		AppletHost host = new AppletHost();
		final boolean untrusted = Arrays.asList(args).contains("--untrusted");
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].startsWith("--"))
				continue;
			if (host.m_codeBase == null)
				host.m_codeBase = args[i].indexOf(":/") > 0 ? new URL(args[i]) : new File(args[i]).getAbsoluteFile().toURI().toURL();
			else
				host.m_params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission perm)
			{
				if (untrusted && perm instanceof FilePermission && perm.getActions().contains("execute"))
					throw new SecurityException("exec refused: " + perm.getName());
			}

			public void checkPermission(Permission perm, Object context)
			{
				checkPermission(perm);
			}
		});

		host.m_applet.setPreferredSize(APPLET_SIZE);
		host.m_frame.add(host.m_applet);
		host.m_frame.pack();
		// Set only now: on Linux the JDK's font loading fails once os.name names Mac OS X.
		host.m_applet.getFontMetrics(new Font("Arial", Font.BOLD, 12)).getHeight();
		if (Arrays.asList(args).contains("--osx"))
			System.setProperty("os.name", "Mac OS X");
		host.m_applet.setStub(host);
		host.m_applet.init();
		host.m_frame.setVisible(true);
		host.m_applet.start();
		return host;
	}

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return m_codeBase;
	}

	public URL getCodeBase()
	{
		return m_codeBase;
	}

	public String getParameter(String name)
	{
		return m_params.get(name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
	}

	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument: " + url + " " + target);
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Image getImage(URL url)
	{
		return null;
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.enumeration(Collections.singleton(m_applet));
	}

	public void showStatus(String status)
	{
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return Collections.emptyIterator();
	}
}
