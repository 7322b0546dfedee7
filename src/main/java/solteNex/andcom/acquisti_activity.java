/*
 * Runs a single in-app purchase for PRODUCT_ID through the anjlab BillingProcessor. onCreate
 * builds the processor, asks Google for owned purchases and wires the button so it starts a
 * purchase once the processor is initialized. The purchase callbacks and onResume all lead to
 * updateTextViews, which reads purchase state and the listed price from bp and stores the result
 * in the NATALE and NATALE_SWITCH entries through writefile. onActivityResult passes results to bp
 * so purchase flows can finish, and onDestroy releases bp.
 */
package solteNex.andcom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class acquisti_activity extends Activity {
    	
	public static final String PRODUCT_ID = "com.compra.frames";
	public static Button acquisto_but;
    public static final String LOG_TAG = "iabv3";
    
    public static final String MERCHANT_ID0 = "YOUR_MERCHANT_ID_PART0";
    public static final String MERCHANT_ID1 = "YOUR_MERCHANT_ID_PART1";
    public static final String LICENSE_KEY ="YOUR_LICENSE_KEY";
    
	    
	/**
	 * Static, so it outlives this activity instance; it is replaced on every onCreate and released
	 * in onDestroy.
	 */
	public static BillingProcessor bp;
    

	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.acquisti);
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        getWindow().setNavigationBarColor(Color.RED);
       }
    
    // Kept static because updateTextViews changes its label and visibility from the billing
    // callbacks.
    acquisto_but = (Button) findViewById(R.id.button_acquista);
    
    // Verify in app billing is available
    if (!BillingProcessor.isIabServiceAvailable(this)) {
        // Only warns; setup carries on and the processor is still created.
        showToast(getString(R.string.Errore_billing)); 
       }

    
    // The merchant id passed to the processor is the two parts joined, with MERCHANT_ID0 first.
    bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID0+MERCHANT_ID1, new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(String productId, TransactionDetails details) {
            showToast(getString(R.string.Grazie));
            updateTextViews();
        }
        @Override
        public void onBillingError(int errorCode, Throwable error) {
            showToast("Error Num: " + Integer.toString(errorCode));
        }
        @Override
        public void onBillingInitialized() {
            /*
             * Called when BillingProcessor was initialized and it's ready to purchase 
             */
            updateTextViews();
        }
        @Override
        public void onPurchaseHistoryRestored() {
            showToast("Purchase History Restored");
            for(String sku : bp.listOwnedProducts()) {
                Log.d(LOG_TAG, "Owned Managed Product: " + sku);
            }
            updateTextViews();
        }
    });
    
    //AGGIORNA I PRODOTTI ACQUISTATI PRIMA
	bp.loadOwnedPurchasesFromGoogle(); // Aggiorna Product Acquisti
	
    
    // Crea Listener
    acquisto_but.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
                    
        	
            // Before initialization a tap only logs, so the user gets no feedback until
            // onBillingInitialized has run.
            if (bp.isInitialized()) {
                bp.purchase(acquisti_activity.this, PRODUCT_ID);
            
            } else
            {
            	Log.d("PUBBLICITA'","NON INIZIALIZED");
            }
            
            
        }
    });
}



@Override
protected void onResume() {
    super.onResume();
    // Also runs before bp may be initialized, so the price lookup below can fail and is caught
    // there.
    updateTextViews();
}

@Override
public void onDestroy() {
    if (bp != null) {
        bp.release();
    }
    super.onDestroy();
}
/**
 * Syncs the screen and the stored NATALE flags with bp's purchase state, and is called from
 * onResume and three billing callbacks.
 */
private void updateTextViews() {
	
    TextView acquisto1_text_but = (TextView)findViewById(R.id.acquisto1);
    acquisto1_text_but.setText(String.format("%s is%s purchased", PRODUCT_ID, bp.isPurchased(PRODUCT_ID) ? "" : " not"));
    acquisto1_text_but.setVisibility(View.INVISIBLE);

    
    // Aggiorna Prezzo
  try {
  // If building this label throws, the exception is swallowed and the button keeps its previous
  // text.
  acquisto_but.setText(getString(R.string.pubblicita_acquista_natale_solo_oggi)+" "+bp.getPurchaseListingDetails(PRODUCT_ID).priceText);
    
   
  }
  catch(Exception e)
  {
	  
  }
    
    

    
             
    
    // Owned: the buy button disappears and the flags are set to YES and 1.
    if(bp.isPurchased(PRODUCT_ID))
 {
 	
 acquisto_but.setVisibility(View.GONE);
 writefile.write("NATALE", "YES", this);
 writefile.write("NATALE_SWITCH", "1", this);
 
 }
    else if (!(bp.isPurchased(PRODUCT_ID)))
    {
    	// Controlla pubblicazione: Se gratis ok, altrimenti se vuoto metti NO
    	String controlla_pubblicita = writefile.read("NATALE", this);
    	// Any stored value except GRATIS is reset to NO with switch 1; for example a stored YES
    	// after the product is no longer owned becomes NO/1.
    	if ((!(controlla_pubblicita.equals("GRATIS"))))
    	{
    		writefile.write("NATALE", "NO", this);
    		writefile.write("NATALE_SWITCH", "1", this);
    	}
    	// An empty value passes the check above and is then overwritten here, so the final result
    	// is NO with switch 0.
    	if ((controlla_pubblicita.equals("")))
    	{
    		writefile.write("NATALE", "NO", this);
    		writefile.write("NATALE_SWITCH", "0", this);
    	}
    }


       
}

private void showToast(String message) {
	final int toastDuration = Toast.LENGTH_LONG;

       Context context = this;
       Toast toast = Toast.makeText(context, message, toastDuration);
       toast.show();    }

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results that bp does not handle fall through to the default handling.
    if (!bp.handleActivityResult(requestCode, resultCode, data))
        super.onActivityResult(requestCode, resultCode, data);
   
}
}
