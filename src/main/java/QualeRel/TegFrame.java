/*
 * Static AWT helpers that measure and paint a custom message box: gradient bands, a title and
 * word-wrapped body text. All font metrics come from the toolkit of the applet returned by
 * InstallerApplet.getApplet(), so that applet must exist before any of these methods run. The
 * shared constants tie the pieces together. TITLE_HEIGHT fixes the title band that paintMessageBox
 * draws, the band in which paintMessageBoxTitle centres its text, and the offset
 * paintMessageBoxMsg applies to start below it.
 */
package QualeRel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

public class TegFrame{

	/**
	 * message box geometry fields
	 */	
	static Dimension Margins = new Dimension(10,15);
	/**
	 * Extra pixels between text rows, used both when painting rows and when estimating their
	 * height.
	 */
	static final int ROW_SPACE = 10;
	
	/**
	 * message box color values
	 */	
	static Color LINE_COLOR			= new Color(73, 106, 113);
	static Color TITLE_COLOR_UP		= new Color(103, 177, 180);
	static Color TITLE_COLOR_DOWN	= new Color(148, 203, 206);
	static Color TITLE_COLOR_LINE	= new Color(74, 151, 157);
	static Color BODY_COLOR_UP		= new Color(191, 200, 199);
	static Color BODY_COLOR_DOWN	= new Color(153, 159, 159);
	static Color BODY_COLOR_LINE	= new Color(123, 129, 129);
	
	/**
	 * panel geometry fields
	 */

	static final int PANEL_WIDTH = 350;
	/**
	 * Height of the title band, including its top decoration strip.
	 */
	static int TITLE_HEIGHT			=22;
	static int DECORATION_HEIGHT 	= 3;

	/**
	 * text is painted in this color
	 */
	static Color TITLE_TEXT_COLOR	= new Color(0, 70, 70);
	static Color BODY_TEXT_COLOR	= Color.black;
	static Color BUTTON_TEXT_COLOR	= TITLE_TEXT_COLOR;
	static Font TITLE_FONT	= new Font("Arial", Font.BOLD, 11);
	static Font MSG_FONT	= new Font("Arial", Font.BOLD, 12);
	static Font BUTTON_FONT	= MSG_FONT;

	/**
	 * Button style parameters
	 */
	static int BUTTON_DECORATION	= 4;
	
	static Dimension OK_BUTTON_SIZE	= new Dimension(40,25);
	static Dimension BUTTON_SIZE	= new Dimension(70,25);
	
	public TegFrame(){
	}

	/**
	 * @param str the string to gets its MAX token of
	 * @return the max width of a token in the given string (with MSG_FONT)
	 */
	public static int getMaxTokenWidth(final String str) {
		// Widest space-separated word in MSG_FONT, which is the least width a wrapped row must
		// have to hold its longest word.
		int max = 0;
		FontMetrics fm = getToolkit().getFontMetrics(MSG_FONT);
		StringTokenizer strToken = new StringTokenizer(str);
		int width;
		while (strToken.hasMoreTokens()) {
			try {
				width = fm.stringWidth(strToken.nextToken());
				max = (width > max) ? width : max;
			}
			catch (java.util.NoSuchElementException e) {
				break;
			}
		}
		return max;
	}

	/**
	 * Depends on InstallerApplet.getApplet() returning a live applet.
	 */
	private static Toolkit getToolkit() {
		return InstallerApplet.getApplet().getToolkit();
	}

	public static int getMsgFontHeight() {
		return getToolkit().getFontMetrics(MSG_FONT).getHeight();
	}

	/**
	 * Greedy wrap: words split on spaces only and are appended with a trailing space while
	 * row+word fits activeWidth. Returns the widest row and the baseline the next row would use.
	 */
	public static Dimension paintMessageBoxMsg(Graphics g, Rectangle rect, String str){
		FontMetrics fm = getToolkit().getFontMetrics(MSG_FONT);
		int yOffSet = fm.getMaxAscent();
		int maxWidth;
		Vector vct = new Vector();
		int width;
		
		String token;
		StringTokenizer strToken = new StringTokenizer(str," ",false);
		// Margins.width is the inset on each side, e.g. a width of 350 leaves 330 for text.
		int activeWidth = rect.width-2*Margins.width; 
		int rows = 0;
		String row = "";
		int rowWidth = 0;
		maxWidth =0;
		
		while(strToken.hasMoreTokens()){
			try{
				token = strToken.nextToken();
	
				// Forces a new row. Anything after "\n" in the same token is dropped.
				if(token.startsWith("\n")) {
					rowWidth = fm.stringWidth(row);
					maxWidth = (maxWidth<rowWidth)?rowWidth:maxWidth;
					vct.addElement(row);
					row = "";
					rows++;
				}
				else{
					width = fm.stringWidth(row+token);
					// If the first word on an empty row is already too wide, an empty row is
					// stored before it.
					if(width<=activeWidth){
						row+=token+" ";	
					}
					else{
						rowWidth = fm.stringWidth(row);
						maxWidth = (maxWidth<rowWidth)?rowWidth:maxWidth;
						vct.addElement(row);
						row = token+" ";
						rows++;
					}
				}
			}
			catch(java.util.NoSuchElementException e){
				break;
			}
		}
		// Stores the final partial row, which the loop itself never flushes.
		if(row.compareTo("")!=0){
			rowWidth = fm.stringWidth(row);
			maxWidth = (maxWidth<rowWidth)?rowWidth:maxWidth;
			vct.addElement(row);
			rows++;
		}
		
		g.setFont(MSG_FONT);
		g.setColor(BODY_TEXT_COLOR);
		// With rect.y at 0 the text starts below the title band: 15 + 22 + ascent, e.g. 49 for an
		// ascent of 12. Otherwise it starts at rect.y + 15 + ascent.
		int height = ((rect.y==0)? (Margins.height + TITLE_HEIGHT):Margins.height) + yOffSet+ rect.y ;
		for(int i=0;i< vct.size();i++){
			g.drawString(((String)vct.elementAt(i)), rect.x+Margins.width,height); 
			// Each row advances by the ascent plus ROW_SPACE.
			height +=yOffSet+ROW_SPACE;
		}

		return new Dimension(maxWidth,height);
	}

	/**
	 * Estimates the height of wrapped text without painting it: counts rows, counting each word's
	 * width plus one pixel per gap, and returns rows × (ascent + 10), e.g. 66 for three rows at
	 * ascent 12.
	 */
	public static int getMsgHeight(final String msg, int maxWidth) {
		FontMetrics fm = getToolkit().getFontMetrics(MSG_FONT);
		int yOffSet = fm.getMaxAscent();
		String token;
		int width;
		StringTokenizer strToken = new StringTokenizer(msg, " ", false);
		// A non-empty message starts with one row. An empty one gives 0.
		int rows = (msg.length() > 0) ? 1 : 0;
		int rowWidth = 0;
		while (strToken.hasMoreTokens()) {
			try {
				token = strToken.nextToken();
				if (token.startsWith("\n")) {
					rowWidth = 0;
					rows++;
				}
				else {
					width = fm.stringWidth(token);
					// The word opens a new row and becomes that row's starting width.
					if (rowWidth + width > maxWidth) {
						rowWidth = width;
						rows++;
					}
					else
						rowWidth += width + 1;
				}
			}
			catch (java.util.NoSuchElementException e) {
				break;
			}
		}
		return rows * (yOffSet + ROW_SPACE);
	}

	/**
	 * Inside a 1-pixel border, stacks five bands 1 pixel apart: a 3-pixel strip, the title fill
	 * (22-3-2 = 17), a 3-pixel strip, the body (height-31) and a bottom 3-pixel strip. A null g or
	 * rect paints nothing.
	 */
	public static void paintMessageBox(Graphics g, Rectangle rect) {
		if(!((g==null) || (rect==null))){
			GradientStripe gs = new GradientStripe(TITLE_COLOR_LINE, TITLE_COLOR_DOWN,false);
			Rectangle bounds = new Rectangle(rect.x+1, rect.y+1, rect.width-2, DECORATION_HEIGHT);
			gs.paint(g,bounds);
			bounds.setBounds(bounds.x, bounds.y+bounds.height+1, bounds.width, TITLE_HEIGHT-DECORATION_HEIGHT-2);
			gs.paint(g,bounds);
			// setColors switches the colour pair for every band painted after it.
			gs.setColors(BODY_COLOR_LINE, BODY_COLOR_DOWN);
			bounds.setBounds(bounds.x, bounds.y+bounds.height+1, bounds.width, DECORATION_HEIGHT);
			gs.paint(g,bounds);
			gs.setColors(BODY_COLOR_UP, BODY_COLOR_DOWN);
			bounds.setBounds(bounds.x, bounds.y+bounds.height+1, bounds.width, rect.height -TITLE_HEIGHT-2*DECORATION_HEIGHT-3);
			gs.paint(g,bounds);
			gs.setColors(BODY_COLOR_DOWN, BODY_COLOR_LINE);
			bounds.setBounds(bounds.x, bounds.y+bounds.height+1, bounds.width, DECORATION_HEIGHT);
			gs.paint(g,bounds);
			g.setColor(BODY_COLOR_LINE);
			// Divider just above the bottom strip, at rect.y+height-5.
			g.drawLine(rect.x+1, rect.y+rect.height-DECORATION_HEIGHT-2, rect.x+rect.width+1, rect.y+rect.height-DECORATION_HEIGHT-2);
			
			g.setColor(LINE_COLOR);
			// Separates the title band from the body at the bottom of the title area.
			g.drawLine(rect.x+1, rect.y+ TITLE_HEIGHT, rect.x+rect.width+1, rect.y+ TITLE_HEIGHT);
			g.setColor(LINE_COLOR);
			// The border is drawn last, so it sits over the bands' edges.
			g.drawRect(rect.x,rect.y,rect.width-1,rect.height-1);
		}
		else{
			return;
		}

	}

	public static int getTitleWidth(String title) {
		return getToolkit().getFontMetrics(TITLE_FONT).stringWidth(title);
	}

	public static void paintMessageBoxTitle(Graphics g, Rectangle rect, String title) {
		if(!((g==null) || (rect==null))){
			FontMetrics tFm = getToolkit().getFontMetrics(TITLE_FONT);
			int tOffSet = tFm.getAscent();
			g.setFont(TITLE_FONT);
			g.setColor(TITLE_TEXT_COLOR);
			// Centres the baseline in the title band: rect.y + (22 - ascent)/2 + ascent, e.g.
			// rect.y+16 for an ascent of 11.
			g.drawString(title, rect.x + Margins.width, rect.y+(TITLE_HEIGHT-tOffSet)/2+tOffSet);
		}
		else {
			return;
		}
	}

}
