/*
 * Fixed text for the installer's dialogs: window titles, field and button labels, error messages,
 * and the notices shown after installing, skipping or refusing. Line breaks are written as a
 * separate word between spaces, so splitting the text on spaces gives "\n" as its own token.
 */
package QualeRel;

/**
 * 
 * A class of static strings to use in the installation process
 *
 */
public class Strings {
	
	/**
	 * Prompt shown before the password is asked for.
	 */
	public static final String ENTER_PASSWORD = 
		"In order to proceed with the Corvane Viewer First Time installation, " +
		"please enter your password and press 'OK'.";
	public static final String OS_X_INSTALLER_TITLE = 
		"Corvane viewer Installer for Mac OS X";
	public static final String OS_CLASSIC_TITLE = 
		"Corvane viewer Installer for Mac Classic";
	public static final String USER_NAME = "User Name:";
	public static final String PASSWORD = "Password:";
	public static final String OK = "OK";
	/**
	 * The label is "Skip", the word CLASSIC_INSTALL tells the user to click.
	 */
	public static final String ABORT = "Skip";
	/**
	 * Matches the button name quoted in CLASSIC_INSTALL.
	 */
	public static final String INSTALL = "Install";
	public static final String ERROR_MSG_TITLE = "Installation Error:";
	/**
	 * Each "\n" stands alone between spaces, so every numbered check begins a new token after the
	 * break.
	 */
	public static final String ERROR_INSTALLATION_FAILED =
		"Corvane viewer could not be installed. \n " +
		"Please verify that: \n" +
		" 1) You are logged in as the administrator of this machine. \n " +
		"2)The password is correct. \n and try again.";
	public static final String ERROR_COPY_FAILED = 
		"Could not copy jar files to local extensions folder.";
	public static final String MORE_INFO = "More Info: ";
	public static final String PROGRESS_TITLE = 
		"Corvane viewer: Installation progress";
	/**
	 * Message for declining the permission request, as distinct from INSTALLATION_ABORTED, which
	 * covers choosing to skip.
	 */
	public static final String UNTRUSTED_CODE = 
		"You have chosen not to grant permission to install Corvane viewer.";
	public static final String INSTALLATION_ABORTED = 
		"You have chosen to skip the Corvane viewer installation.";
	public static final String UNSUPPORTED_FEATURES = 
		"The session will open with no support for Screen Recordings.";
	public static final String ALTER_DECISION = 
		"If you would like to alter your decision, please quit all of the running browsing application. " +
		"Afterwords, re-open the session URL.";
	/**
	 * Differs from INSTALLATION_SUCCESSFULL_WIZARD only in its last sentence, which asks the user
	 * to reopen the session URL rather than the wizard.
	 */
	public static final String INSTALLATION_SUCCESSFULL = 
		"Corvane Viewer was installed successfully. To finish the installation, " +
		"please close all of the running browsing applications. " +
		"Then, you may re-open the session URL.";
	public static final String INSTALLATION_SUCCESSFULL_WIZARD = 
		"Corvane Viewer was installed successfully. To finish the installation, " +
		"please close all of the running browsing applications. " +
		"Then, re-open the Corvane Viewer wizard to complete the tests."; 
	public static final String CLASSIC_INSTALL = 
		"Corvane Viewer software is not installed on this machine. \n" +
		" Click the 'Install' button to install the software. \n" +
		" Click the 'Skip' button to view the session without installing the software. \n" +
		" Note, however, that if you choose 'skip' you will not be able to view Screen Recordings.";
	
}
