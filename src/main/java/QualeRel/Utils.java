/*
 * Static helpers for an installer applet, most of which read applet parameters through
 * InstallerApplet.getApplet() and so need that applet to exist first. showDocument either calls
 * the page's TMacShowDocument script or resolves the address against the code base, escapes its
 * spaces with escapeOpenUrl and asks the applet context to open it. The script route builds its
 * call text with getJSFunction and runs it through JSObject in ExecuteJSFunction. Other helpers
 * pick the background color, test browser and OS, wait for images and reorder container children.
 */
package QualeRel;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.javascript.JSObject;

public class Utils
{
    /**
     * Hex RGB without a leading '#', used by getBGColor when the "background" parameter is missing
     * or not valid hex.
     */
    static public final String m_defaultBgColor = "007F8F";

	static public void sleep(int ms)
	{
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) { }
	}

	static public void showDocument(String url, String target)
	{
		// Only a file code base with CanShowDoc starting with "0" takes the script route, and the
		// target is passed to the script only when it is "_blank".
		if (InstallerApplet.getApplet().getCodeBase().getProtocol().toLowerCase().startsWith("file") &&
			   InstallerApplet.getApplet().getParameter("CanShowDoc").startsWith("0")) {
			if (target != null && target.equals("_blank")) {
				String[] args = { url, "_blank" };
				Utils.ExecuteJSFunction(InstallerApplet.getApplet(), "TMacShowDocument", args);
			} else {
				String[] args = { url };
				Utils.ExecuteJSFunction(InstallerApplet.getApplet(), "TMacShowDocument", args);
			}
		} else {

			URL docUrl = null;
			try {
				// A relative url resolves against the code base, so "help page.html" opens as the
				// code base plus "help%20page.html"; a malformed result opens nothing.
				String escapedUrl = Utils.escapeOpenUrl(new URL(InstallerApplet.getApplet().getCodeBase(), url).toString());
				docUrl = new URL(escapedUrl);
				InstallerApplet.getApplet().getAppletContext().showDocument(docUrl, target);
			} catch (MalformedURLException e) { }
		}
	}

	static public boolean getWizardMode()
	{
		if (InstallerApplet.getApplet().getParameter("Wizard") == null) return false;
		return true;
	}

    static public Color getBGColor()
	{
		Color color = null;
		String param = InstallerApplet.getApplet().getParameter("background");

		// Attempt to load the specified background color.
		try {
			if (param != null) {
				// "FFFFFF" parses to white; text that is not hex leaves color null so the default
				// below applies.
				int rgb = Integer.parseInt(param, 16);
				color = new Color(rgb);
			}
		} catch (NumberFormatException e) { }

		// Pick the default background color if one wasn't provided.
		try {
			if (color == null) {
				color = new Color(Integer.parseInt(m_defaultBgColor, 16));
			}
		} catch (NumberFormatException e) { }

		// Return the background Color.
		return color;
	}
    
	static public String escapeOpenUrl(String url)
	{
		String newString = "";
		int spaceIndex;
		int oldSpaceIndex = 0;

		// While there is a space, replace it with a "%20".

		spaceIndex = url.indexOf(' ');
		while (spaceIndex > 0) {
			// For "a b c", spaces at 1 and 3 give "a%20" then "b%20", leaving oldSpaceIndex at 4.
			newString = newString + url.substring(oldSpaceIndex, spaceIndex) + "%20";
			oldSpaceIndex = spaceIndex + 1;
			spaceIndex = url.indexOf(' ', oldSpaceIndex);
		}

		// Build the output string.
		if (oldSpaceIndex < url.length()) newString = newString + url.substring(oldSpaceIndex);
		return newString;
	}

	static private void ExecuteJSFunction(Applet applet, String functionName, Object[] args)
	{
		String jsFunc = getJSFunction(functionName, args);
		// With no applet or no script text, nothing runs; script errors are printed rather than
		// thrown.
		if (applet == null || jsFunc == null) return;
		try {
			JSObject win = JSObject.getWindow(applet);
			if (win == null) return;
			win.eval(jsFunc);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	static public boolean isIE()
	{
		String browserName = InstallerApplet.getApplet().getParameter("browserName");
		if (browserName != null) {
			if (browserName.startsWith("Microsoft")) return true;
		}
		return false;
	}

	static public Image loadImage(Image image)
	{
		if (image != null) {
			MediaTracker mt = null;

			mt = new MediaTracker(InstallerApplet.getApplet());
			mt.addImage(image, 0);

			try {
				// Blocks the calling thread until the image finishes loading or fails; a failure
				// returns null, an interrupt returns the image unchecked.
				mt.waitForAll();
				if (mt.isErrorAny()) image = null;
			} catch (InterruptedException ex) { }
			mt = null;
		}
		return image;
	}

	static public boolean isOSX()
	{
		if (System.getProperty("os.name").toLowerCase().startsWith("mac os x")) return true;
		return false;
	}

	static public void addOnTop(Container c, Component comp)
	{
		if (c == null || comp == null) return;
		if (c.getComponentCount() == 0) {
			c.add(comp);
			return;
		}

		// Children are saved, removed and re-added after comp so comp takes index 0, which AWT
		// paints above its siblings.
		Component[] oldComponents = new Component[c.getComponentCount()];
		for (int i = 0; i < oldComponents.length; i++) oldComponents[i] = c.getComponent(i);

		c.removeAll();
		c.add(comp);
		for (int i = 0; i < oldComponents.length; i++) c.add(oldComponents[i]);
	}
	
	static public boolean canSkipToSession()
	{
		boolean canShowDoc = InstallerApplet.getApplet().getParameter("CanShowDoc").startsWith("1");
		boolean nslc = InstallerApplet.getApplet().getParameter("NSLC").startsWith("1");
		// Skipping is allowed when CanShowDoc or NSLC starts with "1" and no Wizard parameter is
		// set.
		if ((canShowDoc || nslc) && (!getWizardMode())) return true;
		return false;
	}

	static public String getJSFunction(String fnName, Object[] args)
	{
		String argStr = "(";

		for (int i = 0; args != null && i < args.length; i++) {
			// Strings become quoted literals and other values use their text form, so ("f",
			// {"a'b", 3}) yields f('a\'b',3).
			if ((args[i] != null) && (args[i] instanceof String)) {
				// Escape backslashes and quotes so the argument stays a single JS string literal.
				argStr += "'" + ((String) args[i]).replace("\\", "\\\\").replace("'", "\\'") + "'";
			} else
				argStr += args[i];

			if (i < args.length - 1) argStr += ",";
		}
		argStr += ")";

		// Concatenate the function name and argument string.
		return fnName + argStr;
	}
}
