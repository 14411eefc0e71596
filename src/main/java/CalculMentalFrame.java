/*
 * Window for standalone runs; closing it disposes the window and ends the process through
 * System.exit instead of passing the event on.
 */
import java.awt.Event;
import java.awt.Frame;

class CalculMentalFrame extends Frame {


    public CalculMentalFrame(String title) {
        super(title);
    }
           
    public boolean handleEvent(Event evt) {

	    switch (evt.id){
		// fermeture de la fenêtre : quitter l'application
		case Event.WINDOW_DESTROY :
		dispose();
		System.exit(0);
		return true;
	    }
	    return super.handleEvent(evt);
    }
}
