import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * One mental-arithmetic question (kind, a, b); the static lists hold memorized questions per kind
 * and are saved to and loaded from a file.
 */
class CalculMentalOperation { 

	final static double PROBA_MEMOIRE = 30;	//		Probabilit‚ de tirer la prochaine operation
										//		dans la liste des op‚rations connues

	final static double PROBA_5 = 70; // probabilit‚ de tirer un chiffre entre 1 et 5

	final static int ADDITION       = 0;
	final static int MULTIPLICATION = 1;

	int operation_; 			// op‚ration courante : cf ci-dessus
	int a_, b_; 				// op‚randes
	/**
	 * Indexed by ADDITION and MULTIPLICATION; each entry is null until Init runs, so memorize and
	 * Get need Init first.
	 */
	static Vector[] liste_ = new Vector[2];

	static int lastNote_;

	static CalculMentalOperation lastOperation_=null;
	
	public 	String	toString() {
		
		if (operation_ == ADDITION) {

			return(Integer.toString(a_) + " + " + Integer.toString(b_) + " = ");
			}

		else	{	
			return(
				Integer.toString(a_) + " X " + Integer.toString(b_) + " = ");
			}

		}	// fin de toString

	int getResult () 	{

		if (operation_ == ADDITION) 	{

			return (a_ + b_);
			}

		else 			{

			return (a_ * b_);
			}

		}	// fin de getResult

	public static void Init()	{

		for(int iList = 0; iList < liste_.length; iList++) liste_[iList] = null;
		liste_[ADDITION] 	 	= new Vector();
		liste_[MULTIPLICATION] 	= new Vector();
		InitFromFile();

		}	// fin de Init

	public	CalculMentalOperation(int operation, int a, int b) {

		operation_ 	= operation;
		a_			= a;
		b_			= b;
		
		}	// fin de CalculMentalOperation

	/**
	 * True if any stored question has an operand whose index is selected; index 0 is never
	 * checked.
	 */
	static private boolean containsTable( Vector liste, boolean[] tableChoisie )	{

		for(int iOperation = 0; iOperation < liste.size(); iOperation++)	{

			CalculMentalOperation testedOperation = 
				(CalculMentalOperation)liste.elementAt(iOperation);
			for(int iOperand = 1; iOperand < tableChoisie.length; iOperand++)	{

				if(	tableChoisie[iOperand] && 
					((testedOperation.a_ == iOperand) || (testedOperation.b_ == iOperand)) ) return true;
				}

			}

		return false;

		}	// fin de containsTable

	public void 	memorize() 	{

		liste_[operation_].addElement(this);

		}	// fin de memorize

	public static CalculMentalOperation Get(int 		operation, 
											boolean	tableChoisie[])	{

		// on commence par tester si on tire une operation dans la liste des op‚rations connues

		boolean checkTablesSelections = 
			CalculMentalOperation.containsTable(liste_[operation], tableChoisie);
		// Reuse is tried only when containsTable found a match, so the loop below always reaches a
		// matching question.
		if(checkTablesSelections && (Math.random()*100 < PROBA_MEMOIRE)) {

			boolean reworkSelection;
			do	{

				reworkSelection = false;
				// Index in 0..size-1: with size 3, at most 2.999, truncated to 2.
				int index = (int)((liste_[operation].size() 
									- 0.001)* Math.random());
				CalculMentalOperation operationMemorisee =
					(CalculMentalOperation)liste_[operation].elementAt(index);
				for(int iOperand = 1; iOperand < tableChoisie.length; iOperand++)	{

					if(	 	tableChoisie[iOperand] && 
						((operationMemorisee.a_ == iOperand) || (operationMemorisee.b_ == iOperand)) )
					{

						// Matching the previous question leaves the loop and falls through to a
						// fresh random draw.
						if(		(lastOperation_ == null) 
							|| 	(lastOperation_.a_ != operationMemorisee.a_)
							|| 	(lastOperation_.b_ != operationMemorisee.b_))	{	

							lastOperation_ = operationMemorisee;
							return (operationMemorisee);
							}
						else reworkSelection = true;
						break;
						}
					
					}

				// une op‚ration identique … la pr‚c‚dente fait passer au tirage al‚atoire
				} while(!reworkSelection);

			}

		int a;
		do	{

			// a is in 1..10, so tableChoisie needs length 11 or more and one true entry in 1..10, or
			// this never ends.
			a = 1 + (int)(9.999 * Math.random()); 
			} while(!tableChoisie[a]);
		int b;
		do	{

			// About 30% of draws give b in 6..10, the rest 1..5.
			if(Math.random()*100 > PROBA_5)
					b = 6 + (int)(4.999 * Math.random()); // s'il y a un ‚crart > 5
																									
			else
					b = 1 + (int)(4.999 * Math.random());

			// continue jumps to while(true), so b is drawn again; multiplication never uses b = 1.
			if((b == 1) && (operation == MULTIPLICATION)) continue; // pour ne pas tomber en multiplication par 1
			if(lastOperation_ == null) break;
			// Only a and b are compared, not the kind of operation.
			if(	(lastOperation_.a_ != a) || (lastOperation_.b_ != b) ) break;
			} while(true);
				
		CalculMentalOperation result = new CalculMentalOperation( operation, a, b);
		lastOperation_ = result;
		return(result);

		}	// fin de Get

	// *****************************************************************************************************
	// *****************************************************************************************************
	// *****************************************************************************************************
	// section de lecture/ecriture dans ou depuis un fichier de donn‚es

	private	static	void InitFromFile() {

		// File layout: note, count, then count triples (kind, a, b); it must stay in step with
		// WriteInFile.
		if (!CalculMental.m_fStandAlone) return; // n'existe pas pour l'applet

		try	{

		 	File file								=	new File("result.data");
		 	FileInputStream fileInputStream	= 	new FileInputStream(file);
		 	DataInputStream inputStream				= 	new DataInputStream(fileInputStream);

		 	lastNote_				= inputStream.readInt();
			int countOperations		= inputStream.readInt();

			for(int i = 0; i < countOperations; i++)	{

				// The kind is used as a list index; any other value throws, the error is printed,
				// and questions read so far stay memorized.
				int operation	= inputStream.readInt();
				int a			= inputStream.readInt();
				int b			= inputStream.readInt();
				CalculMentalOperation curOperation = new CalculMentalOperation(operation, a, b);
				curOperation.memorize();
				}

		 	inputStream.close();
			}

		catch (Exception e){

			System.out.println(e.toString());
			}

		}	// fin de InitFromFile

	public static void WriteInFile( int note ) 	{


		if (!CalculMental.m_fStandAlone) return; // n'existe pas pour l'applet
		
		try	{
			
		 	File file								= new File("result.data");
		 	FileOutputStream fileOutputStream	= new FileOutputStream(file);
		 	DataOutputStream outputStream			= new DataOutputStream(fileOutputStream);

			// ‚criture de la note

			outputStream.writeInt(note);

			// constitution du nombre d'op‚rations total à m‚moriser

			int 	totalOperations = 0;
			// Null lists are skipped both here and in the write loop, so the count always equals
			// the triples written.
			for(int iOperation = 0; iOperation < liste_.length; iOperation++) {

				if(liste_[iOperation] != null) totalOperations += liste_[iOperation].size();
				}

			outputStream.writeInt(totalOperations);

			// ‚criture des op‚rations

			for(int iOperation = 0; iOperation < liste_.length; iOperation++) {

				if(liste_[iOperation] == null) continue;
				
				for(int i = 0; i < liste_[iOperation].size(); i++)	{

					CalculMentalOperation curOperation = 
						(CalculMentalOperation)liste_[iOperation].elementAt(i);
					outputStream.writeInt(curOperation.operation_);
					outputStream.writeInt(curOperation.a_);
					outputStream.writeInt(curOperation.b_);
					}

				}

			outputStream.close();
			}

		catch (Exception e){

			System.out.println(e.toString());
		}

		}	// fin de WriteInFile

	}	// fin de CalculMentalOperation
