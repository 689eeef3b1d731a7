/*
 * Runs small shell commands (ls, id, chmod and /bin/sh) through Runtime.exec to read a folder's
 * numeric owner, the current user's name and uid, and to run sudo chown or sudo -k from a one-off
 * script. Each command is first passed to the security manager's checkExec, and a refusal or
 * launch error becomes a ShellException. Standard output and then standard error are drained by
 * exhaustStream under a ten-second limit, and the process is destroyed in a finally block. Output
 * is parsed only after that cleanup. chownFolder and killSudo share runScriptFile, which writes
 * the script to the home directory, marks it executable, runs it with /bin/sh and deletes it.
 */
package QualeRel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class Scripter {
	
	/**
	 * Milliseconds every command here may run before exhaustStream gives up; 10000 is ten seconds.
	 */
	private static final long SHORT_TIMOUT = 10000;
	
	/**
	 * Passing ls its arguments as an array keeps folder as one argument, with no shell parsing of
	 * spaces or quotes.
	 */
	public static int getFolderOwner(String folder) throws ShellException,InterruptedException{
		Process p = null;
		String str = "";
		String cmdAsString ="";
		try{
			try{
			String[] cmd = new String[] {
						"ls",
           				"-ldn",
           				folder};
			// The joined string is used only for the permission check and error messages; exec
			// receives the array itself.
			cmdAsString = getCmdAsStr(cmd);
			try{
        		// untrusted code, throws exception
        		System.getSecurityManager().checkExec(cmdAsString);
        	}
        	catch(SecurityException e){
        		// A refused check becomes a ShellException, so callers deal with a single
        		// exception type.
        		throw new ShellException("getFolderOwner: do not have permissions to run command:"+cmdAsString+".");
        	}
			p = Runtime.getRuntime().exec(cmd);
			}
			catch(java.io.IOException e){
				throw new ShellException("getFolderOwner: failed to run shell command:"+cmdAsString);
			}
			// Standard output is saved. Standard error is drained only after the process has
			// ended, so that second call skips its polling loop and reads what is left in the
			// pipe.
			str = exhaustStream(p.getInputStream(),p, true, SHORT_TIMOUT,cmdAsString);
			exhaustStream(p.getErrorStream(),p, false,SHORT_TIMOUT,cmdAsString);	
		}
		catch(ShellException e){
			// Rethrown unchanged; the finally block below still destroys the process on this path.
			throw e;
		}
		finally{
			if(p!=null){
				p.destroy();
				p = null;
			}
		}
		try{
			// the owner's numeric id is the third field of the "ls -ldn" output
			StringTokenizer strToken = new StringTokenizer(str," ");
			// Skips the permission string and the link count. StringTokenizer merges repeated
			// spaces, so "drwxr-xr-x  5 501 20 ..." yields 501. Empty output fails here and is
			// reported as "no such folder".
			for(int i=0;i<2;i++){
				strToken.nextToken();
			}
			// Any output without a third token, or with a non-numeric one, ends in the catch
			// below.
			return Integer.parseInt(strToken.nextToken());
		}
		catch (Exception e) {
			throw new ShellException("no such folder");
		}
		
	}

	/**
	 * Joins the words with a trailing space, e.g. {"chmod","+x","/h/f"} gives "chmod +x /h/f ".
	 */
	private static String getCmdAsStr(String[] cmd) {
		String strCmd = "";
		for(int i=0;i<cmd.length;i++){
			strCmd+=cmd[i]+" ";	
		}
		return strCmd;

	}

	/**
	 * Wraps a value in single quotes so the shell treats it as one literal word.
	 */
	private static String shellQuote(String value) {
		// Each embedded quote becomes '\'' (close, escaped quote, reopen), e.g. a'b becomes
		// 'a'\''b'. A null value is quoted as the word null.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	/**
	 * 
	 * @param in the inputStream of the Process p 
	 * @param p the Process to exhaust stream from
	 * @param save boolean flag specifying whether to save the output and return
	 * @return returns the string received in the stream if save == true, else an empty string
	 */
	private static String  exhaustStream(InputStream in,Process p,boolean save,long timeout,String command) throws ShellException{
		// Polls every 10 ms while the process runs, reading only what available() reports so the
		// loop never blocks and can still check the clock. Chunks of up to 500 bytes are decoded
		// with the default charset.
		String strAll="";
		if(in==null){
			throw new ShellException("failed getting process outputStream: "+command);
		}
		try{
 	      	 BufferedInputStream bin = new BufferedInputStream(in);
 	      	 long currentTime = System.currentTimeMillis();
 	      	 byte x[] = new byte[500];
 	      	 int readBytes;
 	      	 // A timeout of -1 removes the time limit.
 	      	 while(!processFinished(p) && ((timeout==-1) || (System.currentTimeMillis()-currentTime<=timeout))){
 	      		 while(bin.available()!=0){ 
 	      			 readBytes = bin.read(x);
 	      			if(save && readBytes>0){
	      				 strAll+=new String(x,0,readBytes);
 	      			}
 	      		 }
 	      		 Utils.sleep(10);
 	      	 }
 	      	 // The process is still alive, so the loop stopped because the time ran out.
 	      	 if(!processFinished(p)){
 	      		 throw new ShellException("Timeout reached exhausting process stream: "+command);
 	      	 }
 	      	 // Bytes written just before the process exited may still be buffered, and this final
 	      	 // pass collects them.
 	      	 while(bin.available()!=0){ 
	  			 readBytes = bin.read(x);
	 			if(save && readBytes>0){
    				 strAll+=new String(x,0,readBytes);
	 			}
	 		 }
		}
		catch(java.io.IOException e){
       	 throw new ShellException("failed reading process stream: "+command);
		}
       	return strAll;
	}
	
	
	/**
	 * Only asks the security manager whether "id" may be executed; it never starts a process.
	 */
	public static boolean isTrustedCode() {
		try{
        	// untrusted code, throws exception
        	System.getSecurityManager().checkExec("id");
        }
        catch(SecurityException e){
        	return false;
        }
		return true;    			
	}

	/**
	 * On non-OSX platforms a fixed placeholder is returned without running any command.
	 */
	public static String getCurUserName() throws ShellException,InterruptedException{
		if(!Utils.isOSX()){
			return "dummy non-OSX user name";
		}
		Process p = null;
		String command = "";
		String results= "";
		try{
			try{
			command = "id";
			try{
        		// untrusted code, throws exception
        		System.getSecurityManager().checkExec(command);
        	}
        	catch(SecurityException e){
        		throw new ShellException("getCurUserName: do not have permissions to run command:"+command+".");
        	}
        	p = Runtime.getRuntime().exec(command);
			}
			catch(java.io.IOException e){
				throw new ShellException("getCurUserName: failed to run shell command: "+command);
			}
			results = exhaustStream(p.getInputStream(),p, true,SHORT_TIMOUT,command);
			exhaustStream(p.getErrorStream(),p, false,SHORT_TIMOUT,command);	
		}
		catch(ShellException e){
			throw e;
		}
		finally{
			if(p!=null){
				p.destroy();
				p = null;
			}
		}
		if(!results.startsWith("uid=")){
			throw new ShellException("process return is not according to template");
		}
		int start = results.indexOf("(");
		int end = results.indexOf(")");
		// Also covers a missing ")" once "(" is found, because -1 is less than any found index.
		if((start==-1) || (end<start)){
			throw new ShellException("process return is not according to template");
		}
		// Text between the first parentheses, e.g. "uid=501(admin) gid=20(staff)" gives "admin".
		return results.substring(start+1,end);
	}
	
	public static void chownFolder(String folder, String userName,String password) throws ShellException,InterruptedException{
		// sudo -S reads the password from standard input, which the echo supplies. Quoting keeps a
		// folder such as "/Library/My Ext" as one argument.
		String fileContent = "echo "+shellQuote(password)+" | sudo -S chown "+shellQuote(userName)+" "+shellQuote(folder)+"\n";
		runScriptFile(fileContent);
	}

	/**
	 * exitValue throws IllegalThreadStateException while the process is still running, so this
	 * checks for exit without waiting.
	 */
	private static boolean processFinished(Process p) {
		try{
			p.exitValue();
		}
		catch (java.lang.IllegalThreadStateException e){
			return false;
		}
		return true;
	}

	public static void killSudo(String password) throws ShellException,InterruptedException{
		// Runs sudo -k through the same script path as chownFolder.
		String fileContent = "echo "+shellQuote(password)+" | sudo -k";
		runScriptFile(fileContent);
	}

	/**
	 * get the current user UID
	 * @return the value of UID
	 */
	public static int getCurUID() throws ShellException,InterruptedException{
		Process p = null;
		String command = "";
		String results= "";
		try{
			try{
			command = "id";
			try{
        		// untrusted code, throws exception
        		System.getSecurityManager().checkExec(command);
        	}
        	catch(SecurityException e){
        		throw new ShellException("getCurUID: do not have permissions to run command:"+command+".");
        	}
        	p = Runtime.getRuntime().exec(command);
			}
			catch(java.io.IOException e){
				throw new ShellException("getCurUID: failed to run shell command: "+command);
			}
			results = exhaustStream(p.getInputStream(),p,true,SHORT_TIMOUT,command);
			exhaustStream(p.getErrorStream(),p, false,SHORT_TIMOUT,command);	
		}
		catch(ShellException e){
			throw e;
		}
		finally{
			if(p!=null){
				p.destroy();
				p=null;
			}
		}
		if(!results.startsWith("uid=")){
			throw new ShellException("process return is not according to template");
		}
		// Index 4 is the first character after "uid=". For "uid=501(x)" the digits end at 7,
		// giving "501". With no digits the substring is empty and parsing fails.
		int i =4;
		while(i<results.length() && Character.isDigit(results.charAt(i))){
			i++;
		}
		try{
			return Integer.parseInt(results.substring(4,i));
		}catch (NumberFormatException e) {
			throw new ShellException("NumberFormatException while retreiving UID");
		}
	}

	/**
	 * Writes a "#! /bin/sh" line plus fileContent to a script, makes it executable, runs it with
	 * /bin/sh while discarding its output, and deletes it on every path.
	 */
	public static void runScriptFile(String fileContent) throws ShellException,InterruptedException{
		String fileName=null;
		try{
			try{
				System.getSecurityManager().checkPropertyAccess("user.home");
			}
			catch(java.lang.SecurityException e){
				throw new ShellException("runScriptFile: do not have permissions to get user.home property.");
			}
			String home = System.getProperty("user.home");
			// The name is fixed, so each call writes over the same file.
			fileName = home + File.separatorChar+"tegScript.command";
			try{
        		System.getSecurityManager().checkWrite(fileName);
        	}
        	catch(SecurityException e){
        		throw new ShellException("runScriptFile: do not have permissions to write file:"+fileName+".");
        	}
			File scriptFile = new File(fileName);
			scriptFile.createNewFile();
			// Removing read and write for everyone and then granting them to the owner alone
			// leaves the file owner-only before any content is written.
			scriptFile.setReadable(false, false);
			scriptFile.setReadable(true, true);
			scriptFile.setWritable(false, false);
			scriptFile.setWritable(true, true);
			FileWriter writer = new FileWriter(scriptFile);
			try{
			writer.write("#! /bin/sh\n");
			writer.write(fileContent);
			writer.flush();
			}
			finally{
				writer.close();
			}
		}
		catch(java.io.IOException e){
			e.printStackTrace();
			throw new ShellException("runScriptFile: could not write script file :"+fileName+"\n");
		}
		Process p = null;
		String command=null;
		try{
		try {
			try{
			String[] cmd = new String[] {
							"chmod",
        					"+x",
        					fileName};
			command = getCmdAsStr(cmd);
			try{
        		// untrusted code, throws exception
        		System.getSecurityManager().checkExec(command);
        	}
        	catch(SecurityException e){
        		throw new ShellException("runScriptFile: do not have permissions to run command:"+command+".");
        	}
			// chmod is drained to exit before the script is started.
			p = Runtime.getRuntime().exec(cmd);  
			exhaustStream(p.getInputStream(),p, false,SHORT_TIMOUT,command);
			exhaustStream(p.getErrorStream(),p, false,SHORT_TIMOUT,command);
			}
			catch(java.io.IOException e){
				throw new ShellException("runScriptFile: failed running shell command: "+command);
			}
		} finally{
			if(p!=null){
				p.destroy();
				p = null;
			}
		}
		Process p2 = null;
		try{
		String[] cmd = new String[] {                                                                                 
        				"/bin/sh", 
        				fileName};
		command = getCmdAsStr(cmd);
		try{
    		// untrusted code, throws exception
    		System.getSecurityManager().checkExec(command);
    	}
    	catch(SecurityException e){
    		throw new ShellException("runScriptFile: do not have permissions to run command:"+command+".");
    	}       
		// The script is passed to /bin/sh explicitly rather than executed directly.
		p2 = Runtime.getRuntime().exec(cmd);      
		exhaustStream(p2.getInputStream(),p2, false,SHORT_TIMOUT,command);
		exhaustStream(p2.getErrorStream(),p2, false,SHORT_TIMOUT,command);			
		}
		catch(java.io.IOException e){
			throw new ShellException("runScriptFile: failed running shell command: "+command);
		}
		finally{
			if(p2!=null){
				p2.destroy();
				p2 = null;
			}
		}
		}
		finally{
		// Runs whether or not both commands completed, so the script and its password do not stay
		// on disk.
		try{
	        	// If deletion is refused, only a message is printed and the file stays.
	        	System.getSecurityManager().checkDelete(fileName);
	        	File f = new File(fileName);
				f.delete();
				f=null;
	        }
	        catch(SecurityException e){
	        	System.out.println("runScriptFile: failed deleting "+fileName);
	        }
		}
	}
}
