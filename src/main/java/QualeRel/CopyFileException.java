/*
 * Checked exception with an optional message; it adds no state of its own.
 */
package QualeRel;

public class CopyFileException extends Exception
{
    public CopyFileException()
    {
    }

    public CopyFileException(String msg)
    {
        super(msg);
    }

}
