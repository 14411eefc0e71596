/*
 * Checks that CalculMentalOperation.Get draws only from the checked tables and brings memorized
 * questions back into the draw. Before each test, result.data is deleted, Init is called again and
 * lastOperation_ is cleared, because Get works on static state shared between tests.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class CalculMentalOperationTest {

    /**
     * Indexed by table number, 0 to 10; only the entries set to true count as checked.
     */
    boolean[] tables = new boolean[11];

    @Before
    public void vider() {
        new File("result.data").delete();
        CalculMentalOperation.Init();
        // Without this, the no-repeat check in the first draw could be made against an operation
        // left over from an earlier test.
        CalculMentalOperation.lastOperation_ = null;
    }

    @Test
    public void getTireDansLesTablesCocheesSansRepeterNiMultiplierPar1() {
        tables[2] = tables[9] = true;
        CalculMentalOperation precedente = null;
        // Five hundred draws make it likely that a table-1 factor, an unchecked table or an
        // immediate repeat would show up if Get allowed it.
        for (int i = 0; i < 500; i++) {
            CalculMentalOperation op = CalculMentalOperation.Get(CalculMentalOperation.MULTIPLICATION, tables);
            assertTrue(op.a_ == 2 || op.a_ == 9);
            assertNotEquals(1, op.b_);
            if (precedente != null)
                assertFalse(op.a_ == precedente.a_ && op.b_ == precedente.b_);
            precedente = op;
        }
    }

    @Test
    public void getRetireLesQuestionsMemoriseesDesTablesCochees() {
        tables[4] = true;
        // Table 4 is checked and table 3 is not, so only the first memorized question may come
        // back; assertNotSame and == test for the same instance, not an equal one.
        CalculMentalOperation ratee = new CalculMentalOperation(CalculMentalOperation.ADDITION, 4, 8);
        CalculMentalOperation autreTable = new CalculMentalOperation(CalculMentalOperation.ADDITION, 3, 6);
        ratee.memorize();
        autreTable.memorize();
        boolean revue = false;
        for (int i = 0; i < 200; i++) {
            CalculMentalOperation op = CalculMentalOperation.Get(CalculMentalOperation.ADDITION, tables);
            assertNotSame(autreTable, op);
            revue |= op == ratee;
        }
        assertTrue(revue);
    }
}
