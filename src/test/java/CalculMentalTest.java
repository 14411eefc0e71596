/*
 * Drives the whole program the way a user would. Each launch goes through CalculMental.main, takes
 * the applet as the frame's first component, posts synthetic AWT events and then polls the
 * applet's fields and the state of its worker thread m_CalculMental. State is carried between
 * launches by two files in the working directory: "data" holds the launch counter and
 * "result.data" holds the last note and the missed questions. demarrer deletes result.data before
 * launching, and arreter waits for the worker to sleep before it stops the applet and disposes the
 * frame.
 */
import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Lance le programme par CalculMental.main, comme l'utilisateur, et le pilote par la file
 * d'événements AWT.
 */
public class CalculMentalTest {

    CalculMental applet;
    /**
     * A Vector is used because the handler adds errors from the event dispatch thread while the
     * test thread reads the list.
     */
    Vector<Throwable> erreursAwt = new Vector<>();

    @Before
    public void demarrer() throws Exception {
        new File("result.data").delete();
        lancer();
    }

    void lancer() throws Exception {
        // au dixième lancement, main ouvre une boîte modale et attend
        DataOutputStream data = new DataOutputStream(new FileOutputStream("data"));
        // Writing 4 means main raises the counter to 5, which the first test checks.
        data.writeInt(4);
        data.close();
        // Only failures on the dispatch thread are kept; a failure there would otherwise only be
        // printed and would not fail the test.
        Thread.setDefaultUncaughtExceptionHandler((fil, erreur) -> {
            if (EventQueue.isDispatchThread())
                erreursAwt.add(erreur);
        });
        CalculMental.main(new String[0]);
        applet = (CalculMental) CalculMental.frame_.getComponent(0);
        // An empty invokeAndWait returns only after the events that main queued before it have
        // been dispatched.
        EventQueue.invokeAndWait(() -> {});
    }

    @After
    public void arreter() throws Exception {
        // Thread.stop ne doit pas surprendre le fil de travail dans un appel AWT : on attend qu'il dorme
        attendre(() -> !applet.isStarted_
            && applet.m_CalculMental.getState() == Thread.State.TIMED_WAITING);
        // isStarted_ being false means no session is running when the worker is stopped.
        applet.stop();
        CalculMental.frame_.dispose();
    }

    /**
     * Posting an ItemEvent does not toggle a Checkbox, so the state is flipped first and the event
     * reports it. Any component that is neither a Checkbox nor a Button fails the cast. The final
     * invokeAndWait makes the click take effect before the method returns.
     */
    static void cliquer(Component c) throws Exception {
        AWTEvent e;
        if (c instanceof Checkbox) {
            Checkbox b = (Checkbox) c;
            b.setState(!b.getState());
            e = new ItemEvent(b, ItemEvent.ITEM_STATE_CHANGED, b.getLabel(),
                b.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
        } else
            e = new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ((Button) c).getLabel());
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
        EventQueue.invokeAndWait(() -> {});
    }

    static void attendre(BooleanSupplier condition) throws Exception {
        // The condition is polled every 20 ms for up to 20 seconds, then the test fails with
        // "délai dépassé".
        long fin = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("délai dépassé", System.currentTimeMillis() < fin);
            Thread.sleep(20);
        }
    }

    /** Attend que le fil de travail attende la réponse à la question n, puis rend le bon bouton. */
    Button question(int n) throws Exception {
        // All three conditions must hold at once: n answers already counted, the question ending
        // in "= " so it still waits for an answer, and the worker asleep in its timed wait.
        attendre(() -> applet.totalReponse_ == n && applet.operation_.getText().endsWith("= ")
            && applet.m_CalculMental.getState() == Thread.State.TIMED_WAITING);
        for (Button b : applet.possibilite_)
            if (b.getLabel().equals(String.valueOf(applet.resultatAttendu_)))
                return b;
        throw new AssertionError("pas de bonne réponse");
    }

    void commencer() throws Exception {
        cliquer(applet.table_[2]);
        cliquer(applet.depart_);
    }

    @Test
    public void leLancementConstruitLaFenetreEtCompteLeLancement() throws Exception {
        assertSame(CalculMental.frame_, applet.getParent());
        assertTrue(CalculMental.frame_.isShowing());
        // Two seconds plus a queue flush give the frame time to reach its final size before the
        // size is checked.
        Thread.sleep(2000);
        EventQueue.invokeAndWait(() -> {});
        assertEquals(new Dimension(650, 480), CalculMental.frame_.getSize());
        assertEquals(new Vector<Throwable>(), erreursAwt);
        assertEquals(9, applet.possibilite_.length);
        for (Button b : applet.possibilite_)
            assertFalse(b.isEnabled());
        assertFalse(applet.depart_.isEnabled());
        DataInputStream data = new DataInputStream(new FileInputStream("data"));
        // The counter was written as 4 in lancer, so 5 proves that this launch added one.
        assertEquals(5, data.readInt());
        data.close();
    }

    @Test
    public void departSuitLesTablesCochees() throws Exception {
        // Départ follows whether at least one table is checked: 4 checked turns it on, 7 checked
        // and then 4 unchecked keeps it on, and 7 unchecked turns it off.
        cliquer(applet.table_[4]);
        assertTrue(applet.depart_.isEnabled());
        cliquer(applet.table_[7]);
        cliquer(applet.table_[4]);
        assertTrue(applet.depart_.isEnabled());
        cliquer(applet.table_[7]);
        assertFalse(applet.depart_.isEnabled());
    }

    @Test
    public void uneSessionSansFauteDonne20Sur20() throws Exception {
        commencer();
        Button juste = question(0);
        cliquer(juste);
        // un autre clic pendant la correction ne change pas la réponse donnée
        attendre(() -> !applet.operation_.getText().endsWith("= "));
        // Index 1 is used if the right answer is button 0, otherwise index 0, so this click always
        // lands on a wrong button.
        cliquer(applet.possibilite_[juste == applet.possibilite_[0] ? 1 : 0]);
        for (int i = 1; i < 20; i++)
            cliquer(question(i));
        attendre(() -> applet.laNote_.getText().equals("20 / 20"));
        assertEquals("départ", applet.depart_.getLabel());
        for (Button b : applet.possibilite_)
            assertFalse(b.isEnabled());
        // After the twentieth answer the settings controls are enabled again for a new session.
        assertTrue(applet.table_[0].isEnabled() && applet.delai_.isEnabled()
            && applet.nombreEssais_.isEnabled() && applet.typeOperation_.isEnabled());
    }

    @Test
    public void uneMauvaiseReponseAttendLaBonneFaitBaisserLaNoteEtResteEnMemoire() throws Exception {
        commencer();
        Button juste = question(0);
        String ratee = applet.operation_.getText();
        Button faux = applet.possibilite_[juste == applet.possibilite_[0] ? 1 : 0];
        cliquer(faux);
        // The wrong button turns red and the right one green; 2.5 s later totalReponse_ is still
        // 0, so the question is not counted until the right answer is clicked.
        attendre(() -> Color.red.equals(faux.getBackground()));
        assertEquals(Color.green, juste.getBackground());
        Thread.sleep(2500);
        assertEquals(0, applet.totalReponse_);
        cliquer(juste);
        for (int i = 1; i < 20; i++)
            cliquer(question(i));
        // One mistake in twenty questions gives 19; note that laNote_ shows spaces around the
        // slash and lastNote_ does not.
        attendre(() -> applet.laNote_.getText().equals("19 / 20"));

        // au lancement suivant : dernière note et question ratée relues dans result.data
        arreter();
        // result.data is not deleted here, so this relaunch reads what the previous session saved.
        lancer();
        assertEquals("19/20", applet.lastNote_.getText());
        boolean revue = false;
        // The test looks in the addition list, so it relies on the session having used addition.
        for (Object op : CalculMentalOperation.liste_[CalculMentalOperation.ADDITION])
            revue |= op.toString().equals(ratee);
        assertTrue(revue);
    }

    @Test
    public void getValuesDonne9ValeursCroissantesQuiTiennentLaReponse() {
        // The answers 1, 7 and 90 cover one next to the lower limit of 1, a small one and a large
        // one.
        for (int attendu : new int[] {1, 7, 90}) {
            applet.resultatAttendu_ = attendu;
            Vector valeurs = new Vector();
            applet.getValues(valeurs);
            assertEquals(9, valeurs.size());
            assertTrue(valeurs.contains(attendu));
            // A first value of at least 1 and strictly increasing values rule out zero, negative
            // numbers and duplicates.
            assertTrue((Integer) valeurs.elementAt(0) >= 1);
            for (int i = 1; i < valeurs.size(); i++)
                assertTrue((Integer) valeurs.elementAt(i - 1) < (Integer) valeurs.elementAt(i));
        }
    }
}
