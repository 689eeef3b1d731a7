/*
 * Keeps one shared progress panel over the applet. getProgressDlg creates it on first use and adds
 * it hidden. The text setters record new text, and setShow(true) draws it again into an off-screen
 * image, centres it and brings it to the front. paint first refreshes the password form and the
 * applet, then draws the image. The static lock m_paintSync keeps drawing into the image and
 * painting it on screen apart. deleteProgressDlg removes the instance so the next getProgressDlg
 * builds a fresh one.
 */
package QualeRel;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

public class ProgressDlg extends Panel
{
    /**
     * Null until the first getProgressDlg call and again after deleteProgressDlg.
     */
    private static ProgressDlg g_progressDlg = null;
    String m_sTitle = "";
    String m_sMsg = "";
    /**
     * Only ever set to true in this class, so every setShow(true) draws the image again.
     */
    boolean m_bChanged = true;
    Image m_bgImage = null;
    Container m_container = null;

    /**
     * Static, so it is shared between building the image and painting it.
     */
    static Object m_paintSync = new Object();


    public static void deleteProgressDlg()
    {
        // Removes the panel only if it has a container, but always clears the reference.
        if (g_progressDlg != null && g_progressDlg.m_container != null)
            g_progressDlg.m_container.remove(g_progressDlg);
        g_progressDlg = null;
    }

    public static ProgressDlg getProgressDlg()
    {
        if (g_progressDlg == null)
            g_progressDlg = new ProgressDlg();

        return g_progressDlg;
    }

    public void setShow(boolean bShow)
    {
        if (bShow)
        {

            if (m_bChanged || m_bgImage == null)
            {
                int minWidth = TegFrame.PANEL_WIDTH;
                int msgLineWidth = TegFrame.getMaxTokenWidth(m_sMsg);
                int msgWidth = Math.max((minWidth - (TegFrame.Margins.width*2)), msgLineWidth);
                int titleWidth = TegFrame.getTitleWidth(m_sTitle);
                msgWidth = Math.max(msgWidth,titleWidth);
                int msgHeight =  TegFrame.getMsgHeight(m_sMsg, msgWidth);
                // Two margins only, because this panel has no button.
                int imageHeight = TegFrame.TITLE_HEIGHT + msgHeight + (2*TegFrame.Margins.height);
                int imageWidth = msgWidth + (2*TegFrame.Margins.width);

                // check if image ok
                synchronized(m_paintSync)
                {
                    // The existing image is kept when the size is unchanged. It is created again
                    // only when the dimensions differ, e.g. when a longer message wraps onto an
                    // extra line.
                    if (m_bgImage == null ||
                            m_bgImage.getWidth(null) != imageWidth ||
                            m_bgImage.getHeight(null) != imageHeight)
                    {
                        m_bgImage = createImage(imageWidth,imageHeight);
                        Utils.loadImage (m_bgImage);

                        if (m_bgImage == null || m_bgImage.getGraphics() == null)
                        {
                            // Clearing the image makes paint draw nothing and lets the next show
                            // try again; the return also skips adding and revealing the panel.
                            m_bgImage = null;
                            return;
                        }
                    }

                    // set position
                    setBounds((m_container.getBounds().width - imageWidth)/2,
                              (m_container.getBounds().height - imageHeight)/2,
                              imageWidth,
                              imageHeight);

                    // draw background image
                    Rectangle imageRect = new Rectangle(0,0,imageWidth,imageHeight);

                    // paint message box background
                    TegFrame.paintMessageBox(m_bgImage.getGraphics(), imageRect);

                    // paint Title
                    TegFrame.paintMessageBoxTitle(m_bgImage.getGraphics(), imageRect, m_sTitle);

                    // print popup message
                    TegFrame.paintMessageBoxMsg(m_bgImage.getGraphics(), imageRect, m_sMsg);
                }
            }

            // append on top of the container
            Utils.addOnTop(m_container,this);

            // must show before repaint
            setVisible(true);
        }
        else
        {
            // Hiding keeps the panel in the container, so the next show only has to draw it and
            // make it visible.
            setVisible(false);
        }

        // Paints right away with the panel's own graphics; a null context from getGraphics is
        // ignored in paint.
        paint (getGraphics ());

    }

    // constructor
    private ProgressDlg()
    {
        m_container = InstallerApplet.getApplet();

        init();

    }

    public void paint(Graphics gr)
    {
        if (gr== null)
            return ;

        // paint get password form
        synchronized(ProgressDlg.m_paintSync)
        {
            // The password form and the applet are painted first, under the lock, so the area
            // behind the panel is fresh before the box is drawn over it.
            InstallerApplet.getApplet().m_getPassForm.paint(InstallerApplet.getApplet().m_getPassForm.getGraphics());
            InstallerApplet.getApplet().paint(InstallerApplet.getApplet().getGraphics());

            if (m_bgImage != null)
                gr.drawImage (m_bgImage, 0,0, null);
        }
    }


    /**
     * The setters lock the instance; setText holds that lock across both calls, so the title and
     * message are replaced together.
     */
    public synchronized void setMsg(String sMsg)
    {
        m_sMsg = sMsg;
        m_bChanged = true;
    }

    public synchronized void setTitle(String sTitle)
    {
        m_sTitle = sTitle;
        m_bChanged = true;
    }

    private void init()
    {
        // Starts as a hidden 1x1 panel on top, until the first show sets its real bounds.
        Utils.addOnTop(m_container,this);

        setBounds(0, 0, 1, 1);

        setVisible(false);
    }

    public synchronized void setText(String sTitle, String sMsg)
    {
        setTitle(sTitle);
        setMsg(sMsg);
    }

    /**
     * Returns only the message, not the title.
     */
    public synchronized String getText()
    {
        return m_sMsg;
    }


}
