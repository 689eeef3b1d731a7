/*
 * Paints colour gradients between two colours and blends two colours at a fraction. paint() fills
 * a rectangle with one-pixel lines stepping from the first colour to the second across its width
 * or down its height. paintArc() fills an arc with the second colour, then draws concentric arcs
 * fading from it at the centre to the first colour at the edge. getMidColor() is a static linear
 * blend that the forms use for button backgrounds.
 */
package QualeRel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class GradientStripe {
	Color m_color1 = null;
	Color m_color2 = null;
	boolean m_bHorizontal = true;

	public GradientStripe(Color c1,Color c2,boolean horizontal) { 
		this.m_color1 = c1;
		this.m_color2 = c2;
		this.m_bHorizontal = horizontal;
	}
  
	public void paint(Graphics g,Rectangle rect) {
		if (g == null || m_color1 == null || m_color2 == null || rect == null)
			return;

		int size = m_bHorizontal ? rect.width : rect.height;

		g.setColor(m_color1);
		g.drawRect(rect.x,rect.y,rect.width,rect.height);

		float r1 = m_color1.getRed();
		float g1 = m_color1.getGreen();
		float b1 = m_color1.getBlue();
		float r2 = m_color2.getRed();
		float g2 = m_color2.getGreen();
		float b2 = m_color2.getBlue();
		// Colour is stepped before each line is drawn, so the last line lands on colour2; e.g. red
		// 0 to 100 over 4 lines gives 25, 50, 75, 100.
		float rstep = (r2-r1)/size;
		float gstep = (g2-g1)/size;
		float bstep = (b2-b1)/size;
		for (int i=0;i<size;++i)
		{
			r1 = r1+rstep;
			g1 = g1+gstep;
			b1 = b1+bstep;
			g.setColor(new Color((int)r1,(int)g1,(int)b1));
			if (m_bHorizontal)
			{
			g.drawLine(rect.x+i,
					   rect.y,
					   rect.x+i,
					   rect.y+rect.height);
			}
			else
			{
			g.drawLine(rect.x,
					   rect.y+i,
					   rect.x+rect.width,
					   rect.y+i);
			}
		}
	}
  
	public static Color getMidColor(Color c1,Color c2,float where)
	{
		// where is clamped to 0..1, so 0 gives c1, 1 gives c2, and each channel is truncated, e.g.
		// 0 and 255 at 0.5 give 127.
		if (where < 0)
		{
			where=0;
		}
		if (where > 1)
		{
			where=1;
		}

		float r1 = (float)c1.getRed();
		float g1 = (float)c1.getGreen();
		float b1 = (float)c1.getBlue();
		float r2 = (float)c2.getRed();
		float g2 = (float)c2.getGreen();
		float b2 = (float)c2.getBlue();
		float r0 = r1+(r2-r1)*where;
		float g0 = g1+(g2-g1)*where;
		float b0 = b1+(b2-b1)*where;
		return new Color((int)r0,(int)g0,(int)b0);
	}

	public void paintArc(Graphics g,int x,int y,int radius,int startAngle,int arcAngle) {
		if (g == null || m_color1 == null || m_color2 == null)
			return;

		// radius is the bounding-box size, so half of it is the number of rings from the centre
		// (ox, oy) outward.
		int size = radius/2;
		int ox = x+radius/2;
		int oy = y+radius/2;
		float r1 = m_color1.getRed();
		float g1 = m_color1.getGreen();
		float b1 = m_color1.getBlue();
		float r2 = m_color2.getRed();
		float g2 = m_color2.getGreen();
		float b2 = m_color2.getBlue();
		float rstep = (r2-r1)/size;
		float gstep = (g2-g1)/size;
		float bstep = (b2-b1)/size;
		g.setColor(m_color2);
		g.fillArc(x+1,
				  y+1,
				  radius-2,
				  radius-2,
				  startAngle,
				  arcAngle);
		for (int i=0;i<size;++i)
		{
			r2 = r2-rstep;
			g2 = g2-gstep;
			b2 = b2-bstep;
			g.setColor(new Color((int)r2,(int)g2,(int)b2));
			// Three arcs of sizes 2i, 2i-1 and 2i+1 per ring cover the gaps between neighbouring
			// rings.
			g.drawArc(ox-i,
					  oy-i,
					  i*2,
					  i*2,
					  startAngle,
					  arcAngle);
			g.drawArc(ox-i,
					  oy-i,
					  i*2-1,
					  i*2-1,
					  startAngle,
					  arcAngle);
			g.drawArc(ox-i,
					  oy-i,
					  i*2+1,
					  i*2+1,
					  startAngle,
					  arcAngle);
		}
	}


	public void setColors(Color c1,Color c2)
	{
		this.m_color1 = c1;
		this.m_color2 = c2;
	}

	public void setHorizontal(boolean horizontal)
	{
		this.m_bHorizontal = horizontal;
	}
}
