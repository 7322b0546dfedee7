/*
 * Static helpers that attach a LayoutAnimationController to a ViewGroup, so that each child plays
 * the built animation in turn the next time the group lays out its children. The horizontal
 * helpers combine a fade with a slide measured in each child's own width, and the vertical helpers
 * use a slide alone, measured in each child's height. Each helper sets the panel's visibility
 * itself. Each one returns only the last TranslateAnimation it built, not the whole set, so a
 * listener attached to the returned value follows the slide rather than the fade.
 */
package solteNex.andcom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class animazioni {
	
	
	// Sinistra verso destra
	public static Animation setLayoutAnim_sinistradestra_visibile(final ViewGroup panel, final Context ctx )
    {

        
        // Since this is an object collection, use a LayoutAnimationController
        panel.setVisibility(View.VISIBLE);
        // true makes every animation in the set share the set's interpolator.
        final AnimationSet set = new AnimationSet(true);

        Animation animation2 = new AlphaAnimation(0.0f, 1.0f);
        animation2.setDuration(300);
        set.addAnimation(animation2);
        
        // Moves from one full child width to the left (-1.0) to its laid-out place (0.0); the Y
        // values stay 0, so the motion is purely horizontal.
        animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,-1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
                0.0f ,Animation.RELATIVE_TO_SELF, 0.0f
                );
        
        
        
            // The slide takes 200 ms and the fade 300 ms, so each child reaches its place before
            // it is fully opaque.
            animation2.setDuration(200);
        set.addAnimation(animation2);

        final LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.25f);
        panel.setLayoutAnimation(controller);
        return animation2;
    } 
	
	
	/**
	 * Reverse of the entry above: each child fades out over 500 ms while sliding one width to the
	 * right over 600 ms, and the panel is set to GONE once the controller is attached.
	 */
	public static Animation setLayoutAnim_sinistradestra_non_visibile(final ViewGroup panel, final Context ctx )
    {


        
        // Since this is an object collection, use a LayoutAnimationController
        
        final AnimationSet set = new AnimationSet(true);

        Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
        animation2.setDuration(500);
        set.addAnimation(animation2);
        
        animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF,
                0.0f ,Animation.RELATIVE_TO_SELF, 0.0f
                );
        
        
        
            animation2.setDuration(600);
        set.addAnimation(animation2);

        final LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.25f);
        panel.setLayoutAnimation(controller);
        panel.setVisibility(View.GONE);
        return animation2;
    }
/**
 * Mirror of the left-to-right entry: the start X is +1.0, so each child arrives from one width to
 * its right.
 */
public static Animation setLayoutAnim_destrasinistra_visibile(final ViewGroup panel, final Context ctx )
{
    

    
    // Since this is an object collection, use a LayoutAnimationController
    panel.setVisibility(View.VISIBLE);
    final AnimationSet set = new AnimationSet(true);

    Animation animation2 = new AlphaAnimation(0.0f, 1.0f);
    animation2.setDuration(300);
    set.addAnimation(animation2);
    
    animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
            0.0f ,Animation.RELATIVE_TO_SELF, 0.0f
            );
    
    
    
        animation2.setDuration(200);
    set.addAnimation(animation2);

    final LayoutAnimationController controller =
            new LayoutAnimationController(set, 0.25f);
    panel.setLayoutAnimation(controller);
    return animation2;
}


/**
 * Exit toward the left: the end X is -1.0, with the same 500 ms fade and 600 ms slide as the
 * rightward exit, and the panel ends up GONE.
 */
public static Animation setLayoutAnim_destrasinistra_non_visibile(final ViewGroup panel, final Context ctx )
{


    
    // Since this is an object collection, use a LayoutAnimationController
    
    final AnimationSet set = new AnimationSet(true);

    Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
    animation2.setDuration(500);
    set.addAnimation(animation2);
    
    animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF,
            0.0f ,Animation.RELATIVE_TO_SELF, 0.0f
            );
    
    
    
        animation2.setDuration(600);
    set.addAnimation(animation2);

    final LayoutAnimationController controller =
            new LayoutAnimationController(set, 0.25f);
    panel.setLayoutAnimation(controller);
    panel.setVisibility(View.GONE);
    return animation2;
}


	
	// Colonne giù segno a scalare
	
	public static Animation setLayoutAnim_giu_su(final ViewGroup panel, final Context ctx
            
            
            ) {
        
		
        panel.setVisibility(View.VISIBLE);
                
                final AnimationSet set = new AnimationSet(true);
                
                
               // Starts each child one full height below its place (fromY 1.0) and raises it into
               // position over 1000 ms; with the 0.1 delay the children start 100 ms apart.
               Animation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
                                        1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                                        );
                        animation2.setDuration(1000);
                        set.addAnimation(animation2);
                
                final LayoutAnimationController controller =
                        new LayoutAnimationController(set, 0.1f);
                panel.setLayoutAnimation(controller);
                panel.setVisibility(View.VISIBLE);
                return animation2;
    }

/**
 * Drops each child from its place by one full height over 2000 ms, with children starting 200 ms
 * apart, and leaves the panel GONE.
 */
public static Animation setLayoutAnim_su_giu(final ViewGroup panel, final Context ctx
	        
	        
	        ) {
	    
		
	    panel.setVisibility(View.VISIBLE);
	            
	            final AnimationSet set = new AnimationSet(true);
	            
	            
	           Animation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
	                                    Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
	                                    0.0f, Animation.RELATIVE_TO_SELF, 1.0f
	                                    );
	                    animation2.setDuration(2000);
	                    set.addAnimation(animation2);
	            
	            final LayoutAnimationController controller =
	                    new LayoutAnimationController(set, 0.1f);
	            panel.setLayoutAnimation(controller);
	            panel.setVisibility(View.GONE);
	            return animation2;
}


public static Animation setLayoutAnim_su_giu_abbassato(final ViewGroup panel, final Context ctx
        
        
        ) {
    
	
    panel.setVisibility(View.VISIBLE);
            
            final AnimationSet set = new AnimationSet(true);
            
            
           // Moves each child down by only a fifth of its height (0.2) over 2000 ms; the 0.3 delay
           // puts children 600 ms apart.
           Animation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
                                    0.0f, Animation.RELATIVE_TO_SELF, 0.2f
                                    );
                    animation2.setDuration(2000);
                    set.addAnimation(animation2);
            
            final LayoutAnimationController controller =
                    new LayoutAnimationController(set, 0.3f);
            panel.setLayoutAnimation(controller);
            panel.setVisibility(View.GONE);
            panel.setVisibility(View.VISIBLE);
            return animation2;
}

}
