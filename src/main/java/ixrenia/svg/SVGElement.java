/*
 * Anything that can hand back its SVG code as a string.
 */
package ixrenia.svg;

public interface SVGElement
{
	public String getCode();
}
