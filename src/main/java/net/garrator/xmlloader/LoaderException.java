/*
 * A checked exception carrying either no message or a given one.
 */
package net.garrator.xmlloader;

public final class LoaderException extends Exception
{

	public LoaderException()
	{
		super();
	}

	public LoaderException(String e)
	{
		super(e);
	}
}
