/*
 * For each base of main.Acquisto1_num (10, then 40) and each category button, a click on a fresh
 * list activity must set main.categoria to base plus that button's offset, set list.scelta and
 * finish the activity.
 */
package solteNex.andcom;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

    @Test
    public void sceltaDellaCategoria() {
        int[] voci = {R.id.amore, R.id.amicizia, R.id.ricorrenze, R.id.eventi, R.id.divertenti, R.id.animali, R.id.orrore};
        int[] scarti = {0, 25, 35, 50, 60, 82, 93};
        for (int base : new int[]{10, 40}) {
            main.Acquisto1_num = base;
            for (int i = 0; i < voci.length; i++) {
                // scelta is static, so it is cleared first; otherwise a true left by the previous
                // click would pass the check below.
                list.scelta = false;
                list activity = Robolectric.setupActivity(list.class);
                activity.findViewById(voci[i]).performClick();
                assertEquals(base + scarti[i], main.categoria);
                assertTrue(list.scelta);
                assertTrue(activity.isFinishing());
            }
        }
        main.Acquisto1_num = 10;
    }
}
