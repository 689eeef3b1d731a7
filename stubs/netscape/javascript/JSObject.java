// Stand-in for LiveConnect's JSObject, the page bridge that the browser's Java Plug-in supplied.
// No browser is rebuilt here: eval prints the script it was handed on one line of standard output.
package netscape.javascript;

import java.applet.Applet;

public class JSObject
{
	public static JSObject getWindow(Applet applet)
	{
		return new JSObject();
	}

	public Object eval(String script)
	{
		System.out.println("JSObject.eval: " + script);
		return null;
	}
}
