/*
 * Builds the install prompt panel used when Utils.isOSX() is false, and decides which page its
 * Install button opens. init() paints a message box into an off-screen image that paint() copies
 * to the screen, then adds an Install button and, if Utils.canSkipToSession() allows, a Skip
 * button. getInstallPageName() loads a helper class by name and asks it, through reflection, for
 * an installed version number. From that it picks either the install page under the applet's
 * support-URL parameter or an empty string, and caches the result in a static field. It reads
 * parameters through InstallerApplet.getApplet(), so the applet must have stored itself before
 * this runs.
 */
package QualeRel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

public class ClassicForm extends Panel
{
	/**
	 * Minimum version the reflected query must report for the empty page name to be chosen; it is
	 * also passed to the query as its first argument.
	 */
	static final int WL_JAVA_VERSION = 203;
	/**
	 * Off-screen image built by init(); null until then or if creation fails, and paint() draws
	 * nothing while it is null.
	 */
	Image		m_bgImage = null;
	Button		m_OKButton = new Button();
	Button		m_AbortButton = new Button();
	/**
	 * Cached result of getInstallPageName(); static, so every instance shares it, and null means
	 * it has not been computed yet.
	 */
	static		String m_installerPageName = null;

	public ClassicForm()
	{
	}

	public void paint(Graphics graphics)
	{
		if (graphics == null || m_bgImage == null)
		{
			return;
		}
	
		graphics.drawImage(m_bgImage,0,0,null);
	}
	
	public static String getInstallPageName()
	{
		// Later calls return the cached value without loading the class or invoking the query
		// again.
		if (m_installerPageName==null)
		{
			String tegrityURL = InstallerApplet.getApplet().getParameter("TegSupportUrl");
			String macFolder = tegrityURL+"/mac";
	
			Class webUtilClass = null;
			Method method = null;
			String className = "com.tegrity.web002.WebUtil.TWebUtil";
			try
			{
				webUtilClass = Class.forName(className);
			}
			catch (ClassNotFoundException e)
			{
				webUtilClass=null;
				e.printStackTrace();
			}
			// Without the helper class there is nothing to query, so the install page is chosen.
			if (webUtilClass==null)
			{
				m_installerPageName = macFolder+"/MacClassicInstall.html";
			}
			else
			{
				// Ask the installed WebLearner for its Java version through reflection
				Class paramTypes[] = {Integer.class, String.class};
	
				try
				{
					method = webUtilClass.getMethod("QueryWLJavaVersion",paramTypes);
				}
				catch (NoSuchMethodException e)
				{
					method = null;
					e.printStackTrace();
					System.out.println("Method QueryWLJavaVersion NOT found !!! Cannot query WL Java version.");
				}

				// Stays 0 unless the query returns an Integer at least as large as the required
				// version; a missing method, a failed invoke or a non-Integer result all leave it
				// 0 and so select the install page.
				int nIsJavaOK = 0;
				int wlRequiredJavaversion = WL_JAVA_VERSION;
				// -1 only appears in the log line, marking that no version was read.
				int wlJavaversion = -1;
				if (method!=null)
				{
					Object oParms[] = {new Integer(wlRequiredJavaversion),
									   InstallerApplet.getApplet().getParameter("BuildNumber")};
					Object retId = null;
					try
					{
						// Static call, so the target is null; the arguments follow paramTypes
						// order: Integer required version, then String build number.
						retId = method.invoke(null,oParms);
					}
					catch (Exception e)
					{
						retId = null;
						e.printStackTrace();
						System.out.println("Method QueryWLJavaVersion cannot be invoked !!! Cannot query WL Java version.");
					}
					if (retId!=null && retId instanceof Integer)
					{
						wlJavaversion = ((Integer)retId).intValue();
						// E.g. a reported 202 against a required 203 keeps 0, while 203 or 204
						// gives 1.
						if (wlJavaversion<wlRequiredJavaversion)
						{
							nIsJavaOK=0;
						}
						else
						{
							nIsJavaOK=1;
						}
					}
				}
				System.out.println("Tegrity WebLearner Java version ==> Installed="+wlJavaversion+" required="+wlRequiredJavaversion+". Env is "+(nIsJavaOK!=0?"":"NOT ")+"OK.");
				if (nIsJavaOK==0)
				{
					m_installerPageName = macFolder+"/MacClassicInstall.html";
				}
				else
				{
					// An empty name means no install is needed; InstallerApplet.initClassic tests
					// for length 0.
					m_installerPageName = "";
				}
			}
		}
		return m_installerPageName;
	}


	public void init()
	{
		if (getBounds()==null)
		{
			return;
		}
		
		setLayout(null);

		// set background
		m_bgImage = createImage(getBounds().width,getBounds().height);
		Utils.loadImage(m_bgImage);

		// AWT createImage returns null for a component that is not displayable, so init() must run
		// after the panel is added to a showing container; otherwise no buttons are created.
		if (m_bgImage==null || m_bgImage.getGraphics()==null)
		{
			return;
		}

		Rectangle rect = new Rectangle(0,0,getBounds().width,getBounds().height);
		// The box is painted first and the title and message over it, all into the image rather
		// than the screen.
		TegFrame.paintMessageBox(m_bgImage.getGraphics(),rect);
		TegFrame.paintMessageBoxTitle(m_bgImage.getGraphics(),rect,"Tegrity viewer Installer for Mac Classic");

		String installMsg = "Tegrity Viewer software is not installed on this machine. \n Click the 'Install' button to install the software. \n Click the 'Skip' button to view the session without installing the software. \n Note, however, that if you choose 'skip' you will not be able to view Screen Recordings.";

		TegFrame.paintMessageBoxMsg(m_bgImage.getGraphics(),rect,installMsg);

		// Let's create components
		add(m_OKButton);
		// Button background is the 0.5 blend of the two body colours, halfway between them per
		// channel.
		Color color = GradientStripe.getMidColor(TegFrame.BODY_COLOR_DOWN,TegFrame.BODY_COLOR_UP,0.5F);
		m_OKButton.setBackground(color);
		m_OKButton.setFont(TegFrame.BUTTON_FONT);
		m_OKButton.setForeground(TegFrame.BUTTON_TEXT_COLOR);
		m_OKButton.setLabel("Install");
		m_OKButton.setSize(TegFrame.BUTTON_SIZE);
		// Bottom-right corner: panel width minus margin minus button width, and likewise for
		// height; the button's bounds already hold BUTTON_SIZE from setSize.
		m_OKButton.setLocation(getBounds().width - TegFrame.Margins.width-m_OKButton.getBounds().width,	getBounds().height - TegFrame.Margins.height-m_OKButton.getBounds().height);
	
		m_OKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Resolves the page (cached after the first call) and removes this form from the
				// applet before trying to navigate.
				String installurl = getInstallPageName();
				InstallerApplet.getApplet().remove(m_OKButton.getParent());
				try
				{
					URL u = new URL(installurl);
					if (installurl.length()==0)
					{
						return;
					}
					// Opens the page in the top-level frame, replacing the whole browser page.
					InstallerApplet.getApplet().getAppletContext().showDocument(u,"_top");
				}
				catch (MalformedURLException ex)
				{
				}
			}
		});
		if (Utils.canSkipToSession())
		{
			add(m_AbortButton);
			color = GradientStripe.getMidColor(TegFrame.BODY_COLOR_DOWN,TegFrame.BODY_COLOR_UP,0.5F);
			m_AbortButton.setBackground(color);
			m_AbortButton.setFont(TegFrame.BUTTON_FONT);
			m_AbortButton.setForeground(TegFrame.BUTTON_TEXT_COLOR);
			m_AbortButton.setLabel("Skip");
			m_AbortButton.setSize(TegFrame.BUTTON_SIZE);
			// Bottom-left corner; the vertical position uses the OK button's height, which has the
			// same BUTTON_SIZE.
			m_AbortButton.setLocation(TegFrame.Margins.width,
									  getBounds().height - TegFrame.Margins.height-m_OKButton.getBounds().height);
		
			m_AbortButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Skip goes straight to mac.htm in the top frame without installing.
					Utils.showDocument("mac.htm","_top");
				}
			});
		}
	}

}
