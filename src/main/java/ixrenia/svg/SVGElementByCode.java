/*
 * Holds one code string, given directly or read once from another element's getCode when
 * constructed.
 */
package ixrenia.svg;

public class SVGElementByCode implements SVGElement
{
	private String code;
	
	public SVGElementByCode(String code)
	{
		this.code = code;
	}

	public SVGElementByCode(SVGElement e)
	{
		this.code = e.getCode();
	}

	public String getCode()
	{
		return code;
	}
}
