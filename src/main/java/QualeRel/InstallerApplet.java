/*
 * Applet entry point that centres one install form, chosen by Utils.isOSX(). Both paths first
 * store this instance in a static field, because the forms reach the applet through getApplet().
 * The OS X path may show a message box when code is untrusted and skipping is allowed, then adds
 * GetPasswordForm. The other path navigates to mac.htm when no install page is needed, then adds
 * ClassicForm anyway. Each form is added and sized before its init(), which depends on its bounds.
 */
package QualeRel;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InstallerApplet extends Applet
{
	public static final Dimension APP_DIM	= new Dimension(400,230);

	GetPasswordForm m_getPassForm			= new GetPasswordForm();
	ClassicForm		m_classicForm			= new ClassicForm();
	
	private static InstallerApplet g_InstallerApplet;

	public InstallerApplet()
	{
	}

	public void initOSX()
	{
		g_InstallerApplet = this;

		setLayout(null);

		setBackground(Utils.getBGColor());

		if (!Scripter.isTrustedCode() && Utils.canSkipToSession())
		{
			MessageBox.show("Tegrity viewer Installer for Mac OS X",
							"You have chosen not to grant permission to install Tegrity viewer."+" \n "+
							"The session will open with no support for Screen Recordings."+" \n "+
							"If you would like to alter your decision, please quit all of the running browsing application. Afterwords, re-open the session URL.",
							this,
							new ActionListener(){
								public void actionPerformed(ActionEvent ae)
								{
									Utils.showDocument("mac.htm","_top");
								}
							});
		}

		add(m_getPassForm);
		// Centres the form; e.g. a 600x430 applet gives origin (100,100).
		m_getPassForm.setBounds((getBounds().width-APP_DIM.width)/2,
								(getBounds().height-APP_DIM.height)/2,
								APP_DIM.width,
								APP_DIM.height);

		m_getPassForm.init();
	}
	
	public void stop()
	{
		// Disposes the shared progress dialog when the applet stops.
		ProgressDlg.deleteProgressDlg();
	}
	
	public static InstallerApplet getApplet()
	{
		// Null until init() has run.
		return g_InstallerApplet;
	}

	public void initClassic()
	{

		g_InstallerApplet = this;

		setLayout(null);

		setBackground(Utils.getBGColor());

		if (ClassicForm.getInstallPageName().length()==0)
		{
			Utils.showDocument("mac.htm","_top");
		}
		add(m_classicForm);
		m_classicForm.setBounds((getBounds().width-APP_DIM.width)/2,
								(getBounds().height-APP_DIM.height)/2,
								APP_DIM.width,
								APP_DIM.height);

		m_classicForm.init();
	}

	public void init()
	{
		if (Utils.isOSX())
		{
			initOSX();
		}
		else
		{
			initClassic();
		}
	}
}
