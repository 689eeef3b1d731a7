/*
 * Shows a popup panel with a title, a message and an OK button on top of the applet. A static show
 * call creates the box, init adds it hidden to the applet, and setShow(true) draws it. On the
 * first show, setShow(true) draws the title and message into an off-screen image, adds and wires
 * the button, then centres the box on top and disables the parent. Clicking OK enables the parent
 * again and removes the box. paint only copies the cached image.
 */
package QualeRel;

import java.awt.Button;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageBox extends Panel
{
    private String m_sTitle = "";
    private String m_sMsg = "";
    /**
     * Built once on the first show and kept after that. A non-null value also means the button and
     * its listeners are already set up, so later calls to setShow(true) skip all building.
     */
    Image m_bgImage = null;
    Button m_OKButton = new Button();
    Container m_parent = null;
    Container m_container = null;
    ActionListener m_OKActionListener = null;


    public void setShow(boolean bShow)
    {
        if (bShow)
        {

            if (m_bgImage == null)
            {
                int minWidth = TegFrame.PANEL_WIDTH;
                int msgLineWidth = TegFrame.getMaxTokenWidth(m_sMsg);
                // The width is the largest of three values: the panel width minus both side
                // margins, the widest token in the message, and the title width. For example, with
                // PANEL_WIDTH 300 and 10px margins the floor is 280; a 320px token raises msgWidth
                // to 320.
                int msgWidth = Math.max((minWidth - (TegFrame.Margins.width*2)), msgLineWidth);
                int titleWidth = TegFrame.getTitleWidth(m_sTitle);
                msgWidth = Math.max(msgWidth,titleWidth);
                int msgHeight =  TegFrame.getMsgHeight(m_sMsg, msgWidth);
                // The height stacks the title, the wrapped message and the OK button, with three
                // margin gaps between and around them.
                int imageHeight = TegFrame.TITLE_HEIGHT + msgHeight + (3*TegFrame.Margins.height) + TegFrame.OK_BUTTON_SIZE.height;
                int imageWidth = msgWidth + (2*TegFrame.Margins.width);

                m_bgImage = createImage(imageWidth,imageHeight);
                Utils.loadImage (m_bgImage);
                // If no image or graphics context is available, the box is left without a button
                // and is not added or positioned.
                if (m_bgImage == null || m_bgImage.getGraphics() == null)
                    return;

                // draw background image
                Rectangle imageRect = new Rectangle(0,0,imageWidth,imageHeight);

                // paint message box background
                TegFrame.paintMessageBox(m_bgImage.getGraphics(), imageRect);

                // paint Title
                TegFrame.paintMessageBoxTitle(m_bgImage.getGraphics(), imageRect, m_sTitle);

                // print popup message
                TegFrame.paintMessageBoxMsg(m_bgImage.getGraphics(), imageRect, m_sMsg);

                // create OK button
                add(m_OKButton);
                m_OKButton.setBackground(GradientStripe.getMidColor(TegFrame.BODY_COLOR_DOWN, TegFrame.BODY_COLOR_UP, 0.5f));
                m_OKButton.setFont(TegFrame.BUTTON_FONT);
                m_OKButton.setForeground(TegFrame.BUTTON_TEXT_COLOR);
                m_OKButton.setLabel("OK");
                m_OKButton.setSize(TegFrame.OK_BUTTON_SIZE);
                // Places the button in the bottom-right corner, one margin in from the right and
                // bottom edges.
                m_OKButton.setLocation(imageWidth - TegFrame.Margins.width - m_OKButton.getBounds().width, imageHeight - TegFrame.Margins.height - m_OKButton.getBounds().height);

                // The caller's listener, if one was given, is registered here with the closing
                // listener. This happens only on the first show, so it must be set before that.
                if (m_OKActionListener != null)
                    m_OKButton.addActionListener(m_OKActionListener);

                // associate this action listener
                // for removing the messagebox on ok.
                m_OKButton.addActionListener(new ActionListener()
                   {
                       public void actionPerformed(ActionEvent event)
                       {
                           // Enables the parent again, which setShow(true) disabled when the
                           // parent differs from the container, then removes the box.
                           m_parent.setEnabled(true);
                           setShow(false);
                       }
                   });

            }

            // add to top of container
            m_container.remove(this);
            // The box is removed and then added again so it moves to the front of the container
            // even when it is already there. After that the parent is disabled unless it is the
            // applet container itself.
            Utils.addOnTop(m_container,this);

            // disable parent
            if (m_parent != m_container)
                m_parent.setEnabled(false);

            // Centres the box on the image size, e.g. an 800px-wide container and a 320px image
            // give x = 240.
            setBounds((m_container.getBounds().width - m_bgImage.getWidth(null))/2,
                      (m_container.getBounds().height - m_bgImage.getHeight(null))/2,
                      m_bgImage.getWidth(null),
                      m_bgImage.getHeight(null));

            setVisible (true);
        }
        else
        {
            // Hiding removes the panel from the container but keeps the image and button, so a
            // later show reuses them.
            m_container.remove(this);
        }

        repaint ();
    }


    /**
     * Only stores state. A null parent falls back to the applet, which also makes the parent equal
     * to the container, so showing such a box disables nothing.
     */
    public MessageBox(String sTitle, String sMsg, Container parent)
    {
        m_sTitle = sTitle;
        m_sMsg = sMsg;

        if (parent != null)
            m_parent = parent;
        else
            m_parent = InstallerApplet.getApplet();

        m_container = InstallerApplet.getApplet();
    }


    public void paint(Graphics gr)
    {
        if (gr== null || !isVisible())
            return ;

        if (m_bgImage != null)
        {
            gr.drawImage (m_bgImage, 0,0, null);
        }
    }

    /**
     * Order matters: init places the panel hidden at 1x1, setShow builds and reveals it, and the
     * direct paint draws it at once.
     */
    public static MessageBox show(String sTitle, String sMsg, Container parent)
    {
        MessageBox mb = new MessageBox(sTitle, sMsg, parent);
        mb.init ();
        mb.setShow (true);
        mb.paint (mb.getGraphics ());
        return mb;
    }


    public static MessageBox show(String sTitle, String sMsg, Container parent, ActionListener actionListener)
    {
        MessageBox mb = new MessageBox(sTitle, sMsg, parent);
        System.out.println("MessageBox.show, actionListener="+actionListener);
        // Must come before setShow, because the listener is only attached while the box is being
        // built.
        mb.setAction (actionListener);
        mb.init ();
        mb.setShow (true);
        mb.paint (mb.getGraphics ());

        return mb;
    }

    private void init()
    {
        // A null layout keeps the manual setBounds and button setLocation from being overridden.
        setLayout(null);

        // Index 0 puts the panel at the front of the container's child order.
        m_container.add(this, 0);

        setBounds(0, 0, 1, 1);

        setVisible(false);
    }

    private void setAction(ActionListener actionListener)
    {
        m_OKActionListener = actionListener;
    }

}
