/*
 * Installs the jars named in COPY_FILES into JAR_FOLDER. It reads the folder's owner, calls
 * Scripter.chownFolder with the current UID and the password, then copies each jar from the
 * applet's code base URL into the folder. In the finally block it hands the folder back to its old
 * owner and calls Scripter.killSudo on every path. A progress dialog names each step, and a
 * MessageBox reports shell or copy errors. The boolean result is true only when no catch ran.
 */
package QualeRel;

import java.awt.Container;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Installer
{
	/**
	 * Absolute folder; each destination path is this folder, "/", and the file name.
	 */
	public static final String JAR_FOLDER = "/library/java/extensions";

	/**
	 * Copied in this order; the first copy that fails throws out of the loop, so later files are
	 * not copied.
	 */
	public static final String[] COPY_FILES = {"tweb.jar","xml.jar" };



	public static boolean install(String password, Container parentCont)
	{
		// Cleared by every catch; the finally block also reads it to decide whether to announce
		// the revert.
		boolean bOK = true;

		// Stays -1 when getCurUID or getFolderOwner throws, and the finally block then skips
		// restoring the owner.
		int oldFolderOwner = -1;

		try
		{
			try
			{
				ProgressDlg.getProgressDlg().setText("Tegrity viewer: Installation progress",
													 "giving permissions on Java Extensions folder: "+JAR_FOLDER);
				ProgressDlg.getProgressDlg().setShow(true);


				// save original owner for later fixing
				// and chown folder

				int myUID = Scripter.getCurUID ();
				// Read before the chown so the finally block can give the folder back to this
				// owner.
				oldFolderOwner = Scripter.getFolderOwner(JAR_FOLDER);

				Scripter.chownFolder(JAR_FOLDER, Integer.toString (myUID) , password);


				String sCodeBase = InstallerApplet.getApplet().getCodeBase().toString();
				if (!sCodeBase.endsWith ("/"))
					sCodeBase += "/";

				for (int i=0; i<COPY_FILES.length; i++)
				{
					String sSrcFile = sCodeBase+COPY_FILES[i];
					String sDestFile = JAR_FOLDER+"/"+COPY_FILES[i];
					copyFile(sSrcFile,sDestFile);
				}
			}
			catch(ShellException e)
			{
				ProgressDlg.getProgressDlg().setShow(false);
				MessageBox.show("Installation Error:","Tegrity viewer could not be installed. \n Please verify that: \n 1) You are logged in as the administrator of this machine. \n 2)The password is correct. \n and try again."+" \n "+"More Info: "+e.getMessage(),parentCont);
				bOK = false;
			}
			catch(InterruptedException e)
			{
				// No message box here; the progress dialog stays up until the finally block hides
				// it.
				e.printStackTrace();
				bOK = false;
			}
			catch(CopyFileException e)
			{
				ProgressDlg.getProgressDlg().setShow(false);
				MessageBox.show("Installation Error:","Tegrity viewer could not be installed. \n Please verify that: \n 1) You are logged in as the administrator of this machine. \n 2)The password is correct. \n and try again."+" \n "+"More Info: "+e.getMessage(),parentCont);
				bOK = false;
			}
		}
		finally
		{
			// restore the original folder owner
			if (bOK)
			{
				ProgressDlg.getProgressDlg().setText("Tegrity viewer: Installation progress",
													 "reverting permissions on Java Extensions folder: "+JAR_FOLDER);
				ProgressDlg.getProgressDlg().setShow(true);
			}


			try
			{
				// Runs after failures too, as long as the owner was read.
				if (oldFolderOwner >= 0)
					Scripter.chownFolder(JAR_FOLDER, Integer.toString (oldFolderOwner) , password);
			}
			catch(ShellException e)
			{
				// Only printed: a failed restore does not change the returned value.
				System.out.println("chownFolder to original user failed: "+e.getMessage());
			}
			catch(InterruptedException e)
			{
				System.out.println("chownFolder to original user failed.");
				e.printStackTrace();
			}

			try
			{
				// Runs on every path, even when no chown ran.
				Scripter.killSudo(password);
			}
			catch(ShellException e)
			{
				System.out.println("killSudo failed: "+e.getMessage());
			}
			catch(InterruptedException e)
			{
				System.out.println("killSudo failed.");
				e.printStackTrace();
			}

			ProgressDlg.getProgressDlg().setShow(false);

		}

		// Failures while restoring the owner or in killSudo never reach this value.
		return bOK;
	}

	/**
	 * Streams the URL's content to sDestFile in 1024-byte blocks. Each failing step throws
	 * CopyFileException with a message naming that step; OsxTest matches on those texts.
	 */
	public static void copyFile(String sSrcURLFile, String sDestFile) throws CopyFileException
	{
		// display message
		ProgressDlg.getProgressDlg().setText("Tegrity viewer: Installation progress",
											 "copying: "+sSrcURLFile+" \n to: "+sDestFile);
		ProgressDlg.getProgressDlg().setShow(true);

		FileOutputStream fos = null;
		InputStream is = null;
		InputStream urlIs = null;
		URL srcURL = null;
		URLConnection urlCon = null;

		// -1 is also what getContentLength returns when the server sends no length, so the loop
		// treats both as unknown.
		int length = -1;
		int handleBytes = 0;

		try
		{
			srcURL = new URL (sSrcURLFile);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace ();
			throw new CopyFileException ("illegal url for src file:"+sSrcURLFile);
		}

		try
		{
			urlCon = srcURL.openConnection();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw new CopyFileException ("could not open connection:"+sSrcURLFile);
		}

		try
		{
			// A missing file under a file: code base fails here; OsxTest expects this message for
			// an absent xml.jar.
			length = urlCon.getContentLength ();
			urlIs  = urlCon.getInputStream();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw new CopyFileException ("could not get input stream to url:"+sSrcURLFile);
		}
		// When the stream gets wrapped, urlIs and is differ, and the final block closes each.
		if (urlIs instanceof BufferedInputStream)
			is = urlIs;
		else
			is = new BufferedInputStream (urlIs, 1024);

		// open destination file
		try
		{
			// check write permissions
			SecurityManager sm = System.getSecurityManager();
			// A refusal here is reported as a permission problem, kept apart from an IOException
			// raised while opening the file.
			sm.checkWrite(sDestFile);
			fos = new FileOutputStream(sDestFile);
		}
		catch(SecurityException e)
		{
			throw new CopyFileException ("do not have permissions to write file:"+sDestFile+".");
		}
		catch(IOException e)
		{
			throw new CopyFileException ("cannot open destination file "+sDestFile);
		}
		finally
		{
			// the copy below closes the source; close it here when the destination did not open
			if (fos == null)
			{
				try
				{
					is.close();
				}
				catch(IOException e)
				{
				}
			}
		}


		byte[] buf = new byte[1024];
		int readLen = 0;

		try
		{
			long timeout = 300000;	// 5 minutes (used when length is unknown)
			// With a known length, the loop stops when handleBytes equals it or the stream ends.
			// With length -1, handleBytes never equals it, so the loop ends at end of stream, or
			// after five minutes once nothing is available.
			long start = System.currentTimeMillis();

			// continues until read it all (handleBytes reaches length or the stream ends),
			// or (length is unknown and time's up)

			while (length != handleBytes
				   && ( (length > 0)
						|| (is.available() > 0)
						|| ( (System.currentTimeMillis() - start) <= timeout)))
			{
				// get number of bytes (waits for them), -1 once the stream has ended:
				readLen = is.read(buf);
				// Example: 100 bytes declared but 5 sent; read returns -1 here and handleBytes
				// stays 5.
				if (readLen < 0)
					break;
				// write to file
				fos.write(buf,0,readLen);
				handleBytes += readLen;
			}
			// Flushed before the length check, so a short copy still leaves its bytes in the file.
			fos.flush();
			// a stream that ended before its declared length left the file short
			if (length > 0 && handleBytes != length)
				throw new CopyFileException ("failure during copy buffer:"+sSrcURLFile);
		}
		catch(IOException e)
		{
			// Read and write errors from the loop, reported with the same text as a short copy.
			throw new CopyFileException ("failure during copy buffer:"+sSrcURLFile);
		}
		finally
		{
			// close all
			try
			{
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
				if (urlIs != null && urlIs != is)
					urlIs.close();
			}
			catch(IOException e)
			{
			}
		}
	}
}
