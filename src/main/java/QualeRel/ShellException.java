/*
 * Checked exception for a refused, failed, timed-out or unparsable shell command.
 */
package QualeRel;

public class ShellException extends Exception{
	
	public ShellException(String str){
		super(str);
	}
	
	public ShellException(){
		super();
	}

}
