/*
 * Builds the password prompt panel used on the OS X path and runs the install when OK is pressed.
 * init() paints a message box, an explanation, the labels and the current user name into an
 * off-screen image that paint() copies, then places a masked text field beside the password label.
 * OK passes the typed text and this panel to Installer.install. On success the panel is removed
 * from the applet and the shared progress dialog shows a finish message chosen by
 * Utils.getWizardMode(). An optional Skip button opens a message box, and that box's action
 * navigates to mac.htm.
 */
package QualeRel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GetPasswordForm extends Panel
{

	Image m_bgImage = null;
	TextField m_tfPassText = new TextField();
	Button m_OKButton = new Button();
	Button m_AbortButton = new Button();

	public GetPasswordForm()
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

		if (m_bgImage==null || m_bgImage.getGraphics()==null)
		{
			return;
		}

		Rectangle rect = new Rectangle(0,0,getBounds().width,getBounds().height);
		TegFrame.paintMessageBox(m_bgImage.getGraphics(),rect);
		TegFrame.paintMessageBoxTitle(m_bgImage.getGraphics(),rect,"Tegrity viewer Installer for Mac OS X");
		Dimension msgDimension = TegFrame.paintMessageBoxMsg(m_bgImage.getGraphics(),
				rect,
				"In order to proceed with the Tegrity Viewer First Time installation, please enter your password and press 'OK'.");
		// The height returned for the text just drawn becomes the top of the next text area,
		// stacking the labels down the box.
		rect = new Rectangle(0,msgDimension.height,getBounds().width,getBounds().height-msgDimension.height);
		Dimension userDimension = TegFrame.paintMessageBoxMsg(m_bgImage.getGraphics(),rect,"User Name:");
		rect = new Rectangle(0,userDimension.height,getBounds().width,getBounds().height-userDimension.height);
		Dimension passDimension = TegFrame.paintMessageBoxMsg(m_bgImage.getGraphics(),rect,"Password:");
		add(m_tfPassText);
		// Field starts one margin right of the password label, one message-font line below the
		// user-name label, and is 20 pixels tall and at most 170 wide; e.g. with panel width 400,
		// label width 120 and margin 10, min(170, 400-120-20=260) gives 170.
		m_tfPassText.setBounds(passDimension.width+TegFrame.Margins.width,
							   userDimension.height+TegFrame.getMsgFontHeight(),
							   Math.min(170,getBounds().width-passDimension.width-2*TegFrame.Margins.width),
							   20
							   );
		m_tfPassText.setBackground(TegFrame.BODY_COLOR_UP);
		// The echo character only masks what is shown; getText() still returns the typed password.
		m_tfPassText.setEchoChar('*');
		try
		{
			// user name is drawn right of the "User Name:" label
			rect = new Rectangle(userDimension.width,
								 msgDimension.height,
								 getBounds().width-userDimension.width,
								 getBounds().height-msgDimension.height
								 );
			// Drawn right of the "User Name:" label; if the lookup fails or is interrupted the
			// form is still built, only without the name.
			String userName = Scripter.getCurUserName();
			TegFrame.paintMessageBoxMsg(m_bgImage.getGraphics(),rect,userName);
			
		}
		catch (ShellException e1)
		{
			System.out.println(e1.getMessage());
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
		}
		
		// Let's create components
		add(m_OKButton);
		Color color = GradientStripe.getMidColor(TegFrame.BODY_COLOR_DOWN,TegFrame.BODY_COLOR_UP,0.5F);
		m_OKButton.setBackground(color);
		m_OKButton.setFont(TegFrame.BUTTON_FONT);
		m_OKButton.setForeground(TegFrame.BUTTON_TEXT_COLOR);
		m_OKButton.setLabel("OK");
		m_OKButton.setSize(TegFrame.BUTTON_SIZE);
		m_OKButton.setLocation(getBounds().width - TegFrame.Margins.width-m_OKButton.getBounds().width,	getBounds().height - TegFrame.Margins.height-m_OKButton.getBounds().height);
	
		m_OKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only a true result removes the form and shows the dialog; on false the form
				// stays on screen.
				if (Installer.install(m_tfPassText.getText(),m_OKButton.getParent()))
				{
					InstallerApplet.getApplet().remove(m_OKButton.getParent());
					// Wizard mode only changes the closing advice in the message.
					if (Utils.getWizardMode())
					{
						ProgressDlg.getProgressDlg().setText("Tegrity viewer Installer for Mac OS X","Tegrity Viewer was installed successfully. To finish the installation, please close all of the running browsing applications. Then, re-open the Tegrity Viewer wizard to complete the tests.");
					}
					else
					{
						ProgressDlg.getProgressDlg().setText("Tegrity viewer Installer for Mac OS X","Tegrity Viewer was installed successfully. To finish the installation, please close all of the running browsing applications. Then, you may re-open the session URL.");
					}
					ProgressDlg.getProgressDlg().setShow(true);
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
			m_AbortButton.setLocation(TegFrame.Margins.width,
									  getBounds().height - TegFrame.Margins.height-m_OKButton.getBounds().height);
		
			m_AbortButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Navigation happens only from the message box's action, not at the moment
					// Skip is pressed.
					MessageBox.show("Tegrity viewer Installer for Mac OS X",
									"You have chosen to skip the Tegrity viewer installation."+" \n "+
									"The session will open with no support for Screen Recordings."+" \n "+
									"If you would like to alter your decision, please quit all of the running browsing application. Afterwords, re-open the session URL.",
									m_AbortButton.getParent(),
									new ActionListener(){
										public void actionPerformed(ActionEvent ae)
										{
											Utils.showDocument("mac.htm","_top");
										}
									});
				}
			});
		}
	}
}
