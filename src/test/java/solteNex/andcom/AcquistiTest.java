/*
 * Robolectric tests of acquisti_activity, the purchase screen, with and without a billing service
 * to bind to. negozio registers a ServizioNegozio as the answer to the billing bind intent, so a
 * test must call it before apri. apri then opens the screen and, when a store is present, polls
 * until the screen's bp reports it is initialized. Each test checks the buy button, the toasts and
 * the NATALE and NATALE_SWITCH values kept by writefile.
 */
package solteNex.andcom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static solteNex.andcom.Aiuto.finoA;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.ServizioNegozio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AcquistiTest {

    /**
     * negozio registers this action and apri marks it unbindable, so both paths act on the same
     * bind intent.
     */
    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Tells the host about the store's billing service: its package and the answer to its bind intent. */
    static ServizioNegozio negozio() {
        ServizioNegozio servizio = new ServizioNegozio();
        Intent bind = new Intent(BIND).setPackage("com.android.vending");
        ComponentName nome = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // The intent resolves to the service only once the package manager knows the service and
        // its filter; the last call then hands this ServizioNegozio to bindService for that exact
        // intent.
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(nome);
        shadowOf(app().getPackageManager()).addIntentFilterForService(nome, new IntentFilter(bind.getAction()));
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, nome, servizio);
        return servizio;
    }

    /** Opens the screen and, when the store answers, waits until billing is ready and the history task has ended. */
    static acquisti_activity apri(boolean negozio) throws Exception {
        // AsyncTask work runs on the calling thread instead of a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (!negozio) {
            // bindService fails for the billing action, as when no store is installed.
            shadowOf(app()).declareActionUnbindable(BIND);
        }
        acquisti_activity activity = Robolectric.setupActivity(acquisti_activity.class);
        // Without a store the condition is true at once, so finoA only idles the looper for 10 ms.
        finoA(() -> !negozio || acquisti_activity.bp.isInitialized());
        return activity;
    }

    @Test
    public void senzaNegozio() throws Exception {
        acquisti_activity activity = apri(false);
        // A failed bind shows the Errore_billing toast, the purchase label stays hidden with its
        // not-purchased text, and the two flags read NO and 0.
        assertEquals(app().getString(R.string.Errore_billing), ShadowToast.getTextOfLatestToast());
        TextView stato = activity.findViewById(R.id.acquisto1);
        assertEquals(View.INVISIBLE, stato.getVisibility());
        assertEquals("com.compra.frames is not purchased", stato.getText().toString());
        assertEquals("NO", writefile.read("NATALE", activity));
        assertEquals("0", writefile.read("NATALE_SWITCH", activity));
        activity.findViewById(R.id.button_acquista).performClick();
        // Still a single toast, so clicking buy without a store shows nothing more.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void segnaliSalvati() throws Exception {
        // A stored GRATIS is still there after a launch without a store, while a stored YES
        // becomes NO with NATALE_SWITCH at 1.
        writefile.write("NATALE", "GRATIS", app());
        apri(false).finish();
        assertEquals("GRATIS", writefile.read("NATALE", app()));
        writefile.write("NATALE", "YES", app());
        apri(false);
        assertEquals("NO", writefile.read("NATALE", app()));
        assertEquals("1", writefile.read("NATALE_SWITCH", app()));
    }

    @Test
    public void prezzoDelNegozio() throws Exception {
        // The button's text is the promo string, a space and the price given to elenca.
        negozio().elenca(acquisti_activity.PRODUCT_ID, "0,99 €");
        Button compra = apri(true).findViewById(R.id.button_acquista);
        assertEquals(app().getString(R.string.pubblicita_acquista_natale_solo_oggi) + " 0,99 €", compra.getText().toString());
        assertEquals(View.VISIBLE, compra.getVisibility());
    }

    @Test
    public void giaAcquistato() throws Exception {
        // For a product already owned the buy button is gone and the flags read YES and 1.
        negozio().possiedi(acquisti_activity.PRODUCT_ID);
        acquisti_activity activity = apri(true);
        assertEquals(View.GONE, activity.findViewById(R.id.button_acquista).getVisibility());
        assertEquals("YES", writefile.read("NATALE", activity));
        assertEquals("1", writefile.read("NATALE_SWITCH", activity));
    }

    @Test
    public void compraSenzaPagare() throws Exception {
        // With nothing set up for the product, buying shows the toast Error Num: 101 and NATALE
        // stays NO.
        negozio();
        acquisti_activity activity = apri(true);
        activity.findViewById(R.id.button_acquista).performClick();
        assertEquals("Error Num: 101", ShadowToast.getTextOfLatestToast());
        assertEquals("NO", writefile.read("NATALE", activity));
    }
}
