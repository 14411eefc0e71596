/*
 * Shows a message in an AWT dialog, with an Ok button under it and the dialog sized to the text.
 * The constructor scans the message once. A one-line message becomes a Label, and a multi-line one
 * becomes a read-only TextArea whose width comes from the longest line, with spaces rescaled by
 * their pixel width. Pressing Ok saves the dialog's position in a shared static field and disposes
 * of it.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextArea;

class ErrorFrame extends Dialog {
	Label  	IDC_TEXT1	;
	TextArea IDC_TEXT2	;
	Button 	IDC_ACKNOWLEDGE;

	GridBagLayout 		gridBag;
	GridBagConstraints	constraint;

	/**
	 * Shared by every instance; it stays null until some dialog's Ok button is pressed.
	 */
	static 	Point		lastPosition_;

	boolean isModal_;
	
    public 	ErrorFrame(int x, int y, Frame parent, String error, boolean isModal) {

    	super(parent, isModal);
    	isModal_ = isModal;

    	setFont(parent.getFont());
    	setBackground(parent.getBackground());
    	setForeground(parent.getForeground());

		this.move(x,y);
		gridBag 		= new GridBagLayout();
		constraint		= new GridBagConstraints();

     	this.setLayout(gridBag);
    	// Creates the peer before the font is measured below.
    	this.addNotify();

		// c'est le layout des controles

     	constraint.weightx	= 1.0;
     	constraint.weighty	= 1.0;
		constraint.fill		= GridBagConstraints.NONE;
		constraint.insets	= new Insets(10,10,10,10);

 		constraint.gridx		= 0;
 		constraint.gridy		= 0;
		constraint.gridwidth	= 1;

		int countLines		= 0;
		int maxColumns		= 0;
		int countColumns	= 0;
		int countWhite		= 0;
		int maxWhite		= 0;
		// maxWhite holds the spaces seen on the line at the moment it became the widest. For
		// example, "ab cd\nx" gives maxColumns 5, maxWhite 1 and countLines 1.
		for(int iChar = 0; iChar < error.length(); iChar++)	{

			if(error.charAt(iChar) == ' ') countWhite++;
			if (error.charAt(iChar) == '\n')	{

				countWhite	= 0;
				countColumns = 0;
		    	countLines++;
				}

			else	{

				countColumns++;
				if(countColumns > maxColumns) {
					
					maxColumns = countColumns;
					maxWhite   = countWhite;
					}
				}
			}		

		if(countLines == 0)	{

	    	IDC_TEXT1 = new Label(error);
	    	gridBag.setConstraints(IDC_TEXT1, constraint);
	    	this.add(IDC_TEXT1);
			}

		else {

			// countLines counted newlines, so adding one turns it into the real number of lines.
			countLines++;
			FontMetrics fontMetrics = 
				getFontMetrics(getFont());
			String all = "abcdefghijklmnopqrstuvwxyz";
			// Both operands are ints, so the average letter width is truncated to whole pixels.
			// With 130 px for the alphabet and 3 px for a space, whiteSize is 0.6, and a 10-char
			// line with 2 spaces gets 10-2+2+1 = 11 columns.
			float charWidth 	= fontMetrics.stringWidth(all) / all.length();
			float whiteSize = fontMetrics.stringWidth(" ") / charWidth;

	    	IDC_TEXT2 = new TextArea(error, countLines + 1, (maxColumns - maxWhite +2 + (int)(maxWhite * whiteSize))); 
	    	IDC_TEXT2.setEditable(false);
	    	gridBag.setConstraints(IDC_TEXT2, constraint);
	    	this.add(IDC_TEXT2);
		 	}
    	
		IDC_ACKNOWLEDGE = new Button("Ok");

 		constraint.gridx		= 0;
 		constraint.gridy		= 1;
		constraint.gridwidth	= 1;
    	gridBag.setConstraints(IDC_ACKNOWLEDGE, constraint);
    	this.add(IDC_ACKNOWLEDGE);

		Component[] children = this.getComponents();
		for(int i = 0; i < children.length; i++)	{

			children[i].setBackground(this.getBackground());
			children[i].setForeground(this.getForeground());
			}

    	pack();

		}	// fin du constructeur

	public boolean handleEvent(Event event) {

  		boolean flag = true;
  		switch(event.id) {

  			// The close box is consumed without closing the dialog.
  			case	Event.WINDOW_DESTROY:
	  				break;

		 	case Event.ACTION_EVENT:
	 				if (event.target == IDC_ACKNOWLEDGE) 	{
						lastPosition_ = new Point(this.location().x, this.location().y);
				    	dispose();
 						}
	  				else flag = false;
	  				break;

			default:

				// Every other event goes to the Dialog's default handling.
				flag = super.handleEvent(event);

		 	}

		return(flag);

		} // fin de handleEvent

	}
