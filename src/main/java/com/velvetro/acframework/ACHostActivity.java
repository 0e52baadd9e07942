package com.velvetro.acframework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvetro.acframework.data.ACActionElement;
import com.velvetro.acframework.data.ACApplicationDef;
import com.velvetro.acframework.data.ACFrequentlyUsed;
import com.velvetro.acframework.data.ACIconMap;
import com.velvetro.acframework.data.ACNav;
import com.velvetro.acframework.fragment.ACBaseFragment;
import com.velvetro.acframework.fragment.ACViewFactory;
import com.velvetro.acframework.nav.ACDrawerFragment;
import com.velvetro.acframework.nav.ACNavBarAction;
import com.velvetro.acframework.nav.ACSkrimFragment;
import com.velvetro.acframework.nav.ACTabBar;
import com.velvetro.acframework.nav.CCTransactionConfig;
import com.google.android.gms.analytics.HitBuilders;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This is the host activity for all screens that slide on\off & displays the ribbon in the top
 * 
 * Handles all navigation duties including:
 *  - drawer menu
 *  - ribbon
 *  - fragment swapping
 * 
 * @see ACLaunchActivity
 * 
 *
 */
public abstract class ACHostActivity extends AppCompatActivity {

	protected static final String PREFS_FIRST_KEY = "FirstLaunch";
	protected static final String PREFS_UNLOCK_KEY = "Unlock";
	public static final String SHARED_PREFS_NAME = "HostActivity";
	private static final String TAG = "ACHostActivity";

	// Icon set identifiers
    public final static int ICONSET_FONTAWESOME = 2000;
    public final static int ICONSET_IONICONS = 2001;
    public final static int ICONSET_ACMEDICALFONT = 2002;
	
    protected ACViewFactory viewFactory = null;
    protected ACTypefaceManager typefaceManager = null;
    
    // Navigation items
    private ViewGroup navBar = null;
    protected TextView leftNav = null;
    protected TextView leftNavIcon = null;
    private ACNavBarAction leftNavAction = null;
    private TextView centerNav = null;
    protected TextView rightNav = null;
    private ACNavBarAction rightNavAction = null;

    private ACSkrimFragment skrim = null;
    
    protected ACApplicationDef appDef = new ACApplicationDef();
    protected ACNav nav = new ACNav();
	private ViewGroup tabBarHolder = null;
    protected ViewGroup tabBarView = null;
    private boolean drawerOpen = false;
    private ACDrawerFragment drawer = null;
	protected ACTabBar tabBar = null;
	private ACFrequentlyUsed frequentlyUsed = null;

	protected boolean showTabs = false;  // default to false
    
    /**
     * Mirrors the fragments shown. The head is the visible fragment and the bottom is the root. It
     * is kept in step with the FragmentManager back stack by hand.
     */
    protected LinkedList<ACBaseFragment> baseStack = new LinkedList<ACBaseFragment>();
    
    private ACIconMap fontawesomeIconMap = null;
    private ACIconMap ioniconsIconMap = null;
    private ACIconMap acmedicalIconMap = null;
    
    protected boolean firstLaunch = false;
    
    /**
     * Counts back presses passed on to super; onBackPressed swallows one press and resets this
     * when it reaches zero.
     */
    protected int onBackPressedCounter = 100;
    protected Bundle launchIntentExtras = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	// only allow create from scratch when not restoring prevState/context
    	if (savedInstanceState != null) {
    		savedInstanceState.clear();
    	} else {
    		launchIntentExtras = getIntent().getExtras();
    	}
    	
        // this must get called before setting up the view
    	super.onCreate(savedInstanceState);
    	
    	SharedPreferences settings = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        // Our first launch
        firstLaunch = settings.getBoolean(PREFS_FIRST_KEY, true);    // false only after first launch
        	
    	// so subsequent launches are not the first
    	SharedPreferences.Editor prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE).edit();
    	prefs.putBoolean(PREFS_FIRST_KEY, false);
    	// commit() writes synchronously, so the flag is stored before any later step can fail.
    	prefs.commit();
    	
        setContentView(R.layout.activity_achost);
        
        // Load the Application Definition
        appDef.load(this);
        // The navigation resource comes from the application definition, so appDef must be loaded
        // first.
        nav.load(this, appDef.getNavigationResource());

        // Fonts
        typefaceManager = new ACTypefaceManager(ACHostActivity.this);
        
        // Icon Maps
        instantiateIconMaps();

        frequentlyUsed = new ACFrequentlyUsed(this, "freq_used");

        // Navigation UI items
        navBar = (ViewGroup) findViewById(R.id.nav_bar);
        
        leftNavIcon = (TextView) findViewById(R.id.left_nav_icon);
        leftNavIcon.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (leftNavAction != null) {
					leftNavAction.onAction();
				}
			}
		});
        
        leftNav = (TextView) findViewById(R.id.left_nav);
        leftNav.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (leftNavAction != null) {
					leftNavAction.onAction();
				}
			}
		});
        
        centerNav = (TextView) findViewById(R.id.center_nav);

        rightNav = (TextView) findViewById(R.id.right_nav);
        rightNav.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (rightNavAction != null) {
					rightNavAction.onAction();
				}
			}
		});
        
        tabBarHolder = (ViewGroup) findViewById(R.id.tabs_holder);
        tabBarView = (ViewGroup) findViewById(R.id.tabs);

        // Create a view factory
        viewFactory = createViewFactory();

        // Runs after the nav bar and tab bar views are found, because it sets their text and
        // visibility.
        buildNavigation();
    }
    
	/**
	 * Set the Title of the actionbar for sub fragments
	 * 
	 * @param title The string to set
	 */
	public void setTitle(String title) {
		if (centerNav != null) {
			centerNav.setText(title);
		}
	}
    
	/**
	 * Show or hide the navigation bar
	 * @param yes
	 */
    public void showNavBar(boolean yes) {
    	if (navBar != null) {
    		if (yes) {
    			navBar.setVisibility(View.VISIBLE);
    		} else {
    			navBar.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * Change the Nav bar to reflect drawer mode
     */
    public void setLeftNavToDrawer() {
    	if (leftNavIcon != null) {
    		leftNavIcon.setText(getIcon(ICONSET_FONTAWESOME, "fa-bars"));
    		if (typefaceManager != null) {
    			leftNavIcon.setTypeface(typefaceManager.getTypefaceSafe("fontawesome"));
    		}
    		leftNavIcon.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Change the Nav bar to reflect no drawer mode
     */
    public void setLeftNavToBack() {
    	if (leftNavIcon != null) {
    		leftNavIcon.setText(getIcon(ICONSET_FONTAWESOME, "fa-chevron-left"));
    		if (typefaceManager != null) {
    			leftNavIcon.setTypeface(typefaceManager.getTypefaceSafe("fontawesome"));
    		}
    		leftNavIcon.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Set the text of the left nav element (can also be \u00AD etc)
     * @param text The string to set
     */
    public void setLeftNavText(String text) {
		if (leftNav != null) {
			leftNav.setText(text);
		}
    }
    
	/**
	 * What it says on the tin...
	 */
	public void hideLeftNav() {
		if (leftNavIcon != null) {
			leftNavIcon.setVisibility(View.GONE);
		}
		if (leftNav != null) {
			leftNav.setVisibility(View.GONE);
		}
	}

    /**
     * What it says on the tin...
     */
    public void setRightNavToQuestion() {
    	if (rightNav != null) {
    		rightNav.setText(getIcon(ICONSET_IONICONS, "help"));
    		if (typefaceManager != null) {
    			rightNav.setTypeface(typefaceManager.getTypefaceSafe("ionicons"));
    		}
    		rightNav.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * What it says on the tin...
     */
    public void setRightNavToClose() {
    	if (rightNav != null) {
    		rightNav.setText(getIcon(ICONSET_FONTAWESOME, "fa-times"));
    		if (typefaceManager != null) {
    			rightNav.setTypeface(typefaceManager.getTypefaceSafe("fontawesome"));
    		}
    		rightNav.setVisibility(View.VISIBLE);
    	}
    }
    
	/**
	 * What it says on the tin...
	 */
	public void hideRightNav() {
		if (rightNav != null) {
			rightNav.setVisibility(View.GONE);
		}
	}
	
	/**
	 * What it says on the tin... or what it does not say...
	 */
	public void showRightNav() {
		if (rightNav != null) {
			rightNav.setVisibility(View.VISIBLE);
		}
	}


	/**
     * Set which action to perform when left nav item is clicked
     * @param action
     */
    public void setLeftNavAction(ACNavBarAction action) {
    	leftNavAction = action;
    }
    
    /**
     * Set which action to perform when right nav item is clicked
     * @param action
     */
    public void setRightNavAction(ACNavBarAction action) {
    	rightNavAction = action;
    }
    
    /**
     * Set the text of the right nav element (can also be \u00AD etc)
     * @param text The string to set
     */
    public void setRightNav(String text) {
		if (rightNav != null) {
			rightNav.setText(text);
		}
    }
    
    /**
     * Show or hide the tab bar
     * @param yes
     */
    public void showTabBar(boolean yes) {
    	if (tabBarHolder != null) {
    		if (yes) {
    			tabBarHolder.setVisibility(View.VISIBLE);
    		} else {
    			tabBarHolder.setVisibility(View.GONE);
    		}
    	}
    }

    /**
     * Loads all available IconMaps for this application from the assets folder
     */
    private void instantiateIconMaps() {
    	try {
            List<String> iconFonts = appDef.getIcon_fonts();
            // Only fonts named in the application definition are loaded, matched ignoring case,
            // and unknown names are skipped. An exception stops the loop, so later maps stay null.
            for (int i = 0; i < iconFonts.size(); i++){
                if (iconFonts.get(i).equalsIgnoreCase("fontawesome"))
                    fontawesomeIconMap = new ACIconMap(this, "icon-map-fontawesome");
                else if (iconFonts.get(i).equalsIgnoreCase("ionicons"))
                    ioniconsIconMap = new ACIconMap(this, "icon-map-ionicons");
                else if (iconFonts.get(i).equalsIgnoreCase("ac-medical-font"))
                    acmedicalIconMap = new ACIconMap(this, "icon-map-ac-medical-font");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }    
    }
    
    /**
     * Get an Icon by name to put into a TextView
     * 
     * @param iconSet ID of the iconset (ACHostActivity#ICONSET_FONTAWESOME, etc)
     * @param icon String name of icon (App Def designation "fa-bars", "info", "home", etc.)
     * 
     * @return a string with the icon specified appropriately formatted
     */
    public String getIcon(int iconSet, String icon) {
    	try {
    		switch (iconSet) {
    		// A map that was never loaded throws NullPointerException here, which is caught below.
    		// An unknown set id returns "".
    		case ICONSET_FONTAWESOME: return fontawesomeIconMap.getIcon(icon);
    		case ICONSET_IONICONS: return ioniconsIconMap.getIcon(icon);
    		case ICONSET_ACMEDICALFONT: return acmedicalIconMap.getIcon(icon);
    		default: return "";
    		}
		} catch (NullPointerException e) {
			// the requested icon map was never loaded
			Log.e(TAG, "looking for an iconmap that isnt there: " + iconSet);
			return "";
		}
		
    }
    
    /**
     * Get the instance of the Application Definition for this application
     * @return
     */
    public ACApplicationDef getAppDef() {
    	return appDef;
    }
    
	/**
	 * If the user hits the back button at the stem level, this will hide the app.
	 * Intercepts the event and does some logic-ing to cause proper transitions to a cold boot
	 */
	@Override
	public void onBackPressed() {
		if (baseStack != null) {
			// The head of baseStack is the fragment on screen; null means the stack is empty.
			ACBaseFragment location = baseStack.peekFirst();
			if (drawerOpen) {	// it it open? dismiss and return
				hideDrawer();
			} else if (location == null || location.onBackPressed()) {	// allow the fragment to override
				// Every 100th consecutive back press that reaches here is swallowed, and the
				// counter resets to 100.
				if (onBackPressedCounter <= 0) {
					// reset the counter so the next time back is
					// pressed, we'll allow the core onBackPressed()
					// to execute from here (but will not do this more than 100x in a row)
					onBackPressedCounter = 100;
				} else {
					try {
						super.onBackPressed();
					} catch (IllegalStateException e) {
						// something in the baseStack isn't in the FragmentStack so remove it and try again
						if (location != null) {
							getSupportFragmentManager().beginTransaction().remove(location).commit();
							getSupportFragmentManager().executePendingTransactions();
							onBackPressed();	// call again, but the internal fragment should be gone...
						}
					} finally {
						// Also runs after the retry, so each attempt drops one entry from
						// baseStack and one from the counter. poll leaves an empty baseStack as it is.
						baseStack.poll();	// always pop the internal fragment...
						onBackPressedCounter--;
					}
				}
			}
		}
	}

	/**
	 * This will roll through the baseStack & print out it's contents.
	 * Meant for debugging purposes
	 */
	public void baseStackRollCall() {
		baseStackRollCall("");
	}
	
	public void baseStackRollCall(String caller) {
		// Drains baseStack from the bottom, pushing each entry onto the front of list, so list
		// ends in the original order. Count 1 is the root.
		LinkedList<ACBaseFragment> list = new LinkedList<ACBaseFragment>();
		ACBaseFragment fragment; 
		
		int cnt = 0;
		while ((fragment = baseStack.peekLast()) != null) {
			cnt++;
			fragment = baseStack.pollLast();
			list.push(fragment);
			Log.e(TAG, "baseStackRollCall(" + caller + ")::count=" + cnt + ", TAG=" + fragment.getBackstackTag());
		}
		
		Log.e(TAG, "baseStackRollCall(" + caller + ")::END");
		// Replaced by a new list, so any reference held to the old baseStack no longer sees
		// changes.
		baseStack = new LinkedList<ACBaseFragment>();
		baseStack.addAll(list);
	}
	
 	/**
 	 * Central point for showing fragments within the Host
 	 * 
 	 * @param f The Fragment to show
 	 * @param tConfig The type of transaction to perform (root, push, present) and the animations to show (opt)
 	 */
	public void showFragment(ACBaseFragment f, CCTransactionConfig tConfig) {

		// Pull out the drawer just in case
		hideDrawer();
		
		try {
			
			if (f == null) {
				throw new Error("null fragment error");
			}
			
			// Check to see if we're already visible
			if (f != null && f.isAdded()) {
				// A fragment already added is not added again; baseStack and the transaction are
				// left unchanged.
				return;
			}

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			switch (tConfig.navMode) {
			case ROOT:
				
				// Replace the FragmentManager backstack
				clearBackStack();
				
				// ROOT empties both the FragmentManager back stack and baseStack. The replace
				// below is not added to the back stack.
				baseStack = new LinkedList<ACBaseFragment>();
				
				// apply custom animation
				if (tConfig.hasCustomAnimation()) {
					ft.setCustomAnimations(
							tConfig.animationEnter,
							tConfig.animationExit,
							tConfig.animationEnterDismiss,
							tConfig.animationExitDismiss
					);
				}
				
				// Replace instead of ADD to ROOT to avoid having multiple frags
				ft.replace(R.id.content_frame, f, f.getBackstackTag());
				// commit() returns the back stack entry id, which hopBackwards passes to
				// popBackStack. For ROOT it is negative, because nothing was added to the back
				// stack.
				ft.attach(f);
				
				// commit it
				f.setStackId(ft.commit());
				
				// baseStack grows at the head, so the newest fragment is always peekFirst().
				if (baseStack != null) {
					baseStack.push(f);
				}
				break;
			case PUSH:
				// apply custom animation
				if (tConfig.hasCustomAnimation()) {
					ft.setCustomAnimations(
							tConfig.animationEnter,
							tConfig.animationExit,
							tConfig.animationEnterDismiss,
							tConfig.animationExitDismiss
					);
				}

				// Replace removes the current content fragment; the back stack entry lets a back
				// press restore it.
				ft.replace(R.id.content_frame, f, f.getBackstackTag());
				
				ft.attach(f);
				
				// always add to BackStack
				ft.addToBackStack(f.getBackstackTag());
				
				// commit it
				f.setStackId(ft.commit());

				if (baseStack != null) {
					baseStack.push(f);
				}
				break;
			case PRESENT:
				// apply custom animation
				if (tConfig.hasCustomAnimation()) {
					ft.setCustomAnimations(
							tConfig.animationEnter,
							tConfig.animationExit,
							tConfig.animationEnterDismiss,
							tConfig.animationExitDismiss
					);
				}

				// PRESENT adds on top of the current content instead of replacing it. Every
				// presented fragment shares the fixed tag "PRESENT", so findFragmentByTag cannot
				// tell them apart.
				ft.add(R.id.content_frame, f, "PRESENT");
				
				ft.show(f);
				
				ft.addToBackStack("PRESENT");
				
				// commit it
				f.setStackId(ft.commit());
				
				if (baseStack != null) {
					baseStack.push(f);
				}

				break;
            case PRESENT_OVERLAY:
                // apply custom animation
                if (tConfig.hasCustomAnimation()) {
                    ft.setCustomAnimations(
                            tConfig.animationEnter,
                            tConfig.animationExit,
                            tConfig.animationEnterDismiss,
                            tConfig.animationExitDismiss
                    );
                }

                // Overlays go into R.id.activity, the same container used for the skrim and
                // drawer, not into content_frame.
                ft.add(R.id.activity, f, "PRESENT_OVERLAY");

                ft.attach(f);

                ft.addToBackStack("PRESENT_OVERLAY");

                // commit it
                f.setStackId(ft.commit());

                if (baseStack != null) {
                    baseStack.push(f);
                }

                break;
			}

	        
		} catch (Exception e) {
			// Failures are only logged; the caller is not told that the fragment was not shown.
			Log.e(TAG, "" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Hop backwards to a specified fragment at any layer in the baseStack
	 * & purge the stack to prevent invalid back button use
	 * 
	 * @param backStackTag The tag to hop back to
	 */
	public void hopBackwards(String backStackTag) {
		FragmentManager mgr = getSupportFragmentManager();
		
		// Pop the FM backstack
		if (mgr.getBackStackEntryCount() > 0) {
	        // Finds the fragment by its tag, in baseStack first since presented fragments share one
	        // tag in the FragmentManager, and pops back to its commit id. Flag 0 keeps that entry,
	        // so the target stays visible. The root has no entry (a negative id), so hopping to it
	        // clears the back stack; an unknown tag pops nothing.
	        ACBaseFragment target = (ACBaseFragment) mgr.findFragmentByTag(backStackTag);
	        if (baseStack != null) {
	        	for (ACBaseFragment b : baseStack) {
	        		if (b.getBackstackTag().equalsIgnoreCase(backStackTag)) { target = b; break; }
	        	}
	        }
	        if (target != null && target.getStackId() < 0) {
	        	clearBackStack();
	        } else if (target != null) {
	        	mgr.popBackStack(target.getStackId(), 0);
	        }
		}
		
		// Pop the internal baseStack
        if (baseStack != null) {
	        // Pops until the head matches the tag, ignoring case. With no match, baseStack ends up
	        // empty.
	        while(baseStack.peekFirst() != null && !baseStack.peekFirst().getBackstackTag().equalsIgnoreCase(backStackTag)) {
	        	baseStack.pop();
	        }
        }
	}

	/**
	 * Hop back to root & clear entire baseStack
	 */
	public void popToRoot() {
		// Empties the FragmentManager back stack; the pops run asynchronously.
		clearBackStack();
		
		if (baseStack != null) {
			ACBaseFragment rootFrag = baseStack.peekFirst();
			// Keeps only the last entry popped, which is the bottom of the stack and so the root.
			while(baseStack.peekFirst() != null) {
				rootFrag = baseStack.pop();
			}
			
			if (rootFrag != null) {
				baseStack.push(rootFrag);
			}
		}
	}
	
	private void clearBackStack() {
		
		FragmentManager mgr = getSupportFragmentManager();

		if (mgr.getBackStackEntryCount() > 0) {
			// Popping inclusively to the first entry's id removes every back stack entry.
			int firstId = mgr.getBackStackEntryAt(0).getId();

			mgr.popBackStack(firstId,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}
	
	/**
	 * Called in response to the Navigation Menu press
	 */
	public void toggleDrawer() {
		if (drawerOpen) {
			hideDrawer();
		} else {
			showDrawer();
		}
	}
	
	
	/**
	 * Slide out drawer
	 */
	public void showDrawer() {
		if (!drawerOpen) {
        	// Set before any transaction, so a repeat call while opening does nothing.
        	drawerOpen = true;
        	
        	FragmentManager mgr = getSupportFragmentManager();

			if (skrim == null) {
				skrim = new ACSkrimFragment();
			}
			skrim.setACHostActivity(ACHostActivity.this);

			// The skrim is committed first so the drawer, added later to the same container, draws
			// above it.
			FragmentTransaction ft1 = mgr.beginTransaction();
			ft1.setCustomAnimations(R.animator.skrim_in, R.animator.skrim_out);
			ft1.add(R.id.activity, skrim, skrim.getTag());
			ft1.commit();
        	
			if (drawer == null) {
				drawer = new ACDrawerFragment();
			}
			FragmentTransaction ft = mgr.beginTransaction();
			ft.setCustomAnimations(R.animator.drawer_in, R.animator.drawer_out);
			ft.add(R.id.activity, drawer, drawer.getTag());
			ft.attach(drawer);
			// This back stack entry is the one hideDrawer discards with popBackStack.
			ft.addToBackStack(drawer.getTag());
			ft.commit();
		}
	}
	
	/**
	 * Slide in drawer
	 */
	public void hideDrawer() {
		if (drawerOpen) {
			try {
				
				// Cleared first, so the drawer counts as closed even if a step below fails.
				drawerOpen = false;
	
				FragmentManager mgr = getSupportFragmentManager();
				
				// Remove the skrim
				 FragmentTransaction ft1 = mgr.beginTransaction();
				 ft1.setCustomAnimations(R.animator.skrim_in, R.animator.skrim_out,
						 R.animator.skrim_in, R.animator.skrim_out);
				 ft1.remove(skrim);
				 ft1.commit();
				 
				// and the drawer... it's animated
				 FragmentTransaction ft = mgr.beginTransaction();
				 ft.setCustomAnimations(R.animator.drawer_in, R.animator.drawer_out,
						 R.animator.drawer_in, R.animator.drawer_out);
				 ft.remove(drawer);
				 ft.detach(drawer);
				 ft.commit();
				 // Pops the entry added in showDrawer so later back presses do not land on it.
				 mgr.popBackStack();
				 
			} catch (Exception e) {
				Log.e(TAG, "onBackPressed():: [" + e.getMessage() + "]");
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Build the nav for this application
	 */
	public void buildNavigation() {

		if (drawer == null) {
			drawer = new ACDrawerFragment();
		}
		
		// The same ACNav instance backs the drawer, the tab bar and highlightNavigationPos.
		drawer.setNav(nav);
		
		if (tabBar == null) {
			tabBar = new ACTabBar(this);
		}
		
        tabBar.setNav(nav, tabBarView, getLayoutInflater());
        
        // Build Drawer menu button
        if (appDef.isDrawer()) {
        	showTabBar(false);	// Since it's a custom one, we don't show the native one
        	setLeftNavToDrawer();
        	setLeftNavAction(new ACNavBarAction() {
				@Override
				public void onAction() {
					toggleDrawer();
				}
			});
        	
        } else if (appDef.isMainMenu()) {
        	showTabBar(false);	// Root doesn't get one
        	
        } else {
        	hideLeftNav();
        }
        
	}

    
	/**
	 * Return an instance of the ACViewFactory;
	 */
	public ACViewFactory getViewFactory() {
		return viewFactory;
	}

	/**
	 * Return an instance of the ACTypefaceManager;
	 */
	public ACTypefaceManager getTypefaceManager() {
		return typefaceManager;
	}

	
	public ACNav getNav() {
		return nav;
	}
	
	/**
	 * Return HTML formatted color #XXXXXX for getResources().getColor#())
	 * @param colorName String Exactly the name of the color from colors.xml -- fall's back to primary_color
	 * @return String Hex notation color string #XXXXXX
	 */
	public String getHTMLColor(String colorName) {
		
		int color = R.color.primary;
		
		// A null name gives black; an unknown name falls back to R.color.primary.
		if (colorName == null) {
			return "#000000";
		}
		
		color = getResources().getIdentifier(colorName, "color", this.getPackageName());
		
		if (color==0) {
			// fall back to our app primary_color becuase we didn't find it
			Log.e(TAG, "Color " + colorName + " not found. Using primaryColor");
			color = R.color.primary;
		}
			
		int intcolor = getResources().getColor(color);
		
		String retVal = "";

		try {
			// Adding 2^24 strips an 0xFF alpha, so 0xFF336699 (-13408615) becomes 0x336699
			// (3368601). Any other negative color stays negative and prints as eight hex digits.
			if(intcolor < 0) {
			  intcolor += Math.pow(2,24);
			}
			
			retVal = Integer.toHexString(intcolor);
			
			// More than six digits keeps the alpha. Shorter values are zero-padded, so 0x0000FF
			// gives "#0000ff".
			if (retVal.length() > 6) {
				retVal = "#" + retVal;
			} else {
				retVal = "#" + "000000".substring(retVal.length()) + retVal;
			}
			
		} catch (Exception e) {
			Log.e(TAG, "getHTMLColor():: returning \"#000000\"");
			e.printStackTrace();
			retVal = "#000000";
		}
		
		return retVal;
	}

	
	/**
	 * If Google Analytics is available, report the screen being displayed
	 */
	public void analyticsScreen(String screenName) {
		if (isUsingGoogleAnalytics()) {
			Log.i("analyticsScreen", screenName);
	        // Set screen name.
	        ((ACApplication) getApplication()).getDefaultTracker(appDef.getGaPropertyId()).setScreenName(screenName);
	        // Send a screen view.
	        ((ACApplication) getApplication()).getDefaultTracker(appDef.getGaPropertyId())
	                .send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	 
	/**
	 * If Google Analytics is available, send an analytics event
	 * 
	 * @param category The name you supply for the group of objects you want to track.
	 * @param action A string that is uniquely paired with each category, and commonly used to define the type of user interaction for the web object.
	 * @param label An optional string to provide additional dimensions to the event data.
	 */
	public void analyticsEvent(String category, String action, String label) {
		if (isUsingGoogleAnalytics()) {
			Log.i("analyticsEvent", category + ", " + action + ", " + label);
	        // Send Analytic Event
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("action", action);
	        params.put("label", label);

	        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
	        event.setCategory(category);
	        event.setAction(action);
	        // The label is optional; category and action are always set.
	        if (label != null) {
	        	event.setLabel(label);
	        }
	        
	        ((ACApplication) getApplication()).getDefaultTracker(appDef.getGaPropertyId()).send(event.build());
		}
	}
	
	protected boolean isUsingGoogleAnalytics() {
		boolean isUsingAnalytics = false;
		
		try {
			// Analytics counts as on only when the client id is non-empty; any exception reads as
			// off.
			if (appDef.getClient_id() != null && !appDef.getClient_id().isEmpty()) {
				isUsingAnalytics = true;
			}
		} catch (Exception e) {
			// Analytics is not available
		}
		
		return isUsingAnalytics;
	}
    
    /**
     * Get the frequently used nav storage object for this application
     */
    public ACFrequentlyUsed getFrequentlyUsed() {
    	return frequentlyUsed;
    }
    
    /**
     * Goto page at index pos in launch\nav
     * 
     * @param pos
     */
    public void gotoNavigationPos(int pos) {
    	ACActionElement el = nav.get(pos);
    	// A position with no element does nothing and leaves the highlight unchanged.
    	if (el != null) {
    		// launch it
    		el.getAction().getSubclassAction(this).execute();
    		// highlight it in the menu\tab bar
    		highlightNavigationPos(pos);
    	}
    }
    
    /**
     * Highlight a particular position in the navigation menu, tab bar, etc.
     * @param pos
     */
    public void highlightNavigationPos(int pos) {

    	if (nav != null) {
    		nav.setSelectedPos(pos);
    	}
    	
        if (drawer != null) {
        	drawer.highlight(pos);
        }
        
        if (tabBar != null) {
        	tabBar.highlight(pos);
        }
    	
    }
    
    /**
     * Is this the first time we have launched the application?
     * @return
     */
    public boolean isFirstLaunch() {
    	return firstLaunch;
    }
    
    /**
     * Mark it not a first launch.. shouldn't get used
     */
    public void setFirstLaunch() {
    	firstLaunch = false;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
    	try {
	    	// The context is wrapped for custom fonts only when defaultFontPath is non-empty. A
	    	// missing resource falls back to a plain attach below.
	    	if (!"".equals(newBase.getResources().getString(R.string.defaultFontPath))) {
	            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	    	} else {
	    		// normal attach b/c no custom font
	    		super.attachBaseContext(newBase);
	    	}
    	} catch (Resources.NotFoundException e) {
    		// Normal attach because defaultFontPath isn't defined
    		e.printStackTrace();
    		super.attachBaseContext(newBase);
    	}
    }

	/**
	 * Called once from onCreate, after the views are found and before buildNavigation.
	 */
	protected abstract ACViewFactory createViewFactory();
}
