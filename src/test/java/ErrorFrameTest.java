/*
 * Checks that ErrorFrame shows a one-line message in IDC_TEXT1 and a multi-line one in a read-only
 * IDC_TEXT2, creating only one of the two, and that clicking IDC_ACKNOWLEDGE disposes the window.
 */
import static org.junit.Assert.*;

import java.awt.Frame;

import org.junit.Test;

public class ErrorFrameTest {

    @Test
    public void uneLigneDansUnLabelPlusieursDansUnTextAreaOkFerme() throws Exception {
        Frame parent = new Frame();
        ErrorFrame une = new ErrorFrame(0, 0, parent, "une ligne", false);
        assertEquals("une ligne", une.IDC_TEXT1.getText());
        assertNull(une.IDC_TEXT2);

        ErrorFrame deux = new ErrorFrame(0, 0, parent, "une\ndeux", false);
        assertNull(deux.IDC_TEXT1);
        assertEquals("une\ndeux", deux.IDC_TEXT2.getText());
        assertFalse(deux.IDC_TEXT2.isEditable());
        // The frame is shown first so that the click happens on a live window; isDisplayable being
        // false afterwards shows it was disposed.
        deux.show();
        CalculMentalTest.cliquer(deux.IDC_ACKNOWLEDGE);
        assertFalse(deux.isDisplayable());
        une.dispose();
        parent.dispose();
    }
}
