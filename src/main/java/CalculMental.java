/*
 * Runs an arithmetic drill on chosen tables, as an applet in a page or standalone through main.
 * The event thread and a worker thread share the session fields. handleEvent starts or stops a
 * session from the chosen tables, answer time and number of tries, and stores the clicked answer
 * in resultatSelectionne_. run polls isStarted_, poses each question with nine candidate answers,
 * waits, colours the buttons and, after the last question, shows a score out of 20. main must set
 * m_fStandAlone before init, which uses it to pick the image source and the extra buttons.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class CalculMental extends Applet implements Runnable {
    Choice delai_;
    Checkbox[] table_;
    Choice typeOperation_;
    Button[] possibilite_;
    TextField operation_;
    TextField laNote_;
    TextField lastNote_;
    Panel panel2_;
    Panel panel_;
    Button depart_;
    Button vote_;
    Button publicite_;

    Choice nombreEssais_;

    /**
     * Set and cleared by both threads; run polls it every 50 ms, and each of its waits breaks out
     * when it turns false.
     */
    boolean isStarted_     = false;
    /**
     * Written by handleEvent from the clicked button's label and read by run, which resets it to 0
     * after each question.
     */
    int     resultatSelectionne_;  // 0 si aucun
    int     maxReponse_;           /* nombre de réponses à faire */

    /**
     * Indexed by table number 1..10, so slot 0 is never set; table_[i] fills slot i+1.
     */
    boolean tableChoisie_[] = new boolean [11];

    int    delaiAttente_;        /* temps pour répondre, en secondes */
    int    mauvaiseReponse_;
    int    totalReponse_;
    int typeOperationEnCours_;
    boolean operatorAction_ = false;

    /* en cours */
    String texteOperation_;
    /**
     * Written by run for the current question; getValues always places it among the nine
     * candidates.
     */
    int    resultatAttendu_;

    Image  image;
    
    /**
     * Fixed path of a browser executable; the site buttons launch it only when the file exists,
     * otherwise they show the address.
     */
    File explorer_ = new File( 
        "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE" );
    String theFrenchPage = new String(
        "http://author-site.example/logiciels/ApprendreLesTables/" +
        "voteApprendreLesTables.html");
    String thePubPage    = new String(
        "http://author-site.example/logiciels/logitheque.html");

    /**
     * Number of standalone launches, read and incremented by UpdateCounter; it stays 0 in a page,
     * since only main calls that method.
     */
    static int counter_;
    /**
     * The vote prompt appears only on the launch where the counter equals this; the vote button is
     * offered from this launch up to launch 29.
     */
    static final int CAN_VOTE = 10;  // boutton de vote

    static CalculMentalFrame    frame_; /* frame si exécuté en application */
    /**
     * Worker thread running run; null before the first start and after stop.
     */
    Thread m_CalculMental;
    /**
     * Set only by main, before init, so it is false in a page.
     */
    static boolean m_fStandAlone;
 
    public static void main(String args[])
    {
        frame_ = new CalculMentalFrame("ApprendreLesTables 1.3");
        
        // Counts this launch before init, which reads counter_ to decide whether to add the vote
        // button.
        CalculMental.UpdateCounter();
        
        frame_.move(100, 100);
        // addNotify gives the frame its native peer before the applet is added, measured and
        // sized, without mapping it on screen.
        frame_.addNotify();

        
        CalculMental applet = new CalculMental();
        frame_.add(applet);
        // Must precede init: init uses it to read the image from the working directory and to add
        // the publicité button.
        m_fStandAlone = true;
        applet.init();
        frame_.setBackground(applet.getBackground());
        // The frame takes the 650×480 size that init set on the applet.
        frame_.resize(applet.size().width, applet.size().height);

        // Starts the worker thread, which idles until départ is pressed.
        applet.start();
        frame_.show();
 
        // Only the tenth launch shows the prompt; later launches up to the 29th just keep the vote
        // button.
        if (counter_ == CAN_VOTE){
            String message;               
            message = "Si vous êtes satisfaits du logiciel,\n" +
		      "vous pouvez participer à sa diffusion \n" + 
		      "en cliquant sur le bouton \"Voter pour ce logiciel\"";
            new ErrorFrame(200, 200, frame_, message, true).show();
        }
    }

    public String getAppletInfo() {
	return "Name: CalculMental\r\n" +
               "Author: MARTIN\r\n" +
	       "Created with Microsoft Visual J++ Version 1.0";
    }


    /**
     * Reads from the code base in a page, or imageDeFond.jpg in the working directory when
     * standalone. The MediaTracker wait blocks until loading ends, so paint can use the image's
     * width and height; on a load error image is set back to null and paint draws no background.
     * Other exceptions are only printed.
     */
    void loadImage()
    {
        try {
            if( !m_fStandAlone )
                image = getImage(getCodeBase(), "imageDeFond.jpg");
            else
                image = this.getToolkit().getImage( 
                (new File("imageDeFond.jpg")).toString() );

            if( image == null ) return;

            MediaTracker mediaTracker = new MediaTracker(this);
            mediaTracker.addImage(image, 0);
            mediaTracker.waitForAll();
            if( !mediaTracker.isErrorAny() ) return;

            System.out.println( new StringBuffer("erreur lecture ").append(
                image.toString()).toString() );
            image = null;
        } catch (Exception e) {
            System.out.println( e.toString() );
        }
    }

    /**
     * Builds the UI on one GridBagLayout grid: row 0 holds the operation type and the table
     * checkboxes, row 1 the answer time and number of tries, row 3 the question field beside the
     * 3×3 answer panel spanning three rows, row 6 départ and the two score fields, and row 7 the
     * standalone buttons. CalculMentalOperation is prepared before lastNote_ is read from it.
     */
    public void init() {
	move(0, 20);
        resize(650,480);
        loadImage();
        int i;

        // initialiser les tableaux d'opérations
        CalculMentalOperation.Init();

	GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        setLayout(gridBagLayout);
	this.addNotify();

	gridBagConstraints.gridx         = 0;
	gridBagConstraints.gridy         = 0;
	gridBagConstraints.gridwidth     = 1;
	gridBagConstraints.weightx       = 1;
	gridBagConstraints.weighty       = 1;
	gridBagConstraints.fill          = GridBagConstraints.EAST;
        gridBagConstraints.insets        = new Insets(5,5,5,5);

        typeOperation_ = new Choice();
        typeOperation_.addItem("addition");  // choix d'opérations à tester
        typeOperation_.addItem("multiplication");
        typeOperation_.select(0);
	gridBagLayout.setConstraints(typeOperation_, gridBagConstraints);
        add(typeOperation_);

        // The first increment leaves column 1 empty, so the checkbox panel starts at column 2.
        gridBagConstraints.gridx++;

	panel2_ = new Panel();
	gridBagConstraints.gridx++;
	gridBagConstraints.gridwidth = 10;
	gridBagLayout.setConstraints(panel2_, gridBagConstraints);
	add(panel2_);

	GridBagLayout gridBagLayout2 = new GridBagLayout();
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
	panel2_.setLayout(gridBagLayout2);
	panel2_.addNotify();

	gridBagConstraints2.gridx         = 0;
	gridBagConstraints2.gridy         = 0;
	gridBagConstraints2.gridwidth     = 1;
	gridBagConstraints2.weightx       = 1;
	gridBagConstraints2.weighty       = 1;
	gridBagConstraints2.fill          = GridBagConstraints.NONE;
        gridBagConstraints2.insets        = new Insets(5,5,5,5);

        // Checkbox i is labelled i+1, so the boxes read 1 to 10; gridx is incremented before each
        // add, so they fill columns 1 to 10 of the inner panel.
        table_ = new Checkbox[10];
        for( i=0; i<table_.length; i++) {
            table_[i] = new Checkbox( Integer.toString(i+1) );
            gridBagConstraints2.gridx++;
            gridBagLayout2.setConstraints( table_[i], gridBagConstraints2 );
            panel2_.add( table_[i] );
        }

	gridBagConstraints.gridwidth  = 1;
	gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
 
        // éléments du disign de fenêtre
        
	gridBagConstraints.gridx++;
        delai_ = new Choice();
        delai_.addItem("3");  // choix de temps à tester
        delai_.addItem("5");
        delai_.addItem("7");
        delai_.addItem("10");
        delai_.addItem("20");
        delai_.addItem("30");
        delai_.addItem("60");
        // Index 3 is "10", so the default answer time is 10 seconds; nombreEssais_ keeps its first
        // item, 20 tries.
        delai_.select(3);
	gridBagLayout.setConstraints( delai_, gridBagConstraints );
	add( delai_ );

	gridBagConstraints.gridx++;

        gridBagConstraints.gridx++;
        nombreEssais_ = new Choice();
        nombreEssais_.addItem("20");  // choix du nombre d'essais
        nombreEssais_.addItem("30");
        nombreEssais_.addItem("40");
        nombreEssais_.addItem("50");
	gridBagLayout.setConstraints( nombreEssais_, gridBagConstraints );
	add( nombreEssais_ );

        gridBagConstraints.gridwidth = 4;
	gridBagConstraints.gridy++;

	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy++;

	gridBagConstraints.gridwidth  = 1;
	gridBagConstraints.gridheight = 1;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	Font font = this.getFont();
	// Half again the base size: a 12-point font gives 12*15/10 = 18.
	Font font2 = new Font( font.getName(), font.PLAIN, 
			font.getSize()*15/10 );

	operation_ = new TextField(".........");
	operation_.setFont(font2);
	operation_.setBackground(Color.white);
	gridBagLayout.setConstraints(operation_, gridBagConstraints);
	add(operation_);
        operation_.setEditable(false);

        gridBagConstraints.gridx++;
        gridBagConstraints.gridwidth = 3;
        // The answer panel spans three rows and three columns next to the question field.
        gridBagConstraints.gridheight = 3;


        
        panel_ = new Panel();
        gridBagLayout.setConstraints(panel_,gridBagConstraints);
        add(panel_);
	
        GridBagLayout gridBagLayout3 = new GridBagLayout();
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
	panel_.setLayout(gridBagLayout3);
	panel_.addNotify();

	gridBagConstraints3.gridx         = 0;
	gridBagConstraints3.gridy         = 0;
	gridBagConstraints3.gridwidth     = 1;
	gridBagConstraints3.weightx       = 1;
	gridBagConstraints3.weighty       = 1;
	gridBagConstraints3.fill          = GridBagConstraints.NONE;
        gridBagConstraints3.insets        = new Insets(20,20,20,20);

        // Buttons start disabled with placeholder labels; run replaces each label with a number,
        // which handleEvent parses back into the chosen answer.
        possibilite_ = new Button[9];
        for( i=0; i<possibilite_.length; i++) {
            possibilite_[i] = new Button( new StringBuffer("choix ").
                append(i).toString() );
	    possibilite_[i].enable(false);
	}

        for( i=0; i<possibilite_.length; i++) {
            // Row-major 3×3 layout: button 5 goes to column 5%3 = 2, row 5/3 = 1.
            gridBagConstraints3.gridx = i%3;
            gridBagConstraints3.gridy = i/3;
            gridBagLayout3.setConstraints(possibilite_[i], gridBagConstraints3);
            panel_.add(possibilite_[i]);
        }
	
        gridBagConstraints.gridx      = 0;
	// With gridy 3 and a height of 3, départ and the score fields go on row 6.
	gridBagConstraints.gridy      += gridBagConstraints.gridheight;
	gridBagConstraints.gridwidth  = 1;
	gridBagConstraints.gridheight = 1;
	gridBagConstraints.fill = GridBagConstraints.NONE;

	depart_ = new Button("départ");
	depart_.setFont(font2);
	gridBagLayout.setConstraints(depart_, gridBagConstraints);
	add(depart_);
	depart_.enable(false);
	
        gridBagConstraints.gridx++;
        gridBagConstraints.gridwidth  = 1;
	gridBagConstraints.gridheight = 1;

        gridBagConstraints.gridx++;
	laNote_ = new TextField(" ... ");
        laNote_.setFont(font2);
        gridBagLayout.setConstraints(laNote_, gridBagConstraints);
        add(laNote_);
        laNote_.setEditable(false);

        gridBagConstraints.gridx++;
        gridBagConstraints.gridx++;
        // Shows the score kept by CalculMentalOperation, which Init above has prepared.
        lastNote_ = new TextField( new StringBuffer(
            String.valueOf(CalculMentalOperation.lastNote_) ).append( "/20" ).toString() );
        lastNote_.setFont(font2);
        gridBagLayout.setConstraints(lastNote_, gridBagConstraints);
        add(lastNote_);
        lastNote_.setEditable(false);

        // publicite_ is created only standalone; in a page it stays null and no event target
        // matches it.
        if( m_fStandAlone ) {
            gridBagConstraints.gridy      += gridBagConstraints.gridheight;
            gridBagConstraints.gridwidth  = 1;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;

            publicite_ = new Button( "Du même auteur" );
            gridBagLayout.setConstraints(publicite_, gridBagConstraints);
            add(publicite_);
            publicite_.enable(true);
        }
        
        // In a page counter_ is 0, so vote_ stays null there.
        if( counter_ >= CAN_VOTE && counter_ < 30 ) {
            // Places the vote button at column 3 of row 7, left of the publicité button.
            gridBagConstraints.gridx--;
            gridBagConstraints.gridwidth  = 1;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
   
            vote_ = new Button( "Voter pour ce logiciel" );
            gridBagLayout.setConstraints(vote_, gridBagConstraints);
            add(vote_);
            vote_.enable(true);
        }
        // en dernier : la couleur de fond fait repeindre, et paint a besoin des contrôles
        setBackground(new Color(0xa6caf0));
    }

    public void destroy() {
    }
    /**
     * Paints directly without the default clear, so the area is not wiped before paint redraws it.
     */
    public void update(Graphics g)  {
        paint(g);
    }

    /**
     * Tiles the image when the applet is at least twice its size in both directions, otherwise
     * stretches one copy over the whole area; then draws the text labels at offsets from the
     * controls' positions.
     */
    public void paint(Graphics g) {
        if( image != null ) {
            if( size().width >= 2*image.getWidth(this) &&
                size().height >= 2*image.getHeight(this) ) {

                // The <= bounds add one extra, partly clipped tile per row and column: a 650×480
                // area with a 100×80 image draws columns 0..6 and rows 0..6.
                for( int j=0; j<=size().height/image.getHeight(this); j++ )
                    for( int i=0; i<=size().width/image.getWidth(this); i++ )
                        g.drawImage( image, 
                        i*image.getWidth(this),
                        j*image.getHeight(this),
                        image.getWidth(this),
                        image.getHeight(this), this );
            }
            else
                g.drawImage( image, 
                insets().left,
                insets().top,
                size().width, size().height, this );
        }

        g.drawString("table : ", delai_.location().x,
                    typeOperation_.location().y + delai_.size().height );
        g.drawString("temps pour répondre : ", typeOperation_.location().x,
                    delai_.location().y + delai_.size().height );
        g.drawString("nombre d'essais : ", panel2_.location().x,
                    delai_.location().y + delai_.size().height);

        g.drawString("en cas d'erreur, cliquer sur la bonne réponse ",
                typeOperation_.location().x, 
                panel_.location().y + delai_.size().height );
        g.drawString("(en vert) pour passer à la question suivante", 
                typeOperation_.location().x,
                panel_.location().y + 2 * delai_.size().height );

        g.drawString("note :", delai_.location().x,
                    depart_.location().y + delai_.size().height);
        
        g.drawString("dernière note :", nombreEssais_.location().x,
                    depart_.location().y + delai_.size().height);

    }

    /**
     * Creates the worker once; a second start without a stop in between keeps the running thread.
     */
    public void start() {
        if (m_CalculMental == null) {
            m_CalculMental = new Thread(this);
            m_CalculMental.start();
        } // if
    }

    /**
     * Stops the worker and clears the reference so the next start creates a fresh thread.
     */
    public void stop() {
        if (m_CalculMental != null) {
            m_CalculMental.stop();
            m_CalculMental = null;
        } // if
    }
    
   
   /**
    * Handles every action event itself and returns true; other events go to the base class, which
    * dispatches mouse events to the handlers below. The two site buttons act only standalone. Any
    * other action first enables départ exactly when at least one table is checked, then toggles
    * the session for départ or records the clicked answer.
    */
   public boolean handleEvent(Event e) {

      switch (e.id){
         // called when something is clicked
         case Event.ACTION_EVENT :
	    if( e.target == publicite_ ) {
                if( !m_fStandAlone ) return true; // pour le browser

                String theSite = thePubPage;
                // Opens the page in the external browser when its executable exists; failures of
                // exec are ignored.
                if( explorer_.exists() ) {
		    final String command[] = 
		        {explorer_.toString(), theSite};
                    try  {
                        Runtime.getRuntime().exec(command);
                    } 
                    catch (Exception ec) {
                    }
                }
                else {
                    String message = "adresse du site (à copier dans votre explorateur) :\n" + thePubPage;
                    // Without that browser, shows the address so it can be copied by hand.
                    new ErrorFrame(200, 200, frame_, message, true).show();
                }
                return true;
            }

	    else if( e.target == vote_ ) {
	
                if( !m_fStandAlone ) return true; // pour le browser

                // Same launch-or-show logic as the publicité button, with the vote page.
                String theSite = theFrenchPage;
                if( explorer_.exists() ) {
		    final String command[] = 
		        {explorer_.toString(), theSite};
                    try {
                        Runtime.getRuntime().exec(command);
                    } 
                    catch (Exception ec) {
                    }
                }
                else {
                    String message = "adresse du site de vote (à copier dans votre explorateur) :\n" + theFrenchPage;
                    new ErrorFrame(200, 200, frame_, message, true).show();
                }
                return true;
	    }
            else {

	        int i;
	        boolean tableSelectionnee = false;
	        for( i=0; i < table_.length; i++) {
		    if( table_[i].getState() ){
		        tableSelectionnee = true;    /* une table est sélectionnée */
		        break;
		    }
	        }
	        // Checkbox clicks also arrive as action events, so this keeps départ disabled until a
	        // table is checked.
	        depart_.enable( tableSelectionnee );

	        if( e.target == depart_ ) {
	
	                /* start and running */
		    if ( isStarted_ ) {

		        // Stopping: run sees isStarted_ false and leaves its waits, and the answer buttons
		        // are disabled so no click can change resultatSelectionne_.
		        isStarted_ = false;
       	                depart_.setLabel("départ");

		        typeOperation_.enable( true );
		        nombreEssais_.enable( true );
		        delai_.enable( true );
		        for( i=0; i < table_.length; i++)
		            table_[i].enable( true );
		        for( i=0; i < possibilite_.length; i++)
			    possibilite_[i].enable( false );
		    }
		    else { /* not started */
                        for( i=0; i < possibilite_.length; i++)
			    possibilite_[i].enable( true );
    		        isStarted_ = true;

		        // Resets the counters and copies the chosen settings into the fields run reads,
		        // then locks the setting controls for the whole session.
		        totalReponse_ = 0;
                        mauvaiseReponse_ = 0;

                        // Parses the selected item: "30" gives 30 questions.
                        maxReponse_ = 
                            Integer.parseInt( nombreEssais_.getSelectedItem() );
                        
                        // Checkbox "7" is table_[6] and sets tableChoisie_[7].
                        for( i=0; i < table_.length; i++)
                            tableChoisie_[ i+1 ] = table_[i].getState();

		        delaiAttente_ = 
		            Integer.parseInt( delai_.getSelectedItem() );
		        
                        typeOperationEnCours_ = typeOperation_.getSelectedIndex();
		   
		        depart_.setLabel("arrêter");
                        nombreEssais_.enable( false );
		        delai_.enable( false );
		        typeOperation_.enable( false );
		        for(i=0; i < table_.length; i++)
		            table_[i].enable( false );

		        // Keeps the previous score, unless the field still shows its initial placeholder or
		        // was cleared by a session that was stopped.
		        if( !laNote_.getText().equals(" ... ") && !laNote_.getText().equals("") )
		            lastNote_.setText(laNote_.getText());
		    }
                }
	        // An answer button's label is its number, so the click is stored as that value for run
	        // to compare.
	        for( i=0; i < possibilite_.length; i++)
		    if( e.target == possibilite_[i] ) {
		        resultatSelectionne_ = 
		            Integer.parseInt( possibilite_[i].getLabel() );
		        break;
		    }
                return true;
            }
              
	}
 
        // événements non traités : classe de base
        return super.handleEvent(e);
   }
   /**
    * Fills valeurs with 9 distinct values, all at least 1, in ascending order. The expected result
    * is added first, and each new value is inserted before the first larger one. Candidates lie
    * within -10..+9 of a centre that is itself within -10..+9 of the answer. For example, answer
    * 24 with centre 17 gives candidates 7..26. A centre below 1 falls back to the answer itself.
    * Even at centre 1 there are 10 usable values, so the loop can always finish.
    */
   void getValues( Vector valeurs ) {
       int nouvelleValeur;
       int resultat;
       boolean isNew; 
       int j;

       valeurs.addElement( new Integer(resultatAttendu_) );

       // -10 ...+10
       resultat = resultatAttendu_ + (int)(20*Math.random()) - 10;

       if( resultat < 1 ) resultat = resultatAttendu_;
       while( valeurs.size() != possibilite_.length ) {
          
           /* recherche d'une nouvelle valeur possible */
     
           nouvelleValeur = resultat + (int)(20 * Math.random()) - 10;
           if( nouvelleValeur < 1 ) continue;


           isNew = true;     /* hypothèse*/
           // Linear search with equals on boxed values; a duplicate is dropped and another draw
           // follows.
           for( j=0; j < valeurs.size(); j++ )
              if( valeurs.elementAt(j).equals( 
                      new Integer(nouvelleValeur) ) ) {
                      isNew = false;
                      break;
                      }
              if( isNew ) {
                 for( j=0; j < valeurs.size(); j++ )
                    if( ((Integer)valeurs.elementAt(j)).intValue() > nouvelleValeur)break;
                      // Runs once after the search: j is the index of the first larger value, or
                      // the size if none is larger, so the order is kept; inserting 17 into [5,
                      // 12, 24] stops at j = 2, giving [5, 12, 17, 24].
                      valeurs.insertElementAt(new Integer(nouvelleValeur), j);
          }
       }
   }
    
    /**
     * Worker loop: each 50 ms tick checks isStarted_; while a session runs, one pass poses one
     * question, waits for an answer or the time limit, shows the correction, counts the answer
     * and, after the last question, ends the session and shows the score. Each wait sleeps in
     * short steps and checks isStarted_, so arrêter ends a question early.
     */
    public void run() {
      
        CalculMentalOperation operation;

        int mauvaisChoix;     
        int i;

        Vector valeurs;
        int valeur;

        for(;;) {

	    try { 
		Thread.sleep(50);

		if (!isStarted_) continue;
                
                // Clears the score shown from the previous session as soon as a question is posed.
                laNote_.setText("");

                // The operation control is disabled during a session, so its index stays the one
                // chosen at départ.
                if( typeOperation_.getSelectedIndex() == CalculMentalOperation.ADDITION )
                    operation = 
                    CalculMentalOperation.Get(CalculMentalOperation.ADDITION,tableChoisie_);
                else
                    operation = 
                    CalculMentalOperation.Get(CalculMentalOperation.MULTIPLICATION,tableChoisie_);
                
	        resultatAttendu_ = operation.getResult();

                operation_.setText( operation.toString() );

                // définir les valeurs possibles aléatoirement       
                 
                valeurs = new Vector();
                getValues( valeurs );

                // getValues always returns exactly nine values, one per button.
                for( i=0; i < possibilite_.length; i++ )
                    possibilite_[i].setLabel( 
                       valeurs.elementAt(i).toString() );

       		// The limit is counted in 50 ms ticks: 10 seconds gives 10*1000/50 = 200 ticks.
       		int pause = delaiAttente_*1000/50;
        		for( i=0; i < pause; i++ ) {
                    if( !isStarted_ || resultatSelectionne_ != 0 ) break; 
                    Thread.sleep(50);
                }
                
                // Marks the right answer green unless the session was stopped; it appears on
                // exactly one button, since getValues rejects duplicates.
                for( i=0; i < possibilite_.length && isStarted_; i++ )     // les bonne réponses
                    if(((Integer)valeurs.elementAt(i)).intValue() == resultatAttendu_ ) {
                            possibilite_[i].setBackground(Color.green);
                    }
     
                operation_.setText(operation.toString() + resultatAttendu_);

                // Covers both a wrong click and no click, where resultatSelectionne_ is still 0.
                if( resultatSelectionne_ != resultatAttendu_ ) {
                    operation.memorize();

                    for( i=0; i < possibilite_.length; i++ ) {
                        valeur = ((Integer)valeurs.elementAt(i)).intValue();
                        // With no click every wrong button turns red; with a wrong click only the
                        // clicked one does.
                        if( 
                            (resultatSelectionne_ == 0 && 
                            valeur != resultatAttendu_)
                        ||  (valeur == resultatSelectionne_)
                        )
                            possibilite_[i].setBackground(Color.red);
                    }   
                    // Keeps the first choice, because the loop below ends only once the right
                    // (green) button is clicked, which overwrites resultatSelectionne_.
                    mauvaisChoix = resultatSelectionne_;
                    while( resultatSelectionne_ != resultatAttendu_) {
                        if( !isStarted_ )break;  // plus de méthode handleEvent
                        // Checks every 2 seconds, so the next question can start up to 2 seconds
                        // after the right click.
                        Thread.sleep(2*1000);
                    }
                    // Restoring the first choice makes the count below treat this question as
                    // wrong even though the right button was clicked since.
                    resultatSelectionne_ = mauvaisChoix;
                }
                else {
	                Thread.sleep(500);              // correction.
	                resultatSelectionne_ = resultatAttendu_; // un clic pendant la correction ne compte pas
                }

                operation_.requestFocus();

	        // Counts the question even when arrêter ended it; départ resets both counters.
	        totalReponse_++;
	        if( resultatSelectionne_ != resultatAttendu_ )
		    mauvaiseReponse_++;
	        // The session ends right after the last question is counted.
	        if( totalReponse_ == maxReponse_ ) {

                        isStarted_ = false;
		        depart_.setLabel("départ");
			nombreEssais_.enable( true );
	 		typeOperation_.enable( true );
		        delai_.enable( true );
		        for( i=0; i < table_.length; i++)
		            table_[i].enable( true );
		        for( i=0; i < possibilite_.length; i++)
			    possibilite_[i].enable( false );
		        // Integer score out of 20, rounded down: 30 tries with 4 wrong gives 20*26/30 =
		        // 520/30 = 17. maxReponse_ comes from the tries list, so it is at least 20.
		        int note = 20 * ( maxReponse_ - mauvaiseReponse_ )
		              / maxReponse_;
		        CalculMentalOperation.WriteInFile( note );
		        
                        laNote_.setText( 
                            new StringBuffer(Integer.toString(note)).
                            append(" / 20").toString() );

		        totalReponse_ = 0;
		        mauvaiseReponse_ = 0;

                        // le son
        		   if( note == 20 ) {
                            try {
                                if( m_fStandAlone ) {

                                    // Charger un objet avec un fichier Audio.
                                    
                                    File file = new File("bravo.wav");
                                    FileInputStream fileInput = 
                                        new FileInputStream(file);
		  	      	        AudioStream as = new AudioStream(fileInput);
        		            AudioPlayer.player.start(as);
                                }
                                else {
                                    AudioClip audioClip = 
                                        getAudioClip( getCodeBase(), "bravo.au" );
		      	            audioClip.play();
                                }
                            }
                            catch(Exception e2)
                            {
                                System.out.println( e2.toString() );
                            }
                   	}
                }
                // Clears the choice and the colours before the next question, whether the session
                // continues or just ended.
                resultatSelectionne_ = 0;
                for( i=0; i < possibilite_.length; i++)
	            possibilite_[i].setBackground(getBackground());
		    
	    }
	    catch (InterruptedException e){ 
	        // An interrupted sleep ends the worker through stop().
	        stop();
            }
        }
    } // run

    /**
     * The mouse handlers report each mouse event as handled, so none is passed further up.
     */
    public boolean mouseDown(Event e, int x, int y) {
	return true;
    }

    public boolean mouseUp(Event e, int x, int y) {
	return true;
    }

    public boolean mouseEnter(Event e, int x, int y) {
	return true;
    }

    public boolean mouseExit(Event e, int x, int y) {
	return true;
    }

    /**
     * Reads a launch count as one int from the file data in the working directory, adds one and
     * writes it back. If the file is missing or unreadable the count starts from the static
     * default 0, so the first launch records 1; a failed write is ignored and that count is not
     * kept for the next launch.
     */
    static void UpdateCounter()
    {
        File file = new File( 
            System.getProperties().getProperty("user.dir")
            , "data" );
        try {
            FileInputStream fileInputStream =
                new FileInputStream(file);
            DataInputStream dataInputStream =
                new DataInputStream(fileInputStream);

            counter_ = dataInputStream.readInt();

	    dataInputStream.close();
	    fileInputStream.close();
        }
        catch (Exception e) {
            // erreur d'ouverture
            
        }
        counter_++;
        try {
            FileOutputStream fileOutputStream =
                new FileOutputStream( file);
            DataOutputStream dataOutputStream =
                new DataOutputStream(fileOutputStream);
            dataOutputStream.writeInt(counter_);
            
            dataOutputStream.close();
            fileOutputStream.close();
        }
        catch( Exception e2 ) {
            // abandonner
        }
    }


}
