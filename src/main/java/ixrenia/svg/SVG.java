package ixrenia.svg;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A whole SVG document: an svg root of the given width and height holding the added elements in
 * the order they were added.
 */
public class SVG implements SVGElement
{
	private String width;
	private String height;
	private List<SVGElement> elements = new ArrayList<SVGElement>();
	
	public SVG(String width, String height)
	{
		this.width = width;
		this.height = height;
	}
	
	public void add(SVGElement e)
	{
		elements.add(e);
	}
	
	public String getCode()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"").append(width)
			.append("\" height=\"").append(height).append("\">\n");
		for (SVGElement e : elements)
			sb.append(e.getCode()).append('\n');
		sb.append("</svg>\n");
		return sb.toString();
	}
	
	public void write(File f) throws IOException
	{
		Writer out = new FileWriter(f);
		try
		{
			out.write(getCode());
		}
		finally
		{
			out.close();
		}
	}
}
