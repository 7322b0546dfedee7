/*
 * Category picker screen in which every category label, when tapped, highlights itself, writes its
 * start value into main.categoria, sets scelta to true and finishes the activity. Each start value
 * is main.Acquisto1_num plus a fixed offset. The static initializers read main.Acquisto1_num only
 * once, when the class is first loaded, so aggiorna_categorie recomputes all seven values in
 * onCreate before any tap can use them.
 */
package solteNex.andcom;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class list extends Activity {
	 
	/**
	 * Starts false and becomes true only when a category is tapped; this class never sets it back
	 * to false.
	 */
	public static boolean scelta = false;
	
	
	  // Categorie
	public static int categoria_amore = main.Acquisto1_num+0;
	/**
	 * For example, with main.Acquisto1_num at 10 the values are 10, 35, 45, 60, 70, 92 and 103,
	 * from amore through horror.
	 */
	public static int categoria_amicizia = main.Acquisto1_num+25;
	public static int categoria_ricorrenze = main.Acquisto1_num+35;
	public static int categoria_eventi = main.Acquisto1_num+50;
	public static int categoria_divertenti = main.Acquisto1_num+60;
	public static int categoria_animali = main.Acquisto1_num+82;
	public static int categoria_horror = main.Acquisto1_num+93;
    
        
    
        
    
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	try{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista);
        
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Only API 21 and later allow the navigation bar color to be set, so older devices
            // keep the default.
            getWindow().setNavigationBarColor(Color.parseColor("#ffff5a5a"));
           }
        
        // Must run before the listeners below, which copy these static fields into main.categoria
        // when tapped.
        aggiorna_categorie();
        
      
        final TextView amore = (TextView) findViewById(R.id.amore);
        final TextView amicizia = (TextView) findViewById(R.id.amicizia);
        final TextView ricorrenze = (TextView) findViewById(R.id.ricorrenze);
        final TextView eventi = (TextView) findViewById(R.id.eventi);
        final TextView divertenti = (TextView) findViewById(R.id.divertenti);
        final TextView orrore = (TextView) findViewById(R.id.orrore);
        final TextView Animali = (TextView) findViewById(R.id.animali);
        
       
        
        // Amore
        amore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	
            // The same highlight color is used for every category, and it shows only until
            // finish() closes the screen.
            amore.setBackgroundColor(Color.rgb(250, 242, 10));
              main.categoria=categoria_amore;
            	
            scelta= true;
            // Closes this screen right after the choice is stored, so each visit records at most
            // one tap.
            finish();
            	   
           
            }
        });
        // Amicizia
        amicizia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	amicizia.setBackgroundColor(Color.rgb(250, 242, 10));
                main.categoria=categoria_amicizia;
              
	            scelta= true;
	            finish();
	            	   
              
            }
        });
        
        // Ricorrenze
        ricorrenze.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	ricorrenze.setBackgroundColor(Color.rgb(250, 242, 10));
                main.categoria=categoria_ricorrenze;
              
	            scelta= true;
	            finish();
	            	   
              
            }
        });
        
        // Eventi
        eventi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	eventi.setBackgroundColor(Color.rgb(250, 242, 10));
                main.categoria=categoria_eventi;
              
	            scelta= true;
	            finish();
	            	   
              
            }
        });
        
        
        // Divertenti
        divertenti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	divertenti.setBackgroundColor(Color.rgb(250, 242, 10));
                main.categoria=categoria_divertenti;
              
	            scelta= true;
	            finish();
	            	   
              
            }
        });
        // Animali
        Animali.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	Animali.setBackgroundColor(Color.rgb(250, 242, 10));
                main.categoria=categoria_animali;
              
	            scelta= true;
	            finish();
	            	   
              
            }
        });
        
        // Horror
        orrore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	orrore.setBackgroundColor(Color.rgb(250, 242, 10));
                main.categoria=categoria_horror;
              
	            scelta= true;
	            finish();
	            	   
              
            }
        });



    	} catch(Exception e)
    	{
    		
    	}
    }
	
	
    
    
    /**
     * Rewrites all seven category fields from the current main.Acquisto1_num, keeping the same
     * offsets as the initializers, so a value changed after class loading is picked up.
     */
    public static void aggiorna_categorie() {
    	categoria_amore = main.Acquisto1_num+0;
    	categoria_amicizia = main.Acquisto1_num+25;
    	categoria_ricorrenze = main.Acquisto1_num+35;
    	categoria_eventi = main.Acquisto1_num+50;
    	categoria_divertenti = main.Acquisto1_num+60;
    	categoria_animali = main.Acquisto1_num+82;
    	categoria_horror = main.Acquisto1_num+93;
    }
	
	
}
